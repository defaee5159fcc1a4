/*
 * Holds the playlist screen's state: the PlaylistBean list loaded through SQLiteUtils, the
 * download count, and the flags and label of the multi-select delete mode. Each bean's
 * isCollection flag doubles as its selection mark, so item clicks, select-all and delete all read
 * and write that flag on the beans held in the LiveData. Loading and deleting run off the main
 * thread and publish with postValue. Selection changes run on the calling thread and use setValue.
 */
package com.selmetra.pdiq.main.playlists;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.download.DownloadInfo;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class PlaylistFragmentViewModel extends ViewModel {

    private String TAG=getClass().getSimpleName();
    /**
     * Stays null until the first load posts a list. hasSameName, hasCheckedItem, selectAll and
     * onPlaylistItemClick read it with no null check, so they expect a load to have finished.
     */
    private MutableLiveData<List<PlaylistBean>> listMutableLiveData=new MutableLiveData<>();
    /**
     * Text form of the number of downloads, set from the background thread in getPlaylistInfo.
     */
    public ObservableField<String> downloadNum=new ObservableField<>();
    public ObservableBoolean isChecking=new ObservableBoolean(false);
    public ObservableBoolean isAllChecked=new ObservableBoolean(false);
    /**
     * Button label: the delete text outside checking mode and the cancel text inside it, switched
     * by setChecking.
     */
    public ObservableField<String> editTxt=new ObservableField<>(MyApplication.getContext().getResources().getString(R.string.delete));


    public void getPlaylistInfo() {
        new Thread(() -> {
            // The count only changes when the query returns a list; a null result leaves the old
            // count shown.
            List<DownloadInfo> downloadInfoList = SQLiteUtils.getInstance().getDownloadList();
            if (downloadInfoList != null) {
                downloadNum.set(String.valueOf(downloadInfoList.size()));
            }
            List<PlaylistBean> playlistBeanList = SQLiteUtils.getInstance().getAllPlaylist();
            if (playlistBeanList != null) {
                // postValue is used because this runs on a new thread, not the main thread.
                listMutableLiveData.postValue(playlistBeanList);
            }
        }).start();
    }

    public void editPlaylist(){
        if (isChecking.get()){
            // Every selection is cleared before leaving checking mode, so no row stays marked.
            selectAll(false);
            setChecking(false);
        }else {
            setChecking(true);
        }
    }

    /**
     * The insert and reload run on the calling thread.
     */
    public void addNewPlaylist(String name){
        if (name.isEmpty()){
            return;
        }
        PlaylistBean playlistBean=new PlaylistBean();
        playlistBean.setName(name);
        playlistBean.setMusicIdList(new ArrayList<>());
        SQLiteUtils.getInstance().addPlaylist(playlistBean);
        List<PlaylistBean> playlistBeanList=SQLiteUtils.getInstance().getAllPlaylist();
        // The whole list is reloaded from the database, so the new playlist appears with its
        // assigned id.
        listMutableLiveData.postValue(playlistBeanList);
    }

    public boolean hasSameName(String name){
        List<PlaylistBean> beanArrayList=listMutableLiveData.getValue();
        for (int i=0;i<beanArrayList.size();i++){
            // The comparison is exact and case-sensitive.
            if (beanArrayList.get(i).getName().equals(name)){
                return true;
            }
        }
        return false;
    }

    public void setChecking(boolean checking){
        if (checking){
            editTxt.set(MyApplication.getContext().getResources().getString(R.string.cancel));
        }else {
            editTxt.set(MyApplication.getContext().getResources().getString(R.string.delete));
        }
        isChecking.set(checking);
    }

    public void deletePlaylist(){
        ThreadUtil.getThreadPoolExecutor().execute(()->{
            // Deletes each bean whose isCollection flag marks it as checked. It then reloads
            // through getPlaylistInfo, which posts the new list from its own thread.
            List<PlaylistBean> beanArrayList=listMutableLiveData.getValue();
            for (int i=0;i<beanArrayList.size();i++) {
                if (beanArrayList.get(i).getIsCollection()) {
                    SQLiteUtils.getInstance().deletePlaylistBean(beanArrayList.get(i));
                }
                }
            getPlaylistInfo();
            // The label and both flags are updated from the pool thread.
            setChecking(false);
            isAllChecked.set(false);
            });
    }

    public boolean hasCheckedItem(){
        boolean flag=false;
        List<PlaylistBean> beanArrayList=listMutableLiveData.getValue();
        for (int i=0;i<beanArrayList.size();i++){
            if (beanArrayList.get(i).getIsCollection()){
                flag=true;
                break;
            }
        }
        return flag;
    }

    public MutableLiveData<List<PlaylistBean>> getListMutableLiveData() {
        return listMutableLiveData;
    }

    public void onPlaylistItemClick(PlaylistBean playlistBean){
        if (isChecking.get()){
            List<PlaylistBean> beanArrayList=listMutableLiveData.getValue();
            // The adapter's list holds the same bean objects as this list, so the tapped bean is
            // found here.
            int position=beanArrayList.indexOf(playlistBean);
            beanArrayList.get(position).setIsCollection(!playlistBean.getIsCollection());
            // Setting the same list again notifies the observer, so the rows redraw with the new
            // mark.
            listMutableLiveData.setValue(beanArrayList);
            // Example: with three playlists and two checked, checking the third makes all three
            // true and sets isAllChecked.
            boolean isAllChecked=true;
            for (int i=0;i<beanArrayList.size();i++){
                if (!beanArrayList.get(i).getIsCollection()){
                    isAllChecked=false;
                    break;
                }
            }
            this.isAllChecked.set(isAllChecked);

        }
    }

    public void selectAll(boolean isChecked){
        // Marks or unmarks every bean, then republishes the list so the rows redraw.
        List<PlaylistBean> playlistBeanList=listMutableLiveData.getValue();
            for (int i = 0; i < playlistBeanList.size(); i++) {
                (playlistBeanList.get(i)).setIsCollection(isChecked);
            }
            listMutableLiveData.setValue(playlistBeanList);
            isAllChecked.set(isChecked);
    }


}
