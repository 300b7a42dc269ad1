/*
 * Loads and shows an interstitial ad through the SDK's UnifiedInterstitialAD class, as one bidder
 * inside the RewardBidAd framework. onBidLost creates the SDK object with a new listener and
 * starts the load. That listener writes the price, extras and loaded flag back into this loader
 * and forwards load, exposure, click and close events to the shared AdListener; a load error
 * clears state and is reported instead. showAd, onReadyToShow, notifyLoadFailure and destroy act
 * on the SDK object only after onBidLost has created it. The static accessors let the anonymous
 * listener read and write this loader's fields through a loader reference.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

public class InterstitialAdLoader extends RewardBidAd {

    /**
     * Stays null until onBidLost gets past its activity check, and is replaced by a new SDK object
     * on every later call that passes it. Every other method tests it for null first, so calling
     * them before a load is a no-op, not a crash.
     */
    private UnifiedInterstitialAD interstitialAD;

    /**
     * Passes every argument unchanged to RewardBidAd; the SDK object is created later by
     * onBidLost, not here.
     */
    public InterstitialAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdSlotState adSlotState, String str) {
        super(context, adRequest, positionConfigItem, adListener, adSlotState, str);
    }

    @Override
    public void onBidLost() {
        long startTime = System.currentTimeMillis();
        // Loading needs an activity; without one the attempt is reported as failed.
        if (getActivity() == null) {
            String error = StringDecoder.decodeString("");
            Logger2.log(logTag, error);
            // State is cleared before the error is reported, so whatever reportError triggers sees
            // this loader as not loaded.
            clearState();
            reportError(error);
            // The toast appears only in debug builds, and it includes positionId so the failing
            // slot can be identified on screen.
            if (AppCore.getConfig().isDebug()) {
                Toast.makeText(context, StringDecoder.decodeString("") + positionId + " " + error, Toast.LENGTH_SHORT).show();
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1738923161681L) {
                System.out.println(endTime - startTime + "");
            }
            return;
        }
        // A new listener is built for each load, and every callback reaches the loader through
        // InterstitialAdLoader.this. Events from a replaced SDK object still land on this same
        // loader.
        UnifiedInterstitialADListener uiListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                long startTime = System.currentTimeMillis();
                Logger2.log(getLogTag(InterstitialAdLoader.this), StringDecoder.decodeString(""));
                // Price and extras are read from the SDK object right after the ad is received, so
                // any bidding that follows sees the current ECPM and ECPM level.
                updatePrice(getInterstitialAD(InterstitialAdLoader.this).getECPM(), getInterstitialAD(InterstitialAdLoader.this).getECPMLevel());
                setExtras(getInterstitialAD(InterstitialAdLoader.this).getExtraInfo());
                // The loaded flag is set before onAdLoaded fires, so a listener that checks the
                // flag or calls showAd from that callback finds the ad ready.
                setLoaded(InterstitialAdLoader.this, true);
                // The null check and the call go through two different accessors, but both return
                // the same adListener field, so the object checked is the object called. The same
                // holds in the exposure, click and close callbacks.
                if (getAdListenerForLoadCheck(InterstitialAdLoader.this) != null) {
                    getAdListenerForReceive(InterstitialAdLoader.this).onAdLoaded();
                }
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1738923161680L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                long startTime = System.currentTimeMillis();
                Logger2.log(getLogTagForError(InterstitialAdLoader.this), StringDecoder.decodeString("") + adError.getErrorMsg());
                // Sends a fixed notice with 0 and 3 as its numeric arguments before state is
                // reset; those values stay the same for every load error.
                sendNotice("", 0, 3);
                resetState(InterstitialAdLoader.this);
                // The reported message joins the SDK's numeric error code, a separator and the
                // SDK's message, so both reach reportError in a single string.
                notifyError(InterstitialAdLoader.this, adError.getErrorCode()+StringDecoder.decodeString("")+adError.getErrorMsg());
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1738923161680L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onADOpened() {
                long startTime = System.currentTimeMillis();
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1738923161680L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onADExposure() {
                long startTime = System.currentTimeMillis();
                Logger2.log(getLogTagForExposure(InterstitialAdLoader.this), StringDecoder.decodeString(""));
                // Exposure is the point at which the shared listener is told the ad was shown.
                // Opening the ad does not count, since onADOpened does nothing more.
                if (getAdListenerForExposureCheck(InterstitialAdLoader.this) != null) {
                    getAdListener(InterstitialAdLoader.this).onAdShown();
                }
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1738923161680L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onADClicked() {
                long startTime = System.currentTimeMillis();
                Logger2.log(getLogTagForClick(InterstitialAdLoader.this), StringDecoder.decodeString(""));
                if (getAdListenerForClickCheck(InterstitialAdLoader.this) != null) {
                    getAdListenerForClickCallback(InterstitialAdLoader.this).onAdClicked();
                }
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1738923161680L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onADClosed() {
                long startTime = System.currentTimeMillis();
                // This log call passes a null tag instead of logTag.
                Logger2.log((String) null, StringDecoder.decodeString(""));
                if (getAdListenerForCloseCheck(InterstitialAdLoader.this) != null) {
                    getAdListenerForClosed(InterstitialAdLoader.this).onAdClosed();
                }
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1738923161680L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onADLeftApplication() {
                long startTime = System.currentTimeMillis();
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1738923161680L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onVideoCached() {
                long startTime = System.currentTimeMillis();
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1738923161680L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onRenderSuccess() {
                long startTime = System.currentTimeMillis();
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1738923161680L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onRenderFail() {
                long startTime = System.currentTimeMillis();
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1738923161680L) {
                    System.out.println(endTime - startTime + "");
                }
            }
        };
        Activity activity = getActivity();
        // With no platform value the four-argument constructor is used. Otherwise the
        // five-argument one gets null in the fourth position and the platform string in the fifth.
        if (TextUtils.isEmpty(platform)) {
        	interstitialAD = new UnifiedInterstitialAD(activity, posId, uiListener);
        } else {
        	interstitialAD = new UnifiedInterstitialAD(activity, posId, uiListener, null, platform);
        }
        // The video option must be set before loadAD so the loaded ad uses the configured mute
        // setting; showAd sets it again before display.
        applyVideoOption();
        interstitialAD.loadAD();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923161681L) {
            System.out.println(endTime - startTime + "");
        }
    }

    @Override
    public void notifyLoadFailure(String str, int i) {
        long startTime = System.currentTimeMillis();
        if (interstitialAD != null) {
            Logger2.logDebug(logTag,StringDecoder.decodeString("")+slotState.getContainer()+StringDecoder.decodeString("")+posId+StringDecoder.decodeString("")+str+StringDecoder.decodeString("")+i);
            // Sends a loss notification only if an SDK object exists. i goes first, a fixed 1 goes
            // second and str goes last.
            interstitialAD.sendLossNotification(i, 1, str);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923161681L) {
            System.out.println(endTime - startTime + "");
        }
    }

    @Override
    public Object getAdObject() throws Throwable {
        long startTime = System.currentTimeMillis();
        // Returns the parsed report JSON instead of the SDK object, and any Throwable from
        // parseBidResponse passes straight to the caller.
        JSONObject reportJson = getReportJson();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923161681L) {
            System.out.println(endTime - startTime + "");
        }
        return reportJson;
    }

    @Override
    public boolean isCacheable() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923161681L) {
            System.out.println(endTime - startTime + "");
        }
        // Always true, whatever the load state or the config.
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        if (interstitialAD != null) {
            // The mute setting is applied again right before display, so the value read from
            // positionConfigItem at show time is the one that counts. The check is only for a
            // created SDK object, not for a loaded ad.
            applyVideoOption();
            interstitialAD.show(activity);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923161681L) {
            System.out.println(endTime - startTime + "");
        }
    }

    @Override
    public void onReadyToShow() {
        long startTime = System.currentTimeMillis();
        if (interstitialAD != null) {
            // Passes the inherited winnerPriceCents to the SDK as the win price; nothing happens
            // if no SDK object was ever created.
            interstitialAD.sendWinNotification(winnerPriceCents);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923161681L) {
            System.out.println(endTime - startTime + "");
        }
    }

    @Override
    public void destroy() {
        long startTime = System.currentTimeMillis();
        // The superclass is torn down first and the SDK object second. The field keeps its
        // reference after destroy.
        super.destroy();
        if (interstitialAD != null) {
            interstitialAD.destroy();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923161681L) {
            System.out.println(endTime - startTime + "");
        }
    }

    // Mode 0 keeps the SDK's default video behaviour; mode 1 mutes playback.
    private void applyVideoOption() {
        long startTime = System.currentTimeMillis();
        // A muted value of 0 skips the call entirely, so the SDK's own video settings stay in
        // place.
        if (interstitialAD != null && positionConfigItem.getMuted() != 0) {
            // Only a value of 1 mutes; any other non-zero value, such as 2, explicitly turns sound
            // on for both autoplay and the detail page.
            boolean muted = positionConfigItem.getMuted() == 1;
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(muted)
                    .setDetailPageMuted(muted)
                    .build();
            interstitialAD.setVideoOption(videoOption);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923161681L) {
            System.out.println(endTime - startTime + "");
        }
    }

    public JSONObject getReportJson() throws Throwable {
        long startTime = System.currentTimeMillis();
        // Hands the current SDK object to parseBidResponse; it is null if no load has started.
        JSONObject extraJson = parseBidResponse(interstitialAD);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923161681L) {
            System.out.println(endTime - startTime + "");
        }
        return extraJson;
    }

    /**
     * Gives the anonymous listener the current SDK object, so onADReceive reads the price from the
     * object assigned when the load started, or from a newer one if onBidLost ran again.
     */
    public static UnifiedInterstitialAD getInterstitialAD(InterstitialAdLoader loader) {
        long startTime = System.currentTimeMillis();
        UnifiedInterstitialAD result = loader.interstitialAD;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923161681L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * Returns the shared listener field; the other AdListener accessors below return that same
     * field, so all of them can be swapped for one another.
     */
    public static AdListener getAdListener(InterstitialAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923161681L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * This one and the next three all return the same inherited logTag; the separate names only
     * label the callback that uses them.
     */
    public static String getLogTag(InterstitialAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.logTag;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923161681L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    public static String getLogTagForExposure(InterstitialAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.logTag;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923161681L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    public static String getLogTagForError(InterstitialAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.logTag;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923161681L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    public static String getLogTagForClick(InterstitialAdLoader loader) {
        long startTime = System.currentTimeMillis();
        String result = loader.logTag;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923161681L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * Clears the loader's state on behalf of onNoAD. It is the same clearState call that onBidLost
     * makes directly when no activity is available.
     */
    public static void resetState(InterstitialAdLoader loader) {
        long startTime = System.currentTimeMillis();
        loader.clearState();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923161681L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Forwards an already built error message to reportError unchanged.
     */
    public static void notifyError(InterstitialAdLoader loader, String message) {
        long startTime = System.currentTimeMillis();
        loader.reportError(message);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923161681L) {
            System.out.println(endTime - startTime + "");
        }
    }

    public static AdListener getAdListenerForReceive(InterstitialAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923161681L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    public static AdListener getAdListenerForClickCheck(InterstitialAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923161681L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    public static AdListener getAdListenerForClickCallback(InterstitialAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923161681L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    public static AdListener getAdListenerForLoadCheck(InterstitialAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923161681L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    public static AdListener getAdListenerForCloseCheck(InterstitialAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923161681L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    public static AdListener getAdListenerForClosed(InterstitialAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923161681L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * Sets the inherited loaded flag and returns the value given; onADReceive ignores that return
     * value.
     */
    public static boolean setLoaded(InterstitialAdLoader loader, boolean value) {
        long startTime = System.currentTimeMillis();
        loader.loaded = value;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923161681L) {
            System.out.println(endTime - startTime + "");
        }
        return value;
    }

    public static AdListener getAdListenerForExposureCheck(InterstitialAdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdListener result = loader.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923161681L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }
}
