/*
 * Maps MusicBean objects to rows of the MUSIC_BEAN SQLite table for greenDAO. createTable and
 * dropTable manage the schema, bindValues copies an entity into a prepared statement, and the two
 * readEntity methods build or refill an entity from a cursor row. The base AbstractDao drives
 * these calls, and after an insert updateKeyAfterInsert writes the new row id back into the
 * entity. Booleans live in INTEGER columns as 1 or 0; text fields may be NULL, while numeric and
 * boolean columns may not.
 */
package com.selmetra.pdiq.main;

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
 * DAO for the MUSIC_BEAN table, the songs of the library. Property ordinals, CREATE TABLE column
 * order, bind indexes (ordinal + 1) and cursor offsets (offset + ordinal) follow the order of
 * MusicBean's full constructor.
 */
public class MusicBeanDao extends AbstractDao<MusicBean, Long> {

    /**
     * Must equal the quoted table name written into createTable and dropTable.
     */
    public static final String TABLENAME = "MUSIC_BEAN";

    /**
     * Query handles for the table: each Property gives its ordinal, Java type, field name, whether
     * it is the primary key and its column name, so queries can name columns without literal
     * strings.
     */
    public static class Properties {
        /**
         * Only Id is the primary key; its column is _id, and SQLite assigns values through
         * AUTOINCREMENT.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property Album = new Property(3, String.class, "album", false, "ALBUM");
        public final static Property AlbumPath = new Property(4, String.class, "albumPath", false, "ALBUM_PATH");
        public final static Property Style = new Property(5, String.class, "style", false, "STYLE");
        public final static Property AccPath = new Property(6, String.class, "accPath", false, "ACC_PATH");
        public final static Property AccVolume = new Property(7, String.class, "accVolume", false, "ACC_VOLUME");
        public final static Property Path = new Property(8, String.class, "path", false, "PATH");
        /**
         * From here on the fields are primitives, so they map to NOT NULL columns.
         */
        public final static Property Duration = new Property(9, long.class, "duration", false, "DURATION");
        public final static Property Size = new Property(10, long.class, "size", false, "SIZE");
        public final static Property MediaType = new Property(11, int.class, "mediaType", false, "MEDIA_TYPE");
        /**
         * Booleans are stored as INTEGER 1 or 0.
         */
        public final static Property IsCollection = new Property(12, boolean.class, "isCollection", false, "IS_COLLECTION");
        public final static Property OnSDCard = new Property(13, boolean.class, "onSDCard", false, "ON_SDCARD");
        public final static Property AlbumVis = new Property(14, boolean.class, "albumVis", false, "ALBUM_VIS");
        public final static Property PdsAccExist = new Property(15, boolean.class, "pdsAccExist", false, "PDS_ACC_EXIST");
        public final static Property Exist = new Property(16, boolean.class, "exist", false, "EXIST");
    }


    /**
     * Used without a session; the second constructor also passes the DaoSession.
     */
    public MusicBeanDao(DaoConfig config) {
        super(config);
    }

    public MusicBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so
        // running it twice does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PATH is UNIQUE: a song scanned again makes the insert in SQLiteUtils.addMusicBean fail,
        // so the library keeps one row per file.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"AUTHOR\" TEXT," + // 2: author
                "\"ALBUM\" TEXT," + // 3: album
                "\"ALBUM_PATH\" TEXT," + // 4: albumPath
                "\"STYLE\" TEXT," + // 5: style
                "\"ACC_PATH\" TEXT," + // 6: accPath
                "\"ACC_VOLUME\" TEXT," + // 7: accVolume
                "\"PATH\" TEXT UNIQUE ," + // 8: path
                "\"DURATION\" INTEGER NOT NULL ," + // 9: duration
                "\"SIZE\" INTEGER NOT NULL ," + // 10: size
                "\"MEDIA_TYPE\" INTEGER NOT NULL ," + // 11: mediaType
                "\"IS_COLLECTION\" INTEGER NOT NULL ," + // 12: isCollection
                "\"ON_SDCARD\" INTEGER NOT NULL ," + // 13: onSDCard
                "\"ALBUM_VIS\" INTEGER NOT NULL ," + // 14: albumVis
                "\"PDS_ACC_EXIST\" INTEGER NOT NULL ," + // 15: pdsAccExist
                "\"EXIST\" INTEGER NOT NULL );"); // 16: exist
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists avoids an SQL error when the table is already gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MusicBean entity) {
        // Cleared first so a skipped null field is bound as NULL, not as the previous entity's
        // value. A null id lets SQLite assign one.
        stmt.clearBindings();
        // Bind index is ordinal + 1 because SQLite parameters start at 1: id (ordinal 0) goes to
        // index 1, path (ordinal 8) to index 9.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        bindString(stmt, 2, entity.getName());
        bindString(stmt, 3, entity.getAuthor());
        bindString(stmt, 4, entity.getAlbum());
        bindString(stmt, 5, entity.getAlbumPath());
        bindString(stmt, 6, entity.getStyle());
        bindString(stmt, 7, entity.getAccPath());
        bindString(stmt, 8, entity.getAccVolume());
        bindString(stmt, 9, entity.getPath());
        // Primitives are always bound, so these NOT NULL columns always receive a value.
        stmt.bindLong(10, entity.getDuration());
        stmt.bindLong(11, entity.getSize());
        stmt.bindLong(12, entity.getMediaType());
        // true binds 1 and false binds 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(13, entity.getIsCollection() ? 1L: 0L);
        stmt.bindLong(14, entity.getOnSDCard() ? 1L: 0L);
        stmt.bindLong(15, entity.getAlbumVis() ? 1L: 0L);
        stmt.bindLong(16, entity.getPdsAccExist() ? 1L: 0L);
        stmt.bindLong(17, entity.getExist() ? 1L: 0L);
    }

    /**
     * Leaves the parameter unbound for null, which clearBindings has already reset to NULL.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    /** Same bindings for the platform statement type. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MusicBean entity) {
        // Wraps the platform statement so one binding method serves both statement types.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at offset; a NULL gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public MusicBean readEntity(Cursor cursor, int offset) {
        // Columns are read at offset + ordinal, offset being where this table's columns start in
        // the row; with offset 0, column 9 is duration and column 16 is exist. Only id and the
        // text columns are checked with isNull, and the argument order must match MusicBean's
        // constructor.
        MusicBean entity = new MusicBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // author
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // album
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // albumPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // style
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // accPath
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // accVolume
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // path
            cursor.getLong(offset + 9), // duration
            cursor.getLong(offset + 10), // size
            cursor.getInt(offset + 11), // mediaType
            cursor.getShort(offset + 12) != 0, // isCollection
            cursor.getShort(offset + 13) != 0, // onSDCard
            cursor.getShort(offset + 14) != 0, // albumVis
            cursor.getShort(offset + 15) != 0, // pdsAccExist
            cursor.getShort(offset + 16) != 0 // exist
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MusicBean entity, int offset) {
        // Refills an existing entity field by field with the same offsets as the constructor path,
        // keeping the same object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlbum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlbumPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStyle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAccPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAccVolume(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDuration(cursor.getLong(offset + 9));
        entity.setSize(cursor.getLong(offset + 10));
        entity.setMediaType(cursor.getInt(offset + 11));
        // getShort != 0 turns the stored 1 or 0 back into a boolean.
        entity.setIsCollection(cursor.getShort(offset + 12) != 0);
        entity.setOnSDCard(cursor.getShort(offset + 13) != 0);
        entity.setAlbumVis(cursor.getShort(offset + 14) != 0);
        entity.setPdsAccExist(cursor.getShort(offset + 15) != 0);
        entity.setExist(cursor.getShort(offset + 16) != 0);
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MusicBean entity, long rowId) {
        // rowId is the id SQLite gave the new row; storing it lets later updates or deletes find
        // that row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MusicBean entity) {
        // A null entity gives a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MusicBean entity) {
        // A null id means the entity has not been stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class write into existing entities, as the refilling readEntity and
        // updateKeyAfterInsert do.
        return true;
    }

}
