/*
 * Holds, for each slot key, a sorted concurrent queue of ad loader entries and answers selection
 * and availability queries over it. Loaders come in through putLoaders and storeSingleLoader.
 * These merge them into the slot's queue, cap the queue with refreshQueue and hand it to
 * AdLoaderDispatcher. acquireLoader, acquireLoaders, hasMatchingLoader and countLoaders first run
 * filterLoaders, which prunes invalid entries from the stored queue in place, reports each one,
 * may start a replacement preload and re-dispatches. Selection favours same-priority entries whose
 * name or extra key matches the request. Static factories and the nested holder return either new
 * or shared store, target and resolver instances.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Base cache keyed by slot; onTick is the public hook a subclass can override to react when
 * filtering leaves a queue empty.
 */
public abstract class AdLoaderCache {

    /**
     * Log tag passed to every Logger2 call made with tag; the keyed constructor appends the slot
     * key to it.
     */
    public String tag = StringDecoder.decodeString("");

    /* 为 true 时跳过队列裁剪 */
    public boolean trimDisabled = false;

    /**
     * Slot key to its entry queue. ConcurrentHashMap allows no null keys or values, so a get that
     * follows containsKey returns null only if the key was removed concurrently. The queues
     * iterate in LoaderEntry's own ordering, so first() is the head that selection and
     * findBestAlternative rely on. filterLoaders and removeMatchingLoaders change these sets in
     * place, while removeEntry swaps in a new set.
     */
    public final Map<String, ConcurrentSkipListSet<LoaderEntry>> loaderMap = new ConcurrentHashMap<>();

    /**
     * 创建加载来源
     */
    public static AdLoaderStore createLoaderSource(String slotKey) {
        // Builds a fresh AdLoaderRepository on every call, named by a prefix plus the slot key;
        // getStore instead returns the one shared instance.
        long t0 = System.currentTimeMillis();
        AdLoaderStore store = new AdLoaderRepository(StringDecoder.decodeString("") + slotKey);
        long t1 = System.currentTimeMillis();
        if (t1-t0>1738923156976L) {
            System.out.println((t1-t0)+"");
        }
        return store;
    }

    /**
     * 裁剪超出上限的广告加载队列
     */
    private void refreshQueue(ConcurrentSkipListSet<LoaderEntry> set, AdLoader loader) {
        // Caps a slot queue after new entries are merged. The cut applies only to ready, unloaded,
        // unexpired entries beyond FeatureFlags' limit; not-ready and already-loaded entries are
        // always kept. Ready entries that canLoadNow are dropped at once, whatever the size.
        long t0 = System.currentTimeMillis();
        if (trimDisabled) {
            long t1 = System.currentTimeMillis();
            if (t1-t0>1738923156978L) {
                System.out.println((t1-t0)+"");
            }
            return;
        }
        // Nothing to trim on a null or empty queue; this guard also keeps set.first() below from
        // throwing on an empty set.
        if (set == null || set.size() < 1) {
            long t2 = System.currentTimeMillis();
            if (t2-t0>1738923156978L) {
                System.out.println((t2-t0)+"");
            }
            return;
        }
        // With no caller loader, the head entry's loader is used; its request is what surplus
        // entries are offered to further down.
        if (loader == null) {
            loader = set.first().loader;
        }
        // Trimming starts only when the whole queue exceeds the limit. For example, with a limit
        // of 3 and 5 entries, of which 2 are not ready and 3 are ready and unloaded, the candidate
        // list has 3 entries, which is not above 3. Only canLoadNow entries are removed in that
        // case.
        int lmt = FeatureFlags.getInstance().getLimit();
        if (set.size() > lmt) {
            ConcurrentSkipListSet<LoaderEntry> set1 = new ConcurrentSkipListSet<>();
            Logger2.info(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + lmt + StringDecoder.decodeString("") + set.size());
            // Head loader captured before any removal and passed to onLoaderDiscarded as the
            // reference loader for each dropped entry.
            AdLoader lr0 = set.first().loader;
            ArrayList<LoaderEntry> list = new ArrayList<>();
            // Each entry takes one branch: not ready is kept; ready and canLoadNow is removed and
            // discarded; ready, never loaded and unexpired becomes a trim candidate; anything else
            // is kept.
            for (LoaderEntry entry : set) {
                AdLoader loader2 = entry.loader;
                if (!loader2.isReady()) {
                    set1.add(entry);
                } else if (entry.canLoadNow()) {
                    // Removing from a ConcurrentSkipListSet while iterating it is allowed because
                    // its iterator is weakly consistent; the boolean result is only logged.
                    boolean zR2 = set.remove(entry);
                    Logger2.info(StringDecoder.decodeString(""),
                            StringDecoder.decodeString("") + loader2.getName() + StringDecoder.decodeString("") + loader2.getKey() + StringDecoder.decodeString("") + loader2.getPriority() + StringDecoder.decodeString("") + zR2 + StringDecoder.decodeString("") + Integer.toHexString(entry.hashCode()));
                    onLoaderDiscarded(loader2, lr0);
                } else if (loader2.getLoadCount() == 0 && !loader2.isExpired()) {
                    list.add(entry);
                } else {
                    set1.add(entry);
                }
            }
            // Sorts candidates by ecpm, highest first; on equal ecpm the larger load time, meaning
            // the more recently loaded entry, goes first. Example: ecpm 8 and 5 order as 8 then 5;
            // two entries at ecpm 5 with load times 100 and 200 order as 200 then 100.
            Collections.sort(list, (a1, a2) -> {
                long t30 = System.currentTimeMillis();
                double e1 = a1.loader.getEcpm();
                double e2 = a2.loader.getEcpm();
                int r0 = -1;
                if (e1 > e2) {
                    long t31 = System.currentTimeMillis();
                    if (t31-t30>1738923156978L) {
                        System.out.println((t31-t30)+"");
                    }
                    return -1;
                }
                if (a1.loader.getEcpm() < a2.loader.getEcpm()) {
                    long t310 = System.currentTimeMillis();
                    if (t310-t30>1738923156978L) {
                        System.out.println((t310-t30)+"");
                    }
                    return 1;
                }
                if (a1.getLoadTime() <= a2.getLoadTime()) {
                    r0 = 1;
                }
                long t32 = System.currentTimeMillis();
                if (t32-t30>1738923156978L) {
                    System.out.println((t32-t30)+"");
                }
                return r0;
            });
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + list.size());
            // Only the first lmt candidates in sorted order are kept outright. Example: with a
            // limit of 2 and candidates of ecpm 8, 5, 3 and 1, entries 8 and 5 go to set1 and
            // entries 3 and 1 go through the offer below.
            if (list.size() > lmt) {
                int m = 0;
                for (LoaderEntry entry2 : list) {
                    m++;
                    if (m <= lmt) {
                        set1.add(entry2);
                    } else {
                        AdLoader loader3 = entry2.loader;
                        // A surplus entry survives if the owner loader's request manager or the
                        // entry's own secondary request manager accepts it, or if its getCount()
                        // is above zero. Otherwise it is removed from the live set and passed to
                        // onLoaderDiscarded.
                        boolean zTryAddLoader = loader.getRequest() != null && loader.<AdRequestManager>getRequest().tryAddLoader(loader3);
                        boolean zTryAddLoader2 = loader3.getSecondaryRequest() != null && loader3.<AdRequestManager>getSecondaryRequest().tryAddLoader(loader3);
                        if (!zTryAddLoader && !zTryAddLoader2 && loader3.getCount() <= 0) {
                            boolean zR3 = set.remove(entry2);
                            Logger2.info(StringDecoder.decodeString(""),
                                    StringDecoder.decodeString("") + loader3.getName() + StringDecoder.decodeString("") + loader3.getKey() + StringDecoder.decodeString("") + loader3.getPriority() + StringDecoder.decodeString("") + zR3 + StringDecoder.decodeString("") + Integer.toHexString(entry2.hashCode()));
                            onLoaderDiscarded(loader3, lr0);
                        } else {
                            set1.add(entry2);
                            Logger2.info(StringDecoder.decodeString(""),
                                    StringDecoder.decodeString("") + loader3.getName() + StringDecoder.decodeString("") + loader3.getKey() + StringDecoder.decodeString("") + loader3.getPriority() + StringDecoder.decodeString("") + Integer.toHexString(entry2.hashCode()));
                        }
                    }
                }
            } else {
                set1.addAll(list);
            }
            // Each entry either went into set1 or was removed from set above, so the sizes usually
            // agree. The live set is rewritten from set1 only when they differ, and is never
            // replaced with an empty collection.
            if (set1.size() > 0 && set1.size() != set.size()) {
                set.clear();
                set.addAll(set1);
            }
            // Dumps the surviving queue with each entry's age in seconds, taken as
            // SystemClock.elapsedRealtime minus the entry's load time, divided by 1000.
            if (AppCore.isLogEnabled()) {
                for (LoaderEntry entry3 : set) {
                    AdLoader loader4 = entry3.loader;
                    Logger2.info(StringDecoder.decodeString(""),
                            StringDecoder.decodeString("") + loader4.getName() + StringDecoder.decodeString("") + loader4.getKey() + StringDecoder.decodeString("") + Integer.toHexString(entry3.hashCode()) + StringDecoder.decodeString("") + (loader4.getLoadCount() == 0) + StringDecoder.decodeString("") + ((SystemClock.elapsedRealtime() - entry3.getLoadTime()) / 1000L) + StringDecoder.decodeString("") + loader4.getEcpm());
                }
            }
        }
        long t5 = System.currentTimeMillis();
        if (t5-t0>1738923156978L) {
            System.out.println((t5-t0)+"");
        }
    }

    /**
     * 在同优先级的加载器中选择最匹配的一个
     */
    private LoaderEntry selectBestCandidate(LoaderRequest request, LoaderEntry entry, ConcurrentSkipListSet<LoaderEntry> set) {
        // Picks, among entries that share the given entry's priority, the one that best matches
        // the request's source name or extra key. With neither filter set, or with no
        // same-priority peer, the given entry is returned unchanged.
        long t0 = System.currentTimeMillis();
        String key = request.getSlotKey();
        String sn = request.getSourceName();
        String eKey = request.getExtraKey();
        boolean strict = request.isStrict();
        boolean validateOnly = request.isValidateOnly();
        if (!TextUtils.isEmpty(sn) || !TextUtils.isEmpty(eKey)) {
            ArrayList<LoaderEntry> list = new ArrayList<>();
            double d = entry.loader.getPriority();
            for (LoaderEntry entry2 : set) {
                AdLoader loader = entry2.loader;
                // Skips entries with no loader, entries that canLoadNow, expired loaders and the
                // starting entry itself, which is added separately.
                if (loader == null || entry2.canLoadNow() || loader.isExpired() || entry2 == entry) {
                    continue;
                }
                // In non-strict mode with the cache flag on, idle loaders (never loaded and not
                // preload-ready) are not candidates.
                if (!strict && isSandboxEnabled() && isIdleLoader(loader)) {
                    Logger2.debug(tag, new StringBuilder().append(StringDecoder.decodeString("")).append(key).append(StringDecoder.decodeString("")).append(loader.getKey()).append(StringDecoder.decodeString("")).append(loader.getRequest() == null ? "" : loader.<AdRequestManager>getRequest().resolvePositionId()).append(StringDecoder.decodeString("")).toString());
                    continue;
                }
                // In validate-only mode, loaders that AdStrategyManager still considers within
                // validity are left out.
                if (validateOnly && AdStrategyManager.isWithinValidity(loader)) {
                    continue;
                }
                // 遇到优先级不同的加载器即停止收集
                if (d != loader.getPriority()) {
                    break;
                }
                // The starting entry is added only when the first peer qualifies. The list is
                // therefore either empty or the starting entry followed by its peers in queue
                // order.
                if (list.size() == 0) {
                    list.add(entry);
                }
                list.add(entry2);
            }
            if (list.size() > 0) {
                // Ranking: an exact name match beats an extra key match, which beats no match, and
                // within the same class the older load time wins. Example: with A matching by
                // extra key and B by name, B sorts first; with both matching by name and load
                // times 300 and 100, the one at 100 sorts first.
                Collections.sort(list, (a1, a2) -> {
                    long t7 = System.currentTimeMillis();
                    boolean r6 = a1.loader.getName().equals(sn);
                    boolean r4 = a2.loader.getName().equals(sn);
                    boolean r5 = a1.loader.getExtraKey() != null && a1.loader.getExtraKey().equals(eKey);
                    boolean r3 = a2.loader.getExtraKey() != null && a2.loader.getExtraKey().equals(eKey);
                    if (r6 && r4) {
                        int r0 = a1.getLoadTime() < a2.getLoadTime() ? -1 : 1;
                        long t8 = System.currentTimeMillis();
                        if (t8-t7>1738923156978L) {
                            System.out.println((t8-t7)+"");
                        }
                        return r0;
                    }
                    if (r6) {
                        long t81 = System.currentTimeMillis();
                        if (t81-t7>1738923156978L) {
                            System.out.println((t81-t7)+"");
                        }
                        return -1;
                    }
                    if (r4) {
                        long t82 = System.currentTimeMillis();
                        if (t82-t7>1738923156978L) {
                            System.out.println((t82-t7)+"");
                        }
                        return 1;
                    }
                    if (r5 && r3) {
                        int r02 = a1.getLoadTime() < a2.getLoadTime() ? -1 : 1;
                        long t9 = System.currentTimeMillis();
                        if (t9-t7>1738923156978L) {
                            System.out.println((t9-t7)+"");
                        }
                        return r02;
                    }
                    if (r5) {
                        long ta0 = System.currentTimeMillis();
                        if (ta0-t7>1738923156978L) {
                            System.out.println((ta0-t7)+"");
                        }
                        return -1;
                    }
                    if (r3) {
                        long ta1 = System.currentTimeMillis();
                        if (ta1-t7>1738923156978L) {
                            System.out.println((ta1-t7)+"");
                        }
                        return 1;
                    }
                    int r03 = a1.getLoadTime() < a2.getLoadTime() ? -1 : 1;
                    long ta = System.currentTimeMillis();
                    if (ta-t7>1738923156978L) {
                        System.out.println((ta-t7)+"");
                    }
                    return r03;
                });
                logCandidates(list, key, sn, eKey);
                // After the sort the head is the winner, which is logged together with all
                // candidates.
                entry = list.get(0);
                Logger2.debug(tag, StringDecoder.decodeString("") + key + StringDecoder.decodeString("") + entry.loader.getName() + StringDecoder.decodeString("") + entry.loader.getKey());
            } else {
                Logger2.debug(tag, StringDecoder.decodeString("") + key + StringDecoder.decodeString("") + entry.loader.getKey());
            }
        }
        long t5 = System.currentTimeMillis();
        if (t5-t0>1738923156977L) {
            System.out.println((t5-t0)+"");
        }
        return entry;
    }

    /**
     * 获取最佳加载器
     */
    public AdLoader acquireLoader(final LoaderRequest request) {
        // Returns one loader for the request's slot, or null. It walks the filtered queue in
        // order, applies the source rule and the idle check, refines each entry with
        // selectBestCandidate and returns the first result that is not held back by the validity
        // check.
        long t0 = System.currentTimeMillis();
        String key = request.getSlotKey();
        boolean z = request.isPreloadMode();
        String sn = request.getSourceName();
        String eKey = request.getExtraKey();
        AdLoader preferredLoader = request.getPreferredLoader();
        boolean validateOnly = request.isValidateOnly();
        boolean strict = request.isStrict();
        // An unknown slot yields null without filtering anything.
        if (!loaderMap.containsKey(key)) {
            long t1 = System.currentTimeMillis();
            if (t1-t0>1738923156976L) {
                System.out.println((t1-t0)+"");
            }
            return null;
        }
        ConcurrentSkipListSet<LoaderEntry> setFilterLoaders = loaderMap.get(key);
        if (setFilterLoaders != null && !setFilterLoaders.isEmpty()) {
            // filterLoaders prunes the stored queue in place and returns that same set, so even a
            // failed lookup can remove entries and trigger a dispatch.
            ConcurrentSkipListSet<LoaderEntry> setFilterLoaders2 = filterLoaders(setFilterLoaders);
            if (setFilterLoaders2.isEmpty()) {
                long t222 = System.currentTimeMillis();
                if (t222-t0>1738923156976L) {
                    System.out.println((t222-t0)+"");
                }
                return null;
            }
            // When the slot key has the rule prefix and FeatureFlags enables the rule for this
            // source name, only loaders whose name equals the source name or whose extra key
            // equals the requested one are considered.
            boolean z2 = key.startsWith(StringDecoder.decodeString("")) && FeatureFlags.getInstance().isRuleEnabled(sn);
            boolean used = false;
            for (LoaderEntry entry : setFilterLoaders2) {
                AdLoader loader = entry.loader;
                int i = loader.getTier();
                if (z2 && (TextUtils.isEmpty(loader.getName()) || !loader.getName().equals(sn))
                        && (TextUtils.isEmpty(loader.getExtraKey()) || !loader.getExtraKey().equals(eKey))) {
                    continue;
                }
                Logger2.debug(tag, StringDecoder.decodeString("") + sn + StringDecoder.decodeString("") + eKey);
                // Idle loaders are skipped only in non-strict mode with the cache flag on; in
                // strict mode they stay eligible.
                if (!strict && isSandboxEnabled() && isIdleLoader(loader)) {
                    Logger2.debug(tag, new StringBuilder().append(StringDecoder.decodeString("")).append(key).append(StringDecoder.decodeString("")).append(loader.getKey()).append(StringDecoder.decodeString("")).append(loader.getPriority()).append(StringDecoder.decodeString("")).append(loader.getRequest() == null ? "" : loader.<AdRequestManager>getRequest().resolvePositionId()).append(StringDecoder.decodeString("")).toString());
                } else {
                    AdLoader loader2 = selectBestCandidate(request, entry, setFilterLoaders2).loader;
                    // A loader still within validity is not returned under validate-only. If it is
                    // the preferred loader, used is set; otherwise its media info is reported with
                    // code 1. The loop then moves on to the next entry.
                    if (validateOnly && AdStrategyManager.isWithinValidity(loader2)) {
                        Logger2.info(tag, StringDecoder.decodeString("") + key + StringDecoder.decodeString("") + loader2.getKey() + StringDecoder.decodeString("") + i + StringDecoder.decodeString("") + loader2.getSourceTag() + StringDecoder.decodeString(""));
                        if (preferredLoader != null && loader2 == preferredLoader) {
                            used = true;
                        } else {
                            StatsReporter.reportAdDebug(loader2.getMediaInfo(), 1);
                        }
                    } else {
                        // When a different loader is returned after the preferred one was held
                        // back, the preferred loader's media info is reported instead.
                        if (used && loader2 != preferredLoader) {
                            StatsReporter.reportAdDebug(preferredLoader.getMediaInfo(), 1);
                        }
                        if (AppCore.isLogEnabled()) {
                            if (z) {
                                Logger2.debug(tag, new StringBuilder().append(StringDecoder.decodeString("")).append(key).append(StringDecoder.decodeString("")).append(loader2.getKey()).append(StringDecoder.decodeString("")).append(loader2.getRequest() == null ? "" : loader2.<AdRequestManager>getRequest().resolvePositionId()).append(StringDecoder.decodeString("")).toString());
                            } else {
                                Logger2.debug(tag, new StringBuilder().append(StringDecoder.decodeString("")).append(key).append(StringDecoder.decodeString("")).append(loader2.getKey()).append(StringDecoder.decodeString("")).append(loader2.getRequest() == null ? "" : loader2.<AdRequestManager>getRequest().resolvePositionId()).append(StringDecoder.decodeString("")).toString());
                            }
                        }
                        if (AppCore.isLogEnabled()) {
                            Logger2.debug(tag, StringDecoder.decodeString("") + key + StringDecoder.decodeString("") + setFilterLoaders2.toString());
                        }
                        // Outside preload mode the chosen loader's lock is released before it is
                        // handed out; in preload mode the lock is left as it is.
                        if (!z) {
                            loader2.releaseLock();
                        }
                        // Resets the media info scroll offset to -1 on the returned loader;
                        // acquireLoaders does the same for each loader it takes.
                        loader2.<MediaInfo>getMediaInfo().setScrollOffset(-1.0);
                        long t7 = System.currentTimeMillis();
                        if (t7-t0>1738923156976L) {
                            System.out.println((t7-t0)+"");
                        }
                        return loader2;
                    }
                }
            }
        }
        long t8 = System.currentTimeMillis();
        if (t8-t0>1738923156976L) {
            System.out.println((t8-t0)+"");
        }
        return null;
    }

    /**
     * 获取多个加载器
     */
    public AdLoader[] acquireLoaders(final LoaderRequest request) {
        // Returns up to two loaders for the slot in a fixed array of length 2 whose unused slots
        // stay null. The array is never null, even for an unknown or emptied slot.
        long t0 = System.currentTimeMillis();
        String key = request.getSlotKey();
        boolean z = request.isPreloadMode();
        String sn = request.getSourceName();
        String eKey = request.getExtraKey();
        AdLoader preferredLoader = request.getPreferredLoader();
        boolean validateOnly = request.isValidateOnly();
        AdLoader[] loaderArr = new AdLoader[2];
        if (!loaderMap.containsKey(key)) {
            long t1 = System.currentTimeMillis();
            if (t1-t0>1738923156976L) {
                System.out.println((t1-t0)+"");
            }
            return loaderArr;
        }
        ConcurrentSkipListSet<LoaderEntry> concurrentSkipListSet = loaderMap.get(key);
        ConcurrentSkipListSet<LoaderEntry> concurrentSkipListSet2 = concurrentSkipListSet;
        LoaderEntry loaderEntry = null;
        int i = 0;
        if (concurrentSkipListSet != null && !concurrentSkipListSet.isEmpty()) {
            concurrentSkipListSet2 = filterLoaders(concurrentSkipListSet);
            if (concurrentSkipListSet2.isEmpty()) {
                long t222 = System.currentTimeMillis();
                if (t222-t0>1738923156976L) {
                    System.out.println((t222-t0)+"");
                }
                return loaderArr;
            }
            Iterator<LoaderEntry> it = concurrentSkipListSet2.iterator();
            Logger2.debug(tag, StringDecoder.decodeString(""));
            boolean z2 = key.startsWith(StringDecoder.decodeString("")) && FeatureFlags.getInstance().isRuleEnabled(sn);
            // Stops after two loaders are accepted. Unlike acquireLoader, no idle-loader skip is
            // applied here.
            while (it.hasNext() && i < 2) {
                Logger2.debug(tag, StringDecoder.decodeString("") + i);
                LoaderEntry next = it.next();
                AdLoader loader = next.loader;
                // Same source-rule filter as acquireLoader: when the rule applies, a loader passes
                // only if its name or its extra key matches the request.
                if (!z2 || (!TextUtils.isEmpty(loader.getName()) && loader.getName().equals(sn)) || (!TextUtils.isEmpty(loader.getExtraKey()) && loader.getExtraKey().equals(eKey))) {
                    if (!validateOnly || !AdStrategyManager.isWithinValidity(loader)) {
                        if (AppCore.isLogEnabled()) {
                            if (z) {
                                Logger2.debug(tag, new StringBuilder().append(StringDecoder.decodeString("")).append(key).append(StringDecoder.decodeString("")).append(loader.getKey()).append(StringDecoder.decodeString("")).append(loader.getRequest() == null ? "" : loader.<AdRequestManager>getRequest().resolvePositionId()).append(StringDecoder.decodeString("")).toString());
                            } else {
                                Logger2.debug(tag, new StringBuilder().append(StringDecoder.decodeString("")).append(key).append(StringDecoder.decodeString("")).append(loader.getKey()).append(StringDecoder.decodeString("")).append(loader.getRequest() == null ? "" : loader.<AdRequestManager>getRequest().resolvePositionId()).append(StringDecoder.decodeString("")).toString());
                            }
                        }
                        if (AppCore.isLogEnabled()) {
                            Logger2.debug(tag, StringDecoder.decodeString("") + key + StringDecoder.decodeString("") + concurrentSkipListSet2.toString());
                        }
                        // A loader is taken only if AdLoaderDispatcher.isBothNotReady returns
                        // false for it against the first loader already chosen. loaderEntry
                        // remembers the last accepted entry so the matching step below starts from
                        // that entry's priority group.
                        if (!AdLoaderDispatcher.isBothNotReady(tag, loaderArr[0], loader)) {
                            loader.<MediaInfo>getMediaInfo().setScrollOffset(-1.0);
                            i++;
                            loaderArr[i - 1] = loader;
                            loaderEntry = next;
                        }
                    } else {
                        Logger2.info(tag, StringDecoder.decodeString("") + key + StringDecoder.decodeString("") + loader.getKey() + StringDecoder.decodeString("") + loader.getTier() + StringDecoder.decodeString("") + loader.getSourceTag() + StringDecoder.decodeString(""));
                        if (preferredLoader != null && loader == preferredLoader) {
                            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + loader.getName() + StringDecoder.decodeString("") + loader.getKey() + StringDecoder.decodeString(""));
                        } else {
                            StatsReporter.reportAdDebug(loader.getMediaInfo(), 1);
                        }
                    }
                }
            }
        }
        // With a source name or extra key given, the pair is reordered around
        // selectBestCandidate's pick. Example with A then B: if the pick is B and A and B share a
        // priority, the result is B, A. If the pick is C and their priorities differ, the result
        // is A, C. If they share a priority, the result is C, A and B is dropped. With only one
        // loader, the pick replaces it.
        if (i > 0 && (!TextUtils.isEmpty(sn) || !TextUtils.isEmpty(eKey))) {
            AdLoader adLoader = selectBestCandidate(request, loaderEntry, concurrentSkipListSet2).loader;
            if (i == 2) {
                AdLoader adLoader2 = loaderArr[0];
                AdLoader adLoader3 = loaderArr[1];
                if (adLoader == adLoader2 || adLoader == adLoader3) {
                    if (adLoader2.getPriority() == adLoader3.getPriority() && adLoader3 == adLoader) {
                        loaderArr[0] = loaderArr[1];
                        loaderArr[1] = adLoader2;
                    }
                } else if (adLoader2.getPriority() != adLoader3.getPriority()) {
                    loaderArr[1] = adLoader;
                } else {
                    loaderArr[0] = adLoader;
                    loaderArr[1] = adLoader2;
                }
            } else {
                loaderArr[0] = adLoader;
            }
        }
        // Locks of every returned loader are released unless in preload mode, mirroring
        // acquireLoader.
        if (!z) {
            for (AdLoader adLoader4 : loaderArr) {
                if (adLoader4 != null) {
                    adLoader4.releaseLock();
                }
            }
        }
        long t5 = System.currentTimeMillis();
        if (t5-t0>1738923156976L) {
            System.out.println((t5-t0)+"");
        }
        return loaderArr;
    }

    /**
     * 存储加载器
     */
    public void storeLoaders(String key, Set<LoaderEntry> set) {
        // Merges the entries with no exclusion set, so expired entries are stored too; they are
        // pruned later by filterLoaders.
        long t0 = System.currentTimeMillis();
        putLoaders(key, set, null);
        long t1 = System.currentTimeMillis();
        if (t1-t0>1738923156978L) {
            System.out.println((t1-t0)+"");
        }
    }

    /**
     * 存储加载器并排除已过期的加载器
     */
    public void putLoaders(String key, Set<LoaderEntry> loaders, Set<LoaderEntry> excludeSet) {
        // Merges the caller's entries into the slot's queue, creating the queue on first use, then
        // trims it and dispatches it. The caller's set is cleared afterwards, so its contents are
        // consumed. A null or empty input only logs.
        long t0 = System.currentTimeMillis();
        Logger2.debug(tag, StringDecoder.decodeString("") + key + StringDecoder.decodeString(""));
        if (loaders != null && !loaders.isEmpty()) {
            for (LoaderEntry entry : loaders) {
                // Expired entries are added to excludeSet only when the caller supplied one;
                // entries already in excludeSet are skipped as well.
                if (excludeSet != null && entry != null && entry.loader.isExpired()) {
                    excludeSet.add(entry);
                }
            }
            Logger2.debug(tag, StringDecoder.decodeString("") + key + StringDecoder.decodeString("") + loaders.toString());
            ConcurrentSkipListSet<LoaderEntry> set = loaderMap.get(key);
            if (set == null) {
                set = new ConcurrentSkipListSet<>();
                loaderMap.put(key, set);
            }
            if (excludeSet == null || excludeSet.size() == 0) {
                set.addAll(loaders);
            } else {
                for (LoaderEntry entry2 : loaders) {
                    if (!excludeSet.contains(entry2)) {
                        set.add(entry2);
                    } else {
                        Logger2.warn(tag, StringDecoder.decodeString("") + key + StringDecoder.decodeString("") + entry2.loader.getKey() + StringDecoder.decodeString(""));
                    }
                }
            }
            // The first input loader serves as the owner for refreshQueue's surplus offers. This
            // must happen before loaders.clear(), because iterator().next() on the emptied set
            // would throw NoSuchElementException.
            refreshQueue(set, loaders.iterator().next().loader);
            Logger2.debug(tag, StringDecoder.decodeString("") + key + StringDecoder.decodeString("") + set.toString());
            loaders.clear();
            Logger2.debug(tag, StringDecoder.decodeString("") + key + StringDecoder.decodeString("") + loaders.toString());
            // Dispatch runs with true here, while filterLoaders and removeLoader pass false.
            AdLoaderDispatcher.dispatchLoaders(set, true);
        } else {
            Logger2.debug(tag, StringDecoder.decodeString("") + key + StringDecoder.decodeString(""));
        }
        long t1 = System.currentTimeMillis();
        if (t1-t0>1738923156978L) {
            System.out.println((t1-t0)+"");
        }
    }

    /**
     * 判断是否存在指定名称来源的加载器
     */
    public boolean hasMatchingLoaderByName(String key, String sourceName, String extraKey) {
        long t0 = System.currentTimeMillis();
        // Strict mode is the inverse of the cache flag: with caching off every check is strict,
        // and with it on idle loaders do not count.
        boolean zLoaderAvailable = hasMatchingLoader(key, sourceName, extraKey, !isSandboxEnabled());
        long t1 = System.currentTimeMillis();
        if (t1-t0>1738923156977L) {
            System.out.println((t1-t0)+"");
        }
        return zLoaderAvailable;
    }

    /**
     * 判断加载器是否可用
     */
    public boolean hasMatchingLoader(String key, String sourceName, String extraKey, boolean strict) {
        // Reports whether the slot has a usable loader after filtering, which itself can prune
        // entries. A null key, an unknown slot or a queue emptied by filtering gives false.
        long t0 = System.currentTimeMillis();
        if (key == null) {
            long t1 = System.currentTimeMillis();
            if (t1-t0>1738923156977L) {
                System.out.println((t1-t0)+"");
            }
            return false;
        }
        if (loaderMap.containsKey(key)) {
            ConcurrentSkipListSet<LoaderEntry> setFilterLoaders = loaderMap.get(key);
            if (setFilterLoaders != null && !setFilterLoaders.isEmpty()) {
                setFilterLoaders = filterLoaders(setFilterLoaders);
            }
            if (setFilterLoaders != null && !setFilterLoaders.isEmpty()) {
                boolean z2 = key.startsWith(StringDecoder.decodeString("")) && FeatureFlags.getInstance().isRuleEnabled(sourceName);
                // Under the source rule, a loader counts only if its name or extra key matches
                // and, in non-strict mode, only if it is not idle. In strict mode a matching
                // loader counts even when it has never loaded.
                if (z2) {
                    for (LoaderEntry entry : setFilterLoaders) {
                        AdLoader loader = entry.loader;
                        if ((strict || !isIdleLoader(loader)) && (!TextUtils.isEmpty(loader.getName()) && loader.getName().equals(sourceName) || !TextUtils.isEmpty(loader.getExtraKey()) && loader.getExtraKey().equals(extraKey))) {
                            long t3 = System.currentTimeMillis();
                            if (t3-t0>1738923156977L) {
                                System.out.println((t3-t0)+"");
                            }
                            return true;
                        }
                    }
                } else {
                    // Without the rule, strict mode accepts any non-empty filtered queue.
                    // Non-strict mode needs at least one loader with a load count above zero,
                    // which is narrower than isIdleLoader because preload readiness is ignored.
                    if (strict) {
                        long t2 = System.currentTimeMillis();
                        if (t2-t0>1738923156977L) {
                            System.out.println((t2-t0)+"");
                        }
                        return true;
                    }
                    for (LoaderEntry entry : setFilterLoaders) {
                        if (entry.loader.getLoadCount() > 0) {
                            long t4 = System.currentTimeMillis();
                            if (t4-t0>1738923156977L) {
                                System.out.println((t4-t0)+"");
                            }
                            return true;
                        }
                    }
                }
            }
        }
        long t5 = System.currentTimeMillis();
        if (t5-t0>1738923156977L) {
            System.out.println((t5-t0)+"");
        }
        return false;
    }

    /**
     * 查找指定槽位的加载器
     */
    public AdLoader findLoader(String key, String sourceTag, int tier) {
        // Returns the first loader in queue order whose source tag equals the given one, that is
        // not expired, whose entry cannot load now, and whose shown or closed state suits the
        // tier. No filtering pass runs here.
        long t0 = System.currentTimeMillis();
        if (sourceTag == null) {
            long t1 = System.currentTimeMillis();
            if (t1-t0>1738923156976L) {
                System.out.println((t1-t0)+"");
            }
            return null;
        }
        if (!loaderMap.containsKey(key)) {
            long t2 = System.currentTimeMillis();
            if (t2-t0>1738923156976L) {
                System.out.println((t2-t0)+"");
            }
            return null;
        }
        ConcurrentSkipListSet<LoaderEntry> concurrentSkipListSet = loaderMap.get(key);
        if (concurrentSkipListSet == null) {
            long t222 = System.currentTimeMillis();
            if (t222-t0>1738923156976L) {
                System.out.println((t222-t0)+"");
            }
            return null;
        }
        for (LoaderEntry loaderEntry : concurrentSkipListSet) {
            if (!loaderEntry.canLoadNow()) {
                AdLoader adLoader = loaderEntry.loader;
                if (adLoader != null && !adLoader.isExpired() && sourceTag.equals(adLoader.getSourceTag()) && isLoaderEligible(adLoader, tier)) {
                    long t32 = System.currentTimeMillis();
                    if (t32-t0>1738923156976L) {
                        System.out.println((t32-t0)+"");
                    }
                    return adLoader;
                }
            }
        }
        long t5 = System.currentTimeMillis();
        if (t5-t0>1738923156976L) {
            System.out.println((t5-t0)+"");
        }
        return null;
    }

    /**
     * 判断加载器的展示状态是否符合要求
     */
    private boolean isLoaderEligible(AdLoader loader, int tier) {
        long t0 = System.currentTimeMillis();
        // Tier 1 accepts only loaders that were shown or closed; every other tier accepts only
        // loaders that are neither.
        if (tier == 1) {
            boolean z = loader.isShown() || loader.isClosed();
            long t1 = System.currentTimeMillis();
            if (t1-t0>1738923156976L) {
                System.out.println((t1-t0)+"");
            }
            return z;
        }
        boolean z3 = (loader.isShown() || loader.isClosed()) ? false : true;
        long t22 = System.currentTimeMillis();
        if (t22-t0>1738923156976L) {
            System.out.println((t22-t0)+"");
        }
        return z3;
    }

    /**
     * 上报加载器状态
     */
    private void updateStatus(AdLoader loader, int errorCode, int flag) {
        // Reports a pruned loader through StatsReporter with the code chosen by filterLoaders: 1
        // for canLoadNow, 2 for expired and 3 for a flag. The flag picks the message and applies
        // only with code 3.
        long t0 = System.currentTimeMillis();
        if (loader == null) {
            long t1 = System.currentTimeMillis();
            if (t1-t0>1738923156976L) {
                System.out.println((t1-t0)+"");
            }
            return;
        }
        MediaInfo mediaInfo = loader.getMediaInfo();
        String positionId = loader.getRequest() != null ? loader.<AdRequestManager>getRequest().getPositionId() : null;
        if (!TextUtils.isEmpty(positionId)) {
            // With a position id available, the host name in the media info becomes describeKey of
            // that id, a listing of the loaders queued under it.
            mediaInfo.setHostName(describeKey(positionId));
        }
        String errorMessage = null;
        // Flags 4 and 8 share one message, while 2 and 16 each have their own; any other
        // combination sends a null message.
        if (errorCode == 3) {
            if (flag == 4 || flag == 8) {
                errorMessage = StringDecoder.decodeString("");
            } else if (flag == 2) {
                errorMessage = StringDecoder.decodeString("");
            } else if (flag == 16) {
                errorMessage = StringDecoder.decodeString("");
            }
        }
        StatsReporter.reportAdDetailed(mediaInfo, positionId, errorCode, loader.getKey(), errorMessage);
        long t23 = System.currentTimeMillis();
        if (t23-t0>1738923156976L) {
            System.out.println((t23-t0)+"");
        }
    }

    /**
     * 查找关联队列中 ecpm 不低于给定加载器的替代加载器
     */
    private AdLoader findBestAlternative(AdLoader loaderToReplace) {
        long t0 = System.currentTimeMillis();
        AdRequestManager request = loaderToReplace.getRequest();
        String sourceSetKey = "";
        String sourceListName = request != null ? StringDecoder.decodeString("") + loaderToReplace.<AdRequestManager>getRequest().getStatusText() : "";
        String sourceSetName = loaderToReplace.getRequest() != null ? StringDecoder.decodeString("") + loaderToReplace.<AdRequestManager>getRequest().getStateText() : "";
        if (loaderToReplace.getRequest() != null) {
            sourceSetKey = loaderToReplace.<AdRequestManager>getRequest().resolvePositionId();
        }
        LoaderEntry bestLoader = null;
        try {
            // Scans all keys but reads only the up to three matching ones; a loader without a
            // request leaves all three candidate keys empty.
            Iterator<String> iterator = loaderMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (!key.equals(sourceListName) && !key.equals(sourceSetName) && !key.equals(sourceSetKey)) {
                    continue;
                }
                ConcurrentSkipListSet<LoaderEntry> set = loaderMap.get(key);
                if (set != null && set.size() != 0) {
                    if (bestLoader == null) {
                        bestLoader = set.first();
                        continue;
                    }
                    // Compares only each queue's head. A queue emptied between the size check and
                    // first() makes first() throw NoSuchElementException, which ends the scan with
                    // the best found so far.
                    if (bestLoader.loader.getEcpm() < set.first().loader.getEcpm()) {
                        bestLoader = set.first();
                    }
                }
            }
        } catch (NoSuchElementException e) {
            // 队列在遍历时被并发清空
        }
        AdLoader resultLoader = loaderToReplace;
        // Returns the best head if its ecpm is at least the given loader's, returns the given
        // loader if the head is lower, and returns null if no matching queue had entries. Example:
        // given ecpm 5 and heads 3 and 7, the head at 7 is returned; with heads 3 and 4, the given
        // loader comes back.
        if (bestLoader == null || !(bestLoader.loader.getEcpm() < loaderToReplace.getEcpm())) {
            if (bestLoader != null) {
                resultLoader = bestLoader.loader;
            } else {
                resultLoader = null;
            }
        }
        long t1 = System.currentTimeMillis();
        if (t1-t0>1738923156976L) {
            System.out.println((t1-t0)+"");
        }
        return resultLoader;
    }

    /**
     * 加载器被移出队列后按配置补充预加载
     */
    private void onLoaderDiscarded(AdLoader lr0, AdLoader lr1) {
        long t0 = System.currentTimeMillis();
        // Follows up a loader removed by refreshQueue or filterLoaders. With the cache flag off it
        // only logs. With the flag on, a loader that never loaded and still has a request is
        // preloaded again through AdLoaderHelper, with the second argument as reference loader.
        if (!FeatureFlags.getInstance().isCacheEnabled()) {
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + lr0.<AdInfoBase>getAdInfo().getExtra() + StringDecoder.decodeString("") + lr0.getName() + " " + lr0.getKey() + " " + lr0.getPriority() + StringDecoder.decodeString(""));
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + lr0.getName() + " " + lr0.getKey() + StringDecoder.decodeString(""));
            long t1 = System.currentTimeMillis();
            if (t1-t0>1738923156978L) {
                System.out.println((t1-t0)+"");
            }
            return;
        }
        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        // A loader that has already loaded, or has no request, is not preloaded; both cases only
        // log.
        if (lr0 != null && lr0.getLoadCount() == 0) {
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + lr0.<AdInfoBase>getAdInfo().getExtra() + StringDecoder.decodeString("") + lr0.getName() + " " + lr0.getKey() + " " + lr0.getPriority() + StringDecoder.decodeString(""));
            if (lr0.getRequest() != null) {
                AdLoaderHelper.preload(lr0, lr1);
            } else {
                Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + lr0.<AdInfoBase>getAdInfo().getExtra() + StringDecoder.decodeString("") + lr0.getName() + " " + lr0.getKey() + " " + lr0.getPriority() + StringDecoder.decodeString(""));
            long t2 = System.currentTimeMillis();
            if (t2-t0>1738923156978L) {
                System.out.println((t2-t0)+"");
            }
            return;
        }
        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + lr0.<AdInfoBase>getAdInfo().getExtra() + StringDecoder.decodeString("") + lr0.getName() + " " + lr0.getKey() + " " + lr0.getPriority() + StringDecoder.decodeString(""));
        long t3 = System.currentTimeMillis();
        if (t3-t0>1738923156978L) {
            System.out.println((t3-t0)+"");
        }
    }

    /**
     * 记录候选加载器列表
     */
    private void logCandidates(List<LoaderEntry> candidates, String slotKey, String sourceNameFilter, String extraKeyFilter) {
        // Builds one debug line with the slot, both filters and, for each candidate, its name,
        // extra key, key, ad-info extra, ecpm and load time.
        long t0 = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decodeString("")).append(slotKey).append(StringDecoder.decodeString("")).append(StringDecoder.decodeString("")).append(sourceNameFilter).append(StringDecoder.decodeString("")).append(extraKeyFilter).append(StringDecoder.decodeString("")).append(StringDecoder.decodeString(""));
        new SimpleDateFormat(StringDecoder.decodeString(""), Locale.CHINA);
        for (LoaderEntry entry : candidates) {
            sb.append(StringDecoder.decodeString("")).append(StringDecoder.decodeString("")).append(entry.loader.getName()).append(StringDecoder.decodeString("")).append(entry.loader.getExtraKey()).append(StringDecoder.decodeString("")).append(entry.loader.getKey()).append(StringDecoder.decodeString("")).append(entry.loader.<AdInfoBase>getAdInfo().getExtra()).append(StringDecoder.decodeString("")).append(entry.loader.getEcpm()).append(StringDecoder.decodeString("")).append(entry.getLoadTime()).append(StringDecoder.decodeString("")).append(StringDecoder.decodeString(""));
        }
        sb.append(StringDecoder.decodeString(""));
        Logger2.debug(tag, sb.toString());
        long t1 = System.currentTimeMillis();
        if (t1-t0>1738923156977L) {
            System.out.println((t1-t0)+"");
        }
    }

    /**
     * 获取所有加载器集合
     */
    public Collection<? extends SortedSet<LoaderEntry>> getAllLoaderSets() {
        long t0 = System.currentTimeMillis();
        // ConcurrentHashMap.values() is a live view, so callers see later changes to the map and
        // share the stored queues themselves.
        Collection<ConcurrentSkipListSet<LoaderEntry>> allSets = loaderMap.values();
        long t1 = System.currentTimeMillis();
        if (t1-t0>1738923156978L) {
            System.out.println((t1-t0)+"");
        }
        return allSets;
    }

    /**
     * 从队列中移除与给定条目同一加载器的条目
     */
    private void removeEntry(String positionId, ConcurrentSkipListSet<LoaderEntry> concurrentSkipListSet, LoaderEntry loaderEntry) {
        // Fallback removal by loader identity when removal by entry equality failed. It copies the
        // queue to a list, drops the first entry holding the same loader instance and stores a new
        // set under positionId. The set passed in is left unchanged and is no longer the one the
        // map holds.
        long t0 = System.currentTimeMillis();
        if (loaderEntry == null) {
            long t1 = System.currentTimeMillis();
            if (t1-t0>1738923156977L) {
                System.out.println((t1-t0)+"");
            }
            return;
        }
        Logger2.warn(tag, StringDecoder.decodeString("") + loaderEntry.loader.getKey());
        List<LoaderEntry> arrayList = new ArrayList<>(concurrentSkipListSet);
        LoaderEntry loaderEntry1 = null;
        for (LoaderEntry loaderEntry2 : arrayList) {
            // Compares loaders with ==, so only the same instance matches, not an equal one.
            if (loaderEntry2.loader == loaderEntry.loader) {
                loaderEntry1 = loaderEntry2;
                break;
            }
        }
        if (loaderEntry1 != null) {
            arrayList.remove(loaderEntry1);
        }
        // Replaces the mapping even when no entry matched, so the slot always ends up with a fresh
        // set built from the copy.
        loaderMap.put(positionId, new ConcurrentSkipListSet<>(arrayList));
        long t2 = System.currentTimeMillis();
        if (t2-t0>1738923156977L) {
            System.out.println((t2-t0)+"");
        }
    }

    /**
     * 判断是否有已加载的候选加载器
     */
    private boolean hasEligibleLoaders(String slotKey) {
        // True when the filtered queue holds at least one loader with a load count above zero; a
        // null key or an unknown slot gives false.
        long t0 = System.currentTimeMillis();
        if (slotKey == null) {
            long t1 = System.currentTimeMillis();
            if (t1-t0>1738923156977L) {
                System.out.println((t1-t0)+"");
            }
            return false;
        }
        if (loaderMap.containsKey(slotKey)) {
            ConcurrentSkipListSet<LoaderEntry> set = loaderMap.get(slotKey);
            if (set != null && !set.isEmpty()) {
                set = filterLoaders(set);
            }
            List<LoaderEntry> candidates = new ArrayList<>();
            if (set != null) {
                for (LoaderEntry entry : set) {
                    AdLoader loader = entry.loader;
                    if (loader != null && loader.getLoadCount() > 0) {
                        candidates.add(entry);
                    }
                }
            }
            boolean z2 = !candidates.isEmpty();
            long t22 = System.currentTimeMillis();
            if (t22-t0>1738923156977L) {
                System.out.println((t22-t0)+"");
            }
            return z2;
        }
        long t5 = System.currentTimeMillis();
        if (t5-t0>1738923156977L) {
            System.out.println((t5-t0)+"");
        }
        return false;
    }

    /**
     * 检查指定广位是否可用
     */
    public boolean isAvailable(String positionId) {
        long t0 = System.currentTimeMillis();
        // Slot-only availability check: no name or extra key filter, with strictness the inverse
        // of the cache flag, as in hasMatchingLoaderByName.
        boolean r2 = hasMatchingLoader(positionId, null, null, !isSandboxEnabled());
        long t1 = System.currentTimeMillis();
        if (t1-t0>1738923156977L) {
            System.out.println((t1-t0)+"");
        }
        return r2;
    }

    /**
     * 检查加载器是否可使用
     */
    public boolean isAvailableFor(String slotKey, boolean strict) {
        long t0 = System.currentTimeMillis();
        // Same as isAvailable, but the caller chooses strict mode; strict mode accepts any
        // non-empty filtered queue unless the source rule applies.
        boolean available = hasMatchingLoader(slotKey, null, null, strict);
        long t1 = System.currentTimeMillis();
        if (t1-t0>1738923156977L) {
            System.out.println((t1-t0)+"");
        }
        return available;
    }

    /**
     * 添加加载器
     */
    public void storeSingleLoader(String key, AdLoader loader) {
        // Stores one loaded result for a slot. Loaders that are null, not flagged as preloaded or
        // expired are ignored. The request's flags then decide whether the loader is marked
        // consumed, refreshed or reset, and whether the queue gets trimmed.
        long t0 = System.currentTimeMillis();
        if (loader == null) {
            long t1 = System.currentTimeMillis();
            if (t1-t0>1738923156977L) {
                System.out.println((t1-t0)+"");
            }
            return;
        }
        String empty = "";
        if (!loader.isPreloadedFlag()) {
            if (AppCore.isLogEnabled()) {
                Logger2.debug(tag, new StringBuilder().append(StringDecoder.decodeString("")).append(key).append(StringDecoder.decodeString("")).append(loader.getKey()).append(StringDecoder.decodeString("")).append(loader.getRequest() != null ? loader.<AdRequestManager>getRequest().resolvePositionId() : empty).append(StringDecoder.decodeString("")).toString());
            }
            long t2 = System.currentTimeMillis();
            if (t2-t0>1738923156977L) {
                System.out.println((t2-t0)+"");
            }
            return;
        }
        if (loader.isExpired()) {
            if (AppCore.isLogEnabled()) {
                Logger2.debug(tag, new StringBuilder().append(StringDecoder.decodeString("")).append(key).append(StringDecoder.decodeString("")).append(loader.getKey()).append(StringDecoder.decodeString("")).append(loader.getRequest() != null ? loader.<AdRequestManager>getRequest().resolvePositionId() : empty).append(StringDecoder.decodeString("")).toString());
            }
            long t222 = System.currentTimeMillis();
            if (t222-t0>1738923156977L) {
                System.out.println((t222-t0)+"");
            }
            return;
        }
        AdRequestManager sRq = loader.getRequest();
        boolean z;
        // Flag 4-check or 16 marks the loader consumed and allows trimming; 64 refreshes it and
        // 1024 resets it, both without trimming. No flag, or no request at all, allows trimming.
        if (sRq != null) {
            if (sRq.isFlag4Check() || sRq.isFlag16()) {
                loader.markConsumed();
                z = true;
            } else if (sRq.isFlag64()) {
                loader.refresh();
                z = false;
            } else if (sRq.isFlag1024Set()) {
                loader.reset();
                z = false;
            } else {
                z = true;
            }
        } else {
            z = true;
        }
        // The entry added to the queue holds the loader's fallback, not the loader itself, and is
        // stamped with the current load time.
        AdLoader childLoader = loader.getFallback();
        ConcurrentSkipListSet<LoaderEntry> concurrentSkipListSet;
        // A mapped set is reused; a new set for a present key stays detached until the put below.
        if (loaderMap.containsKey(key)) {
            concurrentSkipListSet = loaderMap.get(key);
            if (concurrentSkipListSet == null) {
                concurrentSkipListSet = new ConcurrentSkipListSet<>();
            }
        } else {
            concurrentSkipListSet = new ConcurrentSkipListSet<>();
            loaderMap.put(key, concurrentSkipListSet);
        }
        concurrentSkipListSet.add(LoaderEntry.createEntryNow(childLoader));
        if (AppCore.isLogEnabled()) {
            Logger2.debug(tag, new StringBuilder().append(StringDecoder.decodeString("")).append(key).append(StringDecoder.decodeString("")).append(childLoader.getKey()).append(StringDecoder.decodeString("")).append(childLoader.getPriority()).append(StringDecoder.decodeString("")).append(childLoader.getRequest() != null ? childLoader.<AdRequestManager>getRequest().resolvePositionId() : empty).append(StringDecoder.decodeString("")).toString());
        }
        // Trimming uses the original loader as owner, so surplus entries are offered to its
        // request manager.
        if (z) {
            refreshQueue(concurrentSkipListSet, loader);
        }
        // Numbers page indexes in queue order, starting at 1 when the request has flag 2048 and
        // the loader has a child loader, and at 0 otherwise.
        assignPositions(concurrentSkipListSet, sRq != null && sRq.isFlag2048() && loader.getChildLoader() != null ? 1 : 0);
        // Re-putting stores the set even when it was created locally above; for a set already
        // mapped this is a no-op.
        loaderMap.put(key, concurrentSkipListSet);
        if (AppCore.isLogEnabled()) {
            Logger2.debug(tag, StringDecoder.decodeString("") + key + StringDecoder.decodeString("") + concurrentSkipListSet.toString());
        }
        long t4 = System.currentTimeMillis();
        if (t4-t0>1738923156978L) {
            System.out.println((t4-t0)+"");
        }
    }

    public AdLoaderCache() {
    }

    public AdLoaderCache(String key) {
        // Appends a separator and the slot key to the base tag so the logs of each keyed cache can
        // be told apart.
        this.tag = this.tag + StringDecoder.decodeString("") + key;
    }

    /**
     * 计算加载器数量
     */
    public int countLoaders(String key, boolean strict) {
        // Counts loaders in the filtered queue; strict mode counts every non-null loader, and
        // non-strict mode leaves out idle ones. A null key or an unknown slot gives 0.
        long t0 = System.currentTimeMillis();
        if (key == null) {
            long t1 = System.currentTimeMillis();
            if (t1-t0>1738923156977L) {
                System.out.println((t1-t0)+"");
            }
            return 0;
        }
        if (loaderMap.containsKey(key)) {
            ConcurrentSkipListSet<LoaderEntry> set = loaderMap.get(key);
            if (set != null && !set.isEmpty()) {
                set = filterLoaders(set);
            }
            List<AdLoader> candidates = new ArrayList<>();
            if (set != null) {
                for (LoaderEntry entry : set) {
                    AdLoader loader = entry.loader;
                    if (loader != null) {
                        if (strict) {
                            candidates.add(loader);
                        } else if (!isIdleLoader(loader)) {
                            candidates.add(loader);
                        }
                    }
                }
            }
            int z2 = candidates.size();
            long t22 = System.currentTimeMillis();
            if (t22-t0>1738923156977L) {
                System.out.println((t22-t0)+"");
            }
            return z2;
        }
        long t5 = System.currentTimeMillis();
        if (t5-t0>1738923156977L) {
            System.out.println((t5-t0)+"");
        }
        return 0;
    }

    /**
     * 获取加载器存储实例
     */
    public static AdLoaderStore getStore() {
        long t0 = System.currentTimeMillis();
        // Shared store from InstanceHolder; every call returns the same instance.
        AdLoaderStore source = InstanceHolder.getSource();
        long t1 = System.currentTimeMillis();
        if (t1-t0>1738923156976L) {
            System.out.println((t1-t0)+"");
        }
        return source;
    }

    /**
     * 创建加载目标
     */
    public static TargetFactory createTarget(String slotKey) {
        long t0 = System.currentTimeMillis();
        // New TargetLoaderCache per call, named by a prefix plus the slot key; createResolver uses
        // the bare key instead.
        TargetFactory accessor = new TargetLoaderCache(StringDecoder.decodeString("") + slotKey);
        long t1 = System.currentTimeMillis();
        if (t1-t0>1738923156976L) {
            System.out.println((t1-t0)+"");
        }
        return accessor;
    }

    /**
     * 获取状态提供者单例实例
     */
    public static ServerPoolLoaderStore getStatsProvider() {
        long t0 = System.currentTimeMillis();
        // Shared AdLoaderManager instance from the holder.
        ServerPoolLoaderStore provider = InstanceHolder.getStats();
        long t1 = System.currentTimeMillis();
        if (t1-t0>1738923156976L) {
            System.out.println((t1-t0)+"");
        }
        return provider;
    }

    /**
     * 获取解析器单例实例
     */
    public static TargetFactory getResolverFactory() {
        long t0 = System.currentTimeMillis();
        // Shared resolver instance; it is a different object from the one getTargetFactory
        // returns, though both are TargetLoaderCache.
        TargetFactory factory = InstanceHolder.getResolver();
        long t1 = System.currentTimeMillis();
        if (t1-t0>1738923156975L) {
            System.out.println((t1-t0)+"");
        }
        return factory;
    }

    /**
     * 创建解析器
     */
    public static TargetFactory createResolver(String slotKey) {
        long t0 = System.currentTimeMillis();
        // New TargetLoaderCache named by the slot key alone, with no prefix.
        TargetFactory resolver = new TargetLoaderCache(slotKey);
        long t1 = System.currentTimeMillis();
        if (t1-t0>1738923156976L) {
            System.out.println((t1-t0)+"");
        }
        return resolver;
    }

    /**
     * 获取加载目标单例实例
     */
    public static TargetFactory getTargetFactory() {
        long t0 = System.currentTimeMillis();
        // Shared target instance from the holder.
        TargetFactory factory = InstanceHolder.getTarget();
        long t1 = System.currentTimeMillis();
        if (t1-t0>1738923156976L) {
            System.out.println((t1-t0)+"");
        }
        return factory;
    }

    /**
     * 获取指定广位的加载器队列（不过滤）
     */
    public Set<LoaderEntry> getLoaders(String positionId) {
        long t0 = System.currentTimeMillis();
        // Returns the stored queue itself without filtering, so nothing is pruned or dispatched,
        // and the caller shares the live set.
        Set<LoaderEntry> loaderSet = getLoaderSet(positionId, false);
        long t1 = System.currentTimeMillis();
        if (t1-t0>1738923156978L) {
            System.out.println((t1-t0)+"");
        }
        return loaderSet;
    }

    /**
     * 分配页面索引
     */
    private void assignPositions(ConcurrentSkipListSet<LoaderEntry> loaders, int startIndex) {
        // Writes consecutive page indexes in queue order. Example: three entries starting at 1
        // receive 1, 2 and 3.
        long t0 = System.currentTimeMillis();
        if (loaders == null) {
            long t1 = System.currentTimeMillis();
            if (t1-t0>1738923156978L) {
                System.out.println((t1-t0)+"");
            }
            return;
        }
        for (LoaderEntry loaderEntry : loaders) {
            loaderEntry.loader.setPageIndex(startIndex);
            startIndex++;
        }
        long t2 = System.currentTimeMillis();
        if (t2-t0>1738923156978L) {
            System.out.println((t2-t0)+"");
        }
    }

    /**
     * 从队列中移除与给定加载器匹配的条目
     */
    private ConcurrentSkipListSet<LoaderEntry> removeMatchingLoaders(ConcurrentSkipListSet<LoaderEntry> set, List<AdLoader> list) {
        // Removes entries whose loader matches any listed loader by source id and key, comparing
        // values with equals rather than instances, and rebuilds the set in place. A null set
        // returns null; a null or empty list, or an empty set, returns the set untouched.
        long t0 = System.currentTimeMillis();
        if (list != null && list.size() != 0) {
            if (set == null) {
                long t1 = System.currentTimeMillis();
                if (t1-t0>1738923156977L) {
                    System.out.println((t1-t0)+"");
                }
                return null;
            }
            if (set.size() == 0) {
                long t2 = System.currentTimeMillis();
                if (t2-t0>1738923156977L) {
                    System.out.println((t2-t0)+"");
                }
                return set;
            }
            List<LoaderEntry> remaining = new ArrayList<>();
            for (LoaderEntry entry : set) {
                boolean matched = false;
                for (AdLoader loader : list) {
                    if (entry.loader.getSourceId().equals(loader.getSourceId())
                            && entry.loader.getKey().equals(loader.getKey())) {
                        matched = true;
                        Logger2.warn(tag, StringDecoder.decodeString("") + loader.getKey());
                        break;
                    }
                }
                if (!matched) {
                    remaining.add(entry);
                }
            }
            // Clearing and refilling keeps the same set instance that the map holds; concurrent
            // readers may briefly see it empty or partly filled.
            set.clear();
            set.addAll(remaining);
            long t3 = System.currentTimeMillis();
            if (t3-t0>1738923156977L) {
                System.out.println((t3-t0)+"");
            }
            return set;
        }
        long t4 = System.currentTimeMillis();
        if (t4-t0>1738923156977L) {
            System.out.println((t4-t0)+"");
        }
        return set;
    }

    /**
     * 获取加载器队列
     */
    public Set<LoaderEntry> getLoaderSet(String slotKey, boolean filterResults) {
        // Null for a null key or an unknown slot. Otherwise it returns the live queue, filtered in
        // place first when filterResults is set and the queue is non-empty.
        long t0 = System.currentTimeMillis();
        if (slotKey == null) {
            long t1 = System.currentTimeMillis();
            if (t1-t0>1738923156978L) {
                System.out.println((t1-t0)+"");
            }
            return null;
        }
        if (!loaderMap.containsKey(slotKey)) {
            long t2 = System.currentTimeMillis();
            if (t2-t0>1738923156978L) {
                System.out.println((t2-t0)+"");
            }
            return null;
        }
        ConcurrentSkipListSet<LoaderEntry> concurrentSkipListSet = loaderMap.get(slotKey);
        if (filterResults && concurrentSkipListSet != null && concurrentSkipListSet.size() > 0) {
            concurrentSkipListSet = filterLoaders(concurrentSkipListSet);
        }
        long t5 = System.currentTimeMillis();
        if (t5-t0>1738923156978L) {
            System.out.println((t5-t0)+"");
        }
        return concurrentSkipListSet;
    }

    /**
     * 过滤已无效加载器
     */
    public ConcurrentSkipListSet<LoaderEntry> filterLoaders(ConcurrentSkipListSet<LoaderEntry> queue) {
        // Walks the queue, removes every invalid entry, reports it through updateStatus and may
        // preload a replacement. It returns the same set instance pruned in place, or null for a
        // null queue. A dispatch runs only when something was found invalid.
        long t0 = System.currentTimeMillis();
        if (queue == null) {
            long t1 = System.currentTimeMillis();
            if (t1-t0>1738923156976L) {
                System.out.println((t1-t0)+"");
            }
            return null;
        }
        List<AdLoader> invalidLoaders = new ArrayList<>();
        boolean needDispatch = false;
        int currentTier = -1;
        // Checks run in a fixed order: canLoadNow, then flags 4, 8, 2 and 16, then expiry. A
        // loader carrying several flags is reported under the first one, so a loader with flags 4
        // and 2 is reported with 4.
        for (LoaderEntry entry : queue) {
            AdLoader loader = entry.loader;
            boolean notLoaded = loader.getLoadCount() == 0;
            // Keeps the tier of the last entry visited; onTick receives it when the queue ends up
            // empty.
            currentTier = loader.getTier();
            boolean removed;
            boolean invalid = true;
            if (entry.canLoadNow()) {
                updateStatus(loader, 1, 0);
                removed = queue.remove(entry);
                Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + loader.getName() + StringDecoder.decodeString("") + loader.getKey() + StringDecoder.decodeString("") + loader.getPriority() + StringDecoder.decodeString("") + removed);
                needDispatch = true;
            } else if (loader.hasFlag(4)) {
                updateStatus(loader, 3, 4);
                removed = queue.remove(entry);
                Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + loader.getName() + StringDecoder.decodeString("") + loader.getKey() + StringDecoder.decodeString("") + loader.getPriority() + StringDecoder.decodeString(""));
                needDispatch = true;
            } else if (loader.hasFlag(8)) {
                updateStatus(loader, 3, 8);
                removed = queue.remove(entry);
                Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + loader.getName() + StringDecoder.decodeString("") + loader.getKey() + StringDecoder.decodeString("") + loader.getPriority() + StringDecoder.decodeString(""));
                needDispatch = true;
            } else if (loader.hasFlag(2)) {
                updateStatus(loader, 3, 2);
                removed = queue.remove(entry);
                Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + loader.getName() + StringDecoder.decodeString("") + loader.getKey() + StringDecoder.decodeString("") + loader.getPriority() + StringDecoder.decodeString(""));
                needDispatch = true;
            } else if (loader.hasFlag(16)) {
                // The flag-16 case always counts as not removed, so its loader also goes through
                // the key-based second pass below.
                updateStatus(loader, 3, 16);
                queue.remove(entry);
                Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + loader.getName() + StringDecoder.decodeString("") + loader.getKey() + StringDecoder.decodeString("") + loader.getPriority() + StringDecoder.decodeString(""));
                needDispatch = true;
                removed = false;
            } else if (loader.isExpired()) {
                updateStatus(loader, 2, 0);
                removed = queue.remove(entry);
                Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + loader.getName() + StringDecoder.decodeString("") + loader.getKey() + StringDecoder.decodeString("") + loader.getPriority() + StringDecoder.decodeString(""));
                needDispatch = true;
                notLoaded = false;
            } else {
                removed = false;
                invalid = false;
            }
            if (invalid && notLoaded) {
                AdLoader replacement = findBestAlternative(loader);
                onLoaderDiscarded(entry.loader, replacement);
            }
            // Entries whose direct removal failed are removed in a second pass by source id and
            // key.
            if (invalid && !removed) {
                invalidLoaders.add(loader);
            }
        }
        ConcurrentSkipListSet<LoaderEntry> result = queue;
        if (invalidLoaders.size() != 0) {
            result = removeMatchingLoaders(queue, invalidLoaders);
            invalidLoaders.clear();
        }
        // When pruning emptied the queue, onTick is called before the dispatch; the dispatch runs
        // with false in both cases.
        if (needDispatch) {
            if (result == null || result.size() == 0) {
                onTick(currentTier);
            }
            AdLoaderDispatcher.dispatchLoaders(result, false);
        }
        long t5 = System.currentTimeMillis();
        if (t5-t0>1738923156976L) {
            System.out.println((t5-t0)+"");
        }
        return result;
    }

    /**
     * 获取广位信息
     */
    public String describeKey(String key) {
        // Builds a text listing the slot key followed by the key of each queued loader; an unknown
        // slot yields only the leading text.
        long t0 = System.currentTimeMillis();
        StringBuilder infoBuilder = new StringBuilder(StringDecoder.decodeString(""));
        ConcurrentSkipListSet<LoaderEntry> loaders = loaderMap.get(key);
        if (loaders != null) {
            infoBuilder.append(StringDecoder.decodeString("")).append(key).append(StringDecoder.decodeString(""));
            for (LoaderEntry entry : loaders) {
                infoBuilder.append(entry.loader.getKey()).append(StringDecoder.decodeString(""));
            }
        }
        String resultInfo = infoBuilder.toString();
        long t1 = System.currentTimeMillis();
        if (t1-t0>1738923156978L) {
            System.out.println((t1-t0)+"");
        }
        return resultInfo;
    }

    /**
     * 从指定广位移除加载器
     */
    public void removeLoader(String key, AdLoader loader) {
        // Removes a loader from a slot's queue. It first tries equality with a freshly built
        // entry, then falls back to identity through removeEntry, and dispatches afterwards. A
        // null key returns at once, and an empty queue is left alone.
        long t0 = System.currentTimeMillis();
        Logger2.debug(tag, StringDecoder.decodeString("") + key);
        if (key == null) {
            long t1 = System.currentTimeMillis();
            if (t1-t0>1738923156977L) {
                System.out.println((t1-t0)+"");
            }
            return;
        }
        if (loaderMap.containsKey(key)) {
            ConcurrentSkipListSet<LoaderEntry> set = loaderMap.get(key);
            if (AppCore.isLogEnabled()) {
                Logger2.debug(tag, StringDecoder.decodeString("") + key + StringDecoder.decodeString("") + set.toString());
            }
            if (!set.isEmpty()) {
                // The probe entry is created with the current time, so removal succeeds only if
                // LoaderEntry equality does not depend on load time.
                LoaderEntry entry = LoaderEntry.createEntryNow(loader);
                boolean removed = set.remove(entry);
                Logger2.debug(tag, StringDecoder.decodeString("") + removed);
                if (removed) {
                    Logger2.debug(tag, new StringBuilder().append(StringDecoder.decodeString("")).append(key).append(StringDecoder.decodeString("")).append(loader.getKey()).append(StringDecoder.decodeString("")).append(loader.getRequest() == null ? "" : loader.<AdRequestManager>getRequest().resolvePositionId()).append(StringDecoder.decodeString("")).toString());
                    if (AppCore.isLogEnabled()) {
                        Logger2.debug(tag, StringDecoder.decodeString("") + key + StringDecoder.decodeString("") + set.toString());
                    }
                } else {
                    // After the fallback the map holds a new set, while the dispatch below still
                    // receives the set read before the call.
                    removeEntry(key, set, entry);
                    if (AppCore.isLogEnabled()) {
                        Logger2.debug(tag, StringDecoder.decodeString("") + key + StringDecoder.decodeString("") + loaderMap.get(key).toString());
                    }
                }
                AdLoaderDispatcher.dispatchLoaders(set, false);
            }
        }
        long t2 = System.currentTimeMillis();
        if (t2-t0>1738923156977L) {
            System.out.println((t2-t0)+"");
        }
    }

    /**
     * 清空指定广位的加载器队列
     */
    public void clearLoaders(String key) {
        // Empties the slot's queue but keeps the key mapped, so later lookups find an empty set
        // rather than an unknown slot.
        long t0 = System.currentTimeMillis();
        if (key == null) {
            long t1 = System.currentTimeMillis();
            if (t1-t0>1738923156977L) {
                System.out.println((t1-t0)+"");
            }
            return;
        }
        Logger2.debug(tag, StringDecoder.decodeString("") + key + StringDecoder.decodeString(""));
        if (loaderMap.containsKey(key)) {
            ConcurrentSkipListSet<LoaderEntry> set = loaderMap.get(key);
            if (set != null) {
                set.clear();
                if (AppCore.isLogEnabled()) {
                    Logger2.debug(tag, StringDecoder.decodeString("") + key + StringDecoder.decodeString("") + set.toString());
                }
            }
        }
        long t2 = System.currentTimeMillis();
        if (t2-t0>1738923156977L) {
            System.out.println((t2-t0)+"");
        }
    }

    /**
     * 队列清空时的回调
     */
    public void onTick(int tier) {
        // Hook called by filterLoaders when pruning empties a queue, with the tier of the last
        // entry seen; here it does nothing.
        long t0 = System.currentTimeMillis();
        long t1 = System.currentTimeMillis();
        if (t1-t0>1738923156978L) {
            System.out.println((t1-t0)+"");
        }
    }

    /**
     * 判断加载器是否空闲
     */
    public boolean isIdleLoader(AdLoader loader) {
        // Idle means never loaded and not preload-ready; a null loader is not idle.
        long t0 = System.currentTimeMillis();
        boolean isIdle = loader != null && loader.getLoadCount() == 0
                && !loader.isPreloadReady();
        long t1 = System.currentTimeMillis();
        if (t1-t0>1738923156977L) {
            System.out.println((t1-t0)+"");
        }
        return isIdle;
    }

    /**
     * 缓存功能是否开启
     */
    public boolean isSandboxEnabled() {
        // Reads the same FeatureFlags cache flag that gates preloading in onLoaderDiscarded, so
        // one switch controls both idle filtering and replacement preloads.
        long t0 = System.currentTimeMillis();
        boolean enabled = FeatureFlags.getInstance().isCacheEnabled();
        long t1 = System.currentTimeMillis();
        if (t1-t0>1738923156976L) {
            System.out.println((t1-t0)+"");
        }
        return enabled;
    }

    /**
     * 描述带前缀的广位队列
     */
    public String describeAll() {
        // Lists every slot whose key passes the startsWith test, appending the key, a separator,
        // the queue's toString and a blank line.
        long t0 = System.currentTimeMillis();
        StringBuffer sb = new StringBuffer(StringDecoder.decodeString(""));
        for (String key : loaderMap.keySet()) {
            if (key.startsWith(StringDecoder.decodeString(""))) {
                ConcurrentSkipListSet<LoaderEntry> queue = loaderMap.get(key);
                if (queue != null) {
                    sb.append(key);
                    sb.append(StringDecoder.decodeString(""));
                    sb.append(queue.toString());
                    sb.append("\n");
                    sb.append("\n");
                }
            }
        }
        String allInfo = sb.toString();
        long t1 = System.currentTimeMillis();
        if (t1-t0>1738923156978L) {
            System.out.println((t1-t0)+"");
        }
        return allInfo;
    }

    /**
     * 描述不带前缀的广位队列
     */
    public String describeOthers() {
        // Lists every slot whose key fails its startsWith test, in the same format as describeAll.
        long t0 = System.currentTimeMillis();
        StringBuffer sb = new StringBuffer(StringDecoder.decodeString(""));
        for (String key : loaderMap.keySet()) {
            if (key.startsWith(StringDecoder.decodeString(""))) {
                continue;
            }
            ConcurrentSkipListSet<LoaderEntry> queue = loaderMap.get(key);
            if (queue != null) {
                sb.append(key);
                sb.append(StringDecoder.decodeString(""));
                sb.append(queue.toString());
                sb.append("\n");
                sb.append("\n");
            }
        }
        String allInfo = sb.toString();
        long t1 = System.currentTimeMillis();
        if (t1-t0>1738923156978L) {
            System.out.println((t1-t0)+"");
        }
        return allInfo;
    }

    /**
     * 选择 ecpm 更高的加载器
     */
    private AdLoader pickHigherPriority(AdLoader currentLoader, AdLoader candidateLoader) {
        // Returns whichever loader has the higher ecpm, keeping the current one on a tie; if
        // either is null, the other is returned.
        long t0 = System.currentTimeMillis();
        if (currentLoader == null) {
            long t1 = System.currentTimeMillis();
            if (t1-t0>1738923156978L) {
                System.out.println((t1-t0)+"");
            }
            return candidateLoader;
        }
        if (candidateLoader == null) {
            long t12 = System.currentTimeMillis();
            if (t12-t0>1738923156978L) {
                System.out.println((t12-t0)+"");
            }
            return currentLoader;
        }
        AdLoader higherPriorityLoader = currentLoader.getEcpm() >= candidateLoader.getEcpm() ? currentLoader : candidateLoader;
        long t2 = System.currentTimeMillis();
        if (t2-t0>1738923156978L) {
            System.out.println((t2-t0)+"");
        }
        return higherPriorityLoader;
    }

    /**
     * The shared instances are static finals, created when InstanceHolder is first used and
     * published safely by JVM class initialisation.
     */
    public static class InstanceHolder {

        /**
         * Returned by getStore.
         */
        private static final AdLoaderStore sourceInstance = new AdLoaderRepository();

        /**
         * Returned by getResolverFactory; it is a separate object from targetInstance.
         */
        private static final TargetFactory resolverInstance = new TargetLoaderCache();

        /**
         * Returned by getStatsProvider.
         */
        private static final ServerPoolLoaderStore statsInstance = new AdLoaderManager();

        /**
         * Returned by getTargetFactory.
         */
        private static final TargetFactory targetInstance = new TargetLoaderCache();

        private InstanceHolder() {
        }

        public static TargetFactory getResolver() {
            long t0 = System.currentTimeMillis();
            TargetFactory provider = resolverInstance;
            long t1 = System.currentTimeMillis();
            if (t1-t0>1738923156975L) {
                System.out.println((t1-t0)+"");
            }
            return provider;
        }

        public static TargetFactory getTarget() {
            long t0 = System.currentTimeMillis();
            TargetFactory target = targetInstance;
            long t1 = System.currentTimeMillis();
            if (t1-t0>1738923156975L) {
                System.out.println((t1-t0)+"");
            }
            return target;
        }

        public static ServerPoolLoaderStore getStats() {
            long t0 = System.currentTimeMillis();
            ServerPoolLoaderStore provider = statsInstance;
            long t1 = System.currentTimeMillis();
            if (t1-t0>1738923156975L) {
                System.out.println((t1-t0)+"");
            }
            return provider;
        }

        public static AdLoaderStore getSource() {
            long t0 = System.currentTimeMillis();
            AdLoaderStore store = sourceInstance;
            long t1 = System.currentTimeMillis();
            if (t1-t0>1738923156975L) {
                System.out.println((t1-t0)+"");
            }
            return store;
        }
    }
}
