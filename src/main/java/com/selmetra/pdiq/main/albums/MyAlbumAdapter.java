/*
 * Feeds a list of AlbumBean into data-bound grid cells. Each holder keeps its
 * LayoutMusicItemBinding, and each bind sets that cell's album and the shared click handler.
 */
package com.selmetra.pdiq.main.albums;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.BaseViewHolder;
import com.selmetra.pdiq.databinding.LayoutMusicItemBinding;

import java.util.List;

/**
 * Album grid cells (layout_music_item): artwork, name and author. The cell and its "more" icon
 * report to the click handler with the cell's album.
 */
public class MyAlbumAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * The list is kept by reference, so changes made to it elsewhere appear once the owner calls a
     * notify method.
     */
    private List<AlbumBean> albumBeanList;
    private OnAlbumItemClick itemClick;

    public MyAlbumAdapter(List<AlbumBean> beanList, OnAlbumItemClick click) {
        albumBeanList = beanList;
        itemClick = click;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_music_item, parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        LayoutMusicItemBinding dataBinding = (LayoutMusicItemBinding) holder.binding;
        dataBinding.setAlbumBean(albumBeanList.get(position));
        dataBinding.setItemClick(itemClick);
        // Applies the new album now instead of on the next frame, so a recycled cell never briefly
        // shows the album it held before.
        dataBinding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return albumBeanList.size();
    }

    /**
     * Gets the clicked view and that cell's album.
     */
    public interface OnAlbumItemClick {
        void onClick(View view, AlbumBean albumBean);
    }
}
