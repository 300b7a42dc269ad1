/*
 * Wraps an AdFactory so that overlapping loadAd calls share one provider load. The first caller
 * flips the loading flag and starts the load; callers arriving while it runs only queue their
 * callbacks. When the provider answers, dispatchResult marks the request ready or failed and
 * clears the flag. It then answers the first caller and every queued caller with the same result.
 * Showing is delegated to the provider when an activity resumes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class QueuedAdLoader extends AdRequest {

    private final AdFactory provider;
    /**
     * True from the moment a load starts until its result arrives.
     */
    private final AtomicBoolean loading;
    /**
     * Callbacks from loadAd calls made during a running load; each is answered with that load's
     * result and then removed.
     */
    private final List<AdRequest.AdLoadCallback> pendingCallbacks;

    public QueuedAdLoader(AdFactory adUnit) {
        this.provider = adUnit;
        this.loading = new AtomicBoolean();
        this.pendingCallbacks = new ArrayList<>();
    }

    @Override
    public void loadAd(Context context, AdEngineConfig deviceStatus, AdRequest.AdLoadCallback adLoadCallback) {
        long startTime = System.currentTimeMillis();
        Logger.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + getAdId());

        // a load is already running; this callback is answered when it finishes
        if (!loading.compareAndSet(false, true)) {
            pendingCallbacks.add(adLoadCallback);
            Logger.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + getAdId() + StringDecoder.decodeString(""));

            if (System.currentTimeMillis() - startTime > 1738923157108L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return;
        }
        // The starting caller's callback is answered first in dispatchResult, ahead of the queued
        // ones.
        provider.load(context, deviceStatus, (success, message) -> dispatchResult(adLoadCallback, success, message));
        if (System.currentTimeMillis() - startTime > 1738923157108L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    private void dispatchResult(AdRequest.AdLoadCallback adLoadCallback, boolean success, String message) {
        long startTime = System.currentTimeMillis();
        try {
            if (success) {
                // Ready or failed state is set before any callback runs, so callbacks already see
                // it.
                onSdkReady();
            } else {
                markFailed();
            }
            // Cleared before the callbacks run, so a callback may start a fresh load.
            loading.set(false);
            if (adLoadCallback != null) {
                adLoadCallback.onResult(success, message);
            }
            synchronized (pendingCallbacks) {
                if (pendingCallbacks.size() > 0) {
                    for (AdRequest.AdLoadCallback callback : pendingCallbacks) {
                        callback.onResult(success, message);
                    }

                    // Cleared after the loop so each queued callback is answered only once.
                    pendingCallbacks.clear();
                }
            }
            Logger.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + getAdId() + StringDecoder.decodeString(""));
        } finally {
            if (System.currentTimeMillis() - startTime > 1738923157108L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
        }
    }

    @Override
    public void onResumeActivity(Activity activity) {
        long startTime = System.currentTimeMillis();
        // Resuming an activity shows the provider's ad in it.
        provider.show(activity);
        if (System.currentTimeMillis() - startTime > 1738923157108L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    @Override
    public boolean isReady() {
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() - startTime > 1738923157108L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        // Reports ready whatever the provider's state.
        return true;
    }

    @Override
    public String getAdId() {
        long startTime = System.currentTimeMillis();
        String adId = provider.getAdId();
        if (System.currentTimeMillis() - startTime > 1738923157108L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return adId;
    }

    @Override
    @Deprecated
    public void preload(Context context, AdEngineConfig status) {
        // Does nothing; all loading goes through loadAd.
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() - startTime > 1738923157108L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }
}
