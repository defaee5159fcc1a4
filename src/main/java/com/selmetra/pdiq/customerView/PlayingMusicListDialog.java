/*
 * Shows the play queue from SQLiteUtils in a dialog and lets the user play or remove an entry, or
 * clear the whole queue. Item taps come back through the adapter's OnPlaylistItemClick callbacks.
 * Each change is applied both to the local list the adapter shows and to IQController, and other
 * screens are told through EventBus string events. Clearing asks for confirmation first and closes
 * this dialog afterwards.
 */
package com.selmetra.pdiq.customerView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.songs.PlayMusicListAdapter;
import com.selmetra.pdiq.main.songs.PlayingMusicListBean;
import com.selmetra.pdiq.manager.IQController;
import com.selmetra.pdiq.utils.FileUtil;
import com.selmetra.pdiq.utils.RecyclerViewUtil;
import com.selmetra.pdiq.utils.ScreenUtils;
import com.selmetra.pdiq.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlayingMusicListDialog extends Dialog implements PlayMusicListAdapter.OnPlaylistItemClick, View.OnClickListener {
    private Context context;
    private int width, height;
    private boolean cancelable;
    private RecyclerView rv_products;
    private ImageView iv_clear_list;
    private PlayMusicListAdapter adapter;
    private List<PlayingMusicListBean> musicBeanList;

    public PlayingMusicListDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_playlist, null);
        setContentView(view);
        // initRecyclerView creates musicBeanList and the adapter. initData must follow it, since
        // initData writes into that list.
        initView(view);
        setDialogSize();
        setCancelable(true);
        initRecyclerView();
        initData();
    }

    private void initRecyclerView() {
        // The adapter holds this list object, so later changes are made to it in place.
        musicBeanList = new ArrayList<>();
        RecyclerViewUtil.setRecyclerViewVertical(rv_products);
        adapter = new PlayMusicListAdapter(musicBeanList, this);
        rv_products.setAdapter(adapter);
        rv_products.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();
    }

    private void removeMusicFromPlaylist(PlayingMusicListBean playingMusicListBean) {
        // The entry is removed from the shown list by equals and then from the controller; the
        // "updateMusicInfo" event lets listeners refresh.
        musicBeanList.remove(playingMusicListBean);
        adapter.notifyDataSetChanged();
        IQController.getInstance().removeMusic(playingMusicListBean);
        EventBus.getDefault().post("updateMusicInfo");
    }

    @Override
    public void onClick(View v, PlayingMusicListBean playingMusicListBean) {
        // An entry whose file is gone is reported and dropped from the queue instead of being
        // played.
        if (!FileUtil.checkMusicExist(playingMusicListBean.getPath())) {
            ToastUtil.showToast(getContext().getResources().getString(R.string.file_not_exist));
            removeMusicFromPlaylist(playingMusicListBean);
        } else {
            IQController.getInstance().playMusic(playingMusicListBean.getPath());
            // Refreshing lets the rows redraw after playback switches.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onChildClick(View view, PlayingMusicListBean playingMusicListBean) {
        removeMusicFromPlaylist(playingMusicListBean);
    }


    private void initData() {
        List<PlayingMusicListBean> playingMusicList = SQLiteUtils.getInstance().getPlayingMusicList();
        // A null result from the database leaves the list empty.
        if (playingMusicList != null) {
            musicBeanList.clear();
            musicBeanList.addAll(playingMusicList);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (rv_products != null) {
            // Scrolls so the controller's current position is in view, e.g. position 12 brings the
            // thirteenth row on screen.
            rv_products.scrollToPosition(IQController.getInstance().getPosition());
        }
    }

    private void initView(View view) {
        rv_products = view.findViewById(R.id.rv_playlist_dialog);
        iv_clear_list = view.findViewById(R.id.iv_clear_list);
        iv_clear_list.setOnClickListener(this);
    }

    /**
     * In landscape the dialog is a content-wide, full-height panel at the end edge. In portrait it
     * is full width and two thirds of the screen height at the bottom, e.g. 1920 px tall gives
     * 1280 px.
     */
    private void setDialogSize() {
        if (ScreenUtils.isLandscaple(getContext())) {
            setLayoutSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            setGravity(Gravity.END);
        } else {
            int h = ScreenUtils.getScreenHeight(getContext()) * 2 / 3;
            setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, h);
            setGravity(Gravity.BOTTOM);
        }
        setBackgroundDrawableResource(R.drawable.rect_top_round_white_back);
    }


    public void setLayoutSize(int width, int height) {
        this.width = width;
        this.height = height;
        getWindow().setLayout(width, height);
    }


    /**
     * @param gravity Gravity.BOTTOM
     *                Gravity.END
     */
    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    public void setBackgroundDrawableResource(int id) {
        getWindow().setBackgroundDrawableResource(id);
    }

    /**
     * Only cancel-on-touch-outside follows the flag; the field just records it.
     */
    @Override
    public void setCancelable(boolean flag) {
        this.cancelable = flag;
        setCanceledOnTouchOutside(flag);
    }

    @Override
    public void onClick(View v) {
        // The clear icon is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.iv_clear_list:
                showClearAllDialog();
                break;
        }
    }

    private void showClearAllDialog() {
        ConfirmDialog clearAllDialog = new ConfirmDialog.Builder(getContext())
                .setContentTxt(getContext().getResources().getString(R.string.clear_playlist))
                .setConfirmListener(dialog -> {
                    // On confirm the controller's queue is cleared and the confirm dialog closes.
                    // Then "setPausePlayMusic" is posted for listeners and this dialog is
                    // dismissed too.
                    IQController.getInstance().clearPlayingMusicList();
                    dialog.dismiss();
                    EventBus.getDefault().post("setPausePlayMusic");
                    dismiss();
                }).build();
        clearAllDialog.show();
    }
}
