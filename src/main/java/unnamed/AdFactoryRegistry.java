/*
 * Resolves network ids to the factories listed in AppCore's config, with a linear scan on each
 * lookup.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The ad factories the host gave in its config ({@link AdEngineConfig#getFactories()}), looked up by network id. */
public class AdFactoryRegistry {

    public static List<AdFactory> getFactories() {
        AdEngineConfig config = AppCore.getConfig();
        List<AdFactory> factories = config != null ? config.getFactories() : null;
        // Never returns null. With no config or no list it returns a fresh empty list, so callers
        // can iterate at once, but anything added to that list is lost.
        return factories != null ? factories : new ArrayList<>();
    }

    public static AdFactory getFactory(String adId) {
        for (AdFactory factory : getFactories()) {
            // A null id matches nothing. If ids repeat, the first factory in list order wins. With
            // no match the method returns null.
            if (adId != null && adId.equals(factory.getAdId())) {
                return factory;
            }
        }
        return null;
    }
}
