/*
 * Loads and shows an SDK express interstitial ad and turns its callbacks into the app's own ad
 * events. load() builds a fresh ExpressInterstitialAd, attaches a listener, sets bid request
 * parameters and starts the request; the listener then drives everything else.
 * onVideoDownloadSuccess is the one callback that reports a bid price and tells adListener the ad
 * is loaded, while onAdFailed and onNoAd both take the failure path. show(), getBidAdInstance()
 * and getAdObject() all read the interstitialAd field that load() fills, so they only have a real
 * ad after load() has run.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class BaiduInterstitialAd extends BiddingAdLoader {
    /**
     * Stays null until load() is first called and is replaced by a new SDK object on every later
     * load(), so each reader sees the most recent request.
     */
    private ExpressInterstitialAd interstitialAd;

    /**
     * Passes every argument to BiddingAdLoader unchanged; context and placementId, which load()
     * uses, are read back from the superclass.
     */
    public BaiduInterstitialAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener listener, AdSlotState adSlotState, String str) {
        super(context, adRequest, positionConfigItem, listener, adSlotState, str);
    }

    /**
     * Always reports this loader as an INTERACTION source, whatever the state of the ad.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        AdSourceType adSourceType = AdSourceType.INTERACTION;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (1738923171388L < elapsed) {
            System.out.println(elapsed + "");
        }
        return adSourceType;
    }

    /**
     * Returns the SDK object itself for bidding use, which is null before load() has run.
     */
    @Override
    public Object getBidAdInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        ExpressInterstitialAd expressInterstitialAd = this.interstitialAd;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (1738923171388L < elapsed) {
            System.out.println(elapsed + "");
        }
        return expressInterstitialAd;
    }

    /**
     * Keeps the superclass answer, so whether bidding applies is decided there and not by this
     * SDK.
     */
    @Override
    public boolean isSupportBidding() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean isSupportBidding = super.isSupportBidding();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (1738923171388L < elapsed) {
            System.out.println(elapsed + "");
        }
        return isSupportBidding;
    }

    @Override
    public void show(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        ExpressInterstitialAd expressInterstitialAd = this.interstitialAd;
        // A null field (load() never called) or an ad the SDK says is not ready both go to
        // notifyLoadFailed with code -100 instead of showing, so an early show() ends in a failure
        // event rather than a NullPointerException.
        if (expressInterstitialAd == null || !expressInterstitialAd.isReady()) {
            notifyLoadFailed(-100, StringDecoder.decodeString(""));
        } else {
            this.interstitialAd.show(activity);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (1738923171388L < elapsed) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public Object getAdObject() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        // Reaches two levels into the SDK object by reflection, reading one named field and then a
        // named field of that value; any reflection failure is thrown to the caller, which is why
        // the method declares Throwable.
        Object obj = ReflectUtils.reflect((Object) ReflectUtils.reflect(this.interstitialAd).field(StringDecoder.decodeString("")).get()).field(StringDecoder.decodeString("")).get();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (1738923171388L < elapsed) {
            System.out.println(elapsed + "");
        }
        return obj;
    }

    @Override
    public void load() {
        long currentTimeMillis = System.currentTimeMillis();
        // A new instance per call means callbacks from an earlier request still refer to
        // this.interstitialAd, which now points at the newest ad.
        this.interstitialAd = new ExpressInterstitialAd(this.context, this.placementId);
        // The app id comes from the global AppCore configuration, so that config must be set up
        // before any load().
        this.interstitialAd.setAppSid(AppCore.getConfig().getUnionAppId());
        // The anonymous listener reaches loader state through BaiduInterstitialAd.this; every
        // forward to adListener is null-checked so a loader without a listener still runs.
        this.interstitialAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onADExposed() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger2.log(BaiduInterstitialAd.this.logTag, StringDecoder.decodeString(""));
                if (BaiduInterstitialAd.this.adListener != null) {
                    BaiduInterstitialAd.this.adListener.onAdExposed();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (1738923171388L < elapsed) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADExposureFailed() {
                long currentTimeMillis = System.currentTimeMillis();
                BaiduInterstitialAd.this.notifyLoadFailed(-100, StringDecoder.decodeString(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (1738923171388L < elapsed) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADLoaded() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger2.log(BaiduInterstitialAd.this.logTag, StringDecoder.decodeString(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (1738923171388L < elapsed) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdCacheFailed() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger2.log(BaiduInterstitialAd.this.logTag, StringDecoder.decodeString(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (1738923171388L < elapsed) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdCacheSuccess() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger2.log(BaiduInterstitialAd.this.logTag, StringDecoder.decodeString(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (1738923171388L < elapsed) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdClick() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger2.log(BaiduInterstitialAd.this.logTag, StringDecoder.decodeString(""));
                if (BaiduInterstitialAd.this.adListener != null) {
                    BaiduInterstitialAd.this.adListener.onAdClicked();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (1738923171388L < elapsed) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdClose() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger2.log(BaiduInterstitialAd.this.logTag, StringDecoder.decodeString(""));
                if (BaiduInterstitialAd.this.adListener != null) {
                    BaiduInterstitialAd.this.adListener.onAdClosed();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (1738923171388L < elapsed) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdFailed(int code, String message) {
                long currentTimeMillis = System.currentTimeMillis();
                Logger2.log(BaiduInterstitialAd.this.logTag, StringDecoder.decodeString(""));
                BaiduInterstitialAd.this.onLoadFailed(code, message);
                BaiduInterstitialAd.this.notifyLoadFailed();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (1738923171388L < elapsed) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onLpClosed() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger2.log(BaiduInterstitialAd.this.logTag, StringDecoder.decodeString(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (1738923171388L < elapsed) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onNoAd(int code, String message) {
                long currentTimeMillis = System.currentTimeMillis();
                Logger2.log(BaiduInterstitialAd.this.logTag, StringDecoder.decodeString(""));
                BaiduInterstitialAd.this.onLoadFailed(code, message);
                BaiduInterstitialAd.this.notifyLoadFailed();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (1738923171388L < elapsed) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            @Deprecated
            public void onVideoDownloadFailed() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger2.log(BaiduInterstitialAd.this.logTag, StringDecoder.decodeString(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (1738923171388L < elapsed) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            @Deprecated
            public void onVideoDownloadSuccess() {
                long currentTimeMillis = System.currentTimeMillis();
                // The price from getPECPM and the level from getECPMLevel go to
                // shangbaoBiddingPrice before the null check on adListener, so the bid price is
                // reported even when there is no listener to hear onAdLoaded.
                BaiduInterstitialAd.this.shangbaoBiddingPrice(BaiduInterstitialAd.this.interstitialAd.getPECPM(), BaiduInterstitialAd.this.interstitialAd.getECPMLevel());
                if (BaiduInterstitialAd.this.adListener != null) {
                    Logger2.log(BaiduInterstitialAd.this.logTag, StringDecoder.decodeString(""));
                    BaiduInterstitialAd.this.adListener.onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (1738923171388L < elapsed) {
                    System.out.println(elapsed + "");
                }
            }
        });
        // Request parameters come from figureBidParams() and are set after the listener and before
        // load() starts the request.
        this.interstitialAd.setRequestParameters(figureBidParams().build());
        this.interstitialAd.load();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (1738923171388L < elapsed) {
            System.out.println(elapsed + "");
        }
    }
}
