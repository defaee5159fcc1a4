/*
 * Loads the cover art for a music file path on a background thread, using a bundled default image
 * when there is none, and encodes it as PNG bytes. onPostExecute delivers the bytes to
 * LoadImageListener on the main thread. Any exception yields null instead.
 */
package com.selmetra.pdiq.main.songs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.utils.ScanMusicUtils;

import java.io.ByteArrayOutputStream;

public class getBitmapImageBytesTask extends AsyncTask<String, Void, byte[]> {
    private LoadImageListener listener;

    public getBitmapImageBytesTask(LoadImageListener listener) {
        this.listener = listener;
    }

    @Override
    protected byte[] doInBackground(String... strings) {
        try {
            // The path is strings[0]; calling execute with no argument throws here, and the catch
            // returns null.
            Bitmap bm = getBitmap(strings[0]);
            if (bm == null)
                bm = BitmapFactory.decodeResource(MyApplication.getContext().getResources(),
                        R.drawable.music_photo_demo);

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality value for this format.
            bm.compress(Bitmap.CompressFormat.PNG, 100, os);
            byte[] bytes=os.toByteArray();
            return bytes;
        } catch (Exception e) {
            // On any failure the listener still gets onSuccess, with null bytes.
            return null;
        }

    }

    @Override
    protected void onPostExecute(byte[] bytes) {
        super.onPostExecute(bytes);
        if (listener != null) {
            listener.onSuccess(bytes);
        }

    }



    private Bitmap getBitmap(String path) {
        // Falls back to the default drawable when the file has no embedded art.
        Bitmap bitmap = ScanMusicUtils.getPlayingMusicImg(path);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(MyApplication.getContext().getResources(),
                    R.drawable.music_photo_demo);
        }
        return bitmap;
    }


    //加载图片
    public interface LoadImageListener {
        void onSuccess(byte[] imgBytes);
    }


}
