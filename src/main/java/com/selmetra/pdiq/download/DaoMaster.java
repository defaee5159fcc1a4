/*
 * Defines the greenDAO schema for six tables and the helpers that open the database. The
 * constructor registers each DAO class, which fills the config map that newSession hands to
 * DaoSession, so registration must happen before any session is made. On first open,
 * OpenHelper.onCreate builds every table through createAllTables. DevOpenHelper handles any
 * version change by dropping every table and building it again, so all stored rows are lost on
 * upgrade.
 */
package com.selmetra.pdiq.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selmetra.pdiq.main.MusicBeanDao;
import com.selmetra.pdiq.main.albums.AlbumBeanDao;
import com.selmetra.pdiq.main.playlists.PlaylistBeanDao;
import com.selmetra.pdiq.main.songs.PlayingMusicBeanDao;
import com.selmetra.pdiq.main.songs.PlayingMusicListBeanDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * This one value is passed both to AbstractDaoMaster and to DatabaseOpenHelper; raising it
     * from 3 to 4 makes the helper call onUpgrade on an existing database file, and with
     * DevOpenHelper that wipes all six tables.
     */
    public static final int SCHEMA_VERSION = 3;

    /** 创建所有的表*/
    public static void createAllTables(Database db, boolean ifNotExists) {
        DownloadInfoDao.createTable(db, ifNotExists);
        AlbumBeanDao.createTable(db, ifNotExists);
        MusicBeanDao.createTable(db, ifNotExists);
        PlaylistBeanDao.createTable(db, ifNotExists);
        PlayingMusicBeanDao.createTable(db, ifNotExists);
        PlayingMusicListBeanDao.createTable(db, ifNotExists);
    }

    /** 删除所有的表*/
    public static void dropAllTables(Database db, boolean ifExists) {
        DownloadInfoDao.dropTable(db, ifExists);
        AlbumBeanDao.dropTable(db, ifExists);
        MusicBeanDao.dropTable(db, ifExists);
        PlaylistBeanDao.dropTable(db, ifExists);
        PlayingMusicBeanDao.dropTable(db, ifExists);
        PlayingMusicListBeanDao.dropTable(db, ifExists);
    }

    /**
     * Opens or creates the named database file, takes a writable handle and returns a session with
     * the default Session identity scope; the helper itself is not kept.
     */
    public static DaoSession newDevSession(Context context, String name) {
        DevOpenHelper helper = new DevOpenHelper(context, name);
        Database db = helper.getWritableDb();
        return new DaoMaster(db).newSession();
    }

    /**
     * Wraps the platform SQLiteDatabase in greenDAO's StandardDatabase so both constructors share
     * the same registration path.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registered class gets a DaoConfig in daoConfigMap; DaoSession calls get(...).clone() on
     * every one, so a DAO left out here makes that get return null and session creation fail.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DownloadInfoDao.class);
        registerDaoClass(AlbumBeanDao.class);
        registerDaoClass(MusicBeanDao.class);
        registerDaoClass(PlaylistBeanDao.class);
        registerDaoClass(PlayingMusicBeanDao.class);
        registerDaoClass(PlayingMusicListBeanDao.class);
    }

    /**
     * Session scope makes a session cache the entities it loads by key, so loading the same row
     * twice in one session gives back the same object.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * 创建所有表的基础OpenHelper
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Called by the helper only when the database file has no schema yet; ifNotExists is false
         * because the tables cannot exist at that point.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Dropping first and then calling onCreate rebuilds the schema at the new version; every
         * row, download records included, is discarded.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
