package com.selmetra.pdiq.utils;

import android.graphics.Bitmap;

import com.selmetra.pdiq.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Album artwork kept as JPEG files in the app's private folder (files/artwork/).
 */
public class BitmapUtil {

    /**
     * Saves the bitmap as files/artwork/&lt;name&gt;.jpg (quality 80) and returns its path, or null
     * when there is no bitmap or it cannot be written.
     */
    public static String compressAndSaveBitmap(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(MyApplication.getContext().getFilesDir(), "artwork");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // A "/" in an album name would point into a folder that does not exist.
        File file = new File(dir, String.valueOf(name).replace('/', '_') + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            LogUtil.e(e.getMessage());
            return null;
        }
        return file.getAbsolutePath();
    }
}
