package com.selmetra.pdiq.utils;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.selmetra.pdiq.application.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * File and storage helpers. Song paths in the database are file:// URI strings; the methods that
 * take a song path accept those as well as plain paths.
 */
public class FileUtil {

    /**
     * The file system path of a song path: a plain path as it is, a URI string decoded.
     */
    public static String getPath(String fileName) {
        Uri uri = Uri.parse(fileName);
        return uri.getScheme() == null ? fileName : uri.getPath();
    }

    /**
     * True when the file lies inside this app's private data folder.
     */
    public static boolean isOnInterStorage(String fileName) {
        String path = getPath(fileName);
        String appDir = MyApplication.getContext().getFilesDir().getParent();
        return path != null && path.startsWith(appDir + "/");
    }

    /**
     * Copies the file into files/dirName/ of the app's private folder and returns the copy as a
     * file:// URI string.
     */
    public static String copyFileToInternalMemory(String fileName, String dirName) throws IOException {
        File src = new File(getPath(fileName));
        File dir = new File(MyApplication.getContext().getFilesDir(), dirName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File dest = new File(dir, src.getName());
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        return Uri.fromFile(dest).toString();
    }

    public static boolean checkMusicExist(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        String filePath = getPath(path);
        return filePath != null && new File(filePath).isFile();
    }

    /**
     * Root folder of a mounted removable SD card, or null when there is none.
     */
    public static String getAppRootOfSdCardRemovable(StorageManager storageManager) {
        if (storageManager == null) {
            return null;
        }
        try {
            Object[] volumes;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                volumes = storageManager.getStorageVolumes().toArray();
            } else {
                volumes = (Object[]) StorageManager.class.getMethod("getVolumeList").invoke(storageManager);
            }
            for (Object volume : volumes) {
                Class<?> c = volume.getClass();
                boolean removable = (Boolean) c.getMethod("isRemovable").invoke(volume);
                String state = (String) c.getMethod("getState").invoke(volume);
                if (removable && Environment.MEDIA_MOUNTED.equals(state)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        File dir = ((StorageVolume) volume).getDirectory();
                        return dir == null ? null : dir.getAbsolutePath();
                    }
                    Method getPath = c.getMethod("getPath");
                    return (String) getPath.invoke(volume);
                }
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return null;
    }

    /**
     * The file system path behind a file:// or content:// URI (an external storage document, or
     * content whose provider gives its path, such as MediaStore), or null when it has none.
     */
    public static String getFilePathFromUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equals(uri.getScheme())) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.externalstorage.documents".equals(uri.getAuthority())) {
            // Document id "primary:Music/a.mp3" or "1234-5678:Music/a.mp3".
            String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
            String rest = split.length > 1 ? split[1] : "";
            if ("primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + rest;
            }
            return "/storage/" + split[0] + "/" + rest;
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return null;
    }

    /**
     * Has the media scanner index the file, so other apps and MediaStore see it.
     */
    public static void updateMedia(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * The download folder on the removable SD card (ends with "/"), or "" when there is no card.
     */
    public static String getSDCardPath() {
        StorageManager storageManager = (StorageManager) MyApplication.getContext().getSystemService(Context.STORAGE_SERVICE);
        String root = getAppRootOfSdCardRemovable(storageManager);
        if (root == null || root.isEmpty()) {
            return "";
        }
        return root + "/SelmeTraIQ/Download/";
    }

    /**
     * Bytes as decimal megabytes with two decimals, such as "12.50MB" (read back by
     * ZipIntentService as value * 1000 * 1000).
     */
    public static String getFileSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return format.format(size / 1000d / 1000d) + "MB";
    }

    /**
     * Free bytes on the removable SD card, 0 without one.
     */
    public static long getSDCardStorageSize() {
        StorageManager storageManager = (StorageManager) MyApplication.getContext().getSystemService(Context.STORAGE_SERVICE);
        String root = getAppRootOfSdCardRemovable(storageManager);
        if (root == null || root.isEmpty()) {
            return 0;
        }
        return new StatFs(root).getAvailableBytes();
    }

    /**
     * Free bytes on the phone's shared storage.
     */
    public static long getStorageSize() {
        return new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath()).getAvailableBytes();
    }

    /**
     * The file name without its last extension ("a.b.zip" gives "a.b"); null stays null.
     */
    public static String getFileNameNoEx(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }
}
