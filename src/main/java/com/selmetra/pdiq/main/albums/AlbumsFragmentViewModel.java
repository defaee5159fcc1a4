package com.selmetra.pdiq.main.albums;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.utils.ThreadUtil;

import java.util.List;

public class AlbumsFragmentViewModel extends ViewModel {
    private MutableLiveData<List<AlbumBean>> listMutableLiveData = new MutableLiveData<>();

    /**
     * Loads the albums on the thread pool. updateAllAlbums first drops albums whose folder is gone,
     * so the grid never shows them. postValue hands the list to the main thread.
     */
    public void getLocalAlbumsList() {
        ThreadUtil.getThreadPoolExecutor().execute(() ->
                listMutableLiveData.postValue(SQLiteUtils.getInstance().updateAllAlbums()));
    }

    /**
     * Deletes the album and its songs from the database, then posts the reloaded list.
     */
    public void deleteAlbumBean(AlbumBean albumBean) {
        ThreadUtil.getThreadPoolExecutor().execute(() -> {
            SQLiteUtils.getInstance().deleteAlbumBean(albumBean);
            listMutableLiveData.postValue(SQLiteUtils.getInstance().selectAllAlbum());
        });
    }

    public MutableLiveData<List<AlbumBean>> getListMutableLiveData() {
        return listMutableLiveData;
    }
}
