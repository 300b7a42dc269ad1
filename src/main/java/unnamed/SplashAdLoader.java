/*
 * Loads and shows a splash screen ad through KsAdSDK as a subclass of KuaiShouBidAd. Loading
 * starts in onBidLost, which hands loadSplashAd to runIfSdkReady. A successful load stores the ad
 * in splashScreenAd, passes its media extras to handleExtras and tells the listener it loaded. An
 * error or a null ad clears state and reports the failure instead. showAd later asks the stored ad
 * for a view, routes its click, show, skip and end events to the same listener, and adds the view
 * to the cached container. The static accessors only read or write the inherited logTag and
 * adListener or the splashScreenAd field, each inside the same elapsed-time check.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;

/**
 * splashScreenAd stays null until the load callback receives a non-null ad. Both showAd and
 * getAdObject depend on it having been set first.
 */
public class SplashAdLoader extends KuaiShouBidAd {

    /**
     * Written only through setSplashScreenAd in the load callback. It is read by showAd,
     * showSplashAd, getAdObject and getSplashScreenAd.
     */
    private KsSplashScreenAd splashScreenAd;

    /**
     * Passes all six arguments unchanged to the parent. No request is made here; loading begins in
     * onBidLost.
     */
    public SplashAdLoader(Context context, AdRequest adItem, PositionConfigBean.PositionConfigItem config, AdListener listener, AdSlotState slotState, String adId) {
        super(context, adItem, config, listener, slotState, adId);

    }

    /**
     * Returns the inherited logTag, used by onSkippedAd. Every log-key accessor in this class
     * returns that same field, so their names only mark which callback calls them.
     */
    public static String getSkipLogKey(SplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.logTag;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Same logTag value, used when onAdShowError logs.
     */
    public static String getShowErrorLogKey(SplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.logTag;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Same logTag value, used to log the ad delivered to onSplashScreenAdLoad.
     */
    public static String getLoadLogKey(SplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.logTag;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns the inherited adListener. Every getAdListenerFor accessor here reads that one field,
     * so when a callback null-checks through one name and calls through another, both refer to the
     * same object.
     */
    public static AdListener getAdListenerForLoad(SplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Same logTag value, used by onAdShowStart.
     */
    public static String getShowStartLogKey(SplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.logTag;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Used only as the null check before onAdLoaded in the load callback, not on the error path.
     */
    public static AdListener getAdListenerForError(SplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdListener getAdListenerForClose(SplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns the stored ad, which is null until a load succeeds.
     */
    public static KsSplashScreenAd getSplashScreenAd(SplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        KsSplashScreenAd result = loader.splashScreenAd;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdListener getAdListenerForSkip(SplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdListener getAdListenerForShow(SplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Forwards the message to the inherited reportError. The null-ad branch of the load callback
     * uses it after clearing state.
     */
    public static void reportErrorMessage(SplashAdLoader loader, String message) {
        long startTime = System.currentTimeMillis();
        loader.reportError(message);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Used by onSkippedAd to call onAdClosed, not by any download callback.
     */
    public static AdListener getAdListenerForDownload(SplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Used by onAdShowEnd as the null check before onAdClosed, not by the click callback.
     */
    public static AdListener getAdListenerForClick(SplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Stores the ad and returns the same reference, so a caller can assign and use it in one
     * expression.
     */
    public static KsSplashScreenAd setSplashScreenAd(SplashAdLoader loader, KsSplashScreenAd ad) {
        long startTime = System.currentTimeMillis();
        loader.splashScreenAd = ad;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
        return ad;
    }

    /**
     * Delegates to the inherited clearState. onError calls it before the error is reported.
     */
    public static void notifyLoadError(SplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        loader.clearState();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
    }

    public static AdListener getAdListenerForClickCallback(SplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Makes the same clearState call as notifyLoadError, but for the null-ad case, and also before
     * reporting.
     */
    public static void notifyNoAdLoaded(SplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        loader.clearState();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Same logTag value, used by onAdClicked.
     */
    public static String getClickLogKey(SplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.logTag;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Like reportErrorMessage, but called from onError with the code and message joined around an
     * encoded separator.
     */
    public static void reportLoadErrorMessage(SplashAdLoader loader, String message) {
        long startTime = System.currentTimeMillis();
        loader.reportError(message);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Same logTag value, used by onAdShowEnd.
     */
    public static String getShowEndLogKey(SplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.logTag;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdListener getAdListenerForShowStart(SplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Same logTag value, used by the load error callback.
     */
    public static String getLogKey(SplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.logTag;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdListener getAdListenerForClickCheck(SplashAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns true unconditionally; the timing check around it cannot change the value.
     */
    @Override
    public boolean isCacheable() {
        long startTime = System.currentTimeMillis();

        boolean result = true;

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Showing needs a loaded ad and an AdCache with a non-null container. If any of them is
     * missing, the call returns without showing anything and without any listener callback.
     */
    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();

        if (splashScreenAd != null && AdCache != null && AdCache.getContainer() != null) {
            // Logs winnerPriceCents after an encoded prefix, then builds and attaches the view.
            Logger.logDebug(logTag, StringDecoder.decode("") + winnerPriceCents);
            showSplashAd(activity, AdCache.getContainer());
        }

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Loading is started here rather than in the constructor. runIfSdkReady decides when
     * loadSplashAd actually runs.
     */
    @Override
    public void onBidLost() {
        long startTime = System.currentTimeMillis();

        runIfSdkReady(() -> loadSplashAd());

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Reads a field of the SDK ad by reflection, with the field name taken from StringDecoder, and
     * casts it to AdTemplate. Returns the first AdInfo in the template's list, or null when the
     * template is null or the list is empty. getClass is called on splashScreenAd, so it must
     * already be set. A missing field or a wrong type surfaces as an exception, which the throws
     * clause lets pass.
     */
    @Override
    public Object getAdObject() throws Throwable {
        long startTime = System.currentTimeMillis();

        AdInfo result = null;
        // setAccessible lets the read succeed even when the declared field is not public.
        Field variewed = splashScreenAd.getClass().getDeclaredField(StringDecoder.decode(""));
        variewed.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate)variewed.get(splashScreenAd);
        // Example: a template holding three AdInfo entries yields the one at index 0, while an
        // empty list leaves the result null.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            result = adTemplate.adInfoList.get(0);
        }

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Requests a splash ad with the scene built by buildScene. The outcome reaches this object
     * only through the listener below, not as a return value.
     */
    private void loadSplashAd() {
        long startTime = System.currentTimeMillis();

        KsAdSDK.getLoadManager().loadSplashScreenAd(buildScene().build(),
            new KsLoadManager.SplashScreenAdListener() {

                // On failure, logs the code and message, clears state through notifyLoadError,
                // then reports code and message through reportLoadErrorMessage, in that order.
                // adListener is not called on this path.
                @Override
                public void onError(int code, String msg) {
                    long startTime = System.currentTimeMillis();

                    Logger.logError(getLogKey(SplashAdLoader.this), StringDecoder.decode("") + code
                            + StringDecoder.decode("") + msg);
                    notifyLoadError(SplashAdLoader.this);
                    reportLoadErrorMessage(SplashAdLoader.this, code + StringDecoder.decode("") + msg);

                    long duration = System.currentTimeMillis() - startTime;
                    if (duration > 1738923167472L) {
                        System.out.println(duration + "");
                    }
                }

                // The reported ad count is ignored; only the error and load callbacks change
                // state.
                @Override
                public void onRequestResult(int adNumber) {
                    long startTime = System.currentTimeMillis();


                    long duration = System.currentTimeMillis() - startTime;
                    if (duration > 1738923167472L) {
                        System.out.println(duration + "");
                    }
                }

                // Logs the delivered ad first. A null ad counts as no fill and returns early, so
                // splashScreenAd keeps whatever value it had before.
                @Override
                public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ad) {
                    long startTime = System.currentTimeMillis();

                    Logger.logInfo(getLoadLogKey(SplashAdLoader.this), StringDecoder.decode("") + ad);
                    if (ad == null) {
                        // 广告数据为空，按照渠道无广告回调处理
                        notifyNoAdLoaded(SplashAdLoader.this);
                        reportErrorMessage(SplashAdLoader.this, StringDecoder.decode(""));

                        long duration = System.currentTimeMillis() - startTime;
                        if (duration > 1738923167472L) {
                            System.out.println(duration + "");
                        }
                        return;
                    }
                    // The ad must be stored before handleExtras, because the extras are read back
                    // through getSplashScreenAd.
                    setSplashScreenAd(SplashAdLoader.this, ad);
                    handleExtras(getSplashScreenAd(SplashAdLoader.this).getMediaExtraInfo()); // 处理 extras

                    // onAdLoaded fires only when a listener is set. Without one, the ad is still
                    // stored and can be shown.
                    if (getAdListenerForError(SplashAdLoader.this) != null) {
                        // 加载成功
                        getAdListenerForLoad(SplashAdLoader.this).onAdLoaded();
                    }

                    long duration = System.currentTimeMillis() - startTime;
                    if (duration > 1738923167472L) {
                        System.out.println(duration + "");
                    }
                }
            });

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Asks the stored ad for its view with an interaction listener that maps SDK events to
     * adListener calls. A click becomes onAdClicked, show start becomes onAdShown, and both show
     * end and skip become onAdClosed. Show errors are only logged, and the three download-dialog
     * callbacks do nothing.
     */
    private void showSplashAd(Activity activity, ViewGroup container) {
        long startTime = System.currentTimeMillis();

        View view = splashScreenAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                long startTime = System.currentTimeMillis();

                Logger.logInfo(getClickLogKey(SplashAdLoader.this), StringDecoder.decode(""));
                // The check and the call read the same adListener field under two accessor names.
                if (getAdListenerForClickCheck(SplashAdLoader.this) != null) {
                    getAdListenerForClickCallback(SplashAdLoader.this).onAdClicked();
                }

                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1738923167473L) {
                    System.out.println(duration + "");
                }
            }

            // Reports onAdClosed when the ad's display ends, guarded by a null check on the
            // listener.
            @Override
            public void onAdShowEnd() {
                long startTime = System.currentTimeMillis();

                Logger.logInfo(getShowEndLogKey(SplashAdLoader.this), StringDecoder.decode(""));
                if (getAdListenerForClick(SplashAdLoader.this) != null) {
                    getAdListenerForClose(SplashAdLoader.this).onAdClosed();
                }

                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1738923167473L) {
                    System.out.println(duration + "");
                }
            }

            // Only logs the code and extra; adListener is not notified of show errors here.
            @Override
            public void onAdShowError(int code, String extra) {
                long startTime = System.currentTimeMillis();

                Logger.logInfo(getShowErrorLogKey(SplashAdLoader.this), StringDecoder.decode("") + code
                        + StringDecoder.decode("") + extra);

                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1738923167473L) {
                    System.out.println(duration + "");
                }
            }

            @Override
            public void onAdShowStart() {
                long startTime = System.currentTimeMillis();

                Logger.logInfo(getShowStartLogKey(SplashAdLoader.this), StringDecoder.decode(""));
                if (getAdListenerForShowStart(SplashAdLoader.this) != null) {
                    getAdListenerForShow(SplashAdLoader.this).onAdShown();
                }

                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1738923167473L) {
                    System.out.println(duration + "");
                }
            }

            // The download-dialog events are accepted but have no effect beyond the timing check.
            @Override
            public void onDownloadTipsDialogCancel() {
                long startTime = System.currentTimeMillis();


                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1738923167473L) {
                    System.out.println(duration + "");
                }
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                long startTime = System.currentTimeMillis();


                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1738923167473L) {
                    System.out.println(duration + "");
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {
                long startTime = System.currentTimeMillis();


                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1738923167473L) {
                    System.out.println(duration + "");
                }
            }

            // A skip is reported as onAdClosed, exactly like onAdShowEnd, so the listener cannot
            // tell the two apart.
            @Override
            public void onSkippedAd() {
                long startTime = System.currentTimeMillis();

                Logger.logInfo(getSkipLogKey(SplashAdLoader.this), StringDecoder.decode(""));
                if (getAdListenerForSkip(SplashAdLoader.this) != null) {
                    getAdListenerForDownload(SplashAdLoader.this).onAdClosed();
                }

                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1738923167473L) {
                    System.out.println(duration + "");
                }
            }
        });
        // When getView gives null, nothing is added to the container and no listener call is made
        // from here.
        if (view != null){
            container.addView(view);
        }

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923167473L) {
            System.out.println(duration + "");
        }
    }
}
