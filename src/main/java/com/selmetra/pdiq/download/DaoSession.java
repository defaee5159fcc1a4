/*
 * Holds one DAO for each of the six tables, all tied to a single database handle and
 * identity-scope type. The constructor clones each table's config from the map built in DaoMaster,
 * sets up that clone's cache, builds the DAO on it and registers the DAO under its entity class.
 * Because the configs are clones, two sessions made from the same master keep separate entity
 * caches. clear() empties the caches of all six configs together.
 */
package com.selmetra.pdiq.download;

import com.selmetra.pdiq.main.MusicBean;
import com.selmetra.pdiq.main.MusicBeanDao;
import com.selmetra.pdiq.main.albums.AlbumBean;
import com.selmetra.pdiq.main.albums.AlbumBeanDao;
import com.selmetra.pdiq.main.playlists.PlaylistBean;
import com.selmetra.pdiq.main.playlists.PlaylistBeanDao;
import com.selmetra.pdiq.main.songs.PlayingMusicBean;
import com.selmetra.pdiq.main.songs.PlayingMusicBeanDao;
import com.selmetra.pdiq.main.songs.PlayingMusicListBean;
import com.selmetra.pdiq.main.songs.PlayingMusicListBeanDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are this session's own copies; clear() works on them and not on the master's shared
     * configs.
     */
    private final DaoConfig downloadInfoDaoConfig;
    private final DaoConfig albumBeanDaoConfig;
    private final DaoConfig musicBeanDaoConfig;
    private final DaoConfig playlistBeanDaoConfig;
    private final DaoConfig playingMusicBeanDaoConfig;
    private final DaoConfig playingMusicListBeanDaoConfig;

    //download表操作
    private final DownloadInfoDao downloadInfoDao;
    //album表操作
    private final AlbumBeanDao albumBeanDao;
    //music表操作
    private final MusicBeanDao musicBeanDao;
    //playlist表操作
    private final PlaylistBeanDao playlistBeanDao;
    //playingMusic表操作
    private final PlayingMusicBeanDao playingMusicBeanDao;
    //palyingMusicList表操作
    private final PlayingMusicListBeanDao playingMusicListBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the cache chosen by type private to this session
        // rather than shared through the master's map.
        downloadInfoDaoConfig = daoConfigMap.get(DownloadInfoDao.class).clone();
        downloadInfoDaoConfig.initIdentityScope(type);

        albumBeanDaoConfig = daoConfigMap.get(AlbumBeanDao.class).clone();
        albumBeanDaoConfig.initIdentityScope(type);

        musicBeanDaoConfig = daoConfigMap.get(MusicBeanDao.class).clone();
        musicBeanDaoConfig.initIdentityScope(type);

        playlistBeanDaoConfig = daoConfigMap.get(PlaylistBeanDao.class).clone();
        playlistBeanDaoConfig.initIdentityScope(type);

        playingMusicBeanDaoConfig = daoConfigMap.get(PlayingMusicBeanDao.class).clone();
        playingMusicBeanDaoConfig.initIdentityScope(type);

        playingMusicListBeanDaoConfig = daoConfigMap.get(PlayingMusicListBeanDao.class).clone();
        playingMusicListBeanDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have a scope, and each receives this session
        // so it is linked back to it.
        downloadInfoDao = new DownloadInfoDao(downloadInfoDaoConfig, this);
        albumBeanDao = new AlbumBeanDao(albumBeanDaoConfig, this);
        musicBeanDao = new MusicBeanDao(musicBeanDaoConfig, this);
        playlistBeanDao = new PlaylistBeanDao(playlistBeanDaoConfig, this);
        playingMusicBeanDao = new PlayingMusicBeanDao(playingMusicBeanDaoConfig, this);
        playingMusicListBeanDao = new PlayingMusicListBeanDao(playingMusicListBeanDaoConfig, this);

        // Mapping each entity class to its DAO lets the session's generic insert, update, delete
        // and load calls on an entity object find the right DAO.
        registerDao(DownloadInfo.class, downloadInfoDao);
        registerDao(AlbumBean.class, albumBeanDao);
        registerDao(MusicBean.class, musicBeanDao);
        registerDao(PlaylistBean.class, playlistBeanDao);
        registerDao(PlayingMusicBean.class, playingMusicBeanDao);
        registerDao(PlayingMusicListBean.class, playingMusicListBeanDao);
    }

    /**
     * Dropping the cached entities makes later loads read fresh rows instead of returning objects
     * held from earlier loads.
     */
    public void clear() {
        downloadInfoDaoConfig.clearIdentityScope();
        albumBeanDaoConfig.clearIdentityScope();
        musicBeanDaoConfig.clearIdentityScope();
        playlistBeanDaoConfig.clearIdentityScope();
        playingMusicBeanDaoConfig.clearIdentityScope();
        playingMusicListBeanDaoConfig.clearIdentityScope();
    }

    /** app正在下载的表*/
    public DownloadInfoDao getDownloadInfoDao() {
        return downloadInfoDao;
    }

    /** 专辑表*/
    public AlbumBeanDao getAlbumBeanDao() {
        return albumBeanDao;
    }

    /** 音乐表*/
    public MusicBeanDao getMusicBeanDao() {
        return musicBeanDao;
    }

    /** 歌单表*/
    public PlaylistBeanDao getPlaylistBeanDao() {
        return playlistBeanDao;
    }

    /** 播放音乐列表*/
    public PlayingMusicBeanDao getPlayingMusicBeanDao() {
        return playingMusicBeanDao;
    }

    public PlayingMusicListBeanDao getPlayingMusicListBeanDao() {
        return playingMusicListBeanDao;
    }

}
