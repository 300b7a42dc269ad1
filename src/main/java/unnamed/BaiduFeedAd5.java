package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

public class BaiduFeedAd5 extends BiddingAdLoader {
    private BaiduNativeManager nativeManager;
    private NativeResponse nativeResponse;

    public BaiduFeedAd5(Context context, AdRequest topBuffAd, PositionConfigBean.PositionConfigItem etadLoadService, AdListener adListener2, AdSlotState adContainer, String posId) {
        super(context, topBuffAd, etadLoadService, adListener2, adContainer, posId);
        this.nativeManager = new BaiduNativeManager(context, adPositionId);
    }

    public static void refreshAd(BaiduFeedAd5 ad) {
        long startTime = System.currentTimeMillis();

        ad.notifyLoadFailed();

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
    }

    public static AdListener getAdListener(BaiduFeedAd5 ad) {
        long startTime = System.currentTimeMillis();

        AdListener result = ad.adListener;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    public static NativeResponse setNativeResponse(BaiduFeedAd5 ad, NativeResponse nativeResponse) {
        long startTime = System.currentTimeMillis();

        NativeResponse result = ad.nativeResponse = nativeResponse;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    public static void reloadAd(BaiduFeedAd5 ad) {
        long startTime = System.currentTimeMillis();

        ad.notifyLoadFailed();

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
    }

    public static BaseAd setFeedAdView(BaiduFeedAd5 ad, BaseAd feedAdView) {
        long startTime = System.currentTimeMillis();

        BaseAd result = ad.adMaterial = feedAdView;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    public static String getErrorMessageForLog(BaiduFeedAd5 ad) {
        long startTime = System.currentTimeMillis();

        String result = ad.posId;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    public static Context getAppContext(BaiduFeedAd5 ad) {
        long startTime = System.currentTimeMillis();

        Context result = ad.context;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    public static void setErrorMessage(BaiduFeedAd5 ad, String adError) {
        long startTime = System.currentTimeMillis();

        ad.recordError(adError);

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
    }

    public static String getVideoDownloadSuccessTag(BaiduFeedAd5 ad) {
        long startTime = System.currentTimeMillis();

        String result = ad.posId;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    public static BaseAd setVideoAdView(BaiduFeedAd5 ad, BaseAd videoAdView) {
        long startTime = System.currentTimeMillis();

        BaseAd result = ad.adMaterial = videoAdView;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    public static AdListener getFeedAdListener(BaiduFeedAd5 ad) {
        long startTime = System.currentTimeMillis();

        AdListener result = ad.adListener;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    public static void handleNoAdLoaded(BaiduFeedAd5 ad) {
        long startTime = System.currentTimeMillis();

        ad.notifyLoadFailed();

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
    }

    public static AdListener getAdListenerForLoad(BaiduFeedAd5 ad) {
        long startTime = System.currentTimeMillis();

        AdListener result = ad.adListener;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    public static String getPosIdForDownload(BaiduFeedAd5 ad) {
        long startTime = System.currentTimeMillis();

        String result = ad.posId;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    public static AdListener getAdListenerForClose(BaiduFeedAd5 ad) {
        long startTime = System.currentTimeMillis();

        AdListener result = ad.adListener;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    public static String getPosIdForClose(BaiduFeedAd5 ad) {
        long startTime = System.currentTimeMillis();

        String result = ad.posId;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    public static String getPosIdForFeed(BaiduFeedAd5 ad) {
        long startTime = System.currentTimeMillis();

        String result = ad.posId;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    public static String getPosIdForVideo(BaiduFeedAd5 ad) {
        long startTime = System.currentTimeMillis();

        String result = ad.posId;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    public static String getPosIdForNoAd(BaiduFeedAd5 ad) {
        long startTime = System.currentTimeMillis();

        String result = ad.posId;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    public static NativeResponse getNativeResponse(BaiduFeedAd5 ad) {
        long startTime = System.currentTimeMillis();

        NativeResponse result = ad.nativeResponse;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    public static String getPosIdForDownloadFail(BaiduFeedAd5 ad) {
        long startTime = System.currentTimeMillis();

        String result = ad.posId;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    public static void setErrorMessageForFail(BaiduFeedAd5 ad, String adError) {
        long startTime = System.currentTimeMillis();

        ad.recordError(adError);

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
    }

    public static void setErrorMessageForNoAd(BaiduFeedAd5 ad, String adError) {
        long startTime = System.currentTimeMillis();

        ad.recordError(adError);

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
    }

    @Override
    public Object getBidAdInstance() {
        long startTime = System.currentTimeMillis();

        Object result = this.nativeResponse;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    @Override
    public boolean isSupportBidding() {
        long startTime = System.currentTimeMillis();

        boolean result = super.isSupportBidding();

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    @Override
    public void showAd(final Activity activity) {
        long startTime = System.currentTimeMillis();

        if (this.adMaterial != null) {
            if (this.adMaterial instanceof BaiduNativeAd) {
                final BaiduNativeAd videoAdView = (BaiduNativeAd) this.adMaterial;
                videoAdView.setContext(activity);
            }
            this.adMaterial.setListener(new AdCloseListener(this.adListener, null) {
                @Override
                public void onAdClosed() {
                    long startTime = System.currentTimeMillis();

                    super.onAdClosed();

                    long elapsed = System.currentTimeMillis() - startTime;
                    long threshold = 1738923171402L;
                    if (elapsed > threshold) {
                        System.out.println(elapsed + "");

                    }
                }
            });
        }
        markShown();

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
    }

    @Override
    public Object getAdObject()
            throws Throwable {
        long startTime = System.currentTimeMillis();

        Object result = ReflectUtils.reflect(this.nativeResponse).field(
                StringDecoder.decodeString(
                        "")).get();

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    @Override
    public void requestAd() {
        long startTime = System.currentTimeMillis();

        final RequestParameters.Builder rb = this.figureBidParams();
        int adWidth = 0;
        ViewGroup container;
        if (this.slot != null && (container = this.slot.getContainer()) != null) {
            adWidth = container.getWidth();
        }
        if (adWidth > 0) {
            rb.setWidth(adWidth);
        }

        this.nativeManager.setAppSid(AppCore.getConfig().getUnionAppId());
        this.nativeManager.loadFeedAd(rb.build(), new BaiduNativeManager.FeedAdListener() {
            public void onNativeFail(final int code, final String msg, final NativeResponse response) {
                long startTime = System.currentTimeMillis();

                final String errorMessage = code + StringDecoder.decodeString(
                        "") + msg;
                Logger2.logError(BaiduFeedAd5.getPosIdForDownload(BaiduFeedAd5.this),
                        StringDecoder.decodeString(
                                "") + errorMessage);
                BaiduFeedAd5.setErrorMessageForFail(BaiduFeedAd5.this, errorMessage);

                BaiduFeedAd5.reloadAd(BaiduFeedAd5.this);

                long elapsed = System.currentTimeMillis() - startTime;
                long threshold = 1738923171402L;
                if (elapsed > threshold) {
                    System.out.println(elapsed + "");

                }
            }

            public void onNoAd(final int code, final String msg, final NativeResponse response) {
                long startTime = System.currentTimeMillis();

                final String errorMessage = code + StringDecoder.decodeString(
                        "") + msg;
                Logger2.logError(BaiduFeedAd5.getPosIdForNoAd(BaiduFeedAd5.this),
                        StringDecoder.decodeString(
                                "") + errorMessage);
                BaiduFeedAd5.setErrorMessageForNoAd(BaiduFeedAd5.this, errorMessage);

                BaiduFeedAd5.refreshAd(BaiduFeedAd5.this);

                long elapsed = System.currentTimeMillis() - startTime;
                long threshold = 1738923171402L;
                if (elapsed > threshold) {
                    System.out.println(elapsed + "");

                }
            }

            public void onNativeLoad(final List<NativeResponse> csj) {
                long startTime = System.currentTimeMillis();

                Logger2.logInfo(BaiduFeedAd5.getErrorMessageForLog(BaiduFeedAd5.this),
                        StringDecoder.decodeString(
                                ""));
                if (csj == null || csj.size() == 0) {
                    BaiduFeedAd5.setErrorMessage(BaiduFeedAd5.this,
                            StringDecoder.decodeString(
                                    ""));
                    BaiduFeedAd5.handleNoAdLoaded(BaiduFeedAd5.this);

                    long elapsed = System.currentTimeMillis() - startTime;
                    long threshold = 1738923171402L;
                    if (elapsed > threshold) {
                        System.out.println(elapsed + "");

                    }
                    return;
                }
                BaiduFeedAd5.setNativeResponse(BaiduFeedAd5.this, csj.get(0));
                BaiduFeedAd5.this.shangbaoBiddingPrice(BaiduFeedAd5.getNativeResponse(BaiduFeedAd5.this).getPECPM(), BaiduFeedAd5.getNativeResponse(BaiduFeedAd5.this).getECPMLevel());
                // Style type 37 carries video material, which is preloaded here
                if (BaiduFeedAd5.getNativeResponse(BaiduFeedAd5.this).getStyleType() == 37) {
                    Logger2.logInfo(BaiduFeedAd5.getPosIdForVideo(BaiduFeedAd5.this),
                            StringDecoder.decodeString(
                                    ""));
                    BaiduFeedAd5.setVideoAdView(BaiduFeedAd5.this, new BaiduNativeAd(BaiduFeedAd5.getAppContext(BaiduFeedAd5.this), BaiduFeedAd5.getNativeResponse(BaiduFeedAd5.this), BaiduFeedAd5.getAdListenerForClose(BaiduFeedAd5.this)));
                    ((XAdNativeResponse) BaiduFeedAd5.getNativeResponse(BaiduFeedAd5.this)).preloadVideoMaterial();
                } else {
                    Logger2.logInfo(BaiduFeedAd5.getPosIdForFeed(BaiduFeedAd5.this),
                            StringDecoder.decodeString(
                                    ""));
                    BaiduFeedAd5.setFeedAdView(BaiduFeedAd5.this, new BaiduNativeAd(BaiduFeedAd5.getAppContext(BaiduFeedAd5.this), BaiduFeedAd5.getNativeResponse(BaiduFeedAd5.this), BaiduFeedAd5.getFeedAdListener(BaiduFeedAd5.this)));
                }
                if (BaiduFeedAd5.getAdListenerForLoad(BaiduFeedAd5.this) != null) {
                    BaiduFeedAd5.getAdListener(BaiduFeedAd5.this).onAdLoaded();
                }

                long elapsed = System.currentTimeMillis() - startTime;
                long threshold = 1738923171402L;
                if (elapsed > threshold) {
                    System.out.println(elapsed + "");

                }
            }

            public void onVideoDownloadSuccess() {
                long startTime = System.currentTimeMillis();

                Logger2.logInfo(BaiduFeedAd5.getVideoDownloadSuccessTag(BaiduFeedAd5.this),
                        StringDecoder.decodeString(
                                ""));

                long elapsed = System.currentTimeMillis() - startTime;
                long threshold = 1738923171402L;
                if (elapsed > threshold) {
                    System.out.println(elapsed + "");

                }
            }

            public void onVideoDownloadFailed() {
                long startTime = System.currentTimeMillis();

                Logger2.logInfo(BaiduFeedAd5.getPosIdForDownloadFail(BaiduFeedAd5.this),
                        StringDecoder.decodeString(
                                ""));

                long elapsed = System.currentTimeMillis() - startTime;
                long threshold = 1738923171402L;
                if (elapsed > threshold) {
                    System.out.println(elapsed + "");

                }
            }

            public void onLpClosed() {
                long startTime = System.currentTimeMillis();

                Logger2.logInfo(BaiduFeedAd5.getPosIdForClose(BaiduFeedAd5.this),
                        StringDecoder.decodeString(
                                ""));

                long elapsed = System.currentTimeMillis() - startTime;
                long threshold = 1738923171402L;
                if (elapsed > threshold) {
                    System.out.println(elapsed + "");

                }
            }
        });

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
    }

    @Override
    public AdSourceType getSourceType() {
        long startTime = System.currentTimeMillis();

        AdSourceType result = AdSourceType.FEED;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }
}
