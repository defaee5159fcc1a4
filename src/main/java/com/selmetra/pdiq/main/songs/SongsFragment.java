/*
 * Shows the user's saved music as a list and keeps it in step with the database, the search box,
 * the sort control and the player. The ViewModel reads the list on a worker thread, and the
 * observer in initData copies each result into beanArrayList, the one list the adapter draws from.
 * Every handler (swipe delete, drag, tap to play, search, sort) edits that same list in place and
 * then notifies the adapter. initView runs before initData, because initData uses the bound views.
 * initData registers the receiver and the EventBus subscription, and onDestroy undoes both.
 */
package com.selmetra.pdiq.main.songs;

import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.BaseFragment;
import com.selmetra.pdiq.customerView.SearchView;
import com.selmetra.pdiq.customerView.SelectSortView;
import com.selmetra.pdiq.databinding.LayoutFragment7Binding;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.MusicBean;
import com.selmetra.pdiq.main.recordings.MyMusicAdapter;
import com.selmetra.pdiq.manager.IQController;
import com.selmetra.pdiq.utils.FileUtil;
import com.selmetra.pdiq.utils.RecyclerViewUtil;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;
import com.selmetra.pdiq.utils.ToastUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SongsFragment extends BaseFragment {

    private SwipeMenuRecyclerView rv_my_music;
    private MyMusicAdapter myMusicAdapter;
    /**
     * Backing list shared with MyMusicAdapter and handed by reference to the search and sort
     * views, so it is only cleared and refilled, never reassigned; assigning a new list would
     * leave the adapter showing the old one.
     */
    private List<MusicBean> beanArrayList = new ArrayList<>();
    private UpdateReceiver myReceiver;
    private SwipeRefreshLayout refreshLayout;
    private View empty_view;
    private SelectSortView ssv_f7;
    private SongsFragmentViewModel viewModel;
    private SearchView sv_f7;
    /**
     * Swipe-menu delete removes the row at its adapter position, writes the remaining list through
     * SQLiteUtils, then tells the adapter that this single row is gone.
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            int adapterPosition = menuBridge.getAdapterPosition();
            menuBridge.closeMenu();
            beanArrayList.remove(adapterPosition);
            SQLiteUtils.getInstance().removeMusicFromMyMusic(beanArrayList);
            // The entry must already be out of beanArrayList here, so that the adapter's item
            // count matches when it animates the removal.
            myMusicAdapter.notifyItemRemoved(adapterPosition);
        }
    };
    /**
     * Drag reorder swaps two neighbouring entries as the dragged row passes over another, so the
     * list order follows the screen; dragging row 2 onto row 3 swaps entries 2 and 3.
     */
    private OnItemMoveListener mItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            int fromPosition = srcHolder.getAdapterPosition();
            int toPosition = targetHolder.getAdapterPosition();

            Collections.swap(beanArrayList, fromPosition, toPosition);
            myMusicAdapter.notifyItemMoved(fromPosition, toPosition);

            return true;// 返回true表示处理了并可以换位置，返回false表示你没有处理并不能换位置。
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            // When a row is swiped away, its entry is removed, the adapter is notified, and the
            // remaining list is saved as JSON under "MusicInfo"/"musicList" in shared preferences.
            int position = srcHolder.getAdapterPosition();
            beanArrayList.remove(position);
            // 当Item被滑走的时候，删除数据
            myMusicAdapter.notifyItemRemoved(position);

            String musicJson = new Gson().toJson(beanArrayList);
            SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "musicList", musicJson);

        }
    };
    /**
     * While a row is being dragged or swiped, pull-to-refresh is off so that a vertical gesture
     * isn't taken by the refresh layout; it comes back on when the row returns to idle.
     */
    private OnItemStateChangedListener mStateChangedListener = new OnItemStateChangedListener() {
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                refreshLayout.setEnabled(false);

            } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                refreshLayout.setEnabled(false);

            } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                refreshLayout.setEnabled(true);

            }
        }
    };

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The views must be assigned before setListener, which attaches listeners to refreshLayout
        // and rv_my_music.
        LayoutFragment7Binding dataBinding = DataBindingUtil.inflate(inflater, R.layout.layout_fragment7, container, false);
        // The ViewModel is scoped to this fragment, so its LiveData keeps the last loaded list
        // across configuration changes.
        viewModel=ViewModelProviders.of(this).get(SongsFragmentViewModel.class);
        rv_my_music = dataBinding.rvMyMusicList;
        refreshLayout = dataBinding.srlMyMusicList;
        empty_view = dataBinding.llEmptyView;
        ssv_f7 = dataBinding.ssvF7;
        sv_f7=dataBinding.svF7;
        setListener();
        return dataBinding.getRoot();
    }

    @Override
    protected void initData() {
        super.initData();
        registerReceiver();
        EventBus.getDefault().register(this);
        // The adapter has to exist before the observer below is attached, since every delivery
        // calls notifyDataSetChanged on it.
        initRecyclerViewList();
        // Each delivered list replaces the contents of beanArrayList; a null or empty list clears
        // the rows and shows the empty view.
        viewModel.getListMutableLiveData().observe(this, listMusic -> {
            if (listMusic ==null ||listMusic.size()==0){
                beanArrayList.clear();
                myMusicAdapter.notifyDataSetChanged();
                empty_view.setVisibility(View.VISIBLE);
            }else {
                empty_view.setVisibility(View.GONE);
                beanArrayList.clear();
                beanArrayList.addAll(listMusic);
                myMusicAdapter.notifyDataSetChanged();
            }

            // The search and sort listeners are set again on every delivery, each time with the
            // same beanArrayList object as their data.
            setSearchListener();
            setOrderListener();
            // Stops the spinner that syncLocalLibrary started.
            refreshLayout.setRefreshing(false);
        });
        syncLocalLibrary();
    }


    private void setOrderListener() {
        ssv_f7.setDataListOrderListener(beanArrayList, newList -> {
            if (myMusicAdapter !=null){
                beanArrayList.clear();
                beanArrayList.addAll(newList);
                myMusicAdapter.notifyDataSetChanged();
            }
        });
    }

    private void syncLocalLibrary() {
        // The spinner stays visible until the observer in initData receives the list that the
        // ViewModel posts.
        refreshLayout.setRefreshing(true);
        viewModel.getMusicDataList();
    }

    private void initRecyclerViewList() {
        // Tapping a row checks that its file still exists. If it is missing, the entry is dropped
        // and a toast is shown; otherwise the track is played at its position in the current list,
        // and that list is stored as the playing list. Both paths then redraw the list and save
        // "MyMusic" as the playlist name.
        myMusicAdapter = new MyMusicAdapter(beanArrayList, (v, bean) -> {
            String musicPath = bean.getPath();
            boolean existFile = FileUtil.checkMusicExist(musicPath);
            if (!existFile) {
                beanArrayList.remove(bean);
                ToastUtil.showToast(getString(R.string.file_not_exist));
            } else {
                // The index is taken from the list as currently searched or sorted, so it matches
                // the list passed to updatePlayingMusicList.
                int index = beanArrayList.indexOf(bean);
                IQController.getInstance().playMusic(musicPath,index);
                SharedPreferencesUtil.getStringFromSharedPreferences("MusicInfo", "playlistName");
                SQLiteUtils.getInstance().updatePlayingMusicList(beanArrayList);
            }
            myMusicAdapter.notifyDataSetChanged();
            SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playlistName", "MyMusic");
        });
        RecyclerViewUtil.setRecyclerViewVertical(rv_my_music);
        rv_my_music.setLongPressDragEnabled(false);
        RecyclerViewUtil.setRecyclerViewSwipMenu(rv_my_music, getResources().getString(R.string.delete));
        rv_my_music.setSwipeMenuItemClickListener(mMenuItemClickListener);
        rv_my_music.setOnItemMoveListener(mItemMoveListener);
        rv_my_music.setOnItemStateChangedListener(mStateChangedListener);
        rv_my_music.setAdapter(myMusicAdapter);
    }


    private void setListener() {
        refreshLayout.setOnRefreshListener(()->syncLocalLibrary());
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);

        rv_my_music.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With an empty list, the refresh layout keeps whatever enabled state it already
                // had.
                if (beanArrayList.size() > 0) {
                    // Pull-to-refresh is allowed only when the first attached child's top is at or
                    // below the list's top edge; a top of -20 means it is partly scrolled off, so
                    // refresh is disabled.
                    View topView = recyclerView.getChildCount() == 0 ? null : recyclerView.getChildAt(0);
                    int top = topView == null ? 0 : topView.getTop();
                    refreshLayout.setEnabled(top >= 0 ? true : false);
                }

            }
        });
    }


    private void setSearchListener() {

        sv_f7.setSearchMusicListener(beanArrayList,list -> {
             beanArrayList.clear();
             beanArrayList.addAll(list);
             myMusicAdapter.notifyDataSetChanged();
        });
    }


    private void registerReceiver() {
        myReceiver = new UpdateReceiver();
        if (getActivity() != null) {
            // Registered only while attached to an activity; onDestroy unregisters it under the
            // same check.
            getActivity().registerReceiver(myReceiver, new IntentFilter("CHANGE_IMG"));
        }
    }

    //EventBus
    @Subscribe
    public void updateMusicList(String message) {
        // Only the "updateMusicList" string event reloads from the database; other String events
        // posted on the bus are ignored.
        if (message.equals("updateMusicList")) {
            syncLocalLibrary();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (getActivity() != null) {
            getActivity().unregisterReceiver(myReceiver);
        }
    }


    /**
     * On "CHANGE_IMG" it only redraws the rows from the existing data, without reloading the list.
     */
    class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals("CHANGE_IMG")) {
                    if (myMusicAdapter != null)
                        myMusicAdapter.notifyDataSetChanged();
                }
            }
        }
    }


}
