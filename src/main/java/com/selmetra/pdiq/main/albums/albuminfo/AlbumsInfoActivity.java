/*
 * Shows the tracks of one album, chosen by the albumId extra, and plays a track when it is tapped.
 * onCreate fixes the order: binding and view model, then the list and adapter, then the LiveData
 * observer, and only then the load, because the observer writes into beanArrayList and calls the
 * adapter. The view model republishes the track list on the first load, on pull-to-refresh and on
 * a CHANGE_IMG broadcast; each time the observer refills the shared list in place and rewires the
 * search and refresh listeners.
 */
package com.selmetra.pdiq.main.albums.albuminfo;

import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.BaseActivity;
import com.selmetra.pdiq.databinding.ActivityAlbumsInfoBinding;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.MusicBean;
import com.selmetra.pdiq.main.recordings.MyMusicAdapter;
import com.selmetra.pdiq.manager.IQController;
import com.selmetra.pdiq.utils.FileUtil;
import com.selmetra.pdiq.utils.RecyclerViewUtil;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;
import com.selmetra.pdiq.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumsInfoActivity extends BaseActivity {
    private ActivityAlbumsInfoBinding dataBinding;
    private List<MusicBean> beanArrayList;
    private MyMusicAdapter adapter;
    private RecyclerView recyclerView;
    private AlbumInfoViewModel viewModel;
    private Long albumId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_albums_info);
        viewModel = ViewModelProviders.of(this).get(AlbumInfoViewModel.class);
        dataBinding.setViewModel(viewModel);
        dataBinding.setLifecycleOwner(this);
        initView();
        initRecyclerViewList();
        observe();//获取数据
        initData();
        registerMyReceiver();
    }

    private void registerMyReceiver() {
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter("CHANGE_IMG");
        registerReceiver(myReceiver, intentFilter);
    }

    private void observe() {
        viewModel.getListMutableLiveData().observe(this, list -> {
            if (list != null) {
                beanArrayList.clear();
                beanArrayList.addAll(list);
                adapter.notifyDataSetChanged();
                setSearchListener();
            }
        });
    }

    private void initView() {
        recyclerView = dataBinding.rvAlbumsInfo;
        dataBinding.tvAlbumBack.setOnClickListener(v -> finish());
    }

    private void initData() {
        // A missing extra yields -1, which skips the load and leaves the screen empty; the
        // receiver's range check then also skips reloading.
        albumId = getIntent().getLongExtra("albumId", -1);
        if (albumId >= 0) {
            viewModel.getAlbumBeanInfo(albumId);
        }
    }

    private void setSearchListener() {
        dataBinding.svAlbumInfo.setSearchMusicListener(beanArrayList, list -> {
            beanArrayList.clear();
            beanArrayList.addAll(list);
            adapter.notifyDataSetChanged();
        });
        dataBinding.swAlbumInfo.setOnRefreshListener(() -> {
            // The spinner can be switched off right after the call, because getAlbumBeanInfo reads
            // the database and publishes on the calling thread before it returns.
            dataBinding.swAlbumInfo.setRefreshing(true);
            viewModel.getAlbumBeanInfo(albumId);
            dataBinding.swAlbumInfo.setRefreshing(false);
        });
    }

    private void initRecyclerViewList() {
        beanArrayList = new ArrayList<>();
        RecyclerViewUtil.setRecyclerViewVertical(recyclerView);
        adapter = new MyMusicAdapter(beanArrayList, (view, musicBean) -> {
            // A tapped track whose file is gone is dropped from the on-screen list only, with a
            // toast. Otherwise its index in the current list, which may be a search result, is the
            // play position and that whole list is saved as the playing list; tapping the third
            // visible row plays position 2 of the list just saved.
            if (!FileUtil.checkMusicExist(musicBean.getPath())) {
                beanArrayList.remove(musicBean);
                ToastUtil.showToast(getString(R.string.file_not_exist));
            } else {
                int position = beanArrayList.indexOf(musicBean);
                IQController.getInstance().playMusic(musicBean.getPath(), position);
                SQLiteUtils.getInstance().updatePlayingMusicList(beanArrayList);
            }
            adapter.notifyDataSetChanged();
            // The album name is saved as the playlist name in both branches, including when the
            // file was missing.
            SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playlistName",
                    musicBean.getAlbum());
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onDestroy reached before registerMyReceiver ran.
        if (myReceiver != null)
            unregisterReceiver(myReceiver);
    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals("CHANGE_IMG")) {
                // Reloads only once the adapter exists and a valid id was read; albumId is null
                // until initData sets it.
                if (adapter != null && albumId != null && albumId >= 0) {
                    viewModel.getAlbumBeanInfo(albumId);
                }
            }
        }
    }

    private MyReceiver myReceiver;
}
