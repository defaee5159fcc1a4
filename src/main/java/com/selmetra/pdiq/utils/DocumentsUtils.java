package com.selmetra.pdiq.utils;

import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;

import java.io.File;

/**
 * Storage Access Framework helpers for writing to a removable SD card, where plain file access
 * is refused. A granted folder is kept in "AppInfo" preferences under the caller's key.
 */
public class DocumentsUtils {

    /**
     * True when rootPath cannot be written directly and the folder stored under "downloadUri"
     * holds no persisted write grant, so the user must pick the folder through the system picker.
     */
    public static boolean checkWritableRootPath(Context context, String rootPath) {
        if (new File(rootPath).canWrite()) {
            return false;
        }
        Uri granted = getDownloadTreeUri(context, "downloadUri");
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.isWritePermission() && permission.getUri().equals(granted)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps the read/write grant on the picked folder across restarts and stores its URI.
     */
    public static void saveTreeUri(Context context, String key, Uri treeUri) {
        try {
            context.getContentResolver().takePersistableUriPermission(treeUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (SecurityException e) {
            LogUtil.e(e.getMessage());
        }
        SharedPreferencesUtil.saveDataToSharedPreferences("AppInfo", key, treeUri.toString());
    }

    /**
     * The folder URI stored by saveTreeUri, or null when none was stored.
     */
    public static Uri getDownloadTreeUri(Context context, String key) {
        String uri = SharedPreferencesUtil.getStringFromSharedPreferences("AppInfo", key);
        return uri.isEmpty() ? null : Uri.parse(uri);
    }
}
