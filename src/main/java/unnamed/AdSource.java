/*
 * One store interface shared by the loader caches, the loader store and the target factory. The
 * generic set methods let the caller pick E, so a wrong choice still compiles and fails only with
 * a ClassCastException when an element is read.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

/** A store the engine keeps its ad loaders in (the loader caches, the loader store and the target factory). */
public interface AdSource {

    /** Takes over the loaders that another store holds under the key. */
    void saveLoaders(String key, AdSource source);

    /**
     * tier is passed through to the store's own creation logic; nothing here limits its range.
     */
    AdLoader createLoader(String key, String sourceName, int tier);

    // The loader sets are typed by the caller (a store holds LoaderEntry sets), so that this interface, which the
    // build holds before the loader caches come in, names none of their types.
    <E> Set<E> getLoaderSet(String key);

    <E> Collection<? extends SortedSet<E>> getLoaderSets();

    void addLoader(String key, AdLoader loader);

    <E> Set<E> getLoaderSnapshot(String key, boolean filter);

    String describeKey(String key);
}
