/*
 * Binds a native banner ad layout to the view slots its NativeAdView base asks for, looking each
 * view up by id in rootView. The banner image is drawn by a BannerImageRenderer into the fl_ad_img
 * container. Logo, icon and ad content slots return null, so this style supplies none of them.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

public class NativeBannerAdHolder extends NativeAdView {

    public NativeBannerAdHolder(Context context, ViewGroup dynamicRootView) {
        super(context, dynamicRootView);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.fl_ad_img);
    }

    @Override
    public void renderBanner() {
        bindRenderer(new BannerImageRenderer(getBannerContainer()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_18;
    }

    /**
     * Always null here.
     */
    public View getAdContent() {
        return null;
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.iv_tag);
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }

    public TextView getIconNameView() {
        return rootView.findViewById(R.id.tv_ad_icon_name);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @NonNull
    @Override
    public View getAdView() {
        return rootView;
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.tv_ad_title);
    }

    /**
     * Returns the same TextView as getTitleView.
     */
    public TextView getFallbackTitleView() {
        return getTitleView();
    }
}
