/*
 * Ad loader cache that keys its storage by adding one fixed prefix to each ad position id or key,
 * then delegating to the inherited AdLoaderCache operations to fulfil the TargetFactory contract.
 * Lookups are built as LoaderRequest.AdRequestBuilder requests that differ in their preload,
 * preferred-loader, validate-only and strict flags before acquireLoader or acquireLoaders resolves
 * them. getLoaderSets and onTick are the two overrides that use no prefix; onTick forwards a
 * positive count to HighEcpmPoolManager. Every override times its own body and prints the elapsed
 * milliseconds only when they exceed a fixed constant.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 广告加载器缓存 - 使用 ConcurrentSkipListSet 自动排序
 */
public final class TargetLoaderCache extends AdLoaderCache implements TargetFactory {

    /**
     * The no-argument constructor extends the inherited tag with a fixed suffix, whereas the tag
     * constructor at the end hands its argument to the superclass unchanged.
     */
    public TargetLoaderCache() {
        tag = tag + StringDecoder.decodeString("");
    }
 
    @Override
    public int getLoaderCount(String adPositionId, boolean includeInvalid) {
        // Start time for the timing wrapper repeated in every method. The elapsed milliseconds are
        // printed only when they exceed the fixed constant, and the method's result is unaffected.
        long đáp轉đáp_s = System.currentTimeMillis();
        // Callers pass the bare position id; passing an id that already carries the prefix would
        // prefix it twice and miss the stored entries.
        int count = countLoaders(StringDecoder.decodeString("") + adPositionId, includeInvalid);
        long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
        if (đáp轉đáp > 1738923156981L) System.out.println(đáp轉đáp + "");
        return count;
    }

    @Override
    public void saveLoaders(String key, AdSource source) {
        long đáp轉đáp_s = System.currentTimeMillis();
        String đáp轉đáp_m = StringDecoder.decodeString("") + key;
        // The source is queried with the raw key while storage uses the prefixed key, so this
        // moves the source's entries for that key into this cache's prefixed slot.
        Set<LoaderEntry> entries = source.getLoaderSet(key);
        storeLoaders(đáp轉đáp_m, entries);
        long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
        if (đáp轉đáp > 1738923156982L) System.out.println(đáp轉đáp + "");
    }

    @Override
    public String describeKey(String key) {
        long đáp轉đáp_s = System.currentTimeMillis();
        String fullKey = StringDecoder.decodeString("") + key;
         StringBuilder sb = new StringBuilder(StringDecoder.decodeString(""));
        // Reads the inherited map directly; for an unknown key only the builder's initial text is
        // returned. Loaders are appended in the set's sorted iteration order.
        ConcurrentSkipListSet<LoaderEntry> entries = loaderMap.get(fullKey);
        if (entries != null) {
            sb.append(StringDecoder.decodeString(""));
            sb.append(fullKey);
            sb.append(StringDecoder.decodeString(""));
            for (LoaderEntry entry : entries) {
                sb.append(entry.loader.getDebugInfo());
                sb.append(StringDecoder.decodeString(""));
            }
        }
        String result = sb.toString();
        long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
        if (đáp轉đáp > 1738923156982L) System.out.println(đáp轉đáp + "");
        return result;
    }

    @Override
    public void putLoader(String adPositionId, AdLoader loader) {
        long đáp轉đáp_s = System.currentTimeMillis();
        String đáp轉đáp_m = StringDecoder.decodeString("") + adPositionId;
        storeSingleLoader(đáp轉đáp_m, loader);
        long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
        if (đáp轉đáp > 1738923156981L) System.out.println(đáp轉đáp + "");
    }

    @Override
    public AdLoader findLoader(String adPositionId, boolean onlyValid) {
        long đáp轉đáp_s = System.currentTimeMillis();
        String đáp轉đáp_m = StringDecoder.decodeString("") + adPositionId;
        // Preload mode with no preferred loader and validate-only off; onlyValid is passed through
        // as the strict flag.
        LoaderRequest.AdRequestBuilder builder = LoaderRequest.AdRequestBuilder.forKey(đáp轉đáp_m);
        builder.setPreloadMode(true);
        builder.setPreferredLoader(null);
        builder.setValidateOnly(false);
        builder.setStrict(onlyValid);
        AdLoader loader = acquireLoader(builder.build());
        long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
        if (đáp轉đáp > 1738923156981L) System.out.println(đáp轉đáp + "");
        return loader;
    }

    @Override
    public void removeLoader(String adPositionId) {
        long đáp轉đáp_s = System.currentTimeMillis();
        clearLoaders(StringDecoder.decodeString("") + adPositionId);
        long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
        if (đáp轉đáp > 1738923156981L) System.out.println(đáp轉đáp + "");
    }

    @Override
    public AdLoader getLoader(String adPositionId) {
        long đáp轉đáp_s = System.currentTimeMillis();
        String fullKey = StringDecoder.decodeString("") + adPositionId;
        LoaderRequest.AdRequestBuilder builder = LoaderRequest.AdRequestBuilder.forKey(fullKey);
        // Unlike findLoader, this uses non-preload mode and leaves strict at the builder's
        // default.
        builder.setPreloadMode(false);
        builder.setPreferredLoader(null);
        builder.setValidateOnly(false);
        AdLoader result = acquireLoader(builder.build());
        long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
        if (đáp轉đáp > 1738923156981L) System.out.println(đáp轉đáp + "");
        return result;
    }

    @Override
    public AdLoader createLoader(String adPositionId, String type, int index) {
        long đáp轉đáp_s = System.currentTimeMillis();
        // Resolves through the three-argument findLoader overload with the prefixed id, type and
        // index; the two-argument findLoader above is a different overload.
        AdLoader result = findLoader(StringDecoder.decodeString("") + adPositionId, type, index);
        long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
        if (đáp轉đáp > 1738923156981L) System.out.println(đáp轉đáp + "");
        return result;
    }

    @Override
    public void onTick(int totalCount) {
        long đáp轉đáp_s = System.currentTimeMillis();
        // A zero or negative count skips both the log line and the pool request. A positive count
        // is passed to the pool manager as its decimal string, with an empty second argument.
        if (totalCount > 0) {
            Logger2.log(tag, StringDecoder.decodeString("") + totalCount + StringDecoder.decodeString(""));
            HighEcpmPoolManager.getInstance().requestPool(String.valueOf(totalCount), "");
        }
        long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
        if (đáp轉đáp > 1738923156982L) System.out.println(đáp轉đáp + "");
    }

    @Override
    public Set<LoaderEntry> getLoaderSet(String adPositionId) {
        long đáp轉đáp_s = System.currentTimeMillis();
        Set<LoaderEntry> set = getLoaders(StringDecoder.decodeString("") + adPositionId);
        long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
        if (đáp轉đáp > 1738923156981L) System.out.println(đáp轉đáp + "");
        return set;
    }

    @Override
    public Collection<? extends SortedSet<LoaderEntry>> getLoaderSets() {
        long đáp轉đáp_s = System.currentTimeMillis();
        // Returns the sets for all keys without prefix filtering, so sets stored under other keys
        // are included too.
        Collection<? extends SortedSet<LoaderEntry>> values = getAllLoaderSets();
        long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
        if (đáp轉đáp > 1738923156982L) System.out.println(đáp轉đáp + "");
        return values;
    }

    @Override
    public void cacheLoader(String adPositionId, AdLoader loader) {
        long đáp轉đáp_s = System.currentTimeMillis();
        // The loader is marked before it is stored, so it already carries the cached mark once it
        // is reachable through the map; putLoader stores without marking.
        loader.markCached();
        storeSingleLoader(StringDecoder.decodeString("") + adPositionId, loader);
        long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
        if (đáp轉đáp > 1738923156981L) System.out.println(đáp轉đáp + "");
    }

    @Override
    public AdLoader[] getLoaders(String source, @Nullable AdLoader loader, boolean includeInvalid) {
        long đáp轉đáp_s = System.currentTimeMillis();
        String fullKey = StringDecoder.decodeString("") + source;
        // Builds a strict preload request that explicitly clears the source name and extra key.
        // The preferred loader may be null, includeInvalid becomes the validate-only flag, and
        // acquireLoaders returns every match as an array.
        LoaderRequest.AdRequestBuilder builder = LoaderRequest.AdRequestBuilder.forKey(fullKey);
        builder.setPreloadMode(true);
        builder.setSourceName(null);
        builder.setExtraKey(null);
        builder.setPreferredLoader(loader);
        builder.setValidateOnly(includeInvalid);
        builder.setStrict(true);
        AdLoader[] loaders = acquireLoaders(builder.build());
        long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
        if (đáp轉đáp > 1738923156981L) System.out.println(đáp轉đáp + "");
        return loaders;
    }

    @Override
    public void addLoader(String adPositionId, AdLoader loader) {
        long đáp轉đáp_s = System.currentTimeMillis();
        // addLoader is a second timed entry point for cacheLoader, so the loader is both marked
        // and stored under the prefixed key.
        cacheLoader(adPositionId, loader);
        long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
        if (đáp轉đáp > 1738923156981L) System.out.println(đáp轉đáp + "");
    }

    @Override
    public AdLoader obtainLoader(String key, @Nullable AdLoader loader, boolean onlyValid, boolean strict) {
        long đáp轉đáp_s = System.currentTimeMillis();
        String fullKey = StringDecoder.decodeString("") + key;
        // The most general single lookup: the caller sets the preferred loader, validate-only and
        // strict flags, while preload mode is always on.
        LoaderRequest.AdRequestBuilder builder = LoaderRequest.AdRequestBuilder.forKey(fullKey);
        builder.setPreloadMode(true);
        builder.setPreferredLoader(loader);
        builder.setValidateOnly(onlyValid);
        builder.setStrict(strict);
        AdLoader result = acquireLoader(builder.build());
        long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
        if (đáp轉đáp > 1738923156981L) System.out.println(đáp轉đáp + "");
        return result;
    }

    @Override
    public Set<LoaderEntry> getLoaderSnapshot(String adPositionId, boolean onlyValid) {
        long đáp轉đáp_s = System.currentTimeMillis();
        // Calls the two-argument getLoaderSet overload, not the one-argument override above, which
        // would add the prefix a second time.
        Set<LoaderEntry> set = getLoaderSet(StringDecoder.decodeString("") + adPositionId, onlyValid);
        long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
        if (đáp轉đáp > 1738923156982L) System.out.println(đáp轉đáp + "");
        return set;
    }

    @Override
    public boolean hasLoader(String adPositionId) {
        long đáp轉đáp_s = System.currentTimeMillis();
        // Availability is decided by the inherited isAvailable for the prefixed id.
        boolean result = isAvailable(StringDecoder.decodeString("") + adPositionId);
        long đáp轉đáp = System.currentTimeMillis() - đáp轉đáp_s;
        if (đáp轉đáp > 1738923156981L) System.out.println(đáp轉đáp + "");
        return result;
    }

    /**
     * Keeps the given tag as is; only the no-argument constructor appends the suffix.
     */
    public TargetLoaderCache(String tag) {
        super(tag);
    }
}
