/*
 * Binds each DownloadInfo to one row of a download list, showing its name, a more-options button
 * and a status line that depends on the item's integer state. convert reads the state once, and a
 * switch picks the state label's text and whether the progress block, total size and current size
 * are visible. The constructor hands the list and layout to BaseQuickAdapter, which calls convert
 * for each row it binds. Taps on the more-options icon go to the adapter's child-click listener
 * rather than being handled here.
 */
package com.selmetra.pdiq.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.bean.DownloadInfo;

import java.util.List;

public class DownloadAdapter extends BaseQuickAdapter<DownloadInfo, BaseViewHolder> {

    private int layoutResId;
    private List<DownloadInfo> data;

    public DownloadAdapter(int layoutResId, @Nullable List<DownloadInfo> data) {
        super(layoutResId, data);
        this.layoutResId = layoutResId;
        this.data = data;
    }


    @Override
    protected void convert(BaseViewHolder helper, DownloadInfo item) {
        helper.setText(R.id.tv_download_name, item.getName());
        // Registers the icon so that a tap reaches whatever child-click listener the owner set on
        // the adapter; the row does nothing with the tap itself.
        helper.addOnClickListener(R.id.iv_download_more);
        TextView tv_download_speed = helper.getView(R.id.tv_download_speed);
        TextView tv_download_state = helper.getView(R.id.tv_download_state);
        TextView tv_download_total = helper.getView(R.id.tv_download_total);
        TextView tv_download_progress = helper.getView(R.id.tv_download_progress);
        ProgressBar pb_download_item = helper.getView(R.id.pb_download_item);
        RelativeLayout rl_downloading = helper.getView(R.id.rl_downloading);
        // Rows are recycled, so each case sets the speed text, the state text and the visibilities
        // it relies on; a state outside 0 to 5 matches no case, and the row keeps whatever the
        // previously bound item left there.
        int state = item.getState();
        // 0 complete, 1 paused, 2 waiting, 3 downloading, 4 connecting, 5 failed
        switch (state) {
            case 1:
                tv_download_speed.setText("");
                tv_download_state.setText(MyApplication.getContext().getResources().getString(R.string.pause_download));
                rl_downloading.setVisibility(View.INVISIBLE);
                tv_download_total.setVisibility(View.INVISIBLE);
                tv_download_progress.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tv_download_speed.setText("");
                tv_download_state.setText(MyApplication.getContext().getResources().getString(R.string.waiting_for_download));
                rl_downloading.setVisibility(View.INVISIBLE);
                tv_download_total.setVisibility(View.INVISIBLE);
                tv_download_progress.setVisibility(View.INVISIBLE);
                break;
            case 3:
                // Only the downloading state fills in the speed; the total gets a leading slash,
                // so the current-size label next to it reads as current over total.
                tv_download_speed.setText(item.getSpeed());
                tv_download_state.setText(MyApplication.getContext().getResources().getString(R.string.downloading));
                tv_download_total.setText("/"+item.getTotalSize());
                tv_download_progress.setText(item.getCurrentSize());
                pb_download_item.setProgress(item.getProgress());
                rl_downloading.setVisibility(View.VISIBLE);
                tv_download_total.setVisibility(View.VISIBLE);
                tv_download_progress.setVisibility(View.VISIBLE);
                break;
            case 4:
                // Connecting shows the same progress block and sizes as downloading but an empty
                // speed, so a row that moves from 3 to 4 loses its speed text.
                tv_download_speed.setText("");
                tv_download_state.setText(MyApplication.getContext().getResources().getString(R.string.connecting_resource));
                tv_download_total.setText("/"+item.getTotalSize());
                tv_download_progress.setText(item.getCurrentSize());
                pb_download_item.setProgress(item.getProgress());
                rl_downloading.setVisibility(View.VISIBLE);
                tv_download_total.setVisibility(View.VISIBLE);
                tv_download_progress.setVisibility(View.VISIBLE);
                break;
            case 0:
                // Only the container and the size labels are hidden here; the progress bar's value
                // is not reset, so it still holds the last progress the row showed.
                rl_downloading.setVisibility(View.INVISIBLE);
                tv_download_speed.setText("");
                tv_download_state.setText(MyApplication.getContext().getResources().getString(R.string.download_complete));
                tv_download_total.setVisibility(View.INVISIBLE);
                tv_download_progress.setVisibility(View.INVISIBLE);
                break;
            case 5:
                tv_download_speed.setText("");
                tv_download_state.setText(MyApplication.getContext().getResources().getString(R.string.download_failed));
                rl_downloading.setVisibility(View.INVISIBLE);
                tv_download_total.setVisibility(View.INVISIBLE);
                tv_download_progress.setVisibility(View.INVISIBLE);
                break;

        }

    }

}
