/*
 * androidx.startup Initializer that registers one ad source with AdPlatformManager at startup.
 * create calls initialize, which builds a TaskConfig holding the SDK module class, the loader
 * factory class, version code 30921 and two decoded strings, registers it and returns TRUE. With
 * an empty dependencies list, no other initializer has to run first. Every method measures its own
 * duration and prints it only when it exceeds the constant j.
 */
package com.talratra.guang.adsource.gdtsource;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

import unnamed.AdPlatformManager;
import unnamed.GdtAdLoaderFactory;
import unnamed.GdtSdkModule;
import unnamed.StringDecoder;
import unnamed.TaskConfig;

public class G implements Initializer {
    /**
     * A new TaskConfig is built on each call, so repeated initialize calls each register a
     * separate object.
     */
    private TaskConfig buildConfig() {
        long currentTimeMillis = System.currentTimeMillis();
        TaskConfig taskConfig = new TaskConfig();
        taskConfig.key = StringDecoder.decodeString("");
        taskConfig.adSourceClass = GdtSdkModule.class;
        taskConfig.loaderFactoryClass = GdtAdLoaderFactory.class;
        taskConfig.versionCode = 30921;
        taskConfig.configValue = StringDecoder.decodeString("");

        long j = 1738923161662L;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > j) {
            System.out.println(currentTimeMillis2 + "");
        }
        return taskConfig;
    }

    @Override // androidx.startup.Initializer
    @NonNull
    public Object create(@NonNull Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        // The returned TRUE is the result object that the startup library receives for this
        // initializer.
        Boolean result = initialize(context);
        long j = 1738923161662L;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > j) {
            System.out.println(currentTimeMillis2 + "");
        }
        return result;
    }

    @Override // androidx.startup.Initializer
    @NonNull
    public List<Class<? extends Initializer<?>>> dependencies() {
        long currentTimeMillis = System.currentTimeMillis();
        List<Class<? extends Initializer<?>>> emptyList = Collections.emptyList();
        long j = 1738923161662L;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > j) {
            System.out.println(currentTimeMillis2 + "");
        }
        return emptyList;
    }

    @NonNull
    public Boolean initialize(@NonNull Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        // The config is built inside the call, so registration always sees a fully filled object.
        AdPlatformManager.registerHandler(buildConfig());
        Boolean bool = Boolean.TRUE;
        long j = 1738923161662L;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > j) {
            System.out.println(currentTimeMillis2 + "");
        }
        return bool;
    }
}
