/*
 * Reads and writes single values in named SharedPreferences files opened in private mode, with one
 * overload for each stored type. Writers open the file through the application context on every
 * call and hand the change to apply. Readers return a fixed default when the key is absent. A
 * value written with apply is visible to later reads straight away, even before it reaches disk.
 */
package com.selmetra.pdiq.utils;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.selmetra.pdiq.application.MyApplication;

/**
 * SharedPreferencesUtil工具类
 */
public class SharedPreferencesUtil {

    /**
     * Method Name：saveDataToSharedPreferences
     * Description：这里写了五个重载方法，来保存不同类型的数据，就是为了应对不同类型数据而写的。这里保存String、int、boolean、float
     * 以及long型数据
     *
     * @param sharedPreferencesFilename 存储该数据的sharedPreferences的文件名
     * @param key                       所要存储的数据的键
     * @param value                     所要存储的数据
     */
    public static void saveDataToSharedPreferences(String sharedPreferencesFilename, String key, String value) {
        // 1、创建SharedPreferences对象
        SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences(
                sharedPreferencesFilename, MODE_PRIVATE);
        // 2、获取Editor对象
        Editor editor = sharedPreferences.edit();
        // 3、存入数据
        editor.putString(key, value);
        // 4、提交数据
        editor.apply();
    }

    /**
     * putInt replaces whatever value is already under the key, including one of another type.
     */
    public static void saveDataToSharedPreferences(String sharedPreferencesFilename, String key, int value) {
        // 1、创建SharedPreferences对象
        SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences(
                sharedPreferencesFilename, MODE_PRIVATE);
        // 2、获取Editor对象
        Editor editor = sharedPreferences.edit();
        // 3、存入数据
        editor.putInt(key, value);
        // 4、提交数据
        editor.apply();
    }

    public static void saveDataToSharedPreferences(String sharedPreferencesFilename, String key, boolean value) {
        // 1、创建SharedPreferences对象
        SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences(
                sharedPreferencesFilename, MODE_PRIVATE);
        // 2、获取Editor对象
        Editor editor = sharedPreferences.edit();
        // 3、存入数据
        editor.putBoolean(key, value);
        // 4、提交数据
        editor.apply();
    }

    public static void saveDataToSharedPreferences(String sharedPreferencesFilename, String key, float value) {
        // 1、创建SharedPreferences对象
        SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences(
                sharedPreferencesFilename, MODE_PRIVATE);
        // 2、获取Editor对象
        Editor editor = sharedPreferences.edit();
        // 3、存入数据
        editor.putFloat(key, value);
        // 4、提交数据
        editor.apply();
    }

    /**
     * Method Name：getStringFromSharedPreferences
     * Description：这里写了五个重载方法，来获取不同类型的数据，就是为了应对不同类型数据而写的。这里获取String、int、boolean、float以及long型数据
     *
     * @param sharedPreferencesFilename 存储该数据的sharedPreferences的文件名
     * @param key                       所要获取的数据的键
     * @return 返回所要获取的数据
     */
    public static String getStringFromSharedPreferences(String sharedPreferencesFilename, String key) {
        // A missing key reads as an empty string, so a stored empty string looks the same as no
        // entry. A key holding a value of another type throws ClassCastException.
        return MyApplication.getContext().getSharedPreferences(sharedPreferencesFilename, MODE_PRIVATE)
                .getString(key, "");
    }

    public static int getInt(String sharedPreferencesFilename, String key) {
        // A missing key gives 0, which cannot be told apart from a stored 0.
        return MyApplication.getContext().getSharedPreferences(sharedPreferencesFilename, MODE_PRIVATE)
                .getInt(key, 0);
    }

    /**
     * A missing key gives false, so only a stored true can be told apart from no entry.
     */
    public static boolean getBooleanFromSharedPreferences(String sharedPreferencesFilename, String key) {
        return MyApplication.getContext().getSharedPreferences(sharedPreferencesFilename, MODE_PRIVATE)
                .getBoolean(key, false);
    }

    /**
     * A missing key gives 0.0f; a key saved through the int overload still throws here, because
     * the stored type differs.
     */
    public static float getFloatFromSharedPreferences(String sharedPreferencesFilename, String key) {
        return MyApplication.getContext().getSharedPreferences(sharedPreferencesFilename, MODE_PRIVATE)
                .getFloat(key, 0.0f);
    }

    /**
     * Only this overload is synchronized, on the SharedPreferencesUtil class. Concurrent long
     * writes are serialized with each other, but not with the other setters.
     */
    public synchronized static void saveDataToSharedPreferences(String sharedPreferencesFilename, String key, long value) {
        // 1、创建SharedPreferences对象
        SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences(
                sharedPreferencesFilename, MODE_PRIVATE);
        // 2、获取Editor对象
        Editor editor = sharedPreferences.edit();
        // 3、存入数据
        editor.putLong(key, value);
        // 4、提交数据
        editor.apply();
    }

    public static Long getLongFromSharedPreferences(String sharedPreferencesFilename, String key) {
        // A missing key gives 0L, boxed on return, so the result is never null.
        return MyApplication.getContext().getSharedPreferences(sharedPreferencesFilename, MODE_PRIVATE)
                .getLong(key, 0L);
    }
}
