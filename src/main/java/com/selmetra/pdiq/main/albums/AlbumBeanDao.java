/*
 * greenDAO access object that stores AlbumBean objects in the ALBUM_BEAN table. createTable and
 * dropTable define the schema, bindValues fills an insert or update statement from an entity, and
 * readEntity rebuilds or refreshes an entity from a cursor row. After an insert the base class
 * calls updateKeyAfterInsert to copy the new row id into the entity. All five data columns are
 * nullable text, so only _id carries a constraint.
 */
package com.selmetra.pdiq.main.albums;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selmetra.pdiq.download.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the ALBUM_BEAN table. Property ordinals, column order, bind indexes (ordinal + 1) and
 * cursor offsets (offset + ordinal) follow AlbumBean's full constructor.
 */
public class AlbumBeanDao extends AbstractDao<AlbumBean, Long> {

    /**
     * Must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "ALBUM_BEAN";

    /**
     * Column handles for queries; ordinal 0 is the primary key _id, and the rest follow
     * constructor order.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property Path = new Property(3, String.class, "path", false, "PATH");
        public final static Property ImgPath = new Property(4, String.class, "imgPath", false, "IMG_PATH");
        public final static Property ArtworkPath = new Property(5, String.class, "artworkPath", false, "ARTWORK_PATH");
    }


    public AlbumBeanDao(DaoConfig config) {
        super(config);
    }

    public AlbumBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No UNIQUE or NOT NULL on the text columns, so two rows may share a path and any field
        // may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ALBUM_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"AUTHOR\" TEXT," + // 2: author
                "\"PATH\" TEXT," + // 3: path
                "\"IMG_PATH\" TEXT," + // 4: imgPath
                "\"ARTWORK_PATH\" TEXT);"); // 5: artworkPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALBUM_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlbumBean entity) {
        // Cleared first so a skipped null field is bound as NULL. A null id lets SQLite assign one.
        stmt.clearBindings();
        // Parameter index is ordinal + 1: id goes to 1, artworkPath (ordinal 5) to 6.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        bindString(stmt, 2, entity.getName());
        bindString(stmt, 3, entity.getAuthor());
        bindString(stmt, 4, entity.getPath());
        bindString(stmt, 5, entity.getImgPath());
        bindString(stmt, 6, entity.getArtworkPath());
    }

    /**
     * Skipping a null leaves the cleared parameter as NULL.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    /** Same bindings for the platform statement type. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AlbumBean entity) {
        // Adapter so the single DatabaseStatement method also serves the raw platform statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id column and returns null for NULL instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public AlbumBean readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull, since all six may be NULL; with offset 0, name is
        // column 1 and artworkPath is column 5.
        AlbumBean entity = new AlbumBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // author
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // path
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imgPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // artworkPath
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AlbumBean entity, int offset) {
        // Uses the same offsets as the constructor path, but writes into an existing object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImgPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setArtworkPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AlbumBean entity, long rowId) {
        // Keeps the entity's id in step with its row so later updates and deletes address it.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AlbumBean entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AlbumBean entity) {
        // False for an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the base class to write back into entities, which the refilling readEntity and
        // updateKeyAfterInsert need.
        return true;
    }

}
