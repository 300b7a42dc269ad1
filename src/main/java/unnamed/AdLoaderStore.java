/*
 * Declares the contract for a store that keeps AdLoader instances under string keys, extending
 * AdSource; it holds no logic, so caching, lookup and removal rules all come from implementing
 * classes.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public interface AdLoaderStore extends AdSource {

    public static final String LOADER_KEY = StringDecoder.decode("");

    public AdLoader getOrPutLoader(String key, @Nullable AdLoader loader, boolean flag);

    public AdLoader[] getLoaders(String key, @Nullable AdLoader fallback, boolean flag);

    public void cacheLoader(String key, AdLoader loader);

    public void registerLoader(String key, AdLoader loader);

    public AdLoader getLoader(String adtype);

    public AdLoader peekLoader(String key);

    public boolean isLoaderEnabled(String adtype, boolean flag);

    public void removeLoader(String key);

    public int getCount(String key, boolean flag);
}
