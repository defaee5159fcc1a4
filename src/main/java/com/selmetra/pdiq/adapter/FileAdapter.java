/*
 * Binds FileBean items into rows of a file picker list, filling name, size and date text and
 * switching the row's icon and checkbox on whether the bean reports itself as a file. Only file
 * rows show a checkbox, whose checked state is copied from the bean on every bind, and clicks on
 * that checkbox come back as child-click events of the adapter.
 */
package com.selmetra.pdiq.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.main.songs.add_music.FileBean;

import java.util.List;

public class FileAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {
    public FileAdapter(int layoutResId, List<FileBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, FileBean fileBean) {
        helper.addOnClickListener(R.id.cb_file);
        helper.setText(R.id.tv_fileName, fileBean.getFileName());
        helper.setText(R.id.tv_fileSize, fileBean.getFileSize());
        helper.setText(R.id.tv_fileDate, fileBean.getLastDate());
        CheckBox ck_mark = helper.getView(R.id.cb_file);
        ImageView iv_folder = helper.getView(R.id.iv_folder);
        // Visibility is set in both branches because row views are reused, so a row last drawn as
        // a folder must get its checkbox shown again when it holds a file.
        if (fileBean.isFile()) {
            ck_mark.setVisibility(View.VISIBLE);
            ck_mark.setChecked(fileBean.isChecked());
            iv_folder.setImageResource(R.drawable.mp3_file);
        } else {
            iv_folder.setImageResource(R.drawable.folder);
            ck_mark.setVisibility(View.GONE);
        }
    }
}
