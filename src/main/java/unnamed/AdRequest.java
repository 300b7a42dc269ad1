/*
 * Base for one network's SDK start. Subclasses supply the key and preload, and the loaded flag
 * records whether the start succeeded. Only onSdkReady and markFailed change that flag. The
 * default loadAd reports success every time once preload returns.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * One ad network's SDK as the engine holds it: its key ({@link #getAdId()}) and its start. {@link #preload} starts the
 * SDK without waiting; {@link #loadAd} starts it and tells the callback whether it started. A network whose start has
 * no callback of its own only overrides {@link #preload}: it counts as started once that returns.
 */
public abstract class AdRequest {

    /** Told whether the network's SDK started. */
    public interface AdLoadCallback {
        void onResult(boolean success, String msg);
    }

    /** Set until the first resumed activity has been asked for the network's permissions. */
    protected boolean needsPermissionCheck = true;

    /**
     * Declared volatile, so a write on one thread is seen by isLoaded on another thread without
     * locking.
     */
    private volatile boolean loaded;

    public abstract String getAdId();

    public abstract void preload(Context context, AdEngineConfig config);

    public void loadAd(Context context, AdEngineConfig config, AdLoadCallback callback) {
        preload(context, config);
        // The SDK is marked ready before the callback runs, so a callback that checks isLoaded
        // sees true.
        onSdkReady();
        // A null callback is allowed; the start still counts as done.
        if (callback != null) {
            callback.onResult(true, null);
        }
    }

    /** Marks the network's SDK as started. */
    protected void onSdkReady() {
        loaded = true;
    }

    /** Marks the network's SDK as not started after its start failed. */
    protected void markFailed() {
        loaded = false;
    }

    /** True for a network that starts only through {@link #loadAd}: the engine's preload pass skips it. */
    public boolean isReady() {
        // The base returns false, so every network that does not override this takes part in the
        // preload pass.
        return false;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Told when the engine pauses or resumes its networks; a network with nothing to pause ignores it. */
    public void setPaused(boolean paused) {
    }

    /** Told when an activity of the app resumes. */
    public void onResumeActivity(Activity activity) {
    }
}
