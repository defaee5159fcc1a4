/*
 * Shows the user's recordings in a vertical list with pull-to-refresh, search and sort. The view
 * model loads the recordings, and its LiveData refills the one list that the adapter and the
 * search and sort views all read. Tapping a row plays that recording and makes "Recordings" the
 * playing list. A new recording opens RecordingActivity, but only after its name is checked
 * against the existing files. The "reloadAdapter" event rebuilds the adapter, and the "CHANGE_IMG"
 * broadcast redraws the rows.
 */
package com.selmetra.pdiq.main.recordings;

import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.BaseFragment;
import com.selmetra.pdiq.base.Constant;
import com.selmetra.pdiq.customerView.EditTextDialog;
import com.selmetra.pdiq.databinding.LayoutFragment2Binding;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.MusicBean;
import com.selmetra.pdiq.manager.IQController;
import com.selmetra.pdiq.utils.FileUtil;
import com.selmetra.pdiq.utils.RecyclerViewUtil;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;
import com.selmetra.pdiq.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecordingsFragment extends BaseFragment {

    private LayoutFragment2Binding dataBinding;
    private RecyclerView rv_my_music;
    /**
     * After initData creates it, this list is only changed in place, so the adapter, the search
     * views and the observer never hold a stale copy.
     */
    private List<MusicBean> beanArrayList;
    private MyMusicAdapter myMusicAdapter;
    private SwipeRefreshLayout refreshLayout;
    private BroadcastReceiver myReceiver;
    private RecordingsFragmentViewModel viewModel;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so events arrive from view creation until
        // destruction.
        EventBus.getDefault().register(this);
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.layout_fragment2, container, false);
        // Scoped to this fragment, so the loaded list lives as long as the fragment.
        viewModel = ViewModelProviders.of(this).get(RecordingsFragmentViewModel.class);
        rv_my_music = dataBinding.rvMyMusicList;
        refreshLayout = dataBinding.srlMyMusicList;
        return dataBinding.getRoot();
    }

    @Override
    protected void initData() {
        super.initData();
        // Must exist before initRecyclerViewList, which hands this instance to the adapter.
        beanArrayList = new ArrayList<>();
        initRecyclerViewList();
        setListener();
        initListData();
        registerReceiver();
    }

    private void initListData() {
        // The spinner is turned off in the LiveData observer, which clears it even when the posted
        // value is null.
        refreshLayout.setRefreshing(true);
        viewModel.getLocalRecordingsList();
    }

    private void registerReceiver() {
        myReceiver = new UpdateReceiver();
        // If the fragment is detached, getActivity is null and no receiver is registered.
        if (getActivity() != null) {
            getActivity().registerReceiver(myReceiver, new IntentFilter("CHANGE_IMG"));
        }
    }

    private void initRecyclerViewList() {
        RecyclerViewUtil.setRecyclerViewVertical(rv_my_music);
        myMusicAdapter = new MyMusicAdapter(beanArrayList, (v, bean) -> {
            // A missing file is dropped from the list instead of played. Otherwise its index in
            // the current list, which may be filtered or sorted, is passed along with the path.
            if (!FileUtil.checkMusicExist(bean.getPath())) {
                beanArrayList.remove(bean);
                ToastUtil.showToast(getString(R.string.file_not_exist));
            } else {
                int clickIndex = beanArrayList.indexOf(bean);
                IQController.getInstance().playMusic(bean.getPath(), clickIndex);
            }
            myMusicAdapter.notifyDataSetChanged();
            // The playing list is written to the database only when switching from another list.
            // For example, if the stored name was "Albums", the whole current list is stored.
            // Later taps within Recordings skip this step.
            String playlistName = SharedPreferencesUtil.getStringFromSharedPreferences("MusicInfo", "playlistName");
            if (!playlistName.equals("Recordings")) {
                SQLiteUtils.getInstance().updatePlayingMusicList(beanArrayList);
            }
            SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playlistName", "Recordings");
        });
        rv_my_music.setAdapter(myMusicAdapter);
    }

    private void setListener() {
        dataBinding.btNewRecord.setOnClickListener((View v) -> showNewRecordDialog());

        refreshLayout.setOnRefreshListener(() -> initListData());
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);

        viewModel.getListMutableLiveData().observe(this, musicBeans -> {
            if (musicBeans != null) {
                beanArrayList.clear();
                beanArrayList.addAll(musicBeans);
                myMusicAdapter.notifyDataSetChanged();
                // The listeners are set again after each load so that the search and sort views
                // get the refreshed list.
                setSearchListener();
            }
            refreshLayout.setRefreshing(false);
        });

        setSearchListener();
    }

    private void showNewRecordDialog() {
        new EditTextDialog.Builder(getContext())
                .setTitle(getString(R.string.new_record))
                .setCancelable(false)
                .setConfirmListener((dialog, text) -> {
                    // Rejects the typed name if APP_RECORD_DIR + name + ".MID" matches an existing
                    // entry's path, ignoring case.
                    if (checkSame(text)) {
                        ToastUtil.showToast(getString(R.string.existed_file_name));
                    } else {
                        dialog.dismiss();
                        // Playback is paused and its notification cleared before the recording
                        // screen opens. The chosen name travels in the "filename" extra.
                        IQController.getInstance().pauseMusic();
                        IQController.getInstance().clearNotification();
                        Intent intent = new Intent(getActivity(), RecordingActivity.class);
                        intent.putExtra("filename", text);
                        startActivity(intent);
                    }
                })
                .build().show();
    }

    private boolean checkSame(String fileName) {
        boolean sameFile = false;
        for (MusicBean bean : beanArrayList) {
            String path = Uri.parse(bean.getPath()).getPath();
            String checkFile = Constant.APP_RECORD_DIR + fileName + ".MID";
            // recordings are saved with a lower-case extension
            if (path != null && path.equalsIgnoreCase(checkFile)) {
                sameFile = true;
                break;
            }
        }
        return sameFile;
    }

    private void setSearchListener() {
        // Each callback replaces the shared list's contents with the sorted or filtered result and
        // redraws the rows.
        dataBinding.ssvF2.setDataListOrderListener(beanArrayList, musicBeans -> {
            beanArrayList.clear();
            beanArrayList.addAll(musicBeans);
            myMusicAdapter.notifyDataSetChanged();
        });
        dataBinding.svF2.setSearchMusicListener(beanArrayList, musicBeans -> {
            beanArrayList.clear();
            beanArrayList.addAll(musicBeans);
            myMusicAdapter.notifyDataSetChanged();
        });
    }

    @Subscribe
    public void reloadAdapter(String event) {
        if (event.equals("reloadAdapter")) {
            // Builds a new adapter over the same list and attaches it to the RecyclerView again.
            initRecyclerViewList();
        }
    }

    // Unregisters from the event bus and removes the update receiver
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (getActivity() != null) {
            getActivity().unregisterReceiver(myReceiver);
        }
    }

    // Reloads the recordings list when the fragment is shown again
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The adapter check skips the reload until initData has run.
        if (!hidden && myMusicAdapter != null) {
            initListData();
        }
    }

    class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only redraws the rows. The list data is not reloaded.
            if (intent.getAction() != null && intent.getAction().equals("CHANGE_IMG") && myMusicAdapter != null) {
                myMusicAdapter.notifyDataSetChanged();
            }
        }
    }

}
