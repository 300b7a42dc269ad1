/*
 * Binds a native ad to a fixed layout, telling the NativeAdView base class which views of its
 * rootView serve as title, button, close, tag, banner and shake container. renderBanner draws the
 * banner image into the fl_ad_img container via BannerImageRenderer. A marquee view starts hidden
 * and is shown or hidden as the ad's visibility changes. Shake image, title text and logo are not
 * supplied here and return null.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.guang.R;

public class MarqueeBannerAd extends NativeAdView {

    private final View marqueeView;

    public MarqueeBannerAd(Context context, ViewGroup adContainer) {
        super(context, adContainer);
        // Relies on rootView being set by the base constructor, since it is read right after
        // super.
        marqueeView = rootView.findViewById(R.id.adMarqueeView);
        if (marqueeView != null) {
            ViewVisibilityUtils.hide(marqueeView);
        }
    }

    @Override
    public ViewGroup getBannerContainer() {
        // The cast requires fl_ad_img to be a ViewGroup in this layout.
        return (ViewGroup) rootView.findViewById(R.id.fl_ad_img);
    }

    @Override
    public void renderBanner() {
        bindRenderer(new BannerImageRenderer(getBannerContainer()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_8;
    }

    @Override
    public View getCloseView() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getAdTagView() {
        return (ImageView) rootView.findViewById(R.id.iv_tag);
    }

    public ImageView getShakeImage() {
        return null;
    }

    public TextView getTitleText() {
        return null;
    }

    public TextView getDiscountTag() {
        return (TextView) rootView.findViewById(R.id.discount_tag);
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }

    @NonNull
    @Override
    public View getActionView() {
        // Same tv_ad_btn view as getButtonView, so action and button are one widget.
        return rootView.findViewById(R.id.tv_ad_btn);
    }

    @Nullable
    @Override
    public ViewGroup getShakeContainer() {
        // The cast requires fl_shake_group to be a ViewGroup; null if the layout lacks it.
        return (ViewGroup) rootView.findViewById(R.id.fl_shake_group);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Base handling runs first, then the marquee follows the new visibility.
        super.onVisibilityChanged(visible);
        if (visible) {
            ViewVisibilityUtils.show(marqueeView);
        } else {
            ViewVisibilityUtils.hide(marqueeView);
        }
    }

    @Override
    public TextView getTitleView() {
        return (TextView) rootView.findViewById(R.id.tv_ad_title);
    }

    @Override
    public TextView getButtonView() {
        return (TextView) rootView.findViewById(R.id.tv_ad_btn);
    }
}
