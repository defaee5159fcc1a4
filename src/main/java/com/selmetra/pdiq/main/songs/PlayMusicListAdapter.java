/*
 * Binds each entry of the given playing list into a row inflated from the dialog item layout, and
 * gives every row the same click callback. The list is kept by reference, so changes to it show
 * only after the adapter is notified. The playing song is read from the controller at bind time,
 * so rows already bound keep their mark until they are rebound.
 */
package com.selmetra.pdiq.main.songs;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.BaseViewHolder;
import com.selmetra.pdiq.databinding.LayoutPlaylistDialogItemBinding;
import com.selmetra.pdiq.manager.IQController;

import java.util.List;

/**
 * Rows of the now-playing queue (layout_playlist_dialog_item). The row of the song the controller
 * is on shows the playing mark in place of its two-digit number.
 */
public class PlayMusicListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<PlayingMusicListBean> musicBeanList;
    private OnPlaylistItemClick itemClick;

    public PlayMusicListAdapter(List<PlayingMusicListBean> beanList, OnPlaylistItemClick click) {
        musicBeanList = beanList;
        itemClick = click;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_playlist_dialog_item, parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always inflates this one layout; adding a
        // second view type would break it.
        LayoutPlaylistDialogItemBinding dataBinding = (LayoutPlaylistDialogItemBinding) holder.binding;
        PlayingMusicListBean bean = musicBeanList.get(position);
        PlayingMusicListBean playing = IQController.getInstance().getPlayingMusicBean();
        dataBinding.setBean(bean);
        dataBinding.setItemClick(itemClick);
        // Two digits: position 0 shows "01", 9 shows "10".
        dataBinding.setNum(position < 9 ? "0" + (position + 1) : String.valueOf(position + 1));
        // Matches by path, as PlayingMusicListBean.equals does; when nothing plays, no row is
        // marked.
        dataBinding.setIsPlaying(playing != null && playing.getPath().equals(bean.getPath()));
        // Applies the values at once, so a recycled row does not briefly show the previous entry.
        dataBinding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return musicBeanList.size();
    }

    /**
     * onClick for a tap on the row, onChildClick for its delete icon.
     */
    public interface OnPlaylistItemClick {
        void onClick(View view, PlayingMusicListBean playingMusicListBean);

        void onChildClick(View view, PlayingMusicListBean playingMusicListBean);
    }
}
