/*
 * RecyclerView adapter that binds each DownloadInfo to a data-bound layout_download_item row. Each
 * row gets the bean, the shared click callback and its position, so clicks report an index into
 * the list. The list is the same object the activity fills, so the activity is responsible for the
 * notify calls.
 */
package com.selmetra.pdiq.download;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.BaseViewHolder;
import com.selmetra.pdiq.databinding.LayoutDownloadItemBinding;

import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the same reference the activity mutates, so getItemCount and binding always read the
     * current contents.
     */
    public List<DownloadInfo> downloadInfoList;
    private OnDownloadItemClick itemClick;
    private Context context;

    /**
     * @param downloadInfoList 下载任务数据
     * @param itemClick        点击事件
     */
    public DownloadAdapter(Context context, List<DownloadInfo> downloadInfoList, OnDownloadItemClick itemClick) {
        this.downloadInfoList = downloadInfoList;
        this.itemClick = itemClick;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutDownloadItemBinding view = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.layout_download_item, parent, false);
        // BaseViewHolder carries the binding, which onBindViewHolder casts back to the row binding
        // type.
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is valid because onCreateViewHolder always creates a BaseViewHolder holding a
        // LayoutDownloadItemBinding.
        final LayoutDownloadItemBinding dataBinding = (LayoutDownloadItemBinding) ((BaseViewHolder) holder).binding;
        dataBinding.setBean(downloadInfoList.get(position));
        dataBinding.setClick(itemClick);
        // The position is fixed at bind time; after items are removed, rows bound earlier keep
        // their old index until they are bound again.
        dataBinding.setPosition(position);

        if(downloadInfoList.get(position).getState()== 7){
            dataBinding.setClickable(true);
        }else {
            dataBinding.setClickable(true);
        }

        // Applying the bindings now stops a recycled row from showing the previous item's values
        // for a frame.
        dataBinding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return downloadInfoList.size();
    }

    /**
     * i is the position bound to the clicked row, and view is the exact view that was tapped.
     */
    public interface OnDownloadItemClick{
        void onClicked(View view, int i);
    }
}
