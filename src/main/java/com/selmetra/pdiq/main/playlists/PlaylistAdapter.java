/*
 * Binds a shared list of PlaylistBean rows into a RecyclerView through data binding. Every row
 * gets the same view model and click callback, so the row layout itself reacts to checking mode
 * and taps. The list is held by reference: the owner mutates it in place and calls
 * notifyDataSetChanged to refresh.
 */
package com.selmetra.pdiq.main.playlists;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.BaseViewHolder;
import com.selmetra.pdiq.databinding.LayoutPlaylistItemBinding;

import java.util.List;

/**
 * Description:歌单列表项适配器
 */
public class PlaylistAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<PlaylistBean> playlistBeanList;
    /**
     * Holds only the binding of the row bound most recently; each row keeps its own binding in its
     * holder.
     */
    private LayoutPlaylistItemBinding dataBinding;
    private PlaylistFragmentViewModel viewModel;
    private Boolean isChecking;
    private OnPlaylistItemClick itemClick;

    public PlaylistAdapter(List<PlaylistBean> beanList, PlaylistFragmentViewModel model, OnPlaylistItemClick click) {
        playlistBeanList = beanList;
        viewModel = model;
        itemClick = click;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_playlist_item, parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The cast assumes every holder came from onCreateViewHolder with layout_playlist_item.
        dataBinding = (LayoutPlaylistItemBinding) holder.binding;
        dataBinding.setBean(playlistBeanList.get(position));
        dataBinding.setItemClick(itemClick);
        dataBinding.setViewmodel(viewModel);
        // Applies the bindings now, so a recycled row does not keep showing the previous bean
        // until the next frame.
        dataBinding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return playlistBeanList.size();
    }

    /**
     * Callback the row layout invokes with the tapped view and its bean. The fragment decides
     * whether to toggle selection or open details.
     */
    public interface OnPlaylistItemClick{
        void onClick(View view, PlaylistBean bean);
    }
}
