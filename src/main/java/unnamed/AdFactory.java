/*
 * Describes a pluggable ad network to the engine. The network names itself with a key, starts its
 * SDK and reports the outcome through a callback, hears activity resumes, and makes one FactoryAd
 * per ad type on request. The engine finds it by key through AdFactoryRegistry.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * An ad network added from outside the engine, registered under its key ({@link #getAdId()}); the engine starts it
 * through a {@link QueuedAdLoader} and asks it for each ad of a position of its key ({@link AdLoaderFactory}): the
 * create method of the position's type makes it, or answers null when the network has none. Held by {@link AdEngineConfig}.
 */
public interface AdFactory {

    /**
     * The key the network is looked up under. AdFactoryRegistry.getFactory matches it with equals,
     * so it must equal the requested id exactly, including case.
     */
    String getAdId();

    /** Starts the network's SDK and tells the callback whether it started. */
    void load(Context context, AdEngineConfig config, AdRequest.AdLoadCallback callback);

    /** Told when an activity of the app resumes. */
    void show(Activity activity);

    /** Whether a top-priority position (priority 0) gets a {@link PriorityAdLoader}. */
    boolean isPriorityEnabled();

    FactoryAd createBannerAd(Context context, AdRequestInfo info);

    FactoryAd createInterstitialAd(Context context, AdRequestInfo info);

    FactoryAd createSplashAd(Context context, AdRequestInfo info);

    FactoryAd createNativeAd(Context context, AdRequestInfo info);

    FactoryAd createRewardAd(Context context, AdRequestInfo info);

    FactoryAd createFullScreenAd(Context context, AdRequestInfo info);

    FactoryAd createDrawAd(Context context, AdRequestInfo info);
}
