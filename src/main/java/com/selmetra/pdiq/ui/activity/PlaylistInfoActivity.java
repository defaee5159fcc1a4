/*
 * Shows the songs of one list and lets the user search, reorder, swipe-delete, batch-delete, add
 * songs and rename it. The "position" extra picks the list: the device's scanned music, an empty
 * record list, or a saved playlist. Two lists share state: beanArrayList is what the adapter shows
 * and searchArrayList is the full unfiltered set. Search rebuilds the first from the second, and
 * every edit updates both. Saved playlists are a Gson-encoded List<PlaylistBean> in shared
 * preferences; each save reads it, replaces the entry at playlistPosition and writes it back.
 * Loading runs on a worker thread that posts list changes to handler, then sends a delayed message
 * that sets title, count and empty view and closes the progress dialog.
 */
package com.selmetra.pdiq.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.adapter.EditPlaylistAdapter;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.base.BaseActivity;
import com.selmetra.pdiq.bean.MusicBean;
import com.selmetra.pdiq.bean.PlaylistBean;
import com.selmetra.pdiq.ui.customerView.ClearEditTextView;
import com.selmetra.pdiq.utils.RecyclerViewUtil;
import com.selmetra.pdiq.utils.ScanMusicUtils;
import com.selmetra.pdiq.utils.SearchUtil;
import com.selmetra.pdiq.utils.StatusBarUtil;
import com.selmetra.pdiq.utils.keyboardUtil;
import com.selmetra.pdiq.utils.sharedPreferencesUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * One listener object serves three roles: pull-to-refresh reloads the list, onClick dispatches by
 * view id for header, popup and dialog views alike, and load-more requests from the add dialog's
 * adapter are ended at once.
 */
public class PlaylistInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener
, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Negative values select the built-in lists: -2 for local music and -1 for the record list.
     * Zero or more indexes the saved playlist list. It stays 0 when the intent has no extras, so
     * that case loads saved playlist 0.
     */
    private int playlistPosition;
    private SwipeMenuRecyclerView recyclerView;
    private ClearEditTextView et_search;
    private TextView tv_cancel;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout ll_back;
    private ImageView iv_background;
    private TextView tv_album_title;
    private ImageView iv_playlist_more;
    private TextView tv_playlist_num;
    private PopupWindow morePopupWindow,renamePopWindow;
    //loadmore adapter
    private EditPlaylistAdapter adapter;
    private EditPlaylistAdapter addMusicAdapter;
    /**
     * Handed to the adapter's constructor, so it must be changed in place and never reassigned;
     * every change needs a notify call to reach the screen.
     */
    private List<MusicBean> beanArrayList = new ArrayList<>();
    /**
     * Holds every song of the list in stored order, whatever the search shows; deletes, moves and
     * saves go through it so filtered-out songs are kept.
     */
    private List<MusicBean> searchArrayList = new ArrayList<>();
    //dialog add
    private RecyclerView rv_add_songs;
    /**
     * Candidate songs shown in the add dialog, filtered by the dialog search; a new list is made
     * each time the dialog opens.
     */
    private List<MusicBean> addMusicList;
    private ClearEditTextView et_search_dialog;
    private AlertDialog addMusicDialog;
    /**
     * Unfiltered candidates for the add dialog, the source its search filters from.
     */
    private List<MusicBean> searchAddList = new ArrayList<>();


    private String playlistName;
    /**
     * Count shown under the title; the record list always shows 0.
     */
    private int playlistNum;
    private Bundle extras;

    private RelativeLayout rl_playlist_info_bottom;
    private TextView tv_delete_music,tv_cancel_delete;
    private CheckBox cb_choose_all_music;
    private View empty_view;
    /**
     * The two item-click listeners are swapped on the adapter to switch between tap-to-play and
     * tap-to-select modes.
     */
    private unEditMusicListener unEditMusicListener;
    private deleteMusicListener deleteMusicListener;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // -2 is local music and -1 is the record list, both with the more icon hidden; 1 is a
            // saved playlist whose name the posted runnable has already set.
            switch (msg.what) {
                case -1:
                    iv_playlist_more.setVisibility(View.GONE);
                    playlistName = getResources().getString(R.string.my_record);
                    playlistNum = 0;
                    break;
                case -2:
                    iv_playlist_more.setVisibility(View.GONE);
                    playlistName = getResources().getString(R.string.local_music);
                    playlistNum = beanArrayList.size();
                    break;
                case 1:
                    playlistNum = beanArrayList.size();
                    iv_playlist_more.setVisibility(View.VISIBLE);
                    break;
            }
            tv_album_title.setText(playlistName);
            // The count is written as a number followed by the localised suffix, for example 12
            // plus the songs_num string.
            tv_playlist_num.setText(playlistNum+getResources().getString(R.string.songs_num));
            if (adapter!=null)
                adapter.notifyDataSetChanged();
            checkEmpty();
            // Closes the progress dialog opened in setPlaylistName; every load path sends one of
            // these messages, so the dialog closes even when nothing was found.
            SYSDiaLogUtils.dismissProgress();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_info);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setStatusBarColor(PlaylistInfoActivity.this, Color.TRANSPARENT);
        // With no extras the title defaults to the play_list string, though a successful
        // saved-playlist load later replaces it.
        extras = getIntent().getExtras();
        if (extras!=null){
            playlistPosition = extras.getInt("position");
        }else{
            playlistName = getResources().getString(R.string.play_list);
        }
        // Views must be found before listeners are attached to them. initData builds the adapter
        // that several listeners use when they fire.
        initView();
        setListener();
        initData();
    }

    private void initView() {
        recyclerView = findViewById(R.id.rv_playlist_info);
        et_search = findViewById(R.id.et_search_music);
        tv_cancel = findViewById(R.id.tv_playlist_cancel);
        refreshLayout = findViewById(R.id.srl_playlist_info);
        ll_back = findViewById(R.id.ll_playlist_back);
        tv_album_title = findViewById(R.id.tv_playlist_title);
        iv_background = findViewById(R.id.iv_playlist_background);
        iv_playlist_more = findViewById(R.id.iv_playlist_more);
        tv_playlist_num = findViewById(R.id.tv_playlist_num);
        rl_playlist_info_bottom = findViewById(R.id.rl_playlist_info_bottom);
        cb_choose_all_music = findViewById(R.id.cb_choose_all_music);
        tv_delete_music = findViewById(R.id.tv_delete_music);
        tv_cancel_delete = findViewById(R.id.tv_cancel_delete);
        empty_view = findViewById(R.id.ll_empty_view);
        // Starting unfocusable makes the first tap reach the click listener below instead of
        // opening the keyboard directly.
        et_search.setFocusable(false);
        // Loads the header picture blurred, with blur radius 23 and downsampling 4.
        Glide.with(this).load(R.drawable.music_photo_demo).bitmapTransform(new BlurTransformation(this,23,4)).into(iv_background);
    }

    private void setListener() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardUtil.hideKeybord(et_search,MyApplication.getContext());
                // Clearing the text triggers the TextWatcher, which restores the full list.
                et_search.setText("");
                et_search.setFocusable(false);
                tv_cancel.setVisibility(View.GONE);
            }
        });
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardUtil.showKeybord(et_search, MyApplication.getContext());
                et_search.setFocusable(true);
                et_search.setFocusableInTouchMode(true);
                et_search.requestFocus();
                tv_cancel.setVisibility(View.VISIBLE);
            }
        });
        cb_choose_all_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the select-all state to the adapter and redraws every row.
                adapter.changeAllCheckBoxVisibility(cb_choose_all_music.isChecked());
                adapter.notifyDataSetChanged();
            }
        });
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        ll_back.setOnClickListener(this);
        iv_playlist_more.setOnClickListener(this);
        tv_delete_music.setOnClickListener(this);
        tv_cancel_delete.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Does nothing while the list is empty, so refresh keeps whatever state it had.
                if (beanArrayList.size()>0){
                    int topRawPosition = 0;
                    // getChildAt(0) is the first attached row on screen, so its top is below zero
                    // once the list is scrolled. For example, a top of -40 px disables refresh and
                    // a top of 0 enables it, which stops pull-to-refresh from stealing upward
                    // scrolls mid-list.
                    if (recyclerView!=null && recyclerView.getChildCount()!=0){
                        View topView = recyclerView.getChildAt(0);
                        topRawPosition = topView.getTop();
                    }
                    refreshLayout.setEnabled(topRawPosition >= 0);
                }
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The filter always starts from the full list, so deleting characters widens the
                // result again. Empty text restores every song in stored order.
                String tempt =editable.toString();
                if (TextUtils.isEmpty(tempt)){
                    beanArrayList.clear();
                    beanArrayList.addAll(searchArrayList);
                }else {
                    List<MusicBean> tempMusic = SearchUtil.searchMusicList(searchArrayList, tempt);
                    beanArrayList.clear();
                    beanArrayList.addAll(tempMusic);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initData() {
        initRecyclerViewList();
        //load the playlist name and songs
        setPlaylistName();
        checkEmpty();
    }

    /**
     * Clears both lists on the calling thread, shows the progress dialog, then loads on a worker
     * thread. Results are applied through handler so list and adapter changes happen on the UI
     * thread.
     */
    private void setPlaylistName() {
        beanArrayList.clear();
        searchArrayList.clear();
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType,getResources().getString(R.string.loading));
        new Thread(new Runnable() {
            @Override
            public void run() {
                switch (playlistPosition){
                    case -2: //local music
                        // Only a non-empty scan result is posted; for an empty or null scan the
                        // list stays cleared and the delayed message still closes the dialog.
                        final List<MusicBean> tempt = ScanMusicUtils.getMusicData();
                        if (tempt!=null && tempt.size()>0){
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    beanArrayList.addAll(tempt);
                                    searchArrayList.addAll(beanArrayList);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        handler.sendEmptyMessageDelayed(-2,500);
                        break;
                    case -1: //my record
                        // The record list loads no songs; only the title and count change.
                        handler.sendEmptyMessageDelayed(-1,500);
                        break;
                }
                if (playlistPosition>=0){
                    //playlist
                    iv_playlist_more.setVisibility(View.VISIBLE);
                    // Null when nothing has been stored yet, in which case only the delayed
                    // message runs and the list stays empty.
                    String playlistInfo = sharedPreferencesUtil.getStringFromSharedPreferences("MyPlaylistInfo", "PlaylistBeanList");
                    final List<PlaylistBean> playlistBeans = new Gson().fromJson(playlistInfo, new TypeToken<List<PlaylistBean>>() {
                    }.getType());
                    if (playlistBeans !=null){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Cleared again on the UI thread so this result replaces, rather
                                // than appends to, anything added since the load began.
                                beanArrayList.clear();
                                searchArrayList.clear();
                                playlistName = playlistBeans.get(playlistPosition).getName();
                                beanArrayList.addAll(playlistBeans.get(playlistPosition).getMusicBeanList());
                                searchArrayList.addAll(beanArrayList);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                    handler.sendEmptyMessageDelayed(1,500);
                }
            }
        }).start();
    }

    private void initRecyclerViewList() {
        // The adapter wraps beanArrayList directly and starts in play mode, with checkboxes hidden
        // and taps opening the player.
        RecyclerViewUtil.setRecyclerViewVertical(recyclerView);
        adapter = new EditPlaylistAdapter(R.layout.layout_edit_playlist_item, beanArrayList);
        adapter.hideAllCheckBox();
        unEditMusicListener = new unEditMusicListener();
        deleteMusicListener = new deleteMusicListener();
        adapter.setOnItemClickListener(unEditMusicListener);
        // Long-press dragging reorders rows through mItemMoveListener. Swipe-to-dismiss is off, so
        // deletion goes through the swipe menu.
        recyclerView.setLongPressDragEnabled(true);
        recyclerView.setItemViewSwipeEnabled(false);
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyclerView.setOnItemMoveListener(mItemMoveListener);
        recyclerView.setOnItemStateChangedListener(mStateChangedListener);// Drag and drop callbacks.
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // All songs are already in memory, so every load-more request is ended at once.
                adapter.loadMoreEnd();
            }
        }, recyclerView);
    }

    private void checkEmpty() {
        if (beanArrayList==null || beanArrayList.size()==0){
            empty_view.setVisibility(View.VISIBLE);
        }else {
            empty_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // setPlaylistName returns immediately and loads in the background, so the refresh spinner
        // stops right away while the progress dialog covers the load.
        refreshLayout.setRefreshing(true);
        setPlaylistName();
        refreshLayout.setRefreshing(false);
    }

    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            Context context = MyApplication.getContext();
            {
                SwipeMenuItem deleteItem = new SwipeMenuItem(context) ;
                deleteItem.setBackgroundColor(Color.RED);
                deleteItem.setText(getResources().getString(R.string.delete));
                deleteItem.setTextColor(Color.WHITE);
                deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // Menu height of item.
                deleteItem.setWidth(150);
                rightMenu.addMenuItem(deleteItem); //Add delete Item for the right menu.
            }
        }
    };

    /**
     * Removes the song at the shown index from the shown list and the same song from the full
     * list, then stores the playlist when it is a saved one.
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int position = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            // remove(int) returns the removed bean, and that same object is then removed from the
            // full list. This keeps both lists in step even while a search filter is showing a
            // subset.
            searchArrayList.remove(beanArrayList.remove(adapterPosition));
            adapter.notifyItemRemoved(adapterPosition);
            // The count comes from the full list, so it stays correct while filtered.
            tv_playlist_num.setText(searchArrayList.size()+getResources().getString(R.string.songs_num));
            // Only saved playlists are written back; deleting from local music or the record list
            // changes the in-memory lists only.
            if (playlistPosition>=0)
                saveDataToLocal();
            checkEmpty();
        }
    };

    /**
     * Each move swaps the two songs in both lists, so the full list follows the shown order;
     * returning true accepts the move.
     */
    private OnItemMoveListener mItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            int fromPosition = srcHolder.getAdapterPosition();
            int toPosition = targetHolder.getAdapterPosition();
            // The full list is swapped at the indexes where the two shown beans sit, so a move
            // under a filter lands on the same songs. For example, full [A,B,C] shown filtered as
            // [A,C]: dragging row 0 onto row 1 makes the full list [C,B,A]. The new order is
            // stored only on the next saveDataToLocal.
            Collections.swap(searchArrayList, searchArrayList.indexOf(beanArrayList.get(fromPosition)), searchArrayList.indexOf(beanArrayList.get(toPosition)));
            Collections.swap(beanArrayList, fromPosition, toPosition);
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true; //Return false if cannot be moved.
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            int position = srcHolder.getAdapterPosition();
            beanArrayList.remove(position);
            searchArrayList.remove(position);
            adapter.notifyItemRemoved(position);
        }
    };

    private OnItemStateChangedListener mStateChangedListener = new OnItemStateChangedListener() {

        // Pull-to-refresh is disabled during a drag or swipe so the gesture isn't taken over by
        // the refresh layout, and is enabled again when the row returns to idle.
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (actionState == OnItemStateChangedListener.ACTION_STATE_DRAG) {
                refreshLayout.setEnabled(false);
            } else if (actionState == OnItemStateChangedListener.ACTION_STATE_SWIPE) {
                refreshLayout.setEnabled(false);
            }else if (actionState == ACTION_STATE_IDLE){
                refreshLayout.setEnabled(true);
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Popup rows and add-dialog buttons also register this listener, so their ids are handled
        // here as well.
        switch (view.getId()){
            case R.id.ll_playlist_back:
                finish();
                break;
            case R.id.iv_playlist_more:
                showMorePopWindow();
                break;
            case R.id.tv_cancel_delete:
                cancelDeleteMusic();
                break;
            case R.id.tv_delete_music:
                doneDeleteMusic();
                break;
            case R.id.tv_delete_music_playlist:
                showDeleteCheckBox();
                break;
            case R.id.tv_rename_playlist:
                morePopupWindow.dismiss();
                showRenameDialog();
                break;
            case R.id.tv_add_music_playlist:
                morePopupWindow.dismiss();
                showAddMusicDialog();
                break;
            case R.id.tv_add_song_cancel:
                if (addMusicDialog!=null && addMusicDialog.isShowing())
                    addMusicDialog.dismiss();
                break;
            case R.id.tv_add_song_done:
                // Adds the checked candidates before closing the dialog.
                addMusicToPlaylist();
                if (addMusicDialog!=null && addMusicDialog.isShowing())
                    addMusicDialog.dismiss();
                break;
        }
    }

    private void showMorePopWindow() {
        // A new popup is built on every open. It is focusable, so it takes touch and back-key
        // input until dismissed.
        int width = (int) getResources().getDimension(R.dimen.dp_180);
        int height = (int) getResources().getDimension(R.dimen.dp_90);
        View view = View.inflate(this, R.layout.dialog_edit_music_playlist, null);
        morePopupWindow = new PopupWindow(view, width, height,true);
        morePopupWindow.setOutsideTouchable(true);
        // The x offset of -(width+10) puts the popup to the left of the icon with a 10 px gap, and
        // the y offset of minus the icon height lifts it level with the icon's top.
        morePopupWindow.showAsDropDown(iv_playlist_more,-(width+10),-iv_playlist_more.getHeight(),Gravity.LEFT);
        TextView tv_add_music,tv_delete_music,tv_rename_playlist;
        tv_add_music = view.findViewById(R.id.tv_add_music_playlist);
        tv_delete_music = view.findViewById(R.id.tv_delete_music_playlist);
        tv_rename_playlist = view.findViewById(R.id.tv_rename_playlist);
        tv_add_music.setOnClickListener(this);
        tv_delete_music.setOnClickListener(this);
        tv_rename_playlist.setOnClickListener(this);
    }

    /**
     * Enters select mode: shows the bottom bar, unchecks every row and select-all, and switches
     * taps to toggling selection.
     */
    private void showDeleteCheckBox() {
        rl_playlist_info_bottom.setVisibility(View.VISIBLE);
        adapter.changeAllCheckBoxVisibility(false);
        adapter.showAllCheckBox();
        adapter.setOnItemClickListener(deleteMusicListener);
        adapter.notifyDataSetChanged();
        cb_choose_all_music.setChecked(false);
        morePopupWindow.dismiss();
    }

    /**
     * Leaves select mode by hiding checkboxes and the bar and restoring tap-to-play; row selection
     * flags are left as they are.
     */
    private void cancelDeleteMusic() {
        rl_playlist_info_bottom.setVisibility(View.GONE);
        adapter.hideAllCheckBox();
        adapter.setOnItemClickListener(unEditMusicListener);
        adapter.notifyDataSetChanged();
    }

    private void doneDeleteMusic() {
        // isCollection serves as the row's selection flag. Unselected rows are kept, and selected
        // ones are removed from the full list by object.
        List<MusicBean> tempt = new ArrayList<>();
        for (int i = 0; i < beanArrayList.size(); i++) {
            if (!beanArrayList.get(i).isCollection()){
                tempt.add(beanArrayList.get(i));
            }else{
                searchArrayList.remove(beanArrayList.get(i));
            }
        }
        beanArrayList.clear();
        beanArrayList.addAll(tempt);
        adapter.notifyDataSetChanged();
        tv_playlist_num.setText(searchArrayList.size()+getResources().getString(R.string.songs_num));
        // After the save the list is reloaded from storage, which also resets any search filter's
        // view of the data.
        saveDataToLocal();
        cancelDeleteMusic();
        setPlaylistName();
    }

    private void saveDataToLocal() {
        // Read-modify-write of the whole stored list; only the entry at playlistPosition changes.
        // Nothing is written when nothing has been stored.
        String playlistInfo = sharedPreferencesUtil.getStringFromSharedPreferences("MyPlaylistInfo", "PlaylistBeanList");
        List<PlaylistBean> playlistBeans = new Gson().fromJson(playlistInfo, new TypeToken<List<PlaylistBean>>() {
        }.getType());
        if (playlistBeans !=null){
            // The full list is stored, not the shown one, so saving during a search keeps the
            // hidden songs.
            playlistBeans.get(playlistPosition).setMusicBeanList(searchArrayList);
            sharedPreferencesUtil.saveDataToSharedPreferences("MyPlaylistInfo","PlaylistBeanList",new Gson().toJson(playlistBeans));
        }
    }

    private void showAddMusicDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_add_songs, null, false);
        // A new dialog, list and adapter are built on each open, so candidate selections don't
        // carry over between openings.
        addMusicDialog = new AlertDialog.Builder(this).create();
        addMusicDialog.setView(dialogView);
        addMusicDialog.show();
        Window window = addMusicDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // -1 is MATCH_PARENT, making the dialog fill the window.
        window.setLayout(-1,-1);
        window.setBackgroundDrawableResource(R.drawable.rect_top_round_white_back);
        rv_add_songs = dialogView.findViewById(R.id.rv_add_songs);
        TextView tv_add_song_cancel = dialogView.findViewById(R.id.tv_add_song_cancel);
        TextView tv_add_song_done = dialogView.findViewById(R.id.tv_add_song_done);
        CheckBox cb_add_music = dialogView.findViewById(R.id.cb_add_music);
        LinearLayoutManager manager = new LinearLayoutManager(MyApplication.getContext(), LinearLayoutManager.VERTICAL, false);
        rv_add_songs.setLayoutManager(manager);
        addMusicList = new ArrayList<>();
        addMusicAdapter = new EditPlaylistAdapter(R.layout.layout_edit_playlist_item, addMusicList);
        addMusicAdapter.showAllCheckBox();
        rv_add_songs.setAdapter(addMusicAdapter);
        // Routes load-more requests to this activity's onLoadMoreRequested, which ends them at
        // once.
        addMusicAdapter.setOnLoadMoreListener(this,rv_add_songs);
        addMusicAdapter.setOnItemClickListener(new addMusicListener());
        tv_add_song_cancel.setOnClickListener(this);
        tv_add_song_done.setOnClickListener(this);
        cb_add_music.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Hands the select-all state to the add adapter and redraws all candidates.
                addMusicAdapter.changeAllCheckBoxVisibility(b);
                addMusicAdapter.notifyDataSetChanged();
            }
        });
        et_search_dialog = dialogView.findViewById(R.id.et_search_music_dialog);
        et_search_dialog.setFocusable(false);
        et_search_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardUtil.showKeybord(et_search_dialog, MyApplication.getContext());
                et_search_dialog.setFocusable(true);
                et_search_dialog.setFocusableInTouchMode(true);
                et_search_dialog.requestFocus();
                et_search_dialog.setVisibility(View.VISIBLE);
            }
        });
        et_search_dialog.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filters from the unfiltered candidates, so clearing the text shows them all
                // again.
                String tempt =editable.toString();
                addMusicList.clear();
                if (TextUtils.isEmpty(tempt)){
                    addMusicList.addAll(searchAddList);
                }else {
                    List<MusicBean> tempMusic = SearchUtil.searchMusicList(searchAddList, tempt);
                    addMusicList.addAll(tempMusic);
                }
                addMusicAdapter.notifyDataSetChanged();
            }
        });
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType,getResources().getString(R.string.loading));
        // Scans on a worker thread. searchAddList keeps the unfiltered candidates for the dialog's
        // search, and the lists and adapter are updated on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MusicBean> tempt = ScanMusicUtils.getMusicData();
                if (addMusicAdapter!=null){
                    PlaylistInfoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addMusicList.clear();
                            // Songs already in the shown list are dropped before the candidates
                            // are displayed.
                            addMusicList.addAll(removeExistMusic(tempt));
                            searchAddList.clear();
                            searchAddList.addAll(addMusicList);
                            addMusicAdapter.notifyDataSetChanged();
                        }
                    });
                }
                SYSDiaLogUtils.dismissProgress();
            }
        }).start();
    }

    /**
     * 从总的列表中移出已经存现在列表中的music
     * @param list 待处理的列表
     * @return 处理后的列表
     */
    private List<MusicBean> removeExistMusic(List<MusicBean> list){
        List<MusicBean> result = new ArrayList<>();
        if (list!=null && list.size()>0){
            for (int i = 0; i < list.size(); i++) {
                // Membership uses List.contains and so MusicBean.equals. A null or empty input
                // gives a new empty list.
                if (!beanArrayList.contains(list.get(i))){
                    result.add(list.get(i));
                }
            }
        }else{
            return new ArrayList<>();
        }
        return result;
    }

    private void addMusicToPlaylist() {
        List<MusicBean> tempt = new ArrayList<>();
        // The candidates' isCollection flag marks the rows the user ticked.
        for (int i = 0; i < addMusicList.size(); i++) { // 从总的列表中选出需要添加的列表
            if (addMusicList.get(i).isCollection()) {
                tempt.add(addMusicList.get(i));
            }
        }
        // Inserting at size() appends, so new songs follow the existing ones in both lists.
        beanArrayList.addAll(beanArrayList.size(),tempt);
        searchArrayList.addAll(tempt);
        saveDataToLocal();
        // Reloads from storage, so the shown list becomes exactly what was just saved.
        setPlaylistName();
        adapter.notifyDataSetChanged();
    }

    /**
     * Reuses the new-playlist layout with a rename title. Outside touches don't close it, so the
     * user must choose cancel or OK.
     */
    private void showRenameDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_new_playlist, null, false);
        int width = (int) getResources().getDimension(R.dimen.dp_250);
        int height = (int) getResources().getDimension(R.dimen.dp_140);
        renamePopWindow = new PopupWindow(dialogView, width, height,true);
        renamePopWindow.setOutsideTouchable(false);
        renamePopWindow.showAtLocation(ll_back, Gravity.CENTER,0,0);
        TextView tv_dialog_cancel = dialogView.findViewById(R.id.tv_dialog_cancel);
        TextView tv_dialog_ok = dialogView.findViewById(R.id.tv_dialog_ok);
        TextView tv_new_playlist_name = dialogView.findViewById(R.id.tv_new_playlist_name);
        tv_new_playlist_name.setText(getString(R.string.rename_playlist));
        EditText playlist_name = dialogView.findViewById(R.id.et_playlist_name);
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                renamePopWindow.dismiss();
            }
        });
        tv_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                renamePlaylist(playlist_name.getText().toString());
            }
        });
    }

    private void renamePlaylist(String s) {
        // An empty name shows a toast and leaves the popup open for another try.
        if (!TextUtils.isEmpty(s)){
            String playlistInfo = sharedPreferencesUtil.getStringFromSharedPreferences("MyPlaylistInfo", "PlaylistBeanList");
            List<PlaylistBean> playlistBeans = new Gson().fromJson(playlistInfo, new TypeToken<List<PlaylistBean>>() {
            }.getType());
            if (playlistBeans !=null){
                playlistBeans.get(playlistPosition).setName(s);
                sharedPreferencesUtil.saveDataToSharedPreferences("MyPlaylistInfo","PlaylistBeanList",new Gson().toJson(playlistBeans));
            }
            // The title changes even when nothing was stored to update.
            tv_album_title.setText(s);
            renamePopWindow.dismiss();
        }else{
            Toast.makeText(this, getResources().getString(R.string.empty_playlist_name), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Play-mode tap handler: opens the player at the tapped row.
     */
    class unEditMusicListener implements BaseQuickAdapter.OnItemClickListener{

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            toPlayMusicActivity(position);
        }
    }

    /**
     * Select-mode tap handler: toggles the row's selection flag, then rechecks whether all rows
     * are selected.
     */
    class deleteMusicListener implements BaseQuickAdapter.OnItemClickListener{

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            MusicBean bean = beanArrayList.get(position);
            bean.setCollection(!bean.isCollection());
            adapter.notifyItemChanged(position);
            // Select-all ends up checked only if every shown row is selected. For example, with 3
            // rows and 2 selected it is cleared, and selecting the third checks it.
            boolean b = true;
            for (int i = 0; i < beanArrayList.size(); i++) {
                if (!beanArrayList.get(i).isCollection()){
                    b=false;
                    break;
                }
            }
            cb_choose_all_music.setChecked(b);
        }
    }

    /**
     * Toggles a candidate's selection; the whole dialog list is redrawn.
     */
    class addMusicListener implements BaseQuickAdapter.OnItemClickListener{
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            MusicBean bean = addMusicList.get(position);
            bean.setCollection(!bean.isCollection());//取反
            addMusicAdapter.notifyDataSetChanged();
        }
    }

    private void toPlayMusicActivity(int position) {
        // The shown list, including any search filter, becomes the play queue, so the passed
        // position indexes that same list.
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo","isFromPlaylist",true);
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo","playMusicList",new Gson().toJson(beanArrayList));
        Intent intent = new Intent(MyApplication.getContext(), PlayMusicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("currentPosition",position);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        addMusicAdapter.loadMoreEnd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows on return, for example from the player, in case the shared list data
        // changed.
        if (adapter!=null)
            adapter.notifyDataSetChanged();
    }
}
