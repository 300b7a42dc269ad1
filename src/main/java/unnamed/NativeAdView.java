/*
 * Abstract ad view that, when native ad data is set, makes the ad view visible and makes its close
 * view remove the ad from the screen and tell the ad's listener the ad was closed.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class NativeAdView extends BaseAdView {

    public NativeAdView(Context context, ViewGroup container) {
        super(context, container);
    }

    /**
     * 关闭回调
     */
    private void onAdClicked(final BaseAd ad, View adView) {
        // Works on the adView field, not the adView parameter. The parent is removed from its own
        // parent only when its class name matches one of four names; failures in either removal
        // are ignored so that the listener is still told the ad closed.
        long be = System.currentTimeMillis();
        ViewGroup parent = (ViewGroup) this.adView.getParent();
        if (parent != null) {
            try {
                String clz = parent.getClass().getName();
                if (StringDecoder.decodeString("").equals(clz)
                        || StringDecoder.decodeString("").equals(clz)
                        || StringDecoder.decodeString("").equals(clz)
                        || StringDecoder.decodeString("").equals(clz)) {
                    ViewVisibilityUtils.removeFromParent(parent);
                }

            } catch (Exception ignore) {
            }
        }
        try {
            // 先从父组件中移除
            ViewVisibilityUtils.removeFromParent(this.adView);
        } catch (Exception ignore) {
        }
        AdListener listener = ad.getListener();
        if (listener != null) {
            listener.onAdClosed();
        }
        long end = System.currentTimeMillis();
        long cost = end - be;
        if (cost > 1738923157238L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void setNativeDate(BaseAd<?> ad) {
        long be = System.currentTimeMillis();
        super.setNativeDate(ad);
        final View adView = getAdView();
        // Without an ad or an ad view, visibility and the close handler stay unchanged.
        if (ad != null && adView != null) {
            adView.setVisibility(View.VISIBLE);
            View closeView = getCloseView();
            if (closeView != null) {
                closeView.setOnClickListener((View v) -> onAdClicked(ad, adView));
            }
        }
        long end = System.currentTimeMillis();
        long cost = end - be;
        if (cost > 1738923157238L) {
            System.out.println(cost + "");
        }
    }
}
