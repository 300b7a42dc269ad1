/*
 * Wraps a native express ad as a bidding ad. onBidLost requests one ad through NativeExpressAD,
 * and its listener stores the first returned view in adView, records its price, sets loaded and
 * notifies the ad listener. showAd later renders that view and places it centered in the slot's
 * container. onReadyToShow and notifyLoadFailure send win or loss notices through the stored view,
 * and getAdObject builds bidding JSON from it. All of these rely on onADLoaded having run first;
 * while adView is null, showAd, the notices and destroyAdView do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

 public  class  TencentNativeExpressAd
          extends  RewardBidAd    {


    /**
     * Assigned only in onADLoaded, so it stays null until a load succeeds.
     */
    private NativeExpressADView adView;

    public TencentNativeExpressAd(Context context, AdRequest adRequest,
                                            PositionConfigBean.PositionConfigItem configItem, AdListener listener2,
                                            AdSlotState adParameter, String sdkSourceId) {

        super( context,  adRequest,  configItem,  listener2,  adParameter,  sdkSourceId);

    }

    @Override
    public void showAd(final Activity activity) {
        long starTIme = System.currentTimeMillis();
        // A view that already has a parent cannot be added to another ViewGroup without Android
        // throwing IllegalStateException, so an ad that is already shown is skipped here, as is
        // one with no loaded view or slot.
        if (adView == null || adView.getParent() != null || slotState == null) {
            return;
        }
        final ViewGroup container = slotState.getContainer();
        if (container == null) {
            return;
        }
        // Render results come back through onRenderSuccess or onRenderFail, and both of those only
        // log.
        adView.render();

        // The wrapper spans the container's width and wraps its height, and the ad inside wraps
        // its own size, so the ad keeps its natural size and sits centered; the wrapper's gravity
        // takes effect when the container is a FrameLayout.
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout frameLayout = new FrameLayout(activity);
        fl.gravity = Gravity.CENTER;
        container.addView(frameLayout, fl);

        FrameLayout.LayoutParams flChild = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flChild.gravity = Gravity.CENTER;
        frameLayout.addView(adView, flChild);

        // Gives AdViewHelper a callback that releases the ad view through destroyAdView whenever
        // the helper invokes it.
        AdViewHelper.attachView(frameLayout, adView, () -> {
            destroyAdView();

        });
        long speed = System.currentTimeMillis() - starTIme;
        if (speed > 1738923161674L) {
            System.out.println(speed+"");
        }
    }

    @Override
    public boolean isCacheable() {
        long starTIme = System.currentTimeMillis();
        boolean result = true;
        long speed = System.currentTimeMillis() - starTIme;
        if (speed > 1738923161674L) {
            System.out.println(speed+"");
        }
        return result;
    }

    @Override
    public void onBidLost() {
        long starTIme = System.currentTimeMillis();
        // The request is asynchronous, so loaded, adView and the listener calls change later,
        // inside these callbacks and not when onBidLost returns.
        NativeExpressAD.NativeExpressADListener nativeExpressADListener = new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onADLoaded(List<NativeExpressADView> nativeExpressADViewList) {
                long starTIme = System.currentTimeMillis();
                Logger2.logInfo(logTag, StringDecoder.decodeString(""));
                // On a null or empty list, adView and loaded stay unchanged and only the failure
                // is reported.
                if (nativeExpressADViewList == null || nativeExpressADViewList.isEmpty()) {
                    notifyLoadFailed();
                } else {
                    // Only index 0 is used because loadAD(1) asks for a single ad.
                    adView = nativeExpressADViewList.get(0);
                    AdData adData = adView.getBoundData();
                    // When the view has no bound data, the price is not updated and keeps its
                    // earlier value.
                    if (adData != null) {
                        updatePrice(adData.getECPM(),adData.getECPMLevel());
                    }
                    setExtras(adView.getExtraInfo());
                    // loaded is set before onAdLoaded fires, so the listener already sees the ad
                    // as loaded.
                    loaded = true;
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }
                long speed = System.currentTimeMillis() - starTIme;
                if (speed > 1738923161674L) {
                    System.out.println(speed+"");
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                long starTIme = System.currentTimeMillis();
                Logger2.logInfo(logTag, StringDecoder.decodeString(""));
                long speed = System.currentTimeMillis() - starTIme;
                if (speed > 1738923161674L) {
                    System.out.println(speed+"");
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                long starTIme = System.currentTimeMillis();
                Logger2.logInfo(logTag, StringDecoder.decodeString(""));
                long speed = System.currentTimeMillis() - starTIme;
                if (speed > 1738923161674L) {
                    System.out.println(speed+"");
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                long starTIme = System.currentTimeMillis();
                Logger2.logInfo(logTag, StringDecoder.decodeString(""));
                if (listener != null) {
                    listener.onAdExposed();
                }
                long speed = System.currentTimeMillis() - starTIme;
                if (speed > 1738923161674L) {
                    System.out.println(speed+"");
                }
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                long starTIme = System.currentTimeMillis();
                Logger2.logInfo(logTag, StringDecoder.decodeString(""));
                if (listener != null) {
                    listener.onAdClicked();
                }
                long speed = System.currentTimeMillis() - starTIme;
                if (speed > 1738923161674L) {
                    System.out.println(speed+"");
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                long starTIme = System.currentTimeMillis();
                Logger2.logInfo(logTag, StringDecoder.decodeString(""));
                if (listener != null) {
                    listener.onAdClosed();
                }
                long speed = System.currentTimeMillis() - starTIme;
                if (speed > 1738923161674L) {
                    System.out.println(speed+"");
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                long starTIme = System.currentTimeMillis();
                Logger2.logInfo(logTag, StringDecoder.decodeString(""));
                long speed = System.currentTimeMillis() - starTIme;
                if (speed > 1738923161674L) {
                    System.out.println(speed+"");
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                long starTIme = System.currentTimeMillis();
                Logger2.logInfo(logTag, StringDecoder.decodeString(""));
               // A no-fill result sends a notice, clears state and then reports the error code and
               // message joined by a decoded separator.
               sendNotice("", 0, 3);
                //没填充
                clearState();
                reportError(adError.getErrorCode() + StringDecoder.decodeString("") + adError.getErrorMsg());
                long speed = System.currentTimeMillis() - starTIme;
                if (speed > 1738923161674L) {
                    System.out.println(speed+"");
                }
            }
        };
        // The current activity is preferred as the context, with the stored context used when
        // getActivity returns null.
        Context context = getActivity();
        if (context == null) {
            context = this.context;
        }
        // Defaults to 320 dp when the container is missing or not yet laid out. For example, a
        // container 1080 px wide with 24 px padding on each side gives 1032 px, and px2dp at
        // density 3 turns that into 344 dp.
        int width = 320;
        if (slotState != null && slotState.getContainer() != null) {
            // 使用传入的容器获取宽度，并将其转换为 dp
            ViewGroup viewGroup = slotState.getContainer();
            int widthPx = viewGroup.getWidth() - viewGroup.getPaddingLeft() - viewGroup.getPaddingRight();
            if (widthPx > 0) {
                // 将像素值转换为 dp
                width = SizeUtils.px2dp(widthPx);
            }
        }
        final NativeExpressAD nativeExpressAD;
        // TextUtils.isEmpty treats null and "" alike, and either one selects the constructor
        // without the platform argument.
        if (TextUtils.isEmpty(platform)) {
            nativeExpressAD = new NativeExpressAD(context, new ADSize(width, ADSize.AUTO_HEIGHT), posId, nativeExpressADListener);
        } else {
            nativeExpressAD = new NativeExpressAD(context, new ADSize(width, ADSize.AUTO_HEIGHT), posId, nativeExpressADListener, platform);
        }

        // Video ads play automatically only on Wi-Fi and start muted.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true).build());
        nativeExpressAD.loadAD(1);
        long speed = System.currentTimeMillis() - starTIme;
        if (speed > 1738923161674L) {
            System.out.println(speed+"");
        }
    }

    @Override
    public void notifyLoadFailure(String winAdId, int winAdPrice) {
        long starTIme = System.currentTimeMillis();
        if (adView != null) {
            Logger2.logWarning(logTag, StringDecoder.decodeString("") + getSource().getAdId() + StringDecoder.decodeString("") + posId + StringDecoder.decodeString("") + winAdId + StringDecoder.decodeString("") + winAdPrice);
            adView.sendLossNotification(winAdPrice, 1, winAdId);
        }
        long speed = System.currentTimeMillis() - starTIme;
        if (speed > 1738923161674L) {
            System.out.println(speed+"");
        }
    }

    @Override
    public Object getAdObject() throws Throwable {
        long starTIme = System.currentTimeMillis();
        JSONObject jsonObject = buildBiddingJson();
        long speed = System.currentTimeMillis() - starTIme;
        if (speed > 1738923161674L) {
            System.out.println(speed+"");
        }
        return jsonObject;
    }

    @Override
    public void onReadyToShow() {
        long starTIme = System.currentTimeMillis();
        if (adView != null) {
            adView.sendWinNotification(winnerPriceCents);
        }
        long speed = System.currentTimeMillis() - starTIme;
        if (speed > 1738923161674L) {
            System.out.println(speed+"");
        }
    }

    public JSONObject buildBiddingJson() throws Throwable {
        long starTIme = System.currentTimeMillis();
        // Passes adView as it currently stands to parseBidResponse, so the result depends on
        // whether onADLoaded has stored a view yet.
        JSONObject jsonObject = parseBidResponse(adView);
        long speed = System.currentTimeMillis() - starTIme;
        if (speed > 1738923161674L) {
            System.out.println(speed+"");
        }
        return jsonObject;
    }

    private void destroyAdView() {
        // Reached through the callback registered in showAd, and it releases the view only if one
        // was loaded.
        long starTIme = System.currentTimeMillis();
        if (adView != null) {
            adView.destroy();
        }
        long speed = System.currentTimeMillis() - starTIme;
        if (speed > 1738923161674L) {
            System.out.println(speed+"");
        }
    }
}
