package com.selmetra.pdiq.main.songs;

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
 * DAO for the PLAYING_MUSIC_LIST_BEAN table, the playing list. Rows are read back in id order,
 * which with AUTOINCREMENT ids is the order they were added. Property ordinals, column order,
 * bind indexes (ordinal + 1) and cursor offsets (offset + ordinal) follow PlayingMusicListBean's
 * full constructor.
 */
public class PlayingMusicListBeanDao extends AbstractDao<PlayingMusicListBean, Long> {

    public static final String TABLENAME = "PLAYING_MUSIC_LIST_BEAN";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property Path = new Property(3, String.class, "path", false, "PATH");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
    }


    public PlayingMusicListBeanDao(DaoConfig config) {
        super(config);
    }

    public PlayingMusicListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PATH is UNIQUE: a song already in the list makes the insert in
        // SQLiteUtils.addMusicListBean fail, which then updates the row with that path.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYING_MUSIC_LIST_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"AUTHOR\" TEXT," + // 2: author
                "\"PATH\" TEXT UNIQUE ," + // 3: path
                "\"TYPE\" INTEGER NOT NULL );"); // 4: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAYING_MUSIC_LIST_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayingMusicListBean entity) {
        // Cleared first so a skipped null field is bound as NULL. A null id lets SQLite assign one.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
        stmt.bindLong(5, entity.getType());
    }

    /** Same bindings for the platform statement type. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayingMusicListBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public PlayingMusicListBean readEntity(Cursor cursor, int offset) {
        PlayingMusicListBean entity = new PlayingMusicListBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // author
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // path
            cursor.getInt(offset + 4) // type
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PlayingMusicListBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PlayingMusicListBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(PlayingMusicListBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PlayingMusicListBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
