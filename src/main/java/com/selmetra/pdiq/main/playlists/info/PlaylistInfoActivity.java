/*
 * Shows one playlist's songs, and lets the user play, add, remove or rename them, with the toolbar
 * menu switching between a normal mode and a selection mode. State lives in PlaylistInfoViewModel:
 * the activity observes its LiveData, copies the song list into beanArrayList (the same list the
 * adapter reads) and rebuilds the menu whenever the selection flags change. onCreate must build
 * the adapter before observing the song list, because the observer and the search callback notify
 * that adapter. A "CHANGE_IMG" broadcast only redraws the rows, and the receiver is unregistered
 * in onDestroy.
 */
package com.selmetra.pdiq.main.playlists.info;

import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.BaseActivity;
import com.selmetra.pdiq.customerView.ConfirmDialog;
import com.selmetra.pdiq.customerView.EditTextDialog;
import com.selmetra.pdiq.databinding.ActivityPlaylistInfoBinding;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.MusicBean;
import com.selmetra.pdiq.main.playlists.PlaylistBean;
import com.selmetra.pdiq.main.songs.add_music.ChooseMusicDialog;
import com.selmetra.pdiq.manager.IQController;
import com.selmetra.pdiq.utils.FileUtil;
import com.selmetra.pdiq.utils.RecyclerViewUtil;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;
import com.selmetra.pdiq.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PlaylistInfoActivity extends BaseActivity {

    private ActivityPlaylistInfoBinding dataBinding;
    private PlaylistInfoViewModel viewModel;

    private Toolbar tb_account;
    private String playlistName;
    /**
     * Song count shown in the toolbar title, taken from the playlist's id list when the playlist
     * LiveData updates.
     */
    private int playlistSize;
    private int playlistPosition;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, never replaced,
     * so the adapter keeps seeing the current contents.
     */
    private List<MusicBean> beanArrayList = new ArrayList<>();
    private PlaylistInfoAdapter adapter;
    private MyReceiver myReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_playlist_info);
        // The ViewModel outlives configuration changes, so a rotated activity reattaches to the
        // already loaded list and selection state.
        viewModel = ViewModelProviders.of(this).get(PlaylistInfoViewModel.class);
        dataBinding.setViewModel(viewModel);
        initView();
        setListener();
        // The adapter is created here, before observeData runs, so the song-list observer can
        // notify it when data arrives.
        initRecyclerViewList();
        initData();
        observeData();
        registerMyReceiver();

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (viewModel != null) {
            // In selection mode only "choose all" and "done" stay visible, the navigation icon
            // becomes a close button and the title is blanked.
            if (viewModel.getIsChecking().getValue()) {
                menu.findItem(R.id.item_choose_all).setVisible(true);
                menu.findItem(R.id.item_choose_done).setVisible(true);
                menu.findItem(R.id.item_add_music).setVisible(false);
                menu.findItem(R.id.item_remove_music).setVisible(false);
                menu.findItem(R.id.item_rename_playlist).setVisible(false);
                tb_account.setNavigationIcon(R.drawable.close);
                tb_account.setTitle(" ");
                // The "choose all" icon shows whether every song is currently selected.
                if (viewModel.getIsAllChecked().getValue()) {
                    menu.findItem(R.id.item_choose_all).setIcon(R.drawable.select_all_dark);
                } else {
                    menu.findItem(R.id.item_choose_all).setIcon(R.drawable.select_all);
                }
            } else {
                menu.findItem(R.id.item_choose_all).setVisible(false);
                menu.findItem(R.id.item_choose_done).setVisible(false);
                menu.findItem(R.id.item_add_music).setVisible(true);
                menu.findItem(R.id.item_remove_music).setVisible(true);
                menu.findItem(R.id.item_rename_playlist).setVisible(true);
                tb_account.setTitle(playlistName + "(" + playlistSize + ")");
                tb_account.setNavigationIcon(R.drawable.back);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_playlist_info, menu);
        return true;
    }

    private void initView() {
        tb_account = dataBinding.tbPlaylistInfo;
        // setSupportActionBar makes this toolbar the action bar, so onCreateOptionsMenu and
        // onPrepareOptionsMenu decide its items from here on.
        tb_account.inflateMenu(R.menu.menu_playlist_info);
        setSupportActionBar(tb_account);

    }

    private void setListener() {

        // The navigation button leaves selection mode first; only in normal mode does it close the
        // screen.
        tb_account.setNavigationOnClickListener(view -> {
            if (viewModel.getIsChecking().getValue()) {
                viewModel.cancelEdit();
                invalidateOptionsMenu();
            } else {
                finish();
            }

        });

        tb_account.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.item_add_music:
                    showAddMusicDialog();
                    break;
                case R.id.item_remove_music:
                    viewModel.editPlaylist();

                    break;
                case R.id.item_choose_all:
                    // Toggles: if everything is already selected this clears every selection,
                    // otherwise it selects all.
                    viewModel.selectAll(!viewModel.getIsAllChecked().getValue());
                    break;
                case R.id.item_choose_done:
                    showConfirmDialog();
                    break;
                case R.id.item_rename_playlist:
                    showRenameDialog();
                    break;
            }

            return true;
        });

    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The position arrives as a long extra and is narrowed to int before the playlist is
            // loaded; with no extras at all the screen closes.
            playlistPosition = (int) bundle.getLong("position");
            viewModel.initData(playlistPosition);
        } else {
            finish();
        }
    }

    private void registerMyReceiver() {
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter("CHANGE_IMG");
        registerReceiver(myReceiver, intentFilter);
    }

    /**
     * Each observer also fires with the current value on subscription, so reattaching after
     * rotation redraws the screen without reloading.
     */
    private void observeData() {
        viewModel.getPlaylistBeanMutableLiveData().observe(this, playlistBean -> {

            if (playlistBean != null) {
                dataBinding.setBean(playlistBean);
                playlistName = playlistBean.getName();
                playlistSize = playlistBean.getMusicIdList().size();
                tb_account.setTitle(playlistName + "(" + playlistSize + ")");

            }

        });
        viewModel.getMusicBeanMutableLiveData().observe(this, beanList -> {

            if (beanList != null) {
                // Clearing and refilling keeps the adapter's list reference valid.
                beanArrayList.clear();
                beanArrayList.addAll(beanList);

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The search callback overwrites beanArrayList with the matching songs, so taps
                // and playback afterwards index into the filtered list.
                dataBinding.svPlaylistInfo.setSearchMusicListener(beanArrayList, searchList -> {
                    beanArrayList.clear();
                    beanArrayList.addAll(searchList);
                    adapter.notifyDataSetChanged();
                });
            }
        });

        // Both selection flags only trigger invalidateOptionsMenu, which reruns
        // onPrepareOptionsMenu to swap the menu items and icons.
        viewModel.getIsChecking().observe(this, isChecking -> {
            invalidateOptionsMenu();
        });

        viewModel.getIsAllChecked().observe(this, isAllChecked -> {
            invalidateOptionsMenu();
        });
    }

    private void initRecyclerViewList() {
        RecyclerViewUtil.setRecyclerViewVertical(dataBinding.rvPlaylistInfo);
        adapter = new PlaylistInfoAdapter(beanArrayList, viewModel, (view, bean) -> {

            // In selection mode a tap toggles that song's selection instead of playing it.
            if (viewModel.getIsChecking().getValue()) {
                viewModel.onMusicListItemClick(bean);
            } else {
                // A song whose file is gone is dropped from the shown list only; the stored
                // playlist is left unchanged.
                if (!FileUtil.checkMusicExist(bean.getPath())) {
                    beanArrayList.remove(bean);
                    ToastUtil.showToast(getString(R.string.file_not_exist));
                } else {
                    // The index passed to the player is the song's place in the list as currently
                    // shown, for example 2 when it is the third visible row.
                    int position = beanArrayList.indexOf(bean);
                    MusicBean selectBean = beanArrayList.get(position);
                    IQController.getInstance().playMusic(selectBean.getPath(), position);
                }
                adapter.notifyDataSetChanged();
                // Whether a missing song was dropped or a song started playing, the shown list is
                // saved as the playing queue and the playlist name is remembered.
                SQLiteUtils.getInstance().updatePlayingMusicList(beanArrayList);
                SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playlistName",
                        playlistName);
            }

        });
        dataBinding.rvPlaylistInfo.setAdapter(adapter);
    }

    private void showConfirmDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog.Builder(this)
                .setConfirmTxt(getResources().getString(R.string.ok))
                .setCancelTxt(getResources().getString(R.string.cancel))
                .setContentTxt(getResources().getString(R.string.delete_toast))
                .setConfirmListener(dialog -> viewModel.deleteMusicFromList())
                .setCancelListener(dialog -> dialog.dismiss()).build();
        confirmDialog.show();
    }

    private void showAddMusicDialog() {
        ChooseMusicDialog chooseMusicDialog = new ChooseMusicDialog(this, SQLiteUtils.getInstance().selectAllMusic());
        // The chosen songs go to the ViewModel, which skips ids already in the playlist and
        // reloads.
        chooseMusicDialog.setOnChooseCompletedListener(list -> viewModel.addMusicToList(list));
        chooseMusicDialog.show();
    }

    private void showRenameDialog() {

        EditTextDialog editTextDialog = new EditTextDialog.Builder(PlaylistInfoActivity.this)
                .setTitle(getString(R.string.rename_playlist))
                .setConfirmListener((dialog, text) -> {
                    // The dialog is dismissed only when the rename succeeds, so an empty or taken
                    // name keeps it open for another try.
                    if (renamePlaylist(text)) {
                        dialog.dismiss();
                    }
                }).build();
        editTextDialog.show();
    }

    private boolean renamePlaylist(String newName) {

        if (TextUtils.isEmpty(newName)) {
            ToastUtil.showToast(getString(R.string.empty_playlist_name));
            return false;
        }

        // Any existing playlist with the same name blocks the rename, including this playlist's
        // own current name.
        if (SQLiteUtils.getInstance().getPlaylistBeanByName(newName) != null) {
            ToastUtil.showToast(getString(R.string.existed_playlist_name));
            return false;
        }

        // The loaded playlist object is renamed in place and saved, so the LiveData value already
        // carries the new name without a reload.
        PlaylistBean playlistBean = viewModel.getPlaylistBeanMutableLiveData().getValue();
        playlistBean.setName(newName);
        SQLiteUtils.getInstance().updatePlaylistBean(playlistBean);

        playlistName = newName;
        // The title keeps the old song count, since renaming does not change the list.
        tb_account.setTitle(newName + "(" + playlistSize + ")");

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myReceiver != null) {

            unregisterReceiver(myReceiver);
        }

    }

    @Override
    public void onBackPressed() {
        // Back, like the navigation button, first leaves selection mode and only then leaves the
        // screen.
        if (viewModel.getIsChecking().getValue()) {
            viewModel.cancelEdit();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reacts only to the "CHANGE_IMG" action by redrawing every row; the list contents are
     * untouched.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals("CHANGE_IMG")) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
