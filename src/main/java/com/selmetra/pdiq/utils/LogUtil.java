package com.selmetra.pdiq.utils;

import android.util.Log;

/**
 * Log helper. The tag is the calling class and the line it was called from, so a message can be
 * found without passing a tag.
 */
public class LogUtil {

    public static void e(String msg) {
        // Log refuses a null message; exception messages are often null.
        Log.e(callerTag(), String.valueOf(msg));
    }

    /**
     * Logs only the place it was called from.
     */
    public static void e() {
        Log.e(callerTag(), "");
    }

    public static void w(String msg) {
        Log.w(callerTag(), String.valueOf(msg));
    }

    // [0] is this method, [1] the LogUtil method, [2] its caller.
    private static String callerTag() {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String className = caller.getClassName();
        return className.substring(className.lastIndexOf('.') + 1) + "(" + caller.getLineNumber() + ")";
    }
}
