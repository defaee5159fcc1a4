/*
 * Holds the data for one album's detail screen. getAlbumBeanInfo looks the album up by id,
 * publishes its bean, image path and name through observable fields for data binding, then loads
 * the album's tracks by folder path into LiveData; calling it again refreshes every field and
 * republishes the tracks.
 */
package com.selmetra.pdiq.main.albums.albuminfo;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.databinding.ObservableField;

import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.MusicBean;
import com.selmetra.pdiq.main.albums.AlbumBean;

import java.util.List;

public class AlbumInfoViewModel extends ViewModel {
    public ObservableField<String> albumName = new ObservableField<>();
    public ObservableField<String> albumImgPath = new ObservableField<>();
    public ObservableField<AlbumBean> albumBeanObservableField = new ObservableField<>();
    private MutableLiveData<List<MusicBean>> listMutableLiveData = new MutableLiveData<>();

    public void getAlbumBeanInfo(Long albumId) {
        AlbumBean albumBean = SQLiteUtils.getInstance().selectAlbumById(albumId);
        albumBeanObservableField.set(albumBean);
        // Precondition: albumId must match a stored album, since the returned bean is read
        // directly.
        albumImgPath.set(albumBean.getImgPath());
        albumName.set(albumBean.getName());
        getMusicList(albumBean.getPath());
    }

    private void getMusicList(String albumPath) {
        List<MusicBean> beans = SQLiteUtils.getInstance().selectMusicByAlbumPath(albumPath);
        // setValue delivers synchronously to active observers and must be called on the main
        // thread.
        listMutableLiveData.setValue(beans);
    }

    public MutableLiveData<List<MusicBean>> getListMutableLiveData() {
        return listMutableLiveData;
    }
}
