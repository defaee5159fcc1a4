/*
 * Maps PlaylistBean to the PLAYLIST_BEAN table for greenDAO. It creates and drops the table, binds
 * entity fields to statement parameters, and rebuilds entities from cursor rows. Column order is
 * fixed by Properties and must match the positions used when binding (1-based) and when reading
 * (0-based plus offset). musicIdList is stored as text through PlaylistConvert. After an insert,
 * the row id SQLite assigns is written back to the entity.
 */
package com.selmetra.pdiq.main.playlists;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selmetra.pdiq.download.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Description:greeDao数据库帮助类
 */
public class PlaylistBeanDao extends AbstractDao<PlaylistBean, Long> {

    public static final String TABLENAME = "PLAYLIST_BEAN";

    /**
     * Properties of entity PlaylistBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are the column positions that readEntity reads at offset plus ordinal;
         * _id is the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property IsCollection = new Property(2, boolean.class, "isCollection", false, "IS_COLLECTION");
        public final static Property MusicIdList = new Property(3, String.class, "musicIdList", false, "MUSIC_ID_LIST");
    }


    /**
     * One converter instance is reused for every read and write of the music id column.
     */
    private final PlaylistConvert musicIdListConverter = new PlaylistConvert();

    public PlaylistBeanDao(DaoConfig config) {
        super(config);
    }

    public PlaylistBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NAME is UNIQUE, so inserting a second playlist with an existing name fails.
        // MUSIC_ID_LIST is NOT NULL, and PlaylistConvert writes an empty string for a null or
        // empty list, so it always gets a value.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYLIST_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT UNIQUE ," + // 1: name
                "\"IS_COLLECTION\" INTEGER NOT NULL ," + // 2: isCollection
                "\"MUSIC_ID_LIST\" TEXT NOT NULL );"); // 3: musicIdList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAYLIST_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlaylistBean entity) {
        // Statements are reused, so clearing comes first: an id or name left unbound then goes in
        // as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameters are 1-based, so parameter 1 is the _id column. Leaving it unbound lets
            // AUTOINCREMENT assign the id.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // The boolean is stored as 1 or 0 in the INTEGER column.
        stmt.bindLong(3, entity.getIsCollection() ? 1L: 0L);
        stmt.bindString(4, musicIdListConverter.convertToDatabaseValue(entity.getMusicIdList()));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlaylistBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getIsCollection() ? 1L: 0L);
        stmt.bindString(4, musicIdListConverter.convertToDatabaseValue(entity.getMusicIdList()));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is _id; a NULL there means the row has no key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PlaylistBean readEntity(Cursor cursor, int offset) {
        // Example: if column offset+3 holds '3,7,', the entity gets the ids [3, 7]. Any non-zero
        // IS_COLLECTION reads as true.
        PlaylistBean entity = new PlaylistBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getShort(offset + 2) != 0, // isCollection
            musicIdListConverter.convertToEntityProperty(cursor.getString(offset + 3)) // musicIdList
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PlaylistBean entity, int offset) {
        // Fills an existing entity in place, using the same column order as the constructor-based
        // read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsCollection(cursor.getShort(offset + 2) != 0);
        entity.setMusicIdList(musicIdListConverter.convertToEntityProperty(cursor.getString(offset + 3)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PlaylistBean entity, long rowId) {
        // Copies the SQLite row id into the entity so later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PlaylistBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlaylistBean entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    

}
