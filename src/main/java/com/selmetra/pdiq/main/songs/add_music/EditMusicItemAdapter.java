/*
 * Binds each MusicBean in the given list to a data-bound row layout and passes the click callback
 * into the binding so the layout can fire it. The list is held by reference, so changes the dialog
 * makes to it or to the beans appear after notifyDataSetChanged.
 */
package com.selmetra.pdiq.main.songs.add_music;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.BaseViewHolder;
import com.selmetra.pdiq.databinding.LayoutAddMusicItemBinding;
import com.selmetra.pdiq.main.MusicBean;

import java.util.List;

public class EditMusicItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<MusicBean> musicBeanList;
    /**
     * Holds only the binding of the most recently bound row; it is overwritten on every bind.
     */
    private LayoutAddMusicItemBinding dataBinding;
    private OnEditListItemClick itemClick;

    public EditMusicItemAdapter(List<MusicBean> musicBeanList, OnEditListItemClick itemClick) {
        this.musicBeanList = musicBeanList;
        this.itemClick = itemClick;
    }

    public interface OnEditListItemClick {
        void onClick(View view, MusicBean musicBean);
    }

    @Override
    public BaseViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        ViewDataBinding dataBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_add_music_item, parent, false);
        BaseViewHolder holder = new BaseViewHolder(dataBinding);
        return holder;
    }

    @Override
    public void onBindViewHolder( BaseViewHolder holder, int position) {
        dataBinding = (LayoutAddMusicItemBinding) holder.binding;
        dataBinding.setBean(musicBeanList.get(position));
        // The layout calls back with the row's bean, which the dialog uses to toggle its
        // selection.
        dataBinding.setItemClick(itemClick);
        dataBinding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's current size, so it follows whatever the owner has in it.
        return musicBeanList.size();
    }
}
