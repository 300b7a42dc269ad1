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
        marqueeView = adContainerView.findViewById(R.id.adMarqueeView);
        if (marqueeView != null) {
            ViewVisibilityUtils.hide(marqueeView);
        }
    }

    @Override
    public ViewGroup getBannerContainer() {
        return (ViewGroup) adContainerView.findViewById(R.id.fl_ad_img);
    }

    @Override
    public void loadAd() {
        setBannerHelper(new NetworkUtils(getBannerContainer()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_8;
    }

    @Override
    public View getCloseButton() {
        return adContainerView.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getTagImage() {
        return (ImageView) adContainerView.findViewById(R.id.iv_tag);
    }

    @Override
    public ImageView getShakeImage() {
        return null;
    }

    @Override
    public TextView getTitleText() {
        return null;
    }

    @Override
    public TextView getDiscountTag() {
        return (TextView) adContainerView.findViewById(R.id.discount_tag);
    }

    @Override
    public ImageView getLogoImage() {
        return null;
    }

    @NonNull
    @Override
    public View getAdButton() {
        return adContainerView.findViewById(R.id.tv_ad_btn);
    }

    @Nullable
    @Override
    public ViewGroup getShakeContainer() {
        return (ViewGroup) adContainerView.findViewById(R.id.fl_shake_group);
    }

    @Override
    public void setMarqueeVisible(boolean visible) {
        super.setMarqueeVisible(visible);
        if (visible) {
            ViewVisibilityUtils.show(marqueeView);
        } else {
            ViewVisibilityUtils.hide(marqueeView);
        }
    }

    @Override
    public TextView getTitleView() {
        return (TextView) adContainerView.findViewById(R.id.tv_ad_title);
    }

    @Override
    public TextView getButtonText() {
        return (TextView) adContainerView.findViewById(R.id.tv_ad_btn);
    }
}
