/*
 * An AdRequest that only carries the id given to its constructor. getAdId returns that id
 * unchanged, even when it is null, and preload does nothing.
 */
package unnamed;

import android.content.Context;

/** The network a platform key stands for when no plugin serves it: it keeps the key and has nothing to start. */
public class FallbackAdRequest extends AdRequest {

    private final String adId;

    public FallbackAdRequest(String adId) {
        this.adId = adId;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public void preload(Context context, AdEngineConfig config) {
    }
}
