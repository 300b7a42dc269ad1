/*
 * Keeps records of apps that were not installed when an entry arrived, saves them as JSON in MMKV
 * and checks them again on a background HandlerThread. addEntry and start both reach scheduleSync.
 * scheduleSync creates one SyncThread on first use and posts purgeUninstalled at once. Each pass
 * drops expired records. It also reports and drops records whose app is now installed, then saves
 * the map asynchronously. While records remain, the pass posts itself again after a minute.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppCacheManager {
    /**
     * Keyed by package name, so a second entry for the same package replaces the earlier record.
     */
    private final Map<String, AdClickRecord> entries = new HashMap<>();
    private final MMKV storage;
    private SyncThread syncThread;
    private static final String logTag = StringDecoder.decodeString("");
    private static final String tagPrefix = StringDecoder.decodeString("");
    private static final String storeKey = StringDecoder.decodeString("");

    /**
     * Ignores packages that are already installed. Otherwise it stores the entry's install time as
     * the click time and its app info as JSON, then makes sure the sync thread exists and asks for
     * an immediate check.
     */
    private synchronized void insertEntry(AppEntry entry) {
        AdClickRecord clickRecord = new AdClickRecord();

        String pkgName = entry.getPackageName();
        if (AppUtils.isAppInstalled(pkgName)) {
            Logger2.log(logTag, pkgName + StringDecoder.decodeString(""));
            return;
        }

        clickRecord.setAdAppPackageName(pkgName);
        clickRecord.setClickTime(entry.getInstallTime());
        clickRecord.setSourceTag(GsonUtils.toJson(entry.appInfo));

        entries.put(pkgName, clickRecord);
        scheduleSync();
    }

    /**
     * Saving runs on the TaskExecutor rather than the calling or sync thread. saveToStorage is
     * synchronized, so it waits for any pass holding the instance lock.
     */
    private void persistAsync() {
        TaskExecutor.getInstance().execute(this::saveToStorage);
    }

    /**
     * Keys are gathered into a separate list and removed after the loop, so the key set is not
     * changed while it is being iterated.
     */
    private synchronized void purgeUninstalled() {
        if (entries.isEmpty()) {
            Logger2.log(logTag, StringDecoder.decodeString(""));
            return;
        }

        Logger2.log(logTag, StringDecoder.decodeString(""));
        if (AppCore.isLogEnabled()) {
            Logger2.log(logTag, StringDecoder.decodeString("") + entries);
        }

        Iterator<String> iterator = entries.keySet().iterator();
        List<String> toRemove = new ArrayList<>();

        while (iterator.hasNext()) {
            String pkg = iterator.next();
            // Expiry is tested before installation, so an expired record is dropped without a
            // report even if its app is now installed.
            if (entries.get(pkg).isExpired()) {
                Logger2.log(logTag, pkg + StringDecoder.decodeString(""));
                toRemove.add(pkg);
            } else if (AppUtils.isAppInstalled(pkg)) {
                Logger2.log(logTag, pkg + StringDecoder.decodeString(""));
                // The stored JSON is rebuilt into a MediaInfo, flagged enabled and reported once,
                // just before its record is removed.
                String sourceJson = entries.get(pkg).getSourceTag();
                if (sourceJson != null) {
                    MediaInfo appInfo = GsonUtils.fromJson(sourceJson, MediaInfo.class);
                    appInfo.setEnabledFlag(true);
                    StatsReporter.reportAdLite(appInfo);
                }
                toRemove.add(pkg);
            } else {
                Logger2.log(logTag, pkg + StringDecoder.decodeString(""));
            }
        }

        for (String key : toRemove) {
            entries.remove(key);
        }

        // Saves after every pass, even when nothing was removed.
        persistAsync();

        if (!entries.isEmpty()) {
            Logger2.log(logTag, StringDecoder.decodeString(""));
            // Retry in one minute while entries remain
            SyncThread.postDelayed(syncThread, 60000L);
        } else {
            Logger2.log(logTag, StringDecoder.decodeString(""));
        }
    }

    /**
     * The thread is created once and reused. Each post first clears pending callbacks, so repeated
     * calls leave a single pending run instead of stacking.
     */
    private void scheduleSync() {
        if (syncThread == null) {
            Runnable runnable = this::purgeUninstalled;
            SyncThread.launch(syncThread = new SyncThread(runnable));
        }

        if (!entries.isEmpty()) {
            Logger2.log(logTag, StringDecoder.decodeString(""));
            SyncThread.postDelayed(syncThread, 0L);
        }
    }

    public static AppCacheManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Writes the whole map as one JSON value, replacing whatever was stored under storeKey.
     */
    private synchronized void saveToStorage() {
        String json = GsonUtils.toJson(entries);
        storage.encode(storeKey, json);
    }

    /**
     * Restarts checking for records loaded at construction. It does nothing when the feature is
     * disabled or nothing is pending.
     */
    public synchronized void start() {
        if (!AppCore.getConfig().isEnabled()) {
            Logger2.log(logTag, StringDecoder.decodeString(""));
            return;
        }

        if (entries.isEmpty()) {
            Logger2.log(logTag, StringDecoder.decodeString(""));
            return;
        }

        scheduleSync();
    }

    public void addEntry(AppEntry entry) {
        if (!AppCore.getConfig().isEnabled()) {
            Logger2.log(logTag, StringDecoder.decodeString(""));
            return;
        }

        if (entry == null) return;
        insertEntry(entry);
    }

    /**
     * Loads saved records so pending checks survive a restart. A missing or empty value, or JSON
     * that parses to null, leaves the map empty.
     */
    private AppCacheManager() {
        storage = MmkvProvider.getMmkv(StringDecoder.decodeString(""));
        String cachedJson = storage.decodeString(StringDecoder.decodeString(""));

        if (!TextUtils.isEmpty(cachedJson)) {
            Map<String, AdClickRecord> loadedData = GsonUtils.fromJson(cachedJson, new TypeToken<Map<String, AdClickRecord>>(){}.getType());
            if (loadedData != null) {
                entries.putAll(loadedData);
            }
        }
    }

    /**
     * The class-initialization rules of the JVM create instance once, on first use of getInstance,
     * without extra locking.
     */
    public static class InstanceHolder {
        private static final AppCacheManager instance = new AppCacheManager();

        private InstanceHolder() {}

        public static AppCacheManager getInstance() {
            return instance;
        }
    }

    /**
     * Runs one fixed task on its own looper. postTask relies on handler, which exists only after
     * launch has been called.
     */
    public static class SyncThread extends HandlerThread {
        private Handler handler;
        private final Runnable task;

        public SyncThread(Runnable taskToRun) {
            super(StringDecoder.decodeString(""));
            this.task = taskToRun;
        }

        public static void launch(SyncThread thread) {
            thread.startThread();
        }

        /**
         * getLooper blocks until the started thread has prepared its looper, so the Handler is
         * bound to this thread.
         */
        private void startThread() {
            start();
            if (handler == null) {
                handler = new Handler(getLooper());
            }
        }

        /**
         * Dropping all pending posts means only the latest delay applies. For example, a pending
         * 60000 ms retry is replaced by a 0 ms post when a new entry arrives.
         */
        private void postTask(long delayMillis) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(task, delayMillis);
        }

        public static void postDelayed(SyncThread thread, long delay) {
            thread.postTask(delay);
        }
    }
}
