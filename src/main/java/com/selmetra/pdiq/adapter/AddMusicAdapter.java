/*
 * Binds each MusicBean into a list row showing its name, artist and album, with a checkbox whose
 * checked state mirrors the item's collection flag. One shared visibility value, set through
 * showAllCheckBox or hideAllCheckBox, is applied to every row's checkbox in convert, so rows show
 * a change only when they are bound again.
 */
package com.selmetra.pdiq.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.bean.MusicBean;

import java.util.List;

public class AddMusicAdapter extends BaseQuickAdapter<MusicBean, BaseViewHolder> {

    private int layoutResId;
    private List<MusicBean> data;
    /**
     * Starts as GONE, so checkboxes stay hidden until showAllCheckBox is called.
     */
    private int visible = View.GONE;

    public AddMusicAdapter(int layoutResId, @Nullable List<MusicBean> data) {
        super(layoutResId, data);
        this.layoutResId = layoutResId;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicBean item) {

        TextView musicName = (TextView) helper.getView(R.id.tv_add_music_name);
        TextView musicArtist = (TextView) helper.getView(R.id.tv_add_music_artist);
        TextView musicAlbum = (TextView) helper.getView(R.id.tv_add_music_album);

        CheckBox musicCheckBox = (CheckBox) helper.getView(R.id.cb_add_music_item);
        musicCheckBox.setVisibility(visible);

        musicName.setText(item.getName().trim());
        musicArtist.setText(item.getAuthor());
        musicAlbum.setText(item.getAlbum());

        musicCheckBox.setChecked(item.isCollection());
    }

    public void showAllCheckBox() {
        this.visible = View.VISIBLE;
    }

    public void hideAllCheckBox() {
        this.visible = View.GONE;
    }

    public void changeOneCheckBoxState(int position) {

    }

    /**
     * Sets the collection flag on every item in the list given to the constructor; convert shows
     * it as the checked state once rows are rebound, and checkbox visibility is left unchanged.
     */
    public void changeAllCheckBoxVisibility(boolean b) {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setCollection(b);
        }

    }
}
