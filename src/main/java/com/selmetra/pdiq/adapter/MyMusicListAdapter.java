/*
 * Binds MusicBean items to rows of a draggable song list, showing name, artist and album, and
 * highlights the song whose path matches the playing path stored in the MusicInfo preferences. The
 * album label's visibility follows a per-item flag. setVisibility writes that flag on every item
 * at once, so the change shows only after the list is rebound. Dragging comes from
 * BaseItemDraggableAdapter; this class only binds views.
 */
package com.selmetra.pdiq.adapter;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.bean.MusicBean;
import com.selmetra.pdiq.utils.sharedPreferencesUtil;

import java.util.List;

public class MyMusicListAdapter extends BaseItemDraggableAdapter<MusicBean, BaseViewHolder> {
    private int layoutResId;
    private List<MusicBean> data;

    public MyMusicListAdapter(int layoutResId, @Nullable List<MusicBean> data) {
        super(layoutResId, data);
        this.layoutResId = layoutResId;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicBean item) {
        TextView tv_my_music_name = helper.getView(R.id.tv_my_music_name);
        TextView tv_my_music_artist = helper.getView(R.id.tv_my_music_artist);
        TextView tv_my_music_album = helper.getView(R.id.tv_my_music_album);
        ImageView iv_my_music_list = helper.getView(R.id.iv_my_music_list);
        tv_my_music_name.setText(item.getName().trim());//设置音乐名
        tv_my_music_artist.setText(item.getAuthor());//设置作者

        tv_my_music_album.setText(item.getAlbum());//设置专辑名字
        // Read on every bind, so the highlight follows whatever song and play state were last
        // saved; the adapter keeps no playing state of its own.
        String playingMusicPath = (String) sharedPreferencesUtil.getStringFromSharedPreferences("MusicInfo", "playingMusicPath");
        boolean isPlaying = (boolean) sharedPreferencesUtil.getBooleanFromSharedPreferences("MusicInfo", "isPlaying");

        // The match is by path, so a song listed twice is highlighted on both rows; an item with a
        // null path throws here.
        if (item.getPath().equals(playingMusicPath)) {
            iv_my_music_list.setImageResource(R.drawable.play_image);
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_my_music_list.getDrawable();
            if (isPlaying) {
                animationDrawable.start();
            } else {
                animationDrawable.stop();

            }
            tv_my_music_name.setTextColor(Color.parseColor("#1296db"));
            tv_my_music_artist.setTextColor(Color.parseColor("#1296db"));
            tv_my_music_album.setTextColor(Color.parseColor("#1296db"));
        } else {
            iv_my_music_list.setImageResource(R.drawable.pd);
            tv_my_music_name.setTextColor(Color.parseColor("#222222"));
            tv_my_music_artist.setTextColor(Color.parseColor("#222222"));
            tv_my_music_album.setTextColor(Color.parseColor("#222222"));
        }
        if (item.isAlbumVis()) {
            tv_my_music_album.setVisibility(View.VISIBLE);
        } else {
            tv_my_music_album.setVisibility(View.GONE);
        }

    }

    /**
     * Writes the album flag onto every item of the constructor's list, which must be non-null;
     * visible rows change only when convert runs again.
     */
    public void setVisibility(boolean isVisibility) {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setAlbumVis(isVisibility);
        }
    }

}
