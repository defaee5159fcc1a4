/*
 * Maps DownloadInfo objects to rows of the DOWNLOAD_INFO SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. The two bindValues overloads write an
 * entity's fields into a statement, and readKey and the readEntity methods build or refill
 * entities from a cursor row. Column position ties all of these together: each Property's ordinal
 * is the cursor column read at offset plus that ordinal, and it is one less than the bind index. A
 * column that is added or moved must therefore change together in Properties, the CREATE
 * statement, both bindValues methods and both readEntity methods.
 */
package com.selmetra.pdiq.download;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DownloadInfoDao extends AbstractDao<DownloadInfo, Long> {

    public static final String TABLENAME = "DOWNLOAD_INFO";

    /**
     * Column descriptors used to build queries. The first argument is the column's position and
     * the last is the column name; only Id is marked as the primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Speed = new Property(2, String.class, "speed", false, "SPEED");
        public final static Property TotalSize = new Property(3, String.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property CurrentSize = new Property(4, String.class, "currentSize", false, "CURRENT_SIZE");
        public final static Property Progress = new Property(5, int.class, "progress", false, "PROGRESS");
        public final static Property Path = new Property(6, String.class, "path", false, "PATH");
        public final static Property State = new Property(7, int.class, "state", false, "STATE");
        public final static Property StateString = new Property(8, String.class, "stateString", false, "STATE_STRING");
    }


    public DownloadInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DownloadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists. With
        // false, it fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is AUTOINCREMENT, a row inserted with a null id gets a new key. PATH is
        // UNIQUE, so SQLite rejects a second row with the same path. PROGRESS and STATE are NOT
        // NULL and are always bound from int getters.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"SPEED\" TEXT," + // 2: speed
                "\"TOTAL_SIZE\" TEXT," + // 3: totalSize
                "\"CURRENT_SIZE\" TEXT," + // 4: currentSize
                "\"PROGRESS\" INTEGER NOT NULL ," + // 5: progress
                "\"PATH\" TEXT UNIQUE ," + // 6: path
                "\"STATE\" INTEGER NOT NULL ," + // 7: state
                "\"STATE_STRING\" TEXT);"); // 8: stateString
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadInfo entity) {
        // Clearing first makes every null field skipped below go in as SQL NULL. Without it, a
        // reused statement would keep the previous entity's value in each skipped slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so on insert SQLite assigns the next key, which
        // updateKeyAfterInsert then writes back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(3, speed);
        }
 
        String totalSize = entity.getTotalSize();
        if (totalSize != null) {
            stmt.bindString(4, totalSize);
        }
 
        String currentSize = entity.getCurrentSize();
        if (currentSize != null) {
            stmt.bindString(5, currentSize);
        }
        // Bind indexes are 1-based, one more than the Property ordinal: progress is ordinal 5 and
        // bind slot 6.
        stmt.bindLong(6, entity.getProgress());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(7, path);
        }
        stmt.bindLong(8, entity.getState());
 
        String stateString = entity.getStateString();
        if (stateString != null) {
            stmt.bindString(9, stateString);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadInfo entity) {
        // Same binding as the DatabaseStatement version, but for Android's own SQLiteStatement.
        // The two must stay identical in slot order and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(3, speed);
        }
 
        String totalSize = entity.getTotalSize();
        if (totalSize != null) {
            stmt.bindString(4, totalSize);
        }
 
        String currentSize = entity.getCurrentSize();
        if (currentSize != null) {
            stmt.bindString(5, currentSize);
        }
        stmt.bindLong(6, entity.getProgress());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(7, path);
        }
        stmt.bindLong(8, entity.getState());
 
        String stateString = entity.getStateString();
        if (stateString != null) {
            stmt.bindString(9, stateString);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, read relative to offset because a
        // query may place that block after other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DownloadInfo readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so that, for example, a NULL id comes back as
        // null rather than 0. Progress and state are read straight with getInt because the schema
        // makes them NOT NULL.
        DownloadInfo entity = new DownloadInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // speed
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // totalSize
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // currentSize
            cursor.getInt(offset + 5), // progress
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // path
            cursor.getInt(offset + 7), // state
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // stateString
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadInfo entity, int offset) {
        // Refills an existing entity in place, column for column in the same order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSpeed(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTotalSize(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCurrentSize(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProgress(cursor.getInt(offset + 5));
        entity.setPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setState(cursor.getInt(offset + 7));
        entity.setStateString(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DownloadInfo entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so later updates and deletes by key
        // find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DownloadInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DownloadInfo entity) {
        // An entity whose id is still null is treated as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
