/*
 * Maps PlayingMusicBean to and from the PLAYING_MUSIC_BEAN table through the hooks that greenDAO's
 * AbstractDao calls. bindValues writes an entity into an insert or update statement, and readKey
 * and readEntity turn a cursor row back into a key or an object. updateKeyAfterInsert and getKey
 * keep the entity's id in step with its row. createTable and dropTable run the schema statements,
 * with a flag for IF NOT EXISTS or IF EXISTS. A new column needs the same ordinal in Properties,
 * the create statement, both bindValues indexes and both readEntity offsets, or values land in the
 * wrong fields.
 */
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
 * DAO for the PLAYING_MUSIC_BEAN table, which holds the song now playing. Property ordinals,
 * column order, bind indexes (ordinal + 1) and cursor offsets (offset + ordinal) follow
 * PlayingMusicBean's full constructor.
 */
public class PlayingMusicBeanDao extends AbstractDao<PlayingMusicBean, Long> {

    public static final String TABLENAME = "PLAYING_MUSIC_BEAN";

    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set. It maps to the "_id" column, not "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property Album = new Property(3, String.class, "album", false, "ALBUM");
        public final static Property AlbumPath = new Property(4, String.class, "albumPath", false, "ALBUM_PATH");
        public final static Property Style = new Property(5, String.class, "style", false, "STYLE");
        public final static Property Path = new Property(6, String.class, "path", false, "PATH");
        /**
         * The primitive types here match the INTEGER NOT NULL columns. The reference types map to
         * nullable columns.
         */
        public final static Property Duration = new Property(7, long.class, "duration", false, "DURATION");
        public final static Property Size = new Property(8, long.class, "size", false, "SIZE");
        public final static Property MediaType = new Property(9, int.class, "mediaType", false, "MEDIA_TYPE");
        public final static Property Position = new Property(10, int.class, "position", false, "POSITION");
    }


    public PlayingMusicBeanDao(DaoConfig config) {
        super(config);
    }

    public PlayingMusicBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // "PLAYING_MUSIC_BEAN" (...), so a call on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYING_MUSIC_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"AUTHOR\" TEXT," + // 2: author
                "\"ALBUM\" TEXT," + // 3: album
                "\"ALBUM_PATH\" TEXT," + // 4: albumPath
                "\"STYLE\" TEXT," + // 5: style
                "\"PATH\" TEXT," + // 6: path
                "\"DURATION\" INTEGER NOT NULL ," + // 7: duration
                "\"SIZE\" INTEGER NOT NULL ," + // 8: size
                "\"MEDIA_TYPE\" INTEGER NOT NULL ," + // 9: mediaType
                "\"POSITION\" INTEGER NOT NULL );"); // 10: position
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAYING_MUSIC_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayingMusicBean entity) {
        // Cleared first so a skipped null field is bound as NULL. A null id lets SQLite assign one.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The binding index is the ordinal plus one: name, ordinal 1, goes to index 2, and
        // position, ordinal 10, goes to index 11.
        bindString(stmt, 2, entity.getName());
        bindString(stmt, 3, entity.getAuthor());
        bindString(stmt, 4, entity.getAlbum());
        bindString(stmt, 5, entity.getAlbumPath());
        bindString(stmt, 6, entity.getStyle());
        bindString(stmt, 7, entity.getPath());
        // The primitive fields are always bound, so an unset duration, size, mediaType or position
        // is stored as 0.
        stmt.bindLong(8, entity.getDuration());
        stmt.bindLong(9, entity.getSize());
        stmt.bindLong(10, entity.getMediaType());
        stmt.bindLong(11, entity.getPosition());
    }

    /**
     * Leaves the index unbound when the value is null, so after clearBindings that column receives
     * NULL.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    /** Same bindings for the platform statement type. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayingMusicBean entity) {
        // Wraps the platform statement so that one binding routine serves both statement types.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, and it is not 0 when other
        // columns come first. The id sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public PlayingMusicBean readEntity(Cursor cursor, int offset) {
        // The id and the text columns are null-checked because their columns allow NULL. The four
        // NOT NULL columns are read directly.
        PlayingMusicBean entity = new PlayingMusicBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // author
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // album
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // albumPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // style
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // path
            cursor.getLong(offset + 7), // duration
            cursor.getLong(offset + 8), // size
            cursor.getInt(offset + 9), // mediaType
            cursor.getInt(offset + 10) // position
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PlayingMusicBean entity, int offset) {
        // Refreshes an existing object in place, column for column in the same order as the
        // constructor above, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlbum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlbumPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStyle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDuration(cursor.getLong(offset + 7));
        entity.setSize(cursor.getLong(offset + 8));
        entity.setMediaType(cursor.getInt(offset + 9));
        entity.setPosition(cursor.getInt(offset + 10));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PlayingMusicBean entity, long rowId) {
        // Stores SQLite's row id on the entity, so a later update or delete of the same object
        // finds its row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(PlayingMusicBean entity) {
        // Null-safe: a null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PlayingMusicBean entity) {
        // False for an entity that has not been inserted and has been given no id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao run update statements for this entity.
        return true;
    }

}
