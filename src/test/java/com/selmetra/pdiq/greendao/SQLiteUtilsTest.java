package com.selmetra.pdiq.greendao;

import com.selmetra.pdiq.download.DownloadInfo;
import com.selmetra.pdiq.main.MusicBean;
import com.selmetra.pdiq.main.MusicBeanDao;
import com.selmetra.pdiq.main.albums.AlbumBean;
import com.selmetra.pdiq.main.songs.PlayingMusicListBean;
import com.selmetra.pdiq.manager.IQController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The library rules of SQLiteUtils on the database MyApplication opens (a fresh one per test).
 */
@RunWith(RobolectricTestRunner.class)
public class SQLiteUtilsTest {
    private SQLiteUtils db;

    @Before
    public void setUp() throws Exception {
        // The singleton keeps the DAOs of the first application; each test has a new one.
        Field instance = SQLiteUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        db = SQLiteUtils.getInstance();
    }

    @Test
    public void myMusicFindsAddedSongsAndDropsRemovedOnes() {
        MusicBean a = song("a", "/music/A"), b = song("b", "/music/A"), c = song("c", "/music/B");
        for (MusicBean bean : Arrays.asList(a, b, c, song("a", "/music/A"))) {
            db.addMusicBeanToMyMusicList(bean);
        }
        assertEquals(paths(a, b, c), paths(db.selectAllMusic()));
        // the same file scanned again stays one song
        assertEquals(paths(c, b, a), paths(db.orderListByTableName(MusicBeanDao.TABLENAME, 0, false)));

        // the songs screen passes the songs that remain after a swipe
        db.removeMusicFromMyMusic(Arrays.asList(a, c));
        assertEquals(paths(a, c), paths(db.getMyMusic()));
        assertNotNull(db.selectMusicByPath(b.getPath()));
        // a song gone from the library drops out of MyMusic when it is read
        db.setBadMusicPath(c.getPath());
        assertEquals(paths(a), paths(db.getMyMusic()));
    }

    @Test
    public void playlistMadeFromSongsGivesThemBackInItsOrder() {
        MusicBean a = song("a", "/music/A"), b = song("b", "/music/A");
        db.addPlaylist("Evening", Arrays.asList(b, a));
        db.addPlaylist("Evening", Arrays.asList(a));
        Long id = db.getPlaylistBeanByName("Evening").getId();
        assertEquals(paths(b, a), paths(db.getPlaylistMusic(id.intValue())));
    }

    @Test
    public void importedSongsMakeOneAlbumAndOnePlaylistPerFolder() {
        MusicBean a = song("a", "/music/A"), b = song("b", "/music/A"), c = song("c", "/music/B");
        List<MusicBean> songs = Arrays.asList(a, b, c);
        db.addPlaylist(songs);
        db.addAlbumBeanList(songs);

        List<AlbumBean> albums = db.selectAllAlbum();
        assertEquals(2, albums.size());
        AlbumBean albumA = albums.get(0);
        assertEquals("A", albumA.getName());
        assertEquals(paths(a, b), paths(db.selectMusicByAlbumPath(albumA.getPath())));
        assertEquals(paths(a, b), paths(db.getPlaylistMusic(db.getPlaylistByName("A").getId().intValue())));
        assertEquals(paths(a, b, c), paths(db.selectAllMusic()));
        // a later import into the same folder keeps the album's earlier songs
        MusicBean d = song("d", "/music/A");
        db.addPlaylist(Arrays.asList(d));
        assertEquals(paths(a, b, d), paths(db.getPlaylistMusic(db.getPlaylistByName("A").getId().intValue())));

        // deleting an album deletes its songs
        db.deleteAlbumBean(albumA);
        assertEquals(1, db.selectAllAlbum().size());
        assertNull(db.selectMusicByPath(a.getPath()));
        assertNotNull(db.selectMusicByPath(c.getPath()));
    }

    @Test
    public void playingListKeepsTheOrderItWasSavedIn() throws Exception {
        MusicBean a = song("a", "/music/A"), b = song("b", "/music/A"), c = song("c", "/music/B");
        // the app creates the controller on the main thread when it starts
        IQController controller = IQController.getInstance();
        db.updatePlayingMusicList(Arrays.asList(c, a, b));
        // saved and reloaded into the controller on the pool
        for (int i = 0; i < 100 && !paths(c, a, b).equals(queuePaths(controller.getPlayingMusicList())); i++) {
            Thread.sleep(50);
        }
        assertEquals(paths(c, a, b), queuePaths(controller.getPlayingMusicList()));

        // a song already listed is not added twice; removing one keeps the others in order
        PlayingMusicListBean again = new PlayingMusicListBean();
        again.setName(a.getName());
        again.setAuthor(a.getAuthor());
        again.setPath(a.getPath());
        db.addMusicListBean(again);
        db.deletePlayingListMusicBean(controller.getPlayingMusicList().get(0));
        assertEquals(paths(a, b), queuePaths(db.getPlayingMusicList()));
    }

    @Test
    public void downloadStateIsUpdatedAndReadBack() {
        DownloadInfo info = new DownloadInfo();
        info.setName("PD1400BNDL_1.zip");
        info.setPath("http://localhost/PD1400BNDL_1.zip");
        info.setState(2);
        db.addDownloadInfo(info);
        info.setState(7);
        db.updateDownloadInfo(info);
        assertEquals(7, db.getDownloadInfoById(info.getId()).getState());

        db.removeFreeMusic();
        assertTrue(db.getDownloadList().isEmpty());
    }

    /** A song of the folder, stored the way a scan stores it. */
    private MusicBean song(String name, String folder) {
        MusicBean bean = new MusicBean();
        bean.setName(name);
        bean.setAuthor("unknown");
        bean.setAlbum(folder.substring(folder.lastIndexOf('/') + 1));
        bean.setAlbumPath(folder);
        bean.setPath("file://" + folder + "/" + name + ".pds");
        bean.setMediaType(6);
        db.addMusicBean(bean);
        return bean;
    }

    private static List<String> paths(MusicBean... songs) {
        return paths(Arrays.asList(songs));
    }

    private static List<String> paths(List<MusicBean> songs) {
        List<String> list = new ArrayList<>();
        for (MusicBean bean : songs) {
            list.add(bean.getPath());
        }
        return list;
    }

    private static List<String> queuePaths(List<PlayingMusicListBean> queue) {
        List<String> list = new ArrayList<>();
        for (PlayingMusicListBean bean : queue) {
            list.add(bean.getPath());
        }
        return list;
    }
}
