/*
 * Binds FileBean items as rows of a folder browser, deciding between folder and file by asking the
 * file system whether the bean's path is a directory rather than trusting the bean. Paths equal to
 * the stored internal or external storage roots get a localized label in place of their file name.
 * Directory rows show a checkbox seeded from the bean, and its clicks come back as child clicks.
 */
package com.selmetra.pdiq.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.main.songs.add_music.FileBean;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.List;

public class FolderAdapter extends BaseQuickAdapter<FileBean,BaseViewHolder> {
    public FolderAdapter(int layoutResId, List<FileBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, FileBean dirBean) {
        helper.addOnClickListener(R.id.cb_file);
        String mPath=dirBean.getFilePath();
        helper.setText(R.id.tv_fileName, dirBean.getFileName());
        helper.setText(R.id.tv_fileSize, dirBean.getFileSize());
        helper.setText(R.id.tv_fileDate, dirBean.getLastDate());
        // Both roots are read from the "AppInfo" preferences on every bind; the internal path is
        // tested first, so if both stored values were equal the internal-memory label would win.
        String inPath= SharedPreferencesUtil.getStringFromSharedPreferences("AppInfo",
                "inSdCardPath");
        String outPath=SharedPreferencesUtil.getStringFromSharedPreferences("AppInfo",
                "outSdCardPath");
        // The bean's path must be non-null here because equals is called on it; a null stored root
        // simply never matches.
        if(mPath.equals(inPath)){
             helper.setText(R.id.tv_fileName,R.string.internal_memory);
        }else if(mPath.equals(outPath)){
            helper.setText(R.id.tv_fileName,R.string.sd_card);
        }
        CheckBox ck_mark = helper.getView(R.id.cb_file);
        ImageView iv_folder = helper.getView(R.id.iv_folder);
        // isDirectory touches storage on each bind and returns false for a path that no longer
        // exists, so such a row is drawn as a file with no checkbox.
        if (new File(mPath).isDirectory()) {
            ck_mark.setVisibility(View.VISIBLE);
            ck_mark.setChecked(dirBean.isChecked());
            iv_folder.setImageResource(R.drawable.folder);
        } else {
            ck_mark.setVisibility(View.GONE);
            iv_folder.setImageResource(R.drawable.mp3_file);
        }
    }
}
