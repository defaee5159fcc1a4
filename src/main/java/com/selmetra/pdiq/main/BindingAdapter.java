/*
 * Static view binders that set images, text, text colors, background colors and alpha on list and
 * player views. Several of them read the current playback state from the "MusicInfo"
 * SharedPreferences group, either "playingMusicPath" or "mediaType", and compare it with the value
 * passed in. The others decide only from their arguments. The playing-path check runs before the
 * file-type checks, so the playing item is highlighted whatever its type. Missing or unusable
 * items are dimmed with the same pair of values each time: alpha 0.5 on #eeeeee, against alpha 1.0
 * on #fafafa for normal items.
 */
package com.selmetra.pdiq.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BindingAdapter {
    /**
     * Glide loads the path asynchronously using the application context, so the request is not
     * bound to an activity's lifecycle. If loading fails, the music_photo_demo drawable is shown
     * instead.
     */
    public static void loadImageFromLocalPath(ImageView imageView, String imagePath) {
        Glide.with(MyApplication.getContext())
                .load(imagePath)
                .error(R.drawable.music_photo_demo)
                .into(imageView);
    }

    /**
     * 压缩图片并返回
     *
     * @param bitmap     原始的Bitmap对象
     * @param maxSizeKB  压缩后的最大尺寸
     * @return 压缩后的Bitmap对象
     */
    private Bitmap compressBitmap(Bitmap bitmap, long maxSizeKB) {
        // Sizes are compared in whole kilobytes using integer division, so a 1023-byte result
        // counts as 0 KB. The result is decoded back from the final JPEG bytes, so it is a new
        // Bitmap and not the input.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;  // 初始质量

        // 循环压缩直到大小符合要求
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Each pass compresses at the current quality and lowers it only afterwards. For example,
        // a 300 KB result with maxSizeKB 200 is compressed again at 100, then at 90, and so on.
        while (baos.toByteArray().length / 1024 > maxSizeKB) {  // 如果大小大于目标值
            // Without the reset, each pass would append to the previous bytes, and the measured
            // size would only grow.
            baos.reset();  // 重置输出流
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;  // 每次降低10个质量点
        }

        // 将压缩后的数据转换为Bitmap
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }

    /**
     * The extension checks ignore case, so "Song.MID" and "a.midi" both get pd_midi. Any other
     * extension falls back to the generic pd image.
     */
    public static void setMediaTypeImg(ImageView view, String musicPath) {

        String playingMusicPath = SharedPreferencesUtil.getStringFromSharedPreferences("MusicInfo", "playingMusicPath");
        if (playingMusicPath.equals(musicPath)) {
            view.setImageResource(R.drawable.album_playing);
        } else if (musicPath.toLowerCase().endsWith(".midi") || musicPath.toLowerCase().endsWith(".mid")){
            view.setImageResource(R.drawable.pd_midi);
        } else if (musicPath.toLowerCase().endsWith(".pds")) {
            view.setImageResource(R.drawable.pd_pds);
        } else {
            view.setImageResource(R.drawable.pd);
        }
    }

    /**
     * A missing file is dimmed. A PDS item whose accompaniment is missing is also dimmed, even
     * though the file exists. If either argument is null, the view keeps whatever look it had.
     */
    public static void setPDSItemBackground(View view, MusicBean musicInfo) {
        if (view != null && musicInfo != null) {
            if (musicInfo.getExist()){
                // 媒体类型6为PDS
                if (musicInfo.getMediaType() == 6) {
                    if (musicInfo.getPdsAccExist()){
                        view.setBackgroundColor(Color.parseColor("#fafafa"));
                        view.setAlpha(1.0f);
                    } else {
                        view.setAlpha(0.5f);
                        view.setBackgroundColor(Color.parseColor("#eeeeee"));
                    }

                } else {
                    view.setBackgroundColor(Color.parseColor("#fafafa"));
                    view.setAlpha(1.0f);
                }
            } else {
                view.setAlpha(0.5f);
                view.setBackgroundColor(Color.parseColor("#eeeeee"));
            }
        }
    }
    
    /**
     * The item path is compared with the stored playing path. A match gets the highlight color and
     * anything else gets the default text color.
     */
    public static void setPlayingMusicTextColor(TextView view, String musicPath) {
        String playingMusicPath = SharedPreferencesUtil.getStringFromSharedPreferences("MusicInfo", "playingMusicPath");
        if (musicPath.equals(playingMusicPath)) {
            view.setTextColor(Color.parseColor("#1296db"));
        } else {
            view.setTextColor(Color.parseColor("#222222"));
        }
    }
    
    public static void setMusicExistColor(View view, boolean isExist) {
        if(isExist) {
            view.setBackgroundColor(Color.parseColor("#fafafa"));
            view.setAlpha(1.0f);
        } else {
            view.setAlpha(0.5f);
            view.setBackgroundColor(Color.parseColor("#eeeeee"));
        }
    }

    /**
     * If mediaType is neither 3 nor 2, no image is set, so the view keeps its previous image.
     */
    public static void setPlayingRadioImg(ImageView imgView, String musicPath) {
        if (musicPath == null || musicPath.isEmpty()) {
            imgView.setImageResource(R.drawable.pd_radio_back);
        } else {
            int mediaType = SharedPreferencesUtil.getInt("MusicInfo", "mediaType");
            // 3为季节电台，2为普通电台
            if (mediaType == 3) {
                imgView.setImageResource(R.drawable.pd_seaonal_radio);
            } else if (mediaType == 2){
                imgView.setImageResource(R.drawable.pd_radio_back);
            }
        }
    }

    /**
     * The state is compared with the localized R.string.playing text, so the match depends on the
     * current locale's string. Any other text shows the play icon.
     */
    public static void setPlayingImg(ImageView imgView, String isPlaying) {
        if (isPlaying == null || isPlaying.isEmpty()) {
            imgView.setImageResource(R.drawable.play);
        } else {
            if (isPlaying.equals(MyApplication.getContext().getString(R.string.playing))) {
                imgView.setImageResource(R.drawable.pause);
            } else {
                imgView.setImageResource(R.drawable.play);
            }
        }
    }
    /**
     * The modes are 0 for loop all, 1 for repeat one and 2 for random. Any other value leaves the
     * current image in place.
     */
    public static void setPlayModeImg(ImageView imgView, Integer playMode) {
        switch (playMode) {
            case 0:
                imgView.setImageResource(R.drawable.loop);
                break;
            case 1:
                imgView.setImageResource(R.drawable.loop_one);
                break;
            case 2:
                imgView.setImageResource(R.drawable.random);
                break;
            default:
                break;
        }
    }

    /**
     * A state without a case, such as 6, leaves stateText empty, so the TextView is cleared
     * instead of keeping its old text.
     */
    public static void setDownloadStateText(TextView textView, Integer downloadState) {
        String stateText = "";
        switch (downloadState) {
            case 2:
                stateText = MyApplication.getContext().getResources().getString(R.string.waiting_for_download);
                break;
            case 3:
                stateText = MyApplication.getContext().getResources().getString(R.string.downloading);
                break;
            case 0:
                stateText = MyApplication.getContext().getResources().getString(R.string.download_complete);
                break;
            case 5:
                stateText = MyApplication.getContext().getResources().getString(R.string.download_failed);
                break;
            case 1:
                stateText = MyApplication.getContext().getResources().getString(R.string.pause_download);
                break;
            case 4:
                stateText = MyApplication.getContext().getResources().getString(R.string.connecting_resource);
                break;
            case 8:
                stateText = MyApplication.getContext().getResources().getString(R.string.wating_extracting);
                break;
            case 7:
                stateText = MyApplication.getContext().getResources().getString(R.string.extracting_files);
                break;
            case 9:
                stateText = MyApplication.getContext().getResources().getString(R.string.extracting_fail);
                break;
            default:
                break;
        }
        textView.setText(stateText);
    }
}
