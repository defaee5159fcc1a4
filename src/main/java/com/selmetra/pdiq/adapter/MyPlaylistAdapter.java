/*
 * Binds PlaylistBean items to rows showing the playlist name, its song count and a check box for
 * multi-select. The check box's visibility is one value for all rows, switched by showAllCheckBox
 * and hideAllCheckBox. Its checked state comes from each item's collection flag, which
 * changeAllCheckBoxVisibility sets on every item.
 */
package com.selmetra.pdiq.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.bean.PlaylistBean;

import java.util.List;

public class MyPlaylistAdapter extends BaseQuickAdapter<PlaylistBean, BaseViewHolder> {

    private int layoutResId;
    private List<PlaylistBean> data;
    private int visible = View.GONE;

    public MyPlaylistAdapter(int layoutResId, @Nullable List<PlaylistBean> data) {
        super(layoutResId, data);
        this.layoutResId = layoutResId;
        this.data = data;
    }


    @Override
    protected void convert(BaseViewHolder helper, PlaylistBean item) {
        helper.setText(R.id.tv_playlist_name, item.getName());
        // The count is the size of the playlist's song list, turned into a String so that setText
        // treats it as text rather than as a resource id.
        helper.setText(R.id.tv_playlist_num, item.getMusicBeanList().size() + "");

        CheckBox cb_playlist_item = helper.getView(R.id.cb_playlist_item);
        cb_playlist_item.setVisibility(visible);
        cb_playlist_item.setChecked(item.isCollection());
    }

    public void showAllCheckBox() {
        visible = View.VISIBLE;
    }

    public void hideAllCheckBox() {
        visible = View.GONE;
    }

    public void changeOneCheckBoxState(int pos) {
    }

    public void changeAllCheckBoxVisibility(boolean isChecked) {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setCollection(isChecked);
        }
    }

}
