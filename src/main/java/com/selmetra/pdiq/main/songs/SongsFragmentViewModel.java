/*
 * Loads the saved music list from the database on ThreadUtil's pool and publishes it through
 * LiveData, which SongsFragment observes on the main thread.
 */
package com.selmetra.pdiq.main.songs;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.MusicBean;
import com.selmetra.pdiq.utils.ThreadUtil;

import java.util.List;

public class SongsFragmentViewModel extends ViewModel {
    public MutableLiveData<List<MusicBean>> listMutableLiveData=new MutableLiveData<>();

    public void getMusicDataList(){
        ThreadUtil.getThreadPoolExecutor().execute(()->{
           List<MusicBean> listMusic= SQLiteUtils.getInstance().getMyMusic();
            // postValue hands the result to the main thread; if several loads finish before it is
            // delivered, observers see only the most recent list.
            listMutableLiveData.postValue(listMusic);
        });
    }


    public MutableLiveData<List<MusicBean>> getListMutableLiveData() {
        return listMutableLiveData;
    }
}
