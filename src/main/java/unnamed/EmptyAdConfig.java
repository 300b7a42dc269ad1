/*
 * An AdRequest that does nothing: getAdId always returns an empty string, and preload ignores its
 * context and config.
 */
package unnamed;

import android.content.Context;

/** The network a loader holds when it was given none: it has no key and nothing to start. */
public class EmptyAdConfig extends AdRequest {

    @Override
    public String getAdId() {
        return "";
    }

    @Override
    public void preload(Context context, AdEngineConfig config) {
    }
}
