package com.selmetra.pdiq.utils;

import android.app.Activity;
import android.content.Intent;

import java.util.Locale;

/**
 * System language and region checks.
 */
public class LanguageUtil {

    /**
     * True when the system region is mainland China.
     */
    public static boolean isInChina() {
        return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    /**
     * Compares the system language with the one stored at the last check ("AppInfo"/"language").
     * When it changed, the new one is stored and the app starts again at launchClass in a fresh
     * task, so every screen and service text is loaded in the new language. The first check only
     * stores it.
     */
    public static boolean isLanguageChanged(Activity activity, Class<?> launchClass) {
        String language = Locale.getDefault().toString();
        String saved = SharedPreferencesUtil.getStringFromSharedPreferences("AppInfo", "language");
        if (language.equals(saved)) {
            return false;
        }
        SharedPreferencesUtil.saveDataToSharedPreferences("AppInfo", "language", language);
        if (saved.isEmpty()) {
            return false;
        }
        Intent intent = new Intent(activity, launchClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
        return true;
    }
}
