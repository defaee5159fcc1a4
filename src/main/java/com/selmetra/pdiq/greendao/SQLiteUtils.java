/*
 * Wraps one greenDAO session from MyApplication in a lazily created singleton and gives the rest
 * of the app read and write calls for stored music, albums, the current track, the playing queue,
 * named playlists and download records. Most reads first call detachAll, or clear the whole
 * session, so entities are loaded fresh from the database instead of coming from the DAO's cache.
 * The music library is not read straight from the music table. selectAllMusic and getMyMusic go
 * through the playlist named "MyMusic", whose id list is resolved row by row against the music
 * table, and addPlaylist(List) is what fills that list and the per-album playlists. Many writes
 * try insert first and fall back to update, so they act as insert-or-update.
 */
package com.selmetra.pdiq.greendao;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.download.DaoSession;
import com.selmetra.pdiq.download.DownloadInfo;
import com.selmetra.pdiq.download.DownloadInfoDao;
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
import com.selmetra.pdiq.manager.IQController;
import com.selmetra.pdiq.utils.BitmapUtil;
import com.selmetra.pdiq.utils.LogUtil;
import com.selmetra.pdiq.utils.ScanMusicUtils;
import com.selmetra.pdiq.utils.ThreadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SQLiteUtils {

    /**
     * Created once by getInstance, and every DAO below is taken from the same session at that
     * time.
     */
    private static SQLiteUtils instance;
    private final PlayingMusicListBeanDao playingMusicListDao;
    private final PlayingMusicBeanDao playingMusicBeanDao;
    private final PlaylistBeanDao playlistBeanDao;
    private final DownloadInfoDao downloadInfoDao;

    private final MusicBeanDao musicBeanDao;
    private final AlbumBeanDao albumBeanDao;

    /**
     * Used only by selectAllAlbum, which clears the cached entities of every DAO in the session,
     * not only the album one.
     */
    private final DaoSession daoSession;
    /**
     * The application's DAO session must already exist when getInstance is first called, because
     * all six DAOs are read from it here and held for the life of the singleton.
     */
    private SQLiteUtils(){
        playingMusicListDao = MyApplication.getInstances().getDaoSession().getPlayingMusicListBeanDao();
        playingMusicBeanDao = MyApplication.getInstances().getDaoSession().getPlayingMusicBeanDao();
        playlistBeanDao = MyApplication.getInstances().getDaoSession().getPlaylistBeanDao();
        downloadInfoDao = MyApplication.getInstances().getDaoSession().getDownloadInfoDao();
        musicBeanDao = MyApplication.getInstances().getDaoSession().getMusicBeanDao();
        albumBeanDao = MyApplication.getInstances().getDaoSession().getAlbumBeanDao();

        daoSession = MyApplication.getInstances().getDaoSession();
    }

    /**
     * The outer check skips the lock once instance is set. The inner check stops a thread that was
     * waiting on the lock from building a second instance.
     */
    public static SQLiteUtils getInstance(){
        if(instance==null){
            synchronized (SQLiteUtils.class){
                if(instance == null){
                    instance = new SQLiteUtils();
                }
            }
        }

        return instance;
    }

    /*
     * ============================= music ====================================
     * */
    //添加music
    public void addMusicBean(MusicBean musicBean){
        // Insert-or-update. If insert throws, for example because a row with the same key is
        // already stored, the bean is written with update instead, and a failure there is dropped
        // silently.
        try {
            musicBeanDao.insert(musicBean);
        }catch (Exception e){
            try {
                musicBeanDao.update(musicBean);
            }catch (Exception ignored){}
        }
    }

    //添加music list
    public void addMusicBeanList(List<MusicBean> list){
        if(list==null||list.size()==0){
            return;
        }
        // Each bean goes through addMusicBean, so one failing bean does not stop the rest. A null
        // or empty list does nothing.
        for(MusicBean bean:list){
            try{
                addMusicBean(bean);
            }catch (Exception ignored){

            }
        }
    }
    //删除music
    public void deleteMusicBean(MusicBean musicBean){
        musicBeanDao.delete(musicBean);
    }
    //删除music列表
    public void deleteMusicBeanList(List<MusicBean> list){
        musicBeanDao.deleteInTx(list);
    }
    //删除music通过path
    public void deleteMusicBeanByPath(String path){
        // Only the first row whose path matches is deleted, and any further rows with the same
        // path stay.
        musicBeanDao.detachAll();
        List<MusicBean> musicBeans = musicBeanDao.queryBuilder().where(MusicBeanDao.Properties.Path.eq(path)).build().list();
        if(musicBeans!=null&&musicBeans.size()>0){
            musicBeanDao.delete(musicBeans.get(0));
        }
    }
    //修改音乐信息
    public void updateMusicBean(MusicBean musicBean){
        musicBeanDao.update(musicBean);
    }

    //获取所有音乐
    public List<MusicBean> selectAllMusic(){
        // Lists the library through the "MyMusic" playlist rather than the whole music table. Only
        // tracks whose ids are in that playlist are returned, in the playlist's order, and an
        // empty list comes back when the playlist is absent.
        musicBeanDao.detachAll();
        PlaylistBean playlistBean = getPlaylistByName("MyMusic");
        if(playlistBean==null){
            return new ArrayList<>();
        }

        // The Long id is turned into an int through its string form, so an id outside the int
        // range makes parseInt throw NumberFormatException.
        List<MusicBean> list = getPlaylistMusic(Integer.parseInt(String.valueOf(playlistBean.getId())));
        if(list==null){
            return new ArrayList<>();
        }

        return list;
    }
    //获取music通过id
    public MusicBean selectMusicById(Long id){
        // Returns the first row with this id, or null when none matches.
        musicBeanDao.detachAll();
        List<MusicBean> list = musicBeanDao.queryBuilder().where(MusicBeanDao.Properties.Id.eq(id)).build().list();
        if(list==null||list.size()==0){
            return null;
        }
        else
            return list.get(0);
    }
    //获取music通过path
    public MusicBean selectMusicByPath(String path){
        // Paths are matched exactly. The first match is returned, or null if there is none.
        musicBeanDao.detachAll();
        List<MusicBean> list = musicBeanDao.queryBuilder().where(MusicBeanDao.Properties.Path.eq(path)).build().list();
        if(list==null||list.size()==0){
            return null;
        }
        else
            return list.get(0);
    }
    //获取music通过所属专辑
    public List<MusicBean> selectMusicByAlbumPath(String path){
        musicBeanDao.detachAll();
        List<MusicBean> list = musicBeanDao.queryBuilder().where(MusicBeanDao.Properties.AlbumPath.eq(path)).build().list();
        if(list==null){
            return new ArrayList<>();
        }
        else
            return list;
    }
    //获取所有music的path
    public List<String> selectAllMusicPath(){
        // Built from selectAllMusic, so the paths follow the "MyMusic" playlist order and leave
        // out tracks that are not in it.
        musicBeanDao.detachAll();
        List<String> list = new ArrayList<>();
        List<MusicBean> musicBeans = selectAllMusic();
        for(MusicBean bean : musicBeans){
            list.add(bean.getPath());
        }
        return list;
    }
    //获取排序列表
    public List<MusicBean> orderListByTableName(String tableName,int type,boolean cate){
        List<MusicBean> list = new ArrayList<>();
        // Sorting happens only when tableName equals the music DAO's own table name. Any other
        // name returns an empty list.
        if(tableName.equals(musicBeanDao.getTablename())){
            musicBeanDao.detachAll();
            // type picks the column (0 name, 1 author, 2 album) and cate picks the direction, with
            // true meaning ascending. For example, the music table name with type 1 and cate false
            // returns every music row in descending author order. Unlike selectAllMusic, this
            // reads the whole table, not just "MyMusic". Any other type leaves the list empty.
            switch (type){
                case 0://name
                {
                    if(cate){
                        list = musicBeanDao.queryBuilder()
                                .orderAsc(MusicBeanDao.Properties.Name)
                                .build().list();
                    }else{
                        list = musicBeanDao.queryBuilder()
                                .orderDesc(MusicBeanDao.Properties.Name)
                                .build().list();
                    }
                }
                break;
                case 1://author
                {
                    if(cate){
                        list = musicBeanDao.queryBuilder()
                                .orderAsc(MusicBeanDao.Properties.Author)
                                .build().list();
                    }else{
                        list = musicBeanDao.queryBuilder()
                                .orderDesc(MusicBeanDao.Properties.Author)
                                .build().list();
                    }
                }
                break;
                case 2://album
                {
                    if(cate){
                        list = musicBeanDao.queryBuilder()
                                .orderAsc(MusicBeanDao.Properties.Album)
                                .build().list();
                    }else{
                        list = musicBeanDao.queryBuilder()
                                .orderDesc(MusicBeanDao.Properties.Album)
                                .build().list();
                    }
                }
                break;
            }
        }

        if(list==null){
            return new ArrayList<>();
        }else{
            return list;
        }
    }
    //删除所有music
    public void deleteAllMusicBean(){
        musicBeanDao.deleteAll();
    }

    /*
     * ============================ album ==========================
     * */
    //获取所有的专辑
    public List<AlbumBean> selectAllAlbum(){
        // Clearing the session drops the cached entities of every DAO, so all album rows,
        // including artwork paths just written by updateAllAlbums, are read back from the
        // database.
        daoSession.clear();
        List<AlbumBean> list = daoSession.getAlbumBeanDao().queryBuilder().build().list();
        if(list==null){
            return new ArrayList<>();
        }
        else return list;
    }
    //获取album
    public List<AlbumBean> selectAlbumByPath(String path){
        // Returns every album row with exactly this path, or an empty list.
        albumBeanDao.detachAll();
        List<AlbumBean> list = albumBeanDao.queryBuilder().where(AlbumBeanDao.Properties.Path.eq(path)).build().list();
        if(list==null){
            return new ArrayList<>();
        }else{
            return list;
        }
    }
    //获取album
    public AlbumBean selectAlbumById(Long id){
        albumBeanDao.detachAll();
        List<AlbumBean> list = albumBeanDao.queryBuilder().where(AlbumBeanDao.Properties.Id.eq(id)).build().list();
        if(list==null||list.size()==0){
            return null;
        }else{
            return list.get(0);
        }
    }
    //更新专辑，删除路径已不存在的专辑
    public List<AlbumBean> updateAllAlbums(){
        // Walks every stored album. Albums whose path no longer exists on disk are deleted by key.
        // Surviving albums with no artwork path get artwork extracted and saved, and artwork
        // errors are ignored so one bad file does not stop the pass.
        albumBeanDao.detachAll();
        List<AlbumBean> list = albumBeanDao.queryBuilder().build().list();
        if(list==null){
            return new ArrayList<>();
        }else {
            for(AlbumBean albumBean : list){
                if(!new File(albumBean.getPath()).exists()){
                    albumBeanDao.deleteByKey(albumBean.getId());
                }else{
                    if((albumBean.getArtworkPath()==null)){
                        try {
                            // imgPath holds the path of a music file from the album, set in
                            // addAlbumBean, and the embedded picture of that file is what gets
                            // extracted.
                            AlbumBean checkedBean = checkArtworkPath(albumBean, albumBean.getImgPath());
                            albumBeanDao.update(checkedBean);
                        }catch (Exception ignored){
                        }
                    }
                }
            }
            // Re-reads through selectAllAlbum so the returned list reflects the deletions and
            // updates made above.
            return selectAllAlbum();
        }
    }
    //添加专辑
    //注意要在外面使用线程
    public void addAlbumBean(MusicBean musicBean){
        // Upserts one album keyed by the track's album path. An existing album takes the track's
        // album name, author and file path (as its image source) and is rechecked for artwork.
        // Otherwise a new album is built from the same fields and inserted.
        albumBeanDao.detachAll();
        String path = musicBean.getAlbumPath();
        List<AlbumBean> list = selectAlbumByPath(path);
        if(list!=null&&list.size()>0){
            AlbumBean bean = list.get(0);
            bean.setName(musicBean.getAlbum());
            bean.setPath(path);
            bean.setAuthor(musicBean.getAuthor());
            bean.setImgPath(musicBean.getPath());
            // checkArtworkPath changes bean itself and returns it, so the fallback update in the
            // catch writes the same object with whatever artwork path it already holds.
            AlbumBean checkBean = checkArtworkPath(bean, musicBean.getPath());
            try {
                albumBeanDao.update(checkBean);
            }catch (Exception e){
                albumBeanDao.update(bean);
                LogUtil.e("更新专辑错误："+e.getMessage()+"="+e.getMessage()+musicBean.getPath());
            }
        }else{
            AlbumBean bean = new AlbumBean();
            bean.setName(musicBean.getAlbum());
            bean.setPath(path);
            bean.setAuthor(musicBean.getAuthor());
            bean.setImgPath(musicBean.getPath());

            try{
                // Here artwork extraction is inside the try, so if it throws, the bean is inserted
                // without new artwork and the error is logged.
                AlbumBean checkBean = checkArtworkPath(bean, musicBean.getPath());
                albumBeanDao.insert(checkBean);
            }catch (Exception e){
                albumBeanDao.insert(bean);
                LogUtil.e("添加专辑错误："+e.getMessage()+"="+musicBean.getPath());
            }
        }
    }

    /**
     * Extracts new artwork only when the stored artwork path is null or empty, or points to a file
     * that no longer exists. An existing artwork file is kept. Returns the same bean it was given.
     */
    private AlbumBean checkArtworkPath(AlbumBean bean, String musicBeanPath) {
        String imgName = bean.getArtworkPath();
        if(imgName!=null&&!imgName.isEmpty()){
            if(!new File(imgName).exists()){
                getBitmapFromFile(bean,musicBeanPath);
            }
        }else{
            getBitmapFromFile(bean,musicBeanPath);
        }

        return bean;
    }

    /**
     * Reads the embedded image bytes from the music file, decodes them and saves a compressed
     * image under the album's name. The bean's artwork path is set only when saving returned a
     * path, and with no bytes the bean is left unchanged.
     */
    private void getBitmapFromFile(AlbumBean bean, String musicBeanPath) {
        byte[] artData = ScanMusicUtils.getImgBytes(musicBeanPath);
        if(artData==null){

        }else{
            Bitmap bitmap = BitmapFactory.decodeByteArray(artData, 0, artData.length);
            String imagePath = BitmapUtil.compressAndSaveBitmap(bitmap,bean.getName());
            if(imagePath!=null){
                bean.setArtworkPath(imagePath);
            }
        }
    }

    //添加专辑
    public void addAlbumBeanList(List<MusicBean> list){
        // Each track goes to addAlbumBean in order. Several tracks of one album therefore update
        // the same row in turn, and the last track's name, author and image path are the ones
        // kept.
        albumBeanDao.detachAll();
        if(list == null||list.size()==0){
            return;
        }
        for(MusicBean musicBean:list){
            addAlbumBean(musicBean);
        }
    }
    public void addAlbumBean(AlbumBean albumBean){
        // Plain insert with no fallback, so an exception from insert reaches the caller.
        albumBeanDao.insert(albumBean);
    }
    //删除专辑
    public void deleteAlbumBean(AlbumBean bean){
        // Deletes the album, then every music row whose album path equals the album's path. A
        // failed album delete is logged and the track deletes still run, and each failed track
        // delete is logged without stopping the loop. Playlists keep the ids of removed tracks,
        // which getPlaylistMusic and getMyMusic skip.
        try {
            albumBeanDao.detachAll();
            albumBeanDao.delete(bean);
        }catch (Exception e){
            LogUtil.e("删除专辑失败"+":"+bean.toString());
        }

        musicBeanDao.detachAll();
        List<MusicBean> list = selectMusicByAlbumPath(bean.getPath());
        if(list!=null){
            for(MusicBean musicBean:list){
                try {
                    musicBeanDao.delete(musicBean);
                }catch (Exception e){
                    LogUtil.e("删除音乐失败"+":"+musicBean.toString());
                }
            }
        }
    }

    /*
     * ============================ PlayingMusic ==========================
     * */
    public void setPlayingMusicBean(PlayingMusicBean musicBean){
        // The table is emptied before the insert, so after a successful call it holds only the
        // given bean.
        playingMusicBeanDao.deleteAll();
        playingMusicBeanDao.detachAll();
        playingMusicBeanDao.insert(musicBean);
    }
    /**
     * Returns the first stored row, or null when nothing is stored. setPlayingMusicBean leaves a
     * single row.
     */
    public PlayingMusicBean getPlayingMusicBean(){
        playingMusicBeanDao.detachAll();
        List<PlayingMusicBean> list = playingMusicBeanDao.queryBuilder().list();
        if(list==null||list.size()==0){
            return null;
        }
        return list.get(0);
    }
    /**
     * Looks the path up in the playing-queue table, not the current-track table, and returns the
     * first queue entry with that path, or null.
     */
    public PlayingMusicListBean getPlayingMusicBeanByPath(String path){
        playingMusicBeanDao.detachAll();
        List<PlayingMusicListBean> list = playingMusicListDao.queryBuilder().where(PlayingMusicListBeanDao.Properties.Path.eq(path)).build().list();
        if(list==null||list.size()==0){
            return null;
        }
        return list.get(0);
    }

    public void deletePlayingMusicBean(){
        playingMusicBeanDao.deleteAll();
    }

    public void updatePlayingMusicBean(PlayingMusicBean playingMusicBean){
        playingMusicBeanDao.update(playingMusicBean);
    }

    /*
     * ============================ My music ==========================
     * */
    //获取
    public ArrayList getMyMusic(){
        // Resolves the "MyMusic" id list into music rows in list order, then stores the playlist
        // back with only the ids that still resolve, so ids of deleted tracks are pruned as a side
        // effect. For example, ids [3, 7, 9] with row 7 deleted return tracks 3 and 9 and store
        // [3, 9]. With no playlist or an empty id list, nothing is written and an empty list is
        // returned.
        playlistBeanDao.detachAll();
        ArrayList musicBeans = new ArrayList<MusicBean>();

        List<PlaylistBean> playlistBeans = playlistBeanDao.queryBuilder().where(PlaylistBeanDao.Properties.Name.eq("MyMusic")).build().list();

        if(playlistBeans==null||playlistBeans.size()==0){

        }else{
            PlaylistBean bean = playlistBeans.get(0);
            List<Long> list = bean.getMusicIdList();
            if(list==null||list.size()==0){

            }else{
                Iterator<Long> iterator = list.iterator();
                List<Long> newList = new ArrayList<>();
                while(iterator.hasNext()){
                    Long index = iterator.next();
                    MusicBean musicBean = selectMusicById(index);
                    if(musicBean==null){
                        iterator.remove();
                    }else{
                        musicBeans.add(musicBean);
                        newList.add(index);
                    }
                }
                bean.setMusicIdList(newList);
                playlistBeanDao.update(bean);
            }
        }

        return musicBeans;
    }
    //添加music
    public void addMusicBeanToMyMusicList(MusicBean musicBean){

        // Adds a track to "MyMusic" by the id of the stored music row with the same path. The
        // track must already be in the music table or nothing happens, and an id already in the
        // list is not added twice.
        playlistBeanDao.detachAll();
        List<MusicBean> musicBeanList = new ArrayList<>();

        List<PlaylistBean> list = playlistBeanDao.queryBuilder().where(PlaylistBeanDao.Properties.Name.eq("MyMusic")).build().list();
        if(list==null||list.isEmpty()){
            PlaylistBean playlistBean = new PlaylistBean();
            playlistBean.setName("MyMusic");
            playlistBean.setMusicIdList(new ArrayList<>());
            playlistBeanDao.insert(playlistBean);

            // After creating the empty "MyMusic" playlist, the method calls itself once. The
            // second call finds that playlist and does the actual add.
            addMusicBeanToMyMusicList(musicBean);
            return;
        }
        PlaylistBean bean = list.get(0);
        if(bean==null)
            return;

        MusicBean musicBean1 = selectMusicByPath(musicBean.getPath());
        if(musicBean1==null){
            return;
        }
        List<Long> idList = bean.getMusicIdList();
        if(!idList.contains(musicBean1.getId())){
            idList.add(musicBean1.getId());
            playlistBeanDao.update(bean);
        }
    }

    /**
     * Replaces the "MyMusic" id list with the ids of the given beans that still exist in the music
     * table, in the order given, so an empty list stores an empty id list. A null list or a
     * missing playlist leaves everything unchanged.
     */
    public void removeMusicFromMyMusic(List<MusicBean> removeList){
        if(removeList==null)
            return;
        playlistBeanDao.detachAll();
        List<PlaylistBean> list = playlistBeanDao.queryBuilder().where(PlaylistBeanDao.Properties.Name.eq("MyMusic")).build().list();
        if(list==null||list.size()==0)
            return;
        List<Long> newList = new ArrayList<>();
        for(MusicBean bean:removeList){
            MusicBean selected = selectMusicById(bean.getId());
            if(selected==null)
                continue;
            newList.add(selected.getId());
        }

        PlaylistBean playlistBean = list.get(0);
        playlistBean.setMusicIdList(newList);
        playlistBeanDao.update(playlistBean);
    }

    /*
     * ============================ PlayList ==========================
     * */
    public PlaylistBean getPlaylistBeanByName(String name){
        // Exact name match. Returns the first row, or null.
        playlistBeanDao.detachAll();
        List<PlaylistBean> list = playlistBeanDao.queryBuilder().where(PlaylistBeanDao.Properties.Name.eq(name)).build().list();
        if(list==null||list.size()==0){
            return null;
        }
        return list.get(0);
    }

    public List<PlayingMusicListBean> getPlayingMusicList() {
        playingMusicListDao.detachAll();
        List<PlayingMusicListBean> list = playingMusicListDao.queryBuilder().build().list();
        if(list==null){
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * Removes the first queue row with the same path as the given entry, which may be a different
     * object than the one passed in. A delete error is logged.
     */
    public void deletePlayingListMusicBean(PlayingMusicListBean musicListBean){
        playingMusicListDao.detachAll();
        List<PlayingMusicListBean> list = playingMusicListDao.queryBuilder().where(PlayingMusicListBeanDao.Properties.Path.eq(musicListBean.getPath())).build().list();
        if(list!=null&&list.size()>0){
            try {
                playingMusicListDao.delete(list.get(0));
            }catch (Exception e){
                Log.e("delete", "error: "+e.getMessage() );
            }

        }
    }

    /**
     * Empties the queue table and drops the DAO's cached queue entities, so later reads and
     * inserts start from the database.
     */
    public void deletePlayingMusicList(){
        playingMusicListDao.deleteAll();
        playingMusicListDao.detachAll();
    }

    /**
     * Insert-or-update keyed by path. If insert throws, the first queue row with the same path
     * gets the new name and author, while its other fields, such as type, keep their stored
     * values.
     */
    public void addMusicListBean(PlayingMusicListBean musicListBean){
        playingMusicListDao.detachAll();
        try {
            playingMusicListDao.insert(musicListBean);
        }catch (Exception e){
            try {
                List<PlayingMusicListBean> list = playingMusicListDao.queryBuilder().where(PlayingMusicListBeanDao.Properties.Path.eq(musicListBean.getPath())).build().list();
                if(list!=null&&list.size()>0){
                    PlayingMusicListBean bean = list.get(0);
                    bean.setName(musicListBean.getName());
                    bean.setAuthor(musicListBean.getAuthor());
                    playingMusicListDao.update(bean);
                }
            }catch (Exception ignored){}
        }
    }
    //get all playlist
    public List<PlaylistBean> getAllPlaylist(){
        // Every stored playlist, or an empty list.
        playlistBeanDao.detachAll();
        List<PlaylistBean> list = playlistBeanDao.queryBuilder().build().list();
        if(list==null){
            return new ArrayList<>();
        }
        return list;
    }
    //添加playlist
    public void addPlaylist(PlaylistBean list){
        // Upsert keyed by name. If insert throws, for example because the bean already has the key
        // of a stored row, the bean takes the id of the first playlist with the same name and is
        // written with update, replacing that row's fields. Errors in this fallback are ignored.
        playlistBeanDao.detachAll();
        try {
            playlistBeanDao.insert(list);
        }catch (Exception e){
            try {
                List<PlaylistBean> playlists = playlistBeanDao.queryBuilder().where(PlaylistBeanDao.Properties.Name.eq(list.getName())).build().list();
                if(playlists!=null&&playlists.size()>0){
                    list.setId(playlists.get(0).getId());
                }
                playlistBeanDao.update(list);
            }catch (Exception ignored){}

        }
    }
    //添加music
    public void addPlaylist(String name,List<MusicBean> list){
        // Merges the given tracks into the playlist called name, creating it in memory when
        // absent, then saves it with insert and falls back to update. Each track's id comes from
        // the music row found by its path, so every track must already be stored, and ids already
        // listed are skipped.
        if(list==null||list.isEmpty())
            return;
        PlaylistBean playlistBean = getPlaylistByName(name);
        if(playlistBean==null){
            playlistBean = new PlaylistBean();
            playlistBean.setName(name);
            playlistBean.setMusicIdList(new ArrayList<>());
        }
        playlistBeanDao.detachAll();
        List<Long> idList = playlistBean.getMusicIdList();
        for(int i=0;i<list.size();i++){
            String path = list.get(i).getPath();

            MusicBean bean = selectMusicByPath(path);
            if(!idList.contains(bean.getId())){
                idList.add(bean.getId());
            }
        }
        playlistBean.setMusicIdList(idList);

        try {
            playlistBeanDao.insert(playlistBean);
        }catch (Exception e){
            try {
                playlistBeanDao.update(playlistBean);
            }catch (Exception ignored){}
        }
    }
    //添加
    public void addPlaylist(List<MusicBean> list){
        // Files a batch of tracks into one playlist per distinct album name, plus "MyMusic". For
        // example, three tracks, two with album "A" and one with "B", give albumList ["A", "B"].
        // Playlist "A" gains the two ids, "B" gains one, and "MyMusic" gains all three, each
        // skipping ids already present.
        if(list==null||list.isEmpty())
            return;

        List<String> albumList = new ArrayList<>();
        for(int i=0;i<list.size();i++){
            String albumName = list.get(i).getAlbum();
            if(!albumList.contains(albumName)){
                albumList.add(albumName);
            }
        }

        playlistBeanDao.detachAll();
        // A missing "MyMusic" is saved now so the final addPlaylist(myMusic) finds a stored row by
        // name. Its id list is collected in memory and written once at the end.
        PlaylistBean myMusic = getPlaylistBeanByName("MyMusic");
        if(myMusic==null){
            myMusic = new PlaylistBean();
            myMusic.setName("MyMusic");
            myMusic.setMusicIdList(new ArrayList<>());
            addPlaylist(myMusic);
        }
        List<Long> myMusicIdList = myMusic.getMusicIdList();

        // This first pass only makes sure each album playlist exists in the table. Existing ones
        // are saved back unchanged.
        for(String name:albumList){
            PlaylistBean bean = getPlaylistByName(name);
            if(bean==null){
                bean = new PlaylistBean();
                bean.setName(name);
                bean.setMusicIdList(new ArrayList<>());
            }

            addPlaylist(bean);
        }

        playlistBeanDao.detachAll();
        // This second pass re-reads each album playlist so it carries its stored id. Every track
        // in the batch must already be in the music table, because its id is read from the row
        // found by its path.
        for(String str:albumList){
            List<Long> arrayList = new ArrayList<>();
            PlaylistBean bean=getPlaylistByName(str);
            List<Long> indexList = bean.getMusicIdList();
            for(MusicBean musicBean:list){
                Long index = selectMusicByPath(musicBean.getPath()).getId();
                if(musicBean.getAlbum().equals(str)&&(!indexList.contains(index))){
                    arrayList.add(index);
                }

                // This check runs once per album for every track, and contains keeps each id in
                // "MyMusic" only once.
                if(!myMusicIdList.contains(index)){
                    myMusicIdList.add(index);
                }
            }
            // The album playlist's stored ids are kept and arrayList, which holds this batch's
            // ids for the album that were not already in the stored list, is appended.
            indexList.addAll(arrayList);
            bean.setMusicIdList(indexList);
            addPlaylist(bean);
        }

        myMusic.setMusicIdList(myMusicIdList);
        // When myMusic already carries the stored row's id, insert fails and the fallback in
        // addPlaylist(PlaylistBean) updates the row found by name.
        addPlaylist(myMusic);
    }

    //修改
    public void updatePlaylistBean(PlaylistBean bean){
        // Plain update by key, so exceptions reach the caller.
        playlistBeanDao.update(bean);
    }
    //获取PlaylistBean
    public PlaylistBean getPlaylistBean(int id){
        // Returns the playlist with this id, or null.
        playlistBeanDao.detachAll();
        List<PlaylistBean> list = playlistBeanDao.queryBuilder().where(PlaylistBeanDao.Properties.Id.eq(id)).build().list();
        if(list==null||list.size()==0){
            return null;
        }
        return list.get(0);
    }
    //删除
    public void deletePlaylistBean(PlaylistBean bean){
        // A bean with a null id is ignored.
        playlistBeanDao.detachAll();
        if(bean.getId()==null)
            return;
        playlistBeanDao.delete(bean);
    }
    //获取
    public PlaylistBean getPlaylistByName(String name){
        playlistBeanDao.detachAll();
        List<PlaylistBean> list = playlistBeanDao.queryBuilder().where(PlaylistBeanDao.Properties.Name.eq(name)).build().list();
        if(list==null||list.size()==0){
            return null;
        }
        return list.get(0);
    }

    /**
     * Resolves the playlist's ids against the music table in list order. Ids with no row are
     * skipped without changing the stored playlist, and a missing playlist or an empty id list
     * gives an empty list.
     */
    public List<MusicBean> getPlaylistMusic(int id){
        List<MusicBean> musicBeanList = new ArrayList<>();
        PlaylistBean bean = getPlaylistBean(id);
        if(bean==null)
            return musicBeanList;

        List<Long> idList = bean.getMusicIdList();
        if(idList==null||idList.isEmpty()){
            return musicBeanList;
        }
        for(Long index : idList){
            musicBeanDao.detachAll();
            List<MusicBean> list = musicBeanDao.queryBuilder().where(MusicBeanDao.Properties.Id.eq(index)).build().list();
            if(list!=null&&list.size()>0){
                musicBeanList.add(list.get(0));
            }
        }

        return musicBeanList;
    }

    /**
     * Resolves the "Recordings" playlist the same way, skipping ids with no music row. With no
     * such playlist, an empty list is returned.
     */
    public List<MusicBean> getMyRecordings(){
        List<MusicBean> musicBeanList = new ArrayList<>();
        PlaylistBean bean = getPlaylistBeanByName("Recordings");
        if(bean!=null){
            List<Long> list = bean.getMusicIdList();
            for(Long index:list){
                MusicBean musicBean = selectMusicById(index);
                if(musicBean!=null){
                    musicBeanList.add(musicBean);
                }
            }
        }

        return musicBeanList;
    }

    //删除recordings
    public void deleteMyRecordings(){
        // Deletes only the "Recordings" playlist row. The music rows its ids point to are kept.
        playlistBeanDao.detachAll();
        PlaylistBean bean = getPlaylistBeanByName("Recordings");
        if(bean!=null){
            playlistBeanDao.delete(bean);
        }
    }

    public void updatePlayingMusicList(List<MusicBean> data) {
        // Runs on the pool and returns before the table is rebuilt, so the caller should not
        // change data afterwards. Each playing-list row gets a new id, so the rows read back in
        // the order of data. updateList runs only after all rows are added.
        ThreadUtil.getThreadPoolExecutor().execute(()->{
            //对播放列表也进行刷新
            SQLiteUtils.getInstance().deletePlayingMusicList();
            for(int i=0;i<data.size();i++){
                MusicBean musicBean = data.get(i);
                PlayingMusicListBean playingMusicListBean = new PlayingMusicListBean();
                playingMusicListBean.setName(musicBean.getName());
                playingMusicListBean.setAuthor(musicBean.getAuthor());
                playingMusicListBean.setPath(musicBean.getPath());
                playingMusicListBean.setType(musicBean.getMediaType());
                getInstance().addMusicListBean(playingMusicListBean);
            }
            IQController.getInstance().updateList();
        });

    }

    /**
     * All download records, or an empty list.
     */
    public List<DownloadInfo> getDownloadList() {
        downloadInfoDao.detachAll();
        List<DownloadInfo> list = downloadInfoDao.queryBuilder().build().list();
        if(list==null){
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * unique() returns null when no record has this id.
     */
    public DownloadInfo getDownloadInfoById(long id) {
        downloadInfoDao.detachAll();
        DownloadInfo list = downloadInfoDao.queryBuilder().where(DownloadInfoDao.Properties.Id.eq(id)).build().unique();
        return list;
    }

    /**
     * Insert-or-update for one record. Failures of both steps are logged, not thrown.
     */
    public void addDownloadInfo(DownloadInfo info) {
        downloadInfoDao.detachAll();
        try {
            downloadInfoDao.insert(info);
        }catch (Exception e){
            LogUtil.e(e.getMessage());
            try {
                downloadInfoDao.detachAll();
                downloadInfoDao.update(info);
            }catch (Exception ex){
                LogUtil.e(e.getMessage());
            }
        }
    }

    public void addDownloadInfo(List<DownloadInfo> downloadInfoList) {
        downloadInfoDao.detachAll();
        try {
            // insertInTx writes the batch in one transaction; if it fails, each entry is
            // added on its own.
            downloadInfoDao.insertInTx(downloadInfoList);
        }catch (Exception e){
            LogUtil.e(e.getMessage());
            // In this fallback, records already stored end up updated and new ones are inserted,
            // so one conflicting record does not block the rest.
            for(DownloadInfo info:downloadInfoList){
                addDownloadInfo(info);
            }
        }
    }

    public void updateDownloadInfoList(List<DownloadInfo> downloadInfoList){
        downloadInfoDao.detachAll();
        try {
            // All records are updated in one transaction, and a failure is only logged.
            downloadInfoDao.updateInTx(downloadInfoList);
        }catch (Exception e){
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * Errors are caught and dropped, so the caller gets no signal whether the record was written.
     */
    public void updateDownloadInfo(DownloadInfo info){
        downloadInfoDao.detachAll();
        try{
            downloadInfoDao.update(info);
        }catch (Exception ignored){}
    }

    public void removeDownloadInfo(DownloadInfo info){
        downloadInfoDao.detachAll();
        try{
            downloadInfoDao.delete(info);
        }catch (Exception ignored){}
    }

    /**
     * Deletes by primary key, and a failure is logged.
     */
    public void removeDownloadInfo(Long id){
        downloadInfoDao.detachAll();
        try{
            downloadInfoDao.deleteByKey(id);
        }catch (Exception e){
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * The url is matched against the stored Path column, and only the first matching record is
     * deleted.
     */
    public void removeDownloadInfo(String url){
        downloadInfoDao.detachAll();
        try{
            List<DownloadInfo> list = downloadInfoDao.queryBuilder().where(DownloadInfoDao.Properties.Path.eq(url)).build().list();
            if(list!=null&&list.size()>0){
                downloadInfoDao.delete(list.get(0));
            }
        }catch (Exception ignored){}
    }

    /**
     * Checks five fixed names, "PD1400BNDL_1.zip" through "PD1400BNDL_5.zip", and deletes the
     * record for each one found. unique() gives null for a name with no record.
     */
    public void removeFreeMusic(){
        downloadInfoDao.detachAll();

        for(int i=0;i<5;i++){
            DownloadInfo info = downloadInfoDao.queryBuilder().where(DownloadInfoDao.Properties.Name.eq("PD1400BNDL_"+(i+1)+".zip")).build().unique();
            if(info!=null){
                downloadInfoDao.delete(info);
            }
        }
    }

    /**
     * Drops the music row stored for this path, and null or empty paths are ignored. Playlists
     * still hold its id, which getPlaylistMusic skips and getMyMusic prunes.
     */
    public void setBadMusicPath(String path) {
        if(path==null||TextUtils.isEmpty(path))
            return;
        MusicBean musicBean = selectMusicByPath(path);
        if(musicBean!=null){
            deleteMusicBean(musicBean);
        }
    }
}
