/*
 * Loads the list of local recordings on a background thread and publishes it through
 * listMutableLiveData.
 */
package com.selmetra.pdiq.main.recordings;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.selmetra.pdiq.main.MusicBean;
import com.selmetra.pdiq.utils.ScanMusicUtils;

import java.util.List;

public class RecordingsFragmentViewModel extends ViewModel {

    public MutableLiveData<List<MusicBean>> listMutableLiveData = new MutableLiveData<>();

    public void getLocalRecordingsList() {
        new Thread(() -> {
            List<MusicBean> midiRecordList = ScanMusicUtils.initMyRecordings();
            // postValue is needed because this runs off the main thread. Each call starts a new
            // thread and a new scan.
            listMutableLiveData.postValue(midiRecordList);
        }).start();
    }

    public MutableLiveData<List<MusicBean>> getListMutableLiveData() {
        return listMutableLiveData;
    }
}
