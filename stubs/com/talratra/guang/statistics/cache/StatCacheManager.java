// Stand-in for the ad SDK's StatCacheManager (the SDK is not served): called members only.
// Holds the application context; events handed to it are neither stored nor uploaded.
package com.talratra.guang.statistics.cache;

import android.annotation.SuppressLint;
import android.content.Context;

import org.json.JSONObject;

public final class StatCacheManager {

    @SuppressLint("StaticFieldLeak")
    private static volatile StatCacheManager instance;
    @SuppressLint("StaticFieldLeak")
    private static volatile Context appContext;

    private Object config;

    private StatCacheManager() {
    }

    public static StatCacheManager getInstance(Context context) {
        if (context != null && appContext == null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
        if (instance == null) {
            synchronized (StatCacheManager.class) {
                if (instance == null) {
                    instance = new StatCacheManager();
                }
            }
        }
        return instance;
    }

    /** The context given to getInstance, else the running application (null if neither is known). */
    public static Context getContext() {
        if (appContext != null) {
            return appContext;
        }
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            return null;
        }
    }

    public void setConfig(Object config) {
        this.config = config;
    }

    public void saveEvent(String eventName, JSONObject data) {
        // Not served: the event is dropped.
    }

    public void flush() {
        // Nothing is cached, so nothing is sent.
    }
}
