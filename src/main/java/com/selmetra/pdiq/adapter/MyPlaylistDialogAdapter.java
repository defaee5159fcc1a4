/*
 * Binds MusicBean items to the numbered rows of a playlist dialog, each with a delete button
 * routed to the adapter's child-click listener. Unlike the path-based song lists, this one finds
 * the playing row by position: the layout position is compared with the playingPosition int stored
 * in the MusicInfo preferences. The matching row swaps its number for an animated playing icon and
 * takes the accent colour.
 */
package com.selmetra.pdiq.adapter;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.bean.MusicBean;
import com.selmetra.pdiq.utils.sharedPreferencesUtil;

import java.util.List;

public class MyPlaylistDialogAdapter extends BaseQuickAdapter<MusicBean, BaseViewHolder> {


    private List<MusicBean> data;

    public MyPlaylistDialogAdapter(int layoutResId, @Nullable List<MusicBean> data) {
        super(layoutResId, data);
        this.data = data;
    }


    @Override
    protected void convert(BaseViewHolder helper, MusicBean item) {
        helper.addOnClickListener(R.id.iv_playlist_dialog_delete);
        helper.setText(R.id.tv_playlist_dialog_song_name, item.getName().trim());
        helper.setText(R.id.tv_playlist_dialog_song_author, item.getAuthor().trim());
        final int pos = helper.getLayoutPosition();
        // Pads single-digit numbers to two digits: position 0 shows 01, position 8 shows 09,
        // position 9 shows 10, and numbers from 100 on simply grow longer.
        if (pos < 9) {
            helper.setText(R.id.tv_music_num, "0" + (pos + 1));
        } else {
            helper.setText(R.id.tv_music_num, (pos + 1) + "");
        }
        //判断当前是否播放
        int playingPosition = sharedPreferencesUtil.getInt("MusicInfo", "playingPosition");
        boolean isPlaying = sharedPreferencesUtil.getBooleanFromSharedPreferences("MusicInfo", "isPlaying");
        ImageView iv_isPlaying = helper.getView(R.id.iv_isPlaying);
        if (pos == playingPosition) {
            iv_isPlaying.setVisibility(View.VISIBLE);
            iv_isPlaying.setImageResource(R.drawable.play_image);
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_isPlaying.getDrawable();
            if (isPlaying) {
                animationDrawable.start();
            } else {
                animationDrawable.stop();
            }
            helper.getView(R.id.tv_music_num).setVisibility(View.INVISIBLE);
            helper.setTextColor(R.id.tv_playlist_dialog_song_name, Color.parseColor("#1296db"));
            helper.setTextColor(R.id.tv_playlist_dialog_song_author, Color.parseColor("#1296db"));
        } else {
            // This branch resets every view the playing branch changed, because a recycled row may
            // have been the playing one; the author line returns to grey rather than the dark name
            // colour.
            iv_isPlaying.setVisibility(View.INVISIBLE);
            iv_isPlaying.setImageResource(R.drawable.play_image);
            helper.getView(R.id.tv_music_num).setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_playlist_dialog_song_name, Color.parseColor("#222222"));
            helper.setTextColor(R.id.tv_playlist_dialog_song_author, Color.parseColor("#8a8a8a"));
        }
    }

}
