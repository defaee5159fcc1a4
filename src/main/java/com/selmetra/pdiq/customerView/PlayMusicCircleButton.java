/*
 * Custom button built on AbastractDragFloatActionButton from layout_playmusic_circle_button.
 * setPlayingMusicImageResource sets the circle image from IQController's current playback and
 * starts the frame animation behind it. setPauseMusicImageResource stops that animation and leaves
 * the image as it is. Both look up their views on every call.
 */
package com.selmetra.pdiq.customerView;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.songs.PlayingMusicBean;
import com.selmetra.pdiq.main.songs.getBitmapImageBytesTask;
import com.selmetra.pdiq.manager.IQController;

import de.hdodenhof.circleimageview.CircleImageView;

public class PlayMusicCircleButton extends AbastractDragFloatActionButton {

    public PlayMusicCircleButton(Context context) {
        super(context);
    }

    public PlayMusicCircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayMusicCircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_playmusic_circle_button;
    }

    @Override
    public void renderView(View view) {
    }

    public void setPlayingMusicImageResource() {
        CircleImageView civPlayingMusic = findViewById(R.id.civ_playing_music);
        ImageView ivPlayMusicAnimation = findViewById(R.id.iv_playmusic_animation);
        // When nothing is playing, the image is left unchanged, but the animation below still
        // starts.
        if (IQController.getInstance().isPlaying()) {
            if (IQController.getInstance().getPlayType() == IQController.playTypeEnum.RADIO) {
                // Radio playback uses a fixed drawable for media types 2 and 3; any other type
                // keeps the current image.
                switch (IQController.getInstance().getMediaType()) {
                    case 2:
                        civPlayingMusic.setImageResource(R.drawable.pd_radio_back);
                        break;
                    case 3:
                        civPlayingMusic.setImageResource(R.drawable.pd_seaonal_radio);
                        break;
                }
            } else {
                // The task reads cover bytes from the stored playing item's path. Its callback has
                // Glide load them into the circle, with music_photo_demo as the error image.
                PlayingMusicBean playingMusicBean = SQLiteUtils.getInstance().getPlayingMusicBean();
                getBitmapImageBytesTask imageTask = new getBitmapImageBytesTask(bytes -> {
                    Glide.with(MyApplication.getContext())
                            .load(bytes).error(R.drawable.music_photo_demo).crossFade().into(civPlayingMusic);
                });
                imageTask.execute(playingMusicBean.getPath());
            }
        }

        // The cast needs the overlay's background to be an AnimationDrawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivPlayMusicAnimation.getBackground();
        animationDrawable.start();
    }

    public void setPauseMusicImageResource(){
        ImageView ivPlayMusicAnimation = findViewById(R.id.iv_playmusic_animation);
        AnimationDrawable animationDrawable = (AnimationDrawable) ivPlayMusicAnimation.getBackground();
        animationDrawable.stop();
    }
}
