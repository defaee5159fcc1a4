/*
 * Binds each song in a shared list to an edit-playlist row through data binding, passing the row
 * its song, the activity's tap callback and the ViewModel. The list is the activity's own backing
 * list, not a copy, so the activity edits it and then calls notifyDataSetChanged to update the
 * rows.
 */
package com.selmetra.pdiq.main.playlists.info;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.BaseViewHolder;
import com.selmetra.pdiq.databinding.LayoutEditPlaylistItemBinding;
import com.selmetra.pdiq.main.MusicBean;

import java.util.List;

public class PlaylistInfoAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<MusicBean> musicBeanList;
    /**
     * Holds only the binding of the row bound most recently; each bind overwrites it.
     */
    private LayoutEditPlaylistItemBinding dataBinding;
    private PlaylistInfoViewModel viewModel;
    private OnMusicListItemClick itemClick;

    public PlaylistInfoAdapter(List<MusicBean> musicBeanList, PlaylistInfoViewModel viewModel, OnMusicListItemClick itemClick) {

        this.musicBeanList = musicBeanList;
        this.viewModel = viewModel;
        this.itemClick = itemClick;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewDataBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                R.layout.layout_edit_playlist_item, viewGroup, false);
        return new BaseViewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        dataBinding = (LayoutEditPlaylistItemBinding) baseViewHolder.binding;
        MusicBean bean = musicBeanList.get(position);
        dataBinding.setBean(bean);
        dataBinding.setItemClick(itemClick);
        // The ViewModel is handed to every row so the layout can read shared state, such as
        // whether selection mode is on.
        dataBinding.setViewmodel(viewModel);
        dataBinding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's size live, so in-place edits by the activity are counted after a
        // notify.
        return musicBeanList.size();
    }

    /**
     * Tap callback set on each row binding; the activity decides whether a tap plays or selects.
     */
    public interface OnMusicListItemClick {
        void onClick(View view, MusicBean bean);
    }
}
