/*
 * Keeps one group of ad config items both in an in-memory map of soft references and in an MMKV
 * store, where each item is saved as JSON under its own strategy id and an index key holds the
 * joined list of those ids. cacheGroup puts a group into memory at once and hands persistGroup to
 * the background executor, which writes every item, the index and a sync time, then deletes
 * entries that dropped out of the index. getCachedGroup serves the memory copy while the soft
 * reference holds and otherwise rebuilds a group from the store through loadGroup.
 * updateMatchingItem and updateItemAsync rewrite single items on the background executor.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ItemSyncCache {

    /**
     * Name of the MMKV instance that every method here opens through MmkvProvider.
     */
    public static final String storeName = StringDecoder.decodeString("");
    /**
     * Removed from the store at the start of each persistGroup and not read anywhere in this
     * class.
     */
    private static final String legacyKey = StringDecoder.decodeString("");
    /**
     * Used as the key of the in-memory map and as the store key that hasStoredData checks.
     */
    public static final String groupKey = StringDecoder.decodeString("");
    /**
     * Receives the wall-clock time in milliseconds after each successful persistGroup write.
     */
    public static final String lastSyncKey = StringDecoder.decodeString("");
    /**
     * Holds the ids of the last persisted items joined by a separator; loadGroup splits it to find
     * item keys and removeStaleKeys diffs the old and new values.
     */
    private static final String indexKey = StringDecoder.decodeString("");

    /**
     * Soft references let the garbage collector clear the group under memory pressure, after which
     * getCachedGroup falls back to the store.
     */
    private static final Map<String, SoftReference<Object>> cache = new ConcurrentHashMap<>();


    /**
     * Reports only whether a non-empty string is stored under groupKey; on an exception the error
     * is reported with the string read so far, which is null if decoding itself threw, and false
     * is returned.
     */
    public static boolean hasStoredData() {
        long time = System.currentTimeMillis();
        String json = null;
        try {
            MMKV store = MmkvProvider.getMmkv(storeName);
            json = store.decodeString(groupKey, null);
            return !TextUtils.isEmpty(json);
        } catch (Exception e) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.message = json;
            errorInfo.source = StringDecoder.decodeString("");
            StatsReporter.reportError(errorInfo);
            return false;
        } finally {
            // Elapsed time is printed only when it exceeds the fixed limit; every method in this
            // class ends with the same check.
            long that = System.currentTimeMillis() - time;
            if (that > 1738923156987L) {
                System.out.println(that + "");
            }
        }
    }


    /**
     * Copies the strategy groups of the given item onto every cached item with the same strategy
     * id, so the memory copy changes at once while the store write is deferred. The id of the
     * argument is dereferenced for each comparison, so it must not be null. Nothing happens when
     * no group is cached or loadable.
     */
    public static void updateMatchingItem(AdBidInfo.AdConfigShowCounts item) {
        long time = System.currentTimeMillis();
        AdBidInfo group = getCachedGroup();
        // A set merges configs and addresses, so an item present in both lists, by its equals and
        // hashCode, is updated and saved once.
        Set<AdBidInfo.AdConfigShowCounts> items = new HashSet<>();
        if (group != null) {
            if (group.getConfigs() != null) {
                items.addAll(group.getConfigs());
            }
            if (group.getAddresses() != null) {
                items.addAll(group.getAddresses());
            }
        }
        int size = items.size();
        if (size > 0) {
            for (AdBidInfo.AdConfigShowCounts itemInfo : items) {
                if (item.getAutoStrategyId().equals(itemInfo.getAutoStrategyId())) {
                    itemInfo.setStrategyGroups(item.getStrategyGroups());
                    // Each match schedules its own write of the mutated item, overwriting the
                    // entry under its id.
                    BackgroundExecutor.execute(() -> {
                        long that = System.currentTimeMillis();
                        MMKV store = MmkvProvider.getMmkv(storeName);
                        saveItem(store, itemInfo);
                        long that1 = System.currentTimeMillis() - that;
                        if (that1 > 1738923156987L) {
                            System.out.println(that1 + "");
                        }
                    });
                    Logger2.info(StringDecoder.decodeString(""),
                            StringDecoder.decodeString("") + itemInfo.getAutoStrategyId() + StringDecoder.decodeString("") + item.getStrategyGroups()
                                    .size());
                }
            }
        }
        long that = System.currentTimeMillis() - time;
        if (that > 1738923156987L) {
            System.out.println(that + "");
        }
    }

    /**
     * A group with no addresses is ignored even when its configs are not empty.
     */
    public static void cacheGroup(AdBidInfo group) {
        long time = System.currentTimeMillis();
        if (group == null || group.getAddresses() == null || group.getAddresses().isEmpty()) {
            long that = System.currentTimeMillis() - time;
            if (that > 1738923156987L) {
                System.out.println(that + "");
            }
            return;
        }
        // Memory is updated before persistence is queued, so a getCachedGroup call right after
        // this returns the new group even while the store still holds the old one.
        cache.put(groupKey, new SoftReference<Object>(group));
        BackgroundExecutor.execute(() -> {
            long that = System.currentTimeMillis();
            persistGroup(group);
            long that1 = System.currentTimeMillis() - that;
            if (that1 > 1738923156988L) {
                System.out.println(that1 + "");
            }
        });
        long that = System.currentTimeMillis() - time;
        if (that > 1738923156987L) {
            System.out.println(that + "");
        }
    }

    public static AdBidInfo getCachedGroup() {
        long time = System.currentTimeMillis();
        Object cached = null;
        // The reference may exist but be cleared, in which case cached stays null and the store is
        // read.
        SoftReference ref = cache.get(groupKey);
        if (ref != null) {
            cached = ref.get();
        }
        if (cached instanceof AdBidInfo) {
            long that = System.currentTimeMillis() - time;
            if (that > 1738923156987L) {
                System.out.println(that + "");
            }
            return (AdBidInfo) cached;
        }
        AdBidInfo loaded = loadGroup();
        // A null result is not cached, so each later call tries the store again until something is
        // found.
        if (loaded != null) {
            cache.put(groupKey, new SoftReference<Object>(loaded));
        }
        long that = System.currentTimeMillis() - time;
        if (that > 1738923156987L) {
            System.out.println(that + "");
        }
        return loaded;
    }

    @WorkerThread
    private static void persistGroup(AdBidInfo group) {
        long time = System.currentTimeMillis();
        if (group == null) {
            long that = System.currentTimeMillis() - time;
            if (that > 1738923156987L) {
                System.out.println(that + "");
            }
            return;
        }
        MMKV store = MmkvProvider.getMmkv(storeName);
        // Items from configs are written before those from addresses; an item in both lists is
        // saved twice and its id appears twice in the index.
        store.remove(legacyKey);
        StringBuilder builder = new StringBuilder();
        List<AdBidInfo.AdConfigShowCounts> items = new ArrayList<>();
        if (group.getConfigs() != null) {
            items.addAll(group.getConfigs());
        }
        if (group.getAddresses() != null) {
            items.addAll(group.getAddresses());
        }
        try {
            int size2 = items.size();
            // The separator goes between ids only, so items A, B and C give an index of A,
            // separator, B, separator, C.
            for (int i = 0; i < size2; i++) {
                saveItem(store, items.get(i));
                builder.append(items.get(i).getAutoStrategyId());
                if (i != items.size() - 1) {
                    builder.append(StringDecoder.decodeString(""));
                }
            }
            String idString = builder.toString();
            String str = indexKey;
            // The old index is read before being overwritten so removeStaleKeys can compare the
            // two. If saving an item throws, the index, sync time and cleanup are skipped and the
            // old index stays.
            String dv = store.decodeString(str);
            store.encode(str, idString);
            store.encode(lastSyncKey, System.currentTimeMillis());
            removeStaleKeys(store, dv, idString);
            Logger2.info(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + idString);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e);
        }
        long that = System.currentTimeMillis() - time;
        if (that > 1738923156987L) {
            System.out.println(that + "");
        }
    }

    /**
     * Rebuilds a group from the index, putting every item into configs and leaving addresses
     * unset; ids whose entry is empty or missing are skipped. Returns null when the index is
     * empty.
     */
    private static AdBidInfo loadGroup() {
        long time = System.currentTimeMillis();
        MMKV store = MmkvProvider.getMmkv(storeName);
        long that1 = System.currentTimeMillis();
        AdBidInfo group = null;
        try {
            String dv = store.decodeString(indexKey);
            String[] oldKeysArray = null;
            if (!TextUtils.isEmpty(dv)) {
                oldKeysArray = dv.split(StringDecoder.decodeString(""));
            }
            if (oldKeysArray != null && oldKeysArray.length != 0) {
                group = new AdBidInfo();
                ArrayList<AdBidInfo.AdConfigShowCounts> items = new ArrayList<>();
                group.setConfigs(items);
                String[] stringStartingAt = oldKeysArray;
                int arrayLength = stringStartingAt.length;
                for (int oldStringsIndex = 0; oldStringsIndex < arrayLength; oldStringsIndex++) {
                    String key = stringStartingAt[oldStringsIndex];
                    String json = store.decodeString(key);
                    if (!TextUtils.isEmpty(json)) {
                        AdBidInfo.AdConfigShowCounts item = JSON.parseObject(json, AdBidInfo.AdConfigShowCounts.class);
                        items.add(item);
                    }
                }
                return group;
            } else {
                return null;
            }
        } catch (Exception e) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.message = e.getMessage();
            String decodeString = StringDecoder.decodeString("");
            errorInfo.source = decodeString;
            StatsReporter.reportError(errorInfo);
            // A group that was already created is returned with the items read so far
            return group;
        } finally {
            String decodeString2 = StringDecoder.decodeString("");
            // Logs the load time measured from when the store was obtained, on every exit path.
            Logger2.info(decodeString2, StringDecoder.decodeString("") + (System.currentTimeMillis() - that1));
            long that = System.currentTimeMillis() - time;
            if (that > 1738923156987L) {
                System.out.println(that + "");
            }
        }
    }

    // Removes every stored entry whose key was in the old index but is missing from the new one
    private static void removeStaleKeys(MMKV store, String oldKeys, String newKeys) throws Exception {
        // The check is a nested scan over both id lists. With an old index of A, B, C and a new
        // one of B, C, D, only A is removed from the store and its DeferredDeleter key is
        // enqueued. An empty old index means nothing was persisted before, so there is nothing to
        // remove.
        long time = System.currentTimeMillis();
        if (TextUtils.isEmpty(oldKeys)) {
            long that = System.currentTimeMillis() - time;
            if (that > 1738923156987L) {
                System.out.println(that + "");
            }
            return;
        }
        String[] oldStringStartingAt = oldKeys.split(StringDecoder.decodeString(""));
        String[] newStringsArray = newKeys.split(StringDecoder.decodeString(""));
        for (String oldString : oldStringStartingAt) {
            boolean is_contanis = false;
            for (String newStartingAt : newStringsArray) {
                boolean equals = oldString.equals(newStartingAt);
                if (equals) {
                    is_contanis = true;
                    break;
                }
            }
            if (!is_contanis) {
                store.remove(oldString);
                DeferredDeleter instance = DeferredDeleter.getInstance();
                instance.enqueue(instance.keyFor(oldString));
            }
        }
        long that = System.currentTimeMillis() - time;
        if (that > 1738923156987L) {
            System.out.println(that + "");
        }
    }

    /**
     * Serializes the item with fastjson and stores it under its strategy id, replacing any earlier
     * value for that id.
     */
    @WorkerThread
    private static void saveItem(MMKV store, AdBidInfo.AdConfigShowCounts item) {
        long time = System.currentTimeMillis();
        String json = JSON.toJSONString(item);
        store.encode(item.getAutoStrategyId(), json);
        long that = System.currentTimeMillis() - time;
        if (that > 1738923156987L) {
            System.out.println(that + "");
        }
    }

    /**
     * Writes only to the store; the in-memory group is not touched, so getCachedGroup keeps
     * returning its old copy of this item until the soft reference is cleared and the group is
     * reloaded. The log line reads the item's strategy group count, so that list must not be null.
     */
    public static void updateItemAsync(AdBidInfo.AdConfigShowCounts item) {
        long time = System.currentTimeMillis();
        BackgroundExecutor.execute(() -> {
            long that = System.currentTimeMillis();
            MMKV store = MmkvProvider.getMmkv(storeName);
            saveItem(store, item);
            long that1 = System.currentTimeMillis() - that;
            if (that1 > 1738923156987L) {
                System.out.println(that1 + "");
            }
        });
        Logger2.info(StringDecoder.decodeString(""),
                StringDecoder.decodeString("") + item.getAutoStrategyId() + StringDecoder.decodeString("") + item.getStrategyGroups()
                        .size());
        long that = System.currentTimeMillis() - time;
        if (that > 1738923156987L) {
            System.out.println(that + "");
        }
    }
}
