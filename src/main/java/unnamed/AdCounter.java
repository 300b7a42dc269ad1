/*
 * Keeps ad show counters that are loaded lazily from AdPositionCache and written back after each
 * increment. There are three stores. The first holds per-ad-type counts: today's, today's
 * filtered, and a running total. The second holds per-source counts keyed by the request's ad id,
 * plus an aggregate entry. The third holds per-event counts keyed by arbitrary strings. Each
 * private getter loads its store on first use; when the store's creationTime is not today, it
 * empties the daily maps and stamps a new creationTime, so counts roll over on the first access of
 * a new day. countImpression and recordEvent increment and save, while the getCount methods read
 * without saving and return 0 for missing keys.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.ConcurrentHashMap;

public class AdCounter {
    /**
     * Each store stays null until its getter first loads it; after that the same object is mutated
     * in place and passed back to AdPositionCache to save.
     */
    private AdPositionCache.SourceShowCounts sourceShowCounts;
    private AdPositionCache.TypeShowCounts intCounts;
    private AdPositionCache.PositionShowCounts stringCounts=null;

    private AdCounter() {
    }

    /**
     * Returns the per-event map. A day change replaces it with an empty map in memory, and that
     * reset is persisted only by the next recordEvent save.
     */
    @NonNull
    private ConcurrentHashMap<String, Integer> getStringCounts() {
        long l = System.currentTimeMillis();
        if (stringCounts == null) {
            stringCounts = AdPositionCache.loadPositionShowCounts();
        }
        long creationTime = stringCounts.creationTime;
        if (!com.blankj.utilcode.util.TimeUtils.isToday(creationTime)) {
            stringCounts.creationTime = System.currentTimeMillis();
            stringCounts.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
            Logger2.log(StringDecoder.decode(""),StringDecoder.decode(""));
        }
        // A loaded store may lack this map, so an empty one is put in place; otherwise callers
        // would dereference null.
        if(stringCounts.adPositionCurrentShowCountMap==null)stringCounts.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        ConcurrentHashMap<String, Integer> map = stringCounts.adPositionCurrentShowCountMap;
        if (System.currentTimeMillis() - l > 1738923156943L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return map;
    }

    /**
     * Holder idiom: class initialization creates the single AdCounter once, the first time
     * AdCounterHolder is used, with no explicit locking.
     */
    public static class AdCounterHolder {
        private static final AdCounter instance = new AdCounter();

        private AdCounterHolder() {
        }

        public static AdCounter getInstance() {
            long l = System.currentTimeMillis();
            AdCounter adCounter = instance;
            if (System.currentTimeMillis() - l > 1738923156942L) {
                System.out.println(System.currentTimeMillis() - l + "");
            }
            return adCounter;
        }
    }

    public static AdCounter getInstance() {
        long l = System.currentTimeMillis();
        AdCounter adCounter = AdCounterHolder.getInstance();
        if (System.currentTimeMillis() - l > 1738923156942L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return adCounter;
    }

    /**
     * Resets both of today's type maps on a day change but leaves totalTypeShowCountMap alone, so
     * that map keeps growing across days; the reset is saved only by the next countImpression.
     */
    private AdPositionCache.TypeShowCounts getIntCounters() {
        long l = System.currentTimeMillis();
        if (intCounts == null) {
            intCounts = AdPositionCache.loadTypeShowCounts();
        }
        long creationTime = intCounts.creationTime;
        if (!com.blankj.utilcode.util.TimeUtils.isToday(creationTime)) {
            intCounts.creationTime = System.currentTimeMillis();
            intCounts.todayTypeShowCountMap = new ConcurrentHashMap<>();
            intCounts.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
            Logger2.log(StringDecoder.decode(""),StringDecoder.decode(""));
        }
        AdPositionCache.TypeShowCounts counts = intCounts;
        if (System.currentTimeMillis() - l > 1738923156943L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return counts;
    }

    /**
     * Per-source store; only sourceShowCountMap is daily, and it is reset the same way as the
     * other stores.
     */
    private AdPositionCache.SourceShowCounts getStringStore() {
        long l = System.currentTimeMillis();
        if (sourceShowCounts == null) {
            sourceShowCounts = AdPositionCache.loadSourceShowCounts();
        }
        long creationTime = sourceShowCounts.creationTime;
        if (!com.blankj.utilcode.util.TimeUtils.isToday(creationTime)) {
            sourceShowCounts.creationTime = System.currentTimeMillis();
            sourceShowCounts.sourceShowCountMap = new ConcurrentHashMap<>();
            Logger2.log(StringDecoder.decode(""),StringDecoder.decode(""));
        }
        AdPositionCache.SourceShowCounts counts = sourceShowCounts;
        if (System.currentTimeMillis() - l > 1738923156943L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return counts;
    }

    /**
     * Increments the type counters keyed by adLoader.getAdType() and, when the loader carries a
     * request, the source counters keyed by that request's ad id. Each store is saved right after
     * its maps change. Example: with today's map {3=2}, an impression of type 3 writes 3=3 and
     * also raises type 3's running total by one.
     */
    public void countImpression(AdLoader adLoader) {
        long l = System.currentTimeMillis();
        int adId = adLoader.getAdType();
        AdPositionCache.TypeShowCounts intCounters = getIntCounters();
        ConcurrentHashMap<Integer, Integer> impressions = intCounters.todayTypeShowCountMap;
        ConcurrentHashMap<Integer, Integer> impressionsFiltered = intCounters.todayTypeShowCountMapExcludeBingomobi;
        int currentShowCount = 0;
        // The isEmpty, containsKey and null checks all fall back to 0, so the first impression of
        // a type on a given day stores 1.
        if (!impressions.isEmpty()) {
            if (impressions.containsKey(adId)) {
                Integer count = impressions.get(adId);
                if (count != null) {
                    currentShowCount = count;
                }
            }
        }
        currentShowCount++;
        impressions.put(adId, currentShowCount);

        // the filtered map skips impressions whose request key is one particular source
        if(adLoader.getAdRequest()==null || !StringDecoder.decode("").equals(adLoader.<AdRequest>getAdRequest().getAdId())){
            int currentShowCountFiltered = 0;
            if (!impressionsFiltered.isEmpty()) {
                if (impressionsFiltered.containsKey(adId)) {
                    Integer count = impressionsFiltered.get(adId);
                    if (count != null) {
                        currentShowCountFiltered = count;
                    }
                }
            }
            currentShowCountFiltered++;
            impressionsFiltered.put(adId, currentShowCountFiltered);
        }

        // The running total is incremented the same way but is never cleared by the day check in
        // getIntCounters.
        ConcurrentHashMap<Integer, Integer> impressionsTotal = intCounters.totalTypeShowCountMap;
        int currentShowCountTotal = 0;
        if (!impressionsTotal.isEmpty()) {
            if (impressionsTotal.containsKey(adId)) {
                Integer count = impressionsTotal.get(adId);
                if (count != null) {
                    currentShowCountTotal = count;
                }
            }
        }
        currentShowCountTotal++;
        impressionsTotal.put(adId, currentShowCountTotal);
        Logger2.log(StringDecoder.decode(""),StringDecoder.decode("")+adId+StringDecoder.decode("")+currentShowCount);
        Logger2.log(StringDecoder.decode(""),StringDecoder.decode("")+adId+StringDecoder.decode("")+currentShowCountTotal);
        // A single save after all three type maps change persists them together.
        AdPositionCache.saveTypeShowCounts(intCounters);

        // This block is skipped when there is no request, so source counts can be lower than type
        // counts.
        AdRequest adRequest = adLoader.getAdRequest();
        if(adRequest!=null){
            String adName = adRequest.getAdId();
            AdPositionCache.SourceShowCounts stringStore = getStringStore();
            ConcurrentHashMap<String, Integer> impressionsv2 = stringStore.sourceShowCountMap;
            int adCurrentShowCount = 0;
            // aggregate counter over all sources, kept in the same map
            int totalShowCount = 0;
            // Both lookups sit inside the non-empty check. After a daily reset, the first
            // impression therefore writes 1 for the source and 1 for the aggregate.
            if (!impressionsv2.isEmpty()) {
                if (impressionsv2.containsKey(adName)) {
                    Integer count = impressionsv2.get(adName);
                    if (count != null) {
                        adCurrentShowCount = count;
                    }
                }
                if (impressionsv2.containsKey(StringDecoder.decode(""))) {
                    Integer count = impressionsv2.get(StringDecoder.decode(""));
                    if (count != null) {
                        totalShowCount = count;
                    }
                }
            }
            ++adCurrentShowCount;
            ++totalShowCount;
            // The aggregate lives under a fixed key in the same map as the sources, which is why
            // getTotalCount reads it through getCountForName.
            impressionsv2.put(StringDecoder.decode(""), totalShowCount);
            impressionsv2.put(adName, adCurrentShowCount);

            Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + totalShowCount);
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode("")+adName+StringDecoder.decode("")+adCurrentShowCount);
            AdPositionCache.saveSourceShowCounts(stringStore);
        }
        if (System.currentTimeMillis() - l > 1738923156942L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }

    /**
     * Returns today's filtered count for the given key among the ad-type keys written by
     * countImpression, or 0 if absent.
     */
    public int getCountForId(int posId) {
        long l = System.currentTimeMillis();
        ConcurrentHashMap<Integer, Integer> impressions = getIntCounters().todayTypeShowCountMapExcludeBingomobi;
        int result = 0;
        if (!impressions.isEmpty()) {
            if (impressions.containsKey(posId)) {
                Integer count = impressions.get(posId);
                result = count != null ? count : 0;
            }
        }
        if (System.currentTimeMillis() - l > 1738923156943L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return result;
    }

    /**
     * Returns the per-event count written by recordEvent, or 0. A null key on a non-empty map
     * reaches ConcurrentHashMap.containsKey, which throws NullPointerException.
     */
    public int getCountForKey(String key) {
        long l = System.currentTimeMillis();
        ConcurrentHashMap<String, Integer> impressions = getStringCounts();
        int result = 0;
        if (!impressions.isEmpty()){
            if (impressions.containsKey(key)){
                Integer count = impressions.get(key);
                result = count!=null ? count : 0;
            }
        }
        if (System.currentTimeMillis() - l > 1738923156943L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return result;
    }

    /**
     * Returns today's per-source count, or the aggregate when given the aggregate key, defaulting
     * to 0.
     */
    public int getCountForName(String adName) {
        long l = System.currentTimeMillis();
        ConcurrentHashMap<String, Integer> impressions = getStringStore().sourceShowCountMap;
        int result = 0;
        if (!impressions.isEmpty()){
            if (impressions.containsKey(adName)){
                Integer count = impressions.get(adName);
                result = count!=null ? count : 0;
            }
        }
        if (System.currentTimeMillis() - l > 1738923156943L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return result;
    }

    /**
     * Writes each event entry as key, separator and count, followed by an extra blank line. The
     * order is whatever the ConcurrentHashMap iteration yields, and an entry removed between
     * keySet and get is skipped by the null check.
     */
    public String dumpCounts() {
        long l = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        ConcurrentHashMap<String, Integer> store = getStringCounts();
        store.keySet().forEach(kv -> {
            Integer count = store.get(kv);
            if (count != null) {
                sb.append(kv).append(StringDecoder.decode("")).append(count).append("\n");
                sb.append("\n");
            }
        });
        String result = sb.toString();
        if (System.currentTimeMillis() - l > 1738923156943L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return result;
    }

    /**
     * The aggregate counts every source's impressions today, so it equals the sum of the
     * per-source entries unless a source id coincides with the aggregate key.
     */
    public int getTotalCount() {
        long l = System.currentTimeMillis();
        int total = getCountForName(StringDecoder.decode(""));
        if (System.currentTimeMillis() - l > 1738923156943L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return total;
    }

    /**
     * Returns today's unfiltered count for an ad type, unlike getCountForId, which reads the
     * filtered map.
     */
    public int getShowCountById(int adId) {
        long l = System.currentTimeMillis();
        ConcurrentHashMap<Integer, Integer> impressions = getIntCounters().todayTypeShowCountMap;
        int result = 0;
        if (!impressions.isEmpty()){
            if (impressions.containsKey(adId)){
                Integer count = impressions.get(adId);
                result = count!=null ? count : 0;
            }
        }
        if (System.currentTimeMillis() - l > 1738923156943L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return result;
    }

    /**
     * Null events are ignored up front, since the ConcurrentHashMap store cannot take a null key.
     */
    public void recordEvent(String event) {
        long l = System.currentTimeMillis();
        if(event==null){
            if (System.currentTimeMillis() - l > 1738923156943L) {
                System.out.println(System.currentTimeMillis() - l + "");
            }
            return;
        }
        ConcurrentHashMap<String, Integer> store = getStringCounts();
        int val = 0;
        if (!store.isEmpty()) {
            if (store.containsKey(event)) {
                Integer count = store.get(event);
                if (count != null) {
                    val = count;
                }
            }
        }
        // Example: the first "x" event of a day moves val from 0 to 1 and stores x=1; a second
        // call stores x=2.
        ++val;
        store.put(event, val);
        Logger2.log(StringDecoder.decode(""),event+StringDecoder.decode("")+val);
        // stringCounts is non-null here because getStringCounts has just loaded it, and this save
        // also persists any daily reset done by that call.
        AdPositionCache.savePositionShowCounts(stringCounts);
        if (System.currentTimeMillis() - l > 1738923156943L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
    }

    /**
     * Reads totalTypeShowCountMap, the running per-type impression total that is never reset by
     * the day check, returning 0 for an unknown type.
     */
    public int getRequestCountById(int positiveIdAd) {
        long l = System.currentTimeMillis();
        ConcurrentHashMap<Integer, Integer> impressions = getIntCounters().totalTypeShowCountMap;
        int result = 0;
        if (!impressions.isEmpty()){
            if (impressions.containsKey(positiveIdAd)){
                Integer count = impressions.get(positiveIdAd);
                result = count!=null ? count : 0;
            }
        }
        if (System.currentTimeMillis() - l > 1738923156943L) {
            System.out.println(System.currentTimeMillis() - l + "");
        }
        return result;
    }
}
