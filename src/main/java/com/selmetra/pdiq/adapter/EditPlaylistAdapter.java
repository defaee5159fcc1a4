/*
 * Binds MusicBean items to rows of an editable song list. Each row shows name, artist and album,
 * and the song whose path matches the stored playing path gets an animated icon and the accent
 * colour. A check box shows the item's collection flag. Check-box visibility is one adapter-wide
 * value switched by showAllCheckBox and hideAllCheckBox, and changeAllCheckBoxVisibility sets
 * every item's flag; both take effect on rows only when convert runs again.
 */
package com.selmetra.pdiq.adapter;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.bean.MusicBean;
import com.selmetra.pdiq.utils.sharedPreferencesUtil;

import java.util.List;

public class EditPlaylistAdapter extends BaseQuickAdapter<MusicBean, BaseViewHolder> {

    private int layoutResId;
    private List<MusicBean> data;
    /**
     * Shared by every row; it starts as GONE, so the list opens without check boxes.
     */
    private int  visible=View.GONE;
    public EditPlaylistAdapter(int layoutResId, @Nullable List<MusicBean> data) {
        super(layoutResId, data);
        this.layoutResId = layoutResId;
        this.data = data;
    }


    @Override
    protected void convert(BaseViewHolder helper, MusicBean item) {
        TextView tv_add_music_name = helper.getView(R.id.tv_add_music_name);
        TextView tv_add_music_artist = helper.getView(R.id.tv_add_music_artist);
        TextView tv_add_music_album = helper.getView(R.id.tv_add_music_album);
        ImageView iv_music_type = helper.getView(R.id.iv_music_type);
        // Playback state comes from the MusicInfo preferences on each bind rather than from the
        // adapter, so a rebind is what picks up a new song or a pause.
        boolean isPlaying= (boolean) sharedPreferencesUtil.getBooleanFromSharedPreferences("MusicInfo","isPlaying");

        tv_add_music_name.setText(item.getName().trim());
        tv_add_music_artist.setText(item.getAuthor());
        tv_add_music_album.setText(item.getAlbum());
        String playingMusicPath= (String) sharedPreferencesUtil.getStringFromSharedPreferences("MusicInfo","playingMusicPath");
        if (item.getPath().equals(playingMusicPath)){
            iv_music_type.setImageResource(R.drawable.play_image);
            // The cast needs play_image to be an AnimationDrawable; stop freezes the animation
            // while playback is paused.
            AnimationDrawable animationDrawable= (AnimationDrawable) iv_music_type.getDrawable();
            if (isPlaying){
                animationDrawable.start();
            }else {
                animationDrawable.stop();

            }
            tv_add_music_name.setTextColor(Color.parseColor("#1296db"));
            tv_add_music_artist.setTextColor(Color.parseColor("#1296db"));
            tv_add_music_album.setTextColor(Color.parseColor("#1296db"));
        }else {
            iv_music_type.setImageResource(R.drawable.pd);
            tv_add_music_name.setTextColor(Color.parseColor("#222222"));
            tv_add_music_artist.setTextColor(Color.parseColor("#222222"));
            tv_add_music_album.setTextColor(Color.parseColor("#222222"));
        }
        CheckBox cb_add_music_item=helper.getView(R.id.cb_add_music_item);
        cb_add_music_item.setVisibility(visible);
        cb_add_music_item.setChecked(item.isCollection());
    }

    public void showAllCheckBox(){
        visible=View.VISIBLE;
    }
    public void hideAllCheckBox(){
        visible=View.GONE;
    }
    public void changeOneCheckBoxState(int pos){
    }
    /**
     * Sets the collection flag, which convert shows as the check box's checked state, on every
     * item of the constructor's list; that list must be non-null.
     */
    public void changeAllCheckBoxVisibility(boolean isChecked){
        for (int i = 0; i <data.size() ; i++) {
            data.get(i).setCollection(isChecked);
        }
    }

}
