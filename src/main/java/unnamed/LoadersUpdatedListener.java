/*
 * Single-method callback, lambda-friendly, handed a HashMap from Integer keys to LoaderEntry
 * values.
 */
package unnamed;

import java.util.HashMap;

/** Told the cached loaders picked per position ({@link AdLoadManager#refreshLoaders()}). */
public interface LoadersUpdatedListener {

    void onLoadersUpdated(HashMap<Integer, LoaderEntry> loaders);
}
