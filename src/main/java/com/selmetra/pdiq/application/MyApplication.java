/*
 * Sets up process-wide state in onCreate: a static reference to itself, the crash handler and one
 * session on the writable pdiq.db database. Static getters hand out the application context, the
 * package name and a Volley queue created on first use.
 */
package com.selmetra.pdiq.application;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.selmetra.pdiq.crash.MyCrashHandler;
import com.selmetra.pdiq.download.DaoMaster;
import com.selmetra.pdiq.download.DaoSession;

/**
 * The app's Application: a context for code outside screens, the one database session and the
 * one Volley queue. Uncaught exceptions go to MyCrashHandler.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private static RequestQueue requestQueue;
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, since the static getters read instance and throw a NullPointerException if
        // used before onCreate has run.
        instance = this;
        Thread.setDefaultUncaughtExceptionHandler(new MyCrashHandler(this));
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "pdiq.db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static MyApplication getInstances() {
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public static String getMyPackageName() {
        return instance.getPackageName();
    }

    /**
     * Synchronized so that two threads asking at once cannot each create a queue; the queue is
     * built on the application context.
     */
    public static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }
        return requestQueue;
    }
}
