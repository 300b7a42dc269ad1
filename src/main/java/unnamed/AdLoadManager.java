/*
 * Picks, for each numeric ad position, one cached ad loader entry by running the entries of two
 * loader pools through a chain of filters and merging what each pool offers. The constructor links
 * three filters so that each one asks its next filter before making its own test. It also builds a
 * composite selector that asks PriceTier and then PrimaryPoolSelector and keeps one entry per
 * position by price and load time. refreshLoaders sends the merged map to the listener in preload
 * mode, where pending positions are dropped. loadAd looks up one position and passes a LoadResult,
 * or null, to the callback through BackgroundExecutor.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.WorkerThread;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

public class AdLoadManager {
    private static final String LOG_TAG = StringDecoder.decodeString("");

    public static final int DEFAULT_PRIORITY = 10;

    public static final int MILLIS_PER_SECOND = 1000;
    public static final int MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;

    /**
     * Head of the filter chain; one accept call on it runs all three filters for an entry.
     */
    private final LoaderFilter filter;
    /**
     * Composite of the two pools; its select returns a new map on every call.
     */
    private final LoaderSelector selector;

    /**
     * May be null, in which case refreshLoaders still runs the selection and its logging but
     * reports nothing.
     */
    private final LoadersUpdatedListener listener;

    public AdLoadManager(LoadersUpdatedListener listener) {
        this.listener = listener;
        // Filter chain: active check -> price rule check -> timeout check
        TimeoutFilter checker = new TimeoutFilter(null);
        PriceFilter priceFilter = new PriceFilter(checker);
        // Each filter consults its next filter before making its own test, so the tests actually
        // run timeout first, then price rules, then the active check. Once an earlier test
        // rejects, every later filter skips its own test and its log line.
        filter = new ActiveFilter(priceFilter);

        LoaderSelector priceTier = new PriceTier();
        LoaderSelector primaryPool = new PrimaryPoolSelector();
        // Order matters: merged results keep the earlier selector's entry on ties it does not
        // override, so PriceTier wins equal-price, equal-time ties over the primary pool.
        selector = new CompositeSelector(priceTier, primaryPool);
    }

    /** The loader's position id as the number the pools are keyed by (-1 when it is not one). */
    private static int positionIdOf(AdLoader loader) {
        try {
            // A null or non-numeric id makes parseInt throw NumberFormatException, so all such
            // loaders share key -1 and compete for a single slot, and only a price rule with
            // loaderId -1 can match them.
            return Integer.parseInt(loader.getPositionId());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Public and static so the static nested CompositeSelector can call it without an
     * AdLoadManager instance.
     */
    public static void logLoaders(HashMap<Integer, LoaderEntry> entrys) {
        long l = System.currentTimeMillis();
        dumpLoaders(entrys);
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1738923156630L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Writes one log line per entry and skips keys whose entry or loader is null; an empty map
     * produces a single log line instead.
     */
    private static void dumpLoaders(HashMap<Integer, LoaderEntry> entrys) {
        long l = System.currentTimeMillis();
        if (entrys.size() > 0) {
            for (Integer positionId : entrys.keySet()) {
                LoaderEntry loaderEntry = entrys.get(positionId);
                AdLoader loader = (loaderEntry != null) ? loaderEntry.loader : null;
                if (loader != null) {
                    // Bidding is checked before fallback, so a loader reporting both gets the
                    // bidding label.
                    String type = StringDecoder.decodeString(loader.isBidding() ? "" : loader.isFallback() ? "" : "");

                    Logger2.log(LOG_TAG, StringDecoder.decodeString("")
                            + type                                  + StringDecoder.decodeString("")
                            + positionId                            + StringDecoder.decodeString("")
                            + loader.getAdType()                    + StringDecoder.decodeString("")
                            + loader.getSourceName()                + StringDecoder.decodeString("")
                            + loader.getPrice());
                }
            }
        } else {
            Logger2.log(LOG_TAG, StringDecoder.decodeString(""));
        }

        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1738923156630L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Preload mode: a position whose chosen entry is, or becomes, pending is removed before the
     * listener sees the map. Only non-pending winners are reported.
     */
    @WorkerThread
    public void refreshLoaders() {
        long l = System.currentTimeMillis();
        HashMap<Integer, LoaderEntry> positionIds = selector.select(filter, true);

        if (listener != null) {
            // The composite selector never returns null, but the interface allows it. Substituting
            // an empty map means the listener always receives a non-null map.
            if (positionIds == null) {
                positionIds = new HashMap<>();
            }
            listener.onLoadersUpdated(positionIds);
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1738923156630L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Non-preload mode keeps pending entries and breaks equal-price ties by newer load time, so
     * loadAd can return a position that refreshLoaders would have left out.
     */
    @WorkerThread
    public void loadAd(int positionId, LoadResultCallback callback) {
        long l = System.currentTimeMillis();
        HashMap<Integer, LoaderEntry> positionIds = selector.select(filter, false);
        LoaderEntry loaderEntry = positionIds.get(positionId);
        // An unknown position, or one with no surviving entry, is answered with a null result
        // rather than an exception.
        if (null == loaderEntry) {
            Logger2.log(LOG_TAG, StringDecoder.decodeString("") + positionId + StringDecoder.decodeString(""));
            // Both branches hand the callback to BackgroundExecutor instead of calling it
            // directly, so the found and the not-found cases reach the caller the same way.
            BackgroundExecutor.execute(() -> {
                long l5 = System.currentTimeMillis();
                callback.onResult(null);
                long l6 = System.currentTimeMillis() - l5;
                if (l6 > 1738923156630L) {
                    System.out.println(l6 + "");
                }
            });
        } else {
            BackgroundExecutor.execute(() -> {
                long l3 = System.currentTimeMillis();
                // The position id in the result is parsed again from the loader, so a non-numeric
                // id is reported as -1 even though the lookup used the caller's positionId.
                callback.onResult(new LoadResult(positionIdOf(loaderEntry.loader),
                        loaderEntry.loader.getPrice(), loaderEntry.loader.getExtraInfo()));
                long l4 = System.currentTimeMillis() - l3;
                if (l4 > 1738923156630L) {
                    System.out.println(l4 + "");
                }
            });
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1738923156630L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Shared link of the filter chain. Each subclass first asks next and applies its own test only
     * when next accepted, which makes the chain a logical AND evaluated from the tail towards the
     * head. A null next ends the chain.
     */
    public static abstract class BaseFilter implements LoaderFilter {
        public LoaderFilter next;

        public BaseFilter(LoaderFilter next) {
            this.next = next;
        }

        /**
         * Reads the cache config again on every call. It calls loadAdConfig twice and returns null
         * when that yields no config, so callers must supply their own defaults.
         */
        public GlobalAdConfig.CacheConfig getConfig() {
            long l = System.currentTimeMillis();
            GlobalAdConfig.CacheConfig cacheConfig = AdPositionCache.loadAdConfig() != null
                    ? AdPositionCache.loadAdConfig().cacheConfig : null;

            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1738923156626L) {
                System.out.println(l2 + "");
            }
            return cacheConfig;
        }
    }

    /**
     * Returns entries keyed by numeric position id. isPreload changes how pending entries are
     * treated by the pools and by the merge.
     */
    public interface LoaderSelector {
        HashMap<Integer, LoaderEntry> select(LoaderFilter filter, boolean isPreload);
    }

    public static final class ActiveFilter extends BaseFilter {
        public ActiveFilter(LoaderFilter next) {
            super(next);
        }

        /**
         * Rejects entries whose loader reports it has been used. The log line is written only when
         * the rest of the chain has already accepted the entry.
         */
        @Override
        public boolean accept(LoaderEntry entry) {
            long l = System.currentTimeMillis();
            boolean accepted = true;
            if (this.next != null && !this.next.accept(entry)) {
                accepted = false;
            }
            if (accepted) {
                accepted = !entry.loader.isUsed();

                Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("")
                        + entry.loader.getPositionId()                 + StringDecoder.decodeString("")
                        + entry.loader.getSourceName()                 + StringDecoder.decodeString("")
                        + entry.loader.isUsed()                        + StringDecoder.decodeString("")
                        + StringDecoder.decodeString(accepted ? "" : ""));
            }
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1738923156627L) {
                System.out.println(l2 + "");
            }
            return accepted;
        }
    }

    /**
     * Private constructor, reachable from AdLoadManager because it is the enclosing class; the
     * argument order is the merge order.
     */
    public static final class CompositeSelector implements LoaderSelector {
        private final List<LoaderSelector> selectors;

        private CompositeSelector(LoaderSelector... other) {
            // Arrays.asList gives a fixed-size list in argument order, and select walks the
            // selectors in that order.
            this.selectors = Arrays.asList(other);
        }

        // Removes marked entries from the merged result
        private void evictFlagged(HashMap<Integer, LoaderEntry> entrys) {
            long l = System.currentTimeMillis();
            if (entrys != null) {
                int size = entrys.size();
                if (size > 0) {
                    List<Integer> arrayList = new ArrayList<Integer>();
                    for (Map.Entry<Integer, LoaderEntry> entry : entrys.entrySet()) {
                        if (entry.getValue().isPending()) {
                            arrayList.add(entry.getKey());
                        }
                    }
                    size = arrayList.size();
                    if (size > 0) {
                        for (Integer positionId : arrayList) {
                            // Each removed entry is logged so the log shows which positions were
                            // withheld from the listener.
                            LoaderEntry loaderEntry = entrys.remove(positionId);
                            if (loaderEntry != null) {
                                AdLoader loader = loaderEntry.loader;
                                String type = StringDecoder.decodeString(loader.isBidding()
                                        ? ""
                                        : loader.isFallback() ? "" : "");

                                Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("")
                                        + type                          + StringDecoder.decodeString("")
                                        + positionId                    + StringDecoder.decodeString("")
                                        + loader.getAdType()            + StringDecoder.decodeString("")
                                        + loader.getSourceName()        + StringDecoder.decodeString("")
                                        + loader.getPrice()             + StringDecoder.decodeString(""));
                            }
                        }
                    }
                }
            }
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1738923156627L) {
                System.out.println(l2 + "");
            }
        }

        // Keeps the higher-priced entry per position; on equal price the newer one,
        // or in preload mode marks the existing one when either is marked
        private void mergeLoader(HashMap<Integer, LoaderEntry> entries, Integer positionId, LoaderEntry newLoader, boolean isPreLoad) {
            long l = System.currentTimeMillis();
            if (!entries.containsKey(positionId)) {
                entries.put(positionId, newLoader);
            } else {
                LoaderEntry loaderEntry = entries.get(positionId);
                // A missing existing entry or loader counts as price 0.0, so any positive new
                // price replaces it.
                double currentPrice = (loaderEntry != null && loaderEntry.loader != null) ? loaderEntry.loader.getPrice() : 0.0D;
                // Double.compare orders -0.0 below 0.0 and NaN above every other value, so a NaN
                // price always replaces a numeric one.
                int compare = Double.compare(newLoader.loader.getPrice(), currentPrice);
                if (compare > 0) {
                    entries.put(positionId, newLoader);
                }
                else if (compare == 0) {
                    if (isPreLoad) {
                        if (loaderEntry.isPending() || newLoader.isPending()) {
                            // setPending changes the existing entry object itself, the same
                            // instance the pool set holds, so the flag stays on that entry after
                            // this call; evictFlagged later drops the position.
                            loaderEntry.setPending(true);
                        }
                    } else {
                        long existingTime = loaderEntry.getLoadTime();
                        long newTime = newLoader.getLoadTime();
                        // Equal load times keep the entry merged first, from the earlier selector.
                        if (existingTime < newTime) {
                            entries.put(positionId, newLoader);
                        }
                    }
                }
            }
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1738923156627L) {
                System.out.println(l2 + "");
            }
        }

        @Override
        public HashMap<Integer, LoaderEntry> select(LoaderFilter filter, boolean isPreload) {
            long l = System.currentTimeMillis();
            HashMap<Integer, LoaderEntry> entrys = new HashMap<>();
            for (LoaderSelector selector : selectors) {
                HashMap<Integer, LoaderEntry> result = selector.select(filter, isPreload);
                // A pool returning null contributes nothing instead of failing the whole
                // selection.
                if (result != null) {
                    for (Map.Entry<Integer, LoaderEntry> entry : result.entrySet()) {
                        mergeLoader(entrys, entry.getKey(), entry.getValue(), isPreload);
                    }
                }
            }
            if (isPreload) {
                evictFlagged(entrys);
            }
            logLoaders(entrys);
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1738923156626L) {
                System.out.println(l2 + "");
            }
            return entrys;
        }
    }

    public interface LoaderFilter {
        boolean accept(LoaderEntry entry);
    }

    /**
     * Pool backed by AdLoaderCache.getTargetFactory(); each sorted set is scanned in its own
     * order.
     */
    public static final class PriceTier implements LoaderSelector {
        private PriceTier() {}

        @Override
        public HashMap<Integer, LoaderEntry> select(LoaderFilter loaderFilter, boolean preloaded) {
            long l = System.currentTimeMillis();
            Collection<? extends SortedSet<LoaderEntry>> collection = AdLoaderCache.getTargetFactory().getLoaderSets();
            // An empty pool is only logged; the loop below then yields an empty map.
            if (collection.size() == 0) {
                Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
            HashMap<Integer, LoaderEntry> entrys = new HashMap<>();

            // Takes the first accepted entry of each set
            for (SortedSet<LoaderEntry> set : collection) {
                // Example: sets A and B both hold position 5. A yields a non-pending entry and B a
                // pending one. In preload mode B overwrites A's entry; otherwise B is ignored
                // because the slot is already filled.
                for (LoaderEntry entry : set) {
                    if (loaderFilter.accept(entry)) {
                        AdLoader loader = entry.loader;
                        int positionId = positionIdOf(loader);
                        // In preload mode a pending entry always takes the position, even over one
                        // taken from an earlier set. A non-pending entry is stored only if the
                        // position is still empty.
                        if (preloaded && entry.isPending()) {
                            Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("")
                                    + loader.getPositionId()                 + StringDecoder.decodeString("")
                                    + loader.getSourceName()                 + StringDecoder.decodeString("")
                                    + loader.getPrice()                      + StringDecoder.decodeString(""));
                            entrys.put(positionId, entry);
                        } else if (entrys.get(positionId) == null) {
                            Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("")
                                    + loader.getPositionId()       + StringDecoder.decodeString("")
                                    + loader.getSourceName()       + StringDecoder.decodeString("")
                                    + loader.getPrice());
                            entrys.put(positionId, entry);
                        }
                        // Stops at the first accepted entry whether or not it was stored. A set
                        // therefore contributes at most one candidate, and later entries in that
                        // set are never tested.
                        break;
                    }
                }
            }

            // Logs each chosen entry, or a single line when no set supplied one.
            if (entrys.size() > 0) {
                for (Integer positionId : entrys.keySet()) {
                    LoaderEntry entry2 = entrys.get(positionId);
                    AdLoader loader = (entry2 != null) ? entry2.loader : null;
                    if (loader != null) {
                        Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("")
                                + positionId                       + StringDecoder.decodeString("")
                                + loader.getSourceName()           + StringDecoder.decodeString("")
                                + loader.getPrice());
                    }
                }
            } else {
                Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1738923156628L) {
                System.out.println(l2 + "");
            }
            return entrys;
        }
    }

    /**
     * Same selection rules as PriceTier, applied to the sets from
     * AdLoaderCache.getStatsProvider().
     */
    public static final class PrimaryPoolSelector implements LoaderSelector {
        private PrimaryPoolSelector() {}

        @Override
        public HashMap<Integer, LoaderEntry> select(LoaderFilter loaderFilter, boolean preloaded) {
            long l = System.currentTimeMillis();
            Collection<? extends SortedSet<LoaderEntry>> collection = AdLoaderCache.getStatsProvider().getLoaderSets();

            if (collection.size() == 0) {
                Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
            HashMap<Integer, LoaderEntry> entrys = new HashMap<>();

            // Takes the first accepted entry of each set
            for (SortedSet<LoaderEntry> set : collection) {
                for (LoaderEntry entry : set) {
                    if (loaderFilter.accept(entry)) {
                        AdLoader loader = entry.loader;
                        // Like PriceTier, non-numeric ids collapse to -1 here, so they share one
                        // slot in this pool's result.
                        int positionId = positionIdOf(loader);
                        if (preloaded && entry.isPending()) {
                            Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("")
                                    + loader.getPositionId()                + StringDecoder.decodeString("")
                                    + loader.getSourceName()                + StringDecoder.decodeString("")
                                    + loader.getPrice()                     + StringDecoder.decodeString(""));
                            entrys.put(positionId, entry);
                        } else if (entrys.get(positionId) == null) {
                            Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("")
                                    + loader.getPositionId()       + StringDecoder.decodeString("")
                                    + loader.getSourceName()       + StringDecoder.decodeString("")
                                    + loader.getPrice());
                            entrys.put(positionId, entry);
                        }
                        // As in PriceTier, only the first accepted entry of a set is considered.
                        break;
                    }
                }
            }

            if (entrys.size() > 0) {
                for (Integer positionId : entrys.keySet()) {
                    LoaderEntry entry2 = entrys.get(positionId);
                    AdLoader loader = (entry2 != null) ? entry2.loader : null;
                    if (loader != null) {
                        Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("")
                                + positionId                               + StringDecoder.decodeString("")
                                + loader.getSourceName()                   + StringDecoder.decodeString("")
                                + loader.getPrice());
                    }
                }
            } else {
                Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1738923156629L) {
                System.out.println(l2 + "");
            }
            return entrys;
        }
    }

    public static final class PriceFilter extends BaseFilter {
        public PriceFilter(LoaderFilter next) {
            super(next);
        }

        @Override
        public boolean accept(LoaderEntry entry) {
            long l = System.currentTimeMillis();
            boolean accepted = true;
            if (this.next != null && !this.next.accept(entry)) {
                accepted = false;
            }
            if (accepted) {
                AdLoader loader = entry.loader;
                int positionId = positionIdOf(loader);
                double newPrice = loader.getPrice();
                // A missing config or rule list leaves rules null, so no rule can match and every
                // entry reaching this test is rejected.
                List<GlobalAdConfig.PriceRule> rules = (this.getConfig() != null) ? this.getConfig().priceRules : null;

                // Entries without a matching price rule are rejected
                boolean matched = false;
                if (rules != null) {
                    Iterator<GlobalAdConfig.PriceRule> iterator = rules.iterator();
                    while (iterator.hasNext()) {
                        GlobalAdConfig.PriceRule rule = iterator.next();
                        // The first rule with a matching id decides and later rules for the same
                        // id are ignored; a -1 id matches only a rule with loaderId -1.
                        if (positionId == rule.loaderId) {
                            matched = true;
                            // The minimum is inclusive: a price of 1.0 with minPrice 1.0 passes,
                            // while 0.99 fails.
                            accepted = (newPrice >= rule.minPrice);
                            Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("")
                                    + positionId                              + StringDecoder.decodeString("")
                                    + loader.getSourceName()                  + StringDecoder.decodeString("")
                                    + newPrice                                + StringDecoder.decodeString("")
                                    + rule.minPrice                           + StringDecoder.decodeString("")
                                    + StringDecoder.decodeString(accepted ? "" : ""));
                            break;
                        }
                    }
                }

                if (!matched) {
                    Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("")
                            + positionId             + StringDecoder.decodeString("")
                            + loader.getSourceName() + StringDecoder.decodeString("")
                            + newPrice               + StringDecoder.decodeString(""));
                    accepted = false;
                }
            }
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1738923156626L) {
                System.out.println(l2 + "");
            }
            return accepted;
        }
    }

    public static final class TimeoutFilter extends BaseFilter {
        public TimeoutFilter(LoaderFilter next) {
            super(next);
        }

        @Override
        public boolean accept(LoaderEntry entry) {
            long l = System.currentTimeMillis();
            boolean accepted = true;
            if (this.next != null && !this.next.accept(entry)) {
                accepted = false;
            }
            if (accepted) {
                // Falls back to 10 minutes when no cache config is available.
                int timeoutMinutes = (this.getConfig() != null) ? this.getConfig().timeoutMinutes : 10;
                long loadTime = entry.getLoadTime();
                // The age is measured against SystemClock.elapsedRealtime, so getLoadTime must be
                // on the same clock for the comparison to mean anything.
                long elapsed = SystemClock.elapsedRealtime() - loadTime;
                int positionId = positionIdOf(entry.loader);
                String sourceName = entry.loader.getSourceName();
                // A true canLoadNow rejects the entry outright, without looking at its age.
                if (entry.canLoadNow()) {
                    Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("")
                            + positionId                  + StringDecoder.decodeString("")
                            + sourceName                  + StringDecoder.decodeString("")
                            + elapsed / 1000L             + StringDecoder.decodeString(""));
                    accepted = false;
                }
                else {
                    // Accepted only while the entry is younger than the configured timeout
                    long timeout = (long) timeoutMinutes;
                    // Widening to long before multiplying avoids int overflow: 40000 minutes times
                    // 60000 is 2.4 billion, beyond the int range. With 10 minutes the limit is
                    // 600000 ms, so an age of 599999 ms passes and 600000 ms fails.
                    long timeoutMillis = timeout * 60000L;

                    accepted = (elapsed < timeoutMillis);
                    Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("")
                            + positionId      + StringDecoder.decodeString("")
                            + sourceName      + StringDecoder.decodeString("")
                            + elapsed / 1000L + StringDecoder.decodeString("")
                            + timeoutMinutes  + StringDecoder.decodeString("")
                            + StringDecoder.decodeString(accepted ? "" : ""));
                }
            }
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1738923156629L) {
                System.out.println(l2 + "");
            }
            return accepted;
        }
    }

}
