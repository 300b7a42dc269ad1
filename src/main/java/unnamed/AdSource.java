package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

/** A store the engine keeps its ad loaders in (the loader caches, the loader store and the target factory). */
public interface AdSource {

    /** Takes over the loaders that another store holds under the key. */
    void saveLoaders(String key, AdSource source);

    AdLoader createLoader(String key, String sourceName, int tier);

    Set<LoaderEntry> getLoaderSet(String key);

    Collection<? extends SortedSet<LoaderEntry>> getLoaderSets();

    void addLoader(String key, AdLoader loader);

    Set<LoaderEntry> getLoaderSnapshot(String key, boolean filter);

    String describeKey(String key);
}
