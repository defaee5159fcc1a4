/*
 * Shows a list of MusicBean items in a RecyclerView, with one data-bound row per item. Each row
 * gets its bean, the shared click callback and an album-visibility flag read from the current
 * screen orientation when it is bound.
 */
package com.selmetra.pdiq.main.recordings;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.base.BaseViewHolder;
import com.selmetra.pdiq.databinding.LayoutMusicListItemBinding;
import com.selmetra.pdiq.main.MusicBean;
import com.selmetra.pdiq.utils.ScreenUtils;

import java.util.List;

public class MyMusicAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<MusicBean> musicBeanList;
    private OnMusicItemClick itemClick;

    public MyMusicAdapter(List<MusicBean> musicBeanList, OnMusicItemClick itemClick) {
        this.musicBeanList = musicBeanList;
        this.itemClick = itemClick;
    }

    /**
     * 当ViewHolder被创建的时候
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated without being attached to the parent, because RecyclerView attaches
        // rows itself.
        LayoutMusicListItemBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.layout_music_list_item, parent, false);
        return new BaseViewHolder(binding);
    }

    /**
     * 重新绑定数据的时候
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        LayoutMusicListItemBinding binding = (LayoutMusicListItemBinding) holder.binding;

        binding.setMusicBean(musicBeanList.get(position));
        binding.setItemClick(itemClick);
        // The album area is shown only in landscape. The flag is read again on every bind, so rows
        // bound after a rotation follow the new orientation.
        binding.setAlbumVisible(ScreenUtils.isLandscaple(MyApplication.getContext()));

        //立刻刷新布局
        binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // The constructor's list is read directly, so it must not be null, and later changes show
        // only after the adapter is notified.
        return musicBeanList.size();
    }

    /**
     * Click callback for a row, given the clicked view and the bean bound to that row.
     */
    public interface OnMusicItemClick {
        void onClick(View v, MusicBean bean);
    }
}
