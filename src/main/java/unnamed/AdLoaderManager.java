/*
 * Adapts the ServerPoolLoaderStore interface onto the storage inherited from AdLoaderCache. Most
 * public methods prepend the output of StringDecoder.decode to the caller's key and delegate to a
 * base-class routine such as storeSingleLoader, storeLoaders, findLoader, acquireLoader,
 * acquireLoaders or clearLoaders. Key lookups build a LoaderRequest whose flags differ per method:
 * getLoaders fixes strict to true, getLoader and pollLoader take strictness from a parameter, and
 * peekLoader turns preload mode off. describeKey and hasLoader read the inherited loaderMap
 * directly.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public final class AdLoaderManager extends AdLoaderCache implements ServerPoolLoaderStore {

    /**
     * Appends a decoded suffix to the inherited tag, which hasLoader later uses for its log lines.
     */
    public AdLoaderManager() {
        tag += StringDecoder.decode("");
    }

    /**
     * Flags the loader with markStored before storing it under the prefixed key. updateLoader
     * stores the same way but skips the flag, while addLoader routes through here and so does set
     * it.
     */
    @Override
    public void putLoader(String module, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        loader.markStored();
        storeSingleLoader(StringDecoder.decode("") + module, loader);
        long endTime = System.currentTimeMillis();
        long timeUsed = endTime - startTime;
        if (timeUsed > 1738923156974L) {
            System.out.println(timeUsed + "");
        }
    }


    /**
     * The source is asked for the raw module name, while the set is stored under the prefixed one.
     * A source that prefixes on its own side, as this class's getLoaderSet does, is therefore not
     * prefixed twice.
     */
    @Override
    public void saveLoaders(String module, AdSource loaderSource) {
        long startTime = System.currentTimeMillis();
        storeLoaders(StringDecoder.decode("") + module, loaderSource.getLoaderSet(module));
        long endTime = System.currentTimeMillis();
        long timeUsed = endTime - startTime;
        if (timeUsed > 1738923156974L) {
            System.out.println(timeUsed + "");
        }
    }

    /**
     * With no set under the prefixed key, the result is only the decoded starting text. Otherwise
     * it adds the key and then each entry's unit id followed by a separator, so entries with unit
     * ids u1 and u2 yield the start text, the key, then u1 and u2, each followed by a separator.
     */
    @Override
    public String describeKey(String adKeyType) {
        long startTime = System.currentTimeMillis();
        StringBuilder buffer = new StringBuilder(StringDecoder.decode(""));
        String fullKey = StringDecoder.decode("") + adKeyType;
        ConcurrentSkipListSet<LoaderEntry> set = loaderMap.get(fullKey);
        if (set != null) {
            buffer.append(StringDecoder.decode("")).append(fullKey).append(StringDecoder.decode(""));
            // Iterating a ConcurrentSkipListSet is weakly consistent and follows the set's sorted
            // order, so entries added or removed during the loop may or may not appear.
            for (LoaderEntry loaderEntry : set) {
                buffer.append(loaderEntry.loader.getUnitId()).append(StringDecoder.decode(""));
            }
        }
        String result = buffer.toString();
        long endTime = System.currentTimeMillis();
        long timeUsed = endTime - startTime;
        if (timeUsed > 1738923156974L) {
            System.out.println(timeUsed + "");
        }
        return result;
    }

    /**
     * Looks up an existing loader through findLoader rather than constructing one; only scene is
     * prefixed, while id and source pass through unchanged.
     */
    @Override
    public AdLoader createLoader(String scene, String id, int source) {
        long startTime = System.currentTimeMillis();
        AdLoader result = findLoader(StringDecoder.decode("") + scene, id, source);
        long endTime = System.currentTimeMillis();
        long timeUsed = endTime - startTime;
        if (timeUsed > 1738923156974L) {
            System.out.println(timeUsed + "");
        }
        return result;
    }

    /**
     * Always requests preload mode and strict matching. The empty flag becomes validate-only, and
     * the nullable type, extra key and preferred loader are handed on as given.
     */
    @Override
    public AdLoader[] getLoaders(String adScene, @Nullable String adType, @Nullable String string, @Nullable AdLoader adLoader, boolean empty) {
        long startTime = System.currentTimeMillis();
        AdLoader[] result = acquireLoaders(LoaderRequest.AdRequestBuilder.forKey(StringDecoder.decode("") + adScene)
                .setPreloadMode(true)
                .setSourceName(adType)
                .setExtraKey(string)
                .setPreferredLoader(adLoader)
                .setValidateOnly(empty)
                .setStrict(true)
                .build());
        long endTime = System.currentTimeMillis();
        long timeUsed = endTime - startTime;
        if (timeUsed > 1738923156974L) {
            System.out.println(timeUsed + "");
        }
        return result;
    }

    /**
     * Builds the same request as getLoaders but goes through the single-result acquireLoader, with
     * strictness taken from saveFlag instead of being fixed to true.
     */
    @Override
    public AdLoader getLoader(String key, @Nullable String adType, @Nullable String string, @Nullable AdLoader adLoader, boolean empty, boolean saveFlag) {
        long startTime = System.currentTimeMillis();
        AdLoader result = acquireLoader(LoaderRequest.AdRequestBuilder.forKey(StringDecoder.decode("") + key)
                .setPreloadMode(true)
                .setSourceName(adType)
                .setExtraKey(string)
                .setPreferredLoader(adLoader)
                .setValidateOnly(empty)
                .setStrict(saveFlag)
                .build());
        long endTime = System.currentTimeMillis();
        long timeUsed = endTime - startTime;
        if (timeUsed > 1738923156974L) {
            System.out.println(timeUsed + "");
        }
        return result;
    }

    /**
     * Returns true only when some entry under the prefixed keyType has a request manager whose
     * resolvePositionId equals key. For example, hasLoader("p1", "feed") searches the set for the
     * prefixed "feed" and succeeds only if a remaining entry resolves to "p1". A null keyType
     * returns false without touching the map.
     */
    @Override
    public boolean hasLoader(String key, String keyType) {
        long startTime = System.currentTimeMillis();
        if (keyType == null) {
            long endTime = System.currentTimeMillis();
            long timeUsed = endTime - startTime;
            if (timeUsed > 1738923156974L) {
                System.out.println(timeUsed + "");
            }
            return false;
        }
        String fullKey = StringDecoder.decode("") + keyType;
        if (loaderMap.containsKey(fullKey)) {
            ConcurrentSkipListSet<LoaderEntry> set = loaderMap.get(fullKey);
            // filterLoaders runs only for non-empty sets; an empty set is kept as it is, and the
            // loop below then finds nothing.
            if (set != null && !set.isEmpty()) {
                set = filterLoaders(set);
            }
            if (AppCore.isLogEnabled()) {
                Logger2.log(tag, StringDecoder.decode("") + fullKey + StringDecoder.decode("") + set.toString());
            }
            AbstractSet<LoaderEntry> filteredSet = set;
            // With the flag on, non-idle entries are copied into a fresh HashSet instead of being
            // removed from set. With it off, every entry left after filterLoaders is checked.
            if (FeatureFlags.getInstance().isFilterEnabled()) {
                filteredSet = new HashSet<>();
                for (LoaderEntry loaderEntry : set) {
                    if (isIdleLoader(loaderEntry.loader)) {
                        continue;
                    }
                    filteredSet.add(loaderEntry);
                }
            }
            // Entries whose loader has no request manager are skipped, and the first match ends
            // the search.
            for (LoaderEntry entry : filteredSet) {
                AdRequestManager info = entry.loader.getRequestManager();
                if (info != null && info.resolvePositionId().equals(key)) {
                    long endTime = System.currentTimeMillis();
                    long timeUsed = endTime - startTime;
                    if (timeUsed > 1738923156974L) {
                        System.out.println(timeUsed + "");
                    }
                    return true;
                }
            }
        }
        long endTime = System.currentTimeMillis();
        long timeUsed = endTime - startTime;
        if (timeUsed > 1738923156974L) {
            System.out.println(timeUsed + "");
        }
        return false;
    }

    /**
     * Calls the inherited one-argument getLoaders, not the five-argument override above, so only
     * the prefix is applied.
     */
    @Override
    public Set<LoaderEntry> getLoaderSet(String module) {
        long startTime = System.currentTimeMillis();
        Set<LoaderEntry> result = getLoaders(StringDecoder.decode("") + module);
        long endTime = System.currentTimeMillis();
        long timeUsed = endTime - startTime;
        if (timeUsed > 1738923156974L) {
            System.out.println(timeUsed + "");
        }
        return result;
    }

    /**
     * Adds no prefix; it returns whatever getAllLoaderSets yields.
     */
    @Override
    public Collection<? extends SortedSet<LoaderEntry>> getLoaderSets() {
        long startTime = System.currentTimeMillis();
        Collection<? extends SortedSet<LoaderEntry>> result = getAllLoaderSets();
        long endTime = System.currentTimeMillis();
        long timeUsed = endTime - startTime;
        if (timeUsed > 1738923156974L) {
            System.out.println(timeUsed + "");
        }
        return result;
    }

    /**
     * Passes the prefixed module, matching the key form that putLoader, saveLoaders and
     * updateLoader write.
     */
    @Override
    public void clear(String module) {
        long startTime = System.currentTimeMillis();
        clearLoaders(StringDecoder.decode("") + module);
        long endTime = System.currentTimeMillis();
        long timeUsed = endTime - startTime;
        if (timeUsed > 1738923156974L) {
            System.out.println(timeUsed + "");
        }
    }

    /**
     * Stores under the prefixed key without calling markStored, unlike putLoader.
     */
    @Override
    public void updateLoader(String key, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        storeSingleLoader(StringDecoder.decode("") + key, loader);
        long endTime = System.currentTimeMillis();
        long timeUsed = endTime - startTime;
        if (timeUsed > 1738923156974L) {
            System.out.println(timeUsed + "");
        }
    }

    /**
     * Goes through putLoader, so the loader is marked and its key is prefixed exactly once.
     */
    @Override
    public void addLoader(String scene, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        putLoader(scene, loader);
        long endTime = System.currentTimeMillis();
        long timeUsed = endTime - startTime;
        if (timeUsed > 1738923156974L) {
            System.out.println(timeUsed + "");
        }
    }

    /**
     * Preload mode is on and strictness comes from empty. No preferred loader or validate-only
     * flag is set, so both stay at the builder's defaults.
     */
    @Override
    public AdLoader pollLoader(String key, @Nullable String adType, @Nullable String string, boolean empty) {
        long startTime = System.currentTimeMillis();
        AdLoader result = acquireLoader(LoaderRequest.AdRequestBuilder.forKey(StringDecoder.decode("") + key)
                .setPreloadMode(true)
                .setSourceName(adType)
                .setExtraKey(string)
                .setStrict(empty)
                .build());
        long endTime = System.currentTimeMillis();
        long timeUsed = endTime - startTime;
        if (timeUsed > 1738923156974L) {
            System.out.println(timeUsed + "");
        }
        return result;
    }

    /**
     * Differs from pollLoader by turning preload mode off and setting no strictness at all.
     */
    @Override
    public AdLoader peekLoader(String key, @Nullable String adType, @Nullable String string) {
        long startTime = System.currentTimeMillis();
        AdLoader result = acquireLoader(LoaderRequest.AdRequestBuilder.forKey(StringDecoder.decode("") + key)
                .setPreloadMode(false)
                .setSourceName(adType)
                .setExtraKey(string)
                .build());
        long endTime = System.currentTimeMillis();
        long timeUsed = endTime - startTime;
        if (timeUsed > 1738923156974L) {
            System.out.println(timeUsed + "");
        }
        return result;
    }

    /**
     * Calls the two-argument getLoaderSet overload, not the one-argument method above, so the
     * prefix is added once; the boolean passes through unchanged.
     */
    @Override
    public Set<LoaderEntry> getLoaderSnapshot(String prefix, boolean key) {
        long startTime = System.currentTimeMillis();
        Set<LoaderEntry> result = getLoaderSet(StringDecoder.decode("") + prefix, key);
        long endTime = System.currentTimeMillis();
        long timeUsed = endTime - startTime;
        if (timeUsed > 1738923156974L) {
            System.out.println(timeUsed + "");
        }
        return result;
    }

    /**
     * Answers from hasMatchingLoaderByName under the prefixed key; unlike hasLoader, no
     * position-id comparison happens here.
     */
    @Override
    public boolean isReady(String key, @Nullable String adType, @Nullable String string) {
        long startTime = System.currentTimeMillis();
        boolean result = hasMatchingLoaderByName(StringDecoder.decode("") + key, adType, string);
        long endTime = System.currentTimeMillis();
        long timeUsed = endTime - startTime;
        if (timeUsed > 1738923156974L) {
            System.out.println(timeUsed + "");
        }
        return result;
    }
}
