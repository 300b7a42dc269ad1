/*
 * Supplies a banner-style native ad template to the NativeAdView base class by mapping each ad
 * slot either to a view found inside the inherited rootView or to null where this template has no
 * such slot. getLayoutId names the layout resource for the template. renderBanner looks up the
 * banner container and binds a BannerImageRenderer to it. Every lookup goes through rootView,
 * which this class receives in its constructor but never sets or inflates itself. So a missing id
 * yields null, and an id on a view of another type makes the cast throw ClassCastException.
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

/**
 * 原生广告，banner类型模板
 */
public class BannerNativeAdView extends NativeAdView {

    /**
     * Passes the context and root view straight to the base class; this subclass keeps no state of
     * its own.
     */
    public BannerNativeAdView(Context context, ViewGroup rootView) {
        super(context, rootView);
    }

    @Override
    public ViewGroup getBannerContainer() {
        long startTime = System.currentTimeMillis();
        // The container must be a ViewGroup because the renderer places the banner image inside
        // it; findViewById returns null when rootView lacks this id.
        ViewGroup result = (ViewGroup) rootView.findViewById(R.id.advanced_view_container);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923157257L)
            System.out.println(duration + "ms)");
        return result;
    }

    @Override
    public void renderBanner() {
        long startTime = System.currentTimeMillis();
        // The container is looked up again on each call rather than cached, and the renderer is
        // built with whatever comes back, including null.
        bindRenderer(new BannerImageRenderer(getBannerContainer()));
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923157257L)
            System.out.println(duration + "ms)");
    }

    @Override
    public int getLayoutId() {
        long startTime = System.currentTimeMillis();
        // Resource id of the layout this template expects; the ids looked up by the other methods
        // are assumed to exist in it.
        int result = R.layout.yg_sdk_native_ad_style_17;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923157256L)
            System.out.println(duration + "ms)");
        return result;
    }

    @Override
    public View getCloseView() {
        long startTime = System.currentTimeMillis();
        // This template has no close button, so callers of getCloseView must accept null.
        View result = null;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923157257L)
            System.out.println(duration + "ms)");
        return result;
    }

    @Override
    public ImageView getAdTagView() {
        long startTime = System.currentTimeMillis();
        // The ad tag is cast to ImageView, so the view under this id must be an ImageView or a
        // subclass.
        ImageView result = (ImageView) rootView.findViewById(R.id.ad_tag);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923157256L)
            System.out.println(duration + "ms)");
        return result;
    }

    @Override
    public ImageView getIconView() {
        long startTime = System.currentTimeMillis();
        // No icon slot in this template; null tells callers to skip binding an icon.
        ImageView result = null;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923157256L)
            System.out.println(duration + "ms)");
        return result;
    }

    @Override
    public TextView getTitleView() {
        long startTime = System.currentTimeMillis();
        // The title shares its id with the default ad layout; it is cast to TextView.
        TextView result = (TextView) rootView.findViewById(R.id.sceneadsdk_default_ad_title);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923157256L)
            System.out.println(duration + "ms)");
        return result;
    }

    @Override
    public TextView getSubTitleView() {
        long startTime = System.currentTimeMillis();
        // Subtitle text slot, also cast to TextView; null when the id is absent.
        TextView result = (TextView) rootView.findViewById(R.id.ad_subtitle);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923157256L)
            System.out.println(duration + "ms)");
        return result;
    }

    @Override
    public TextView getDescView() {
        long startTime = System.currentTimeMillis();
        // No description slot in this template, so callers get null.
        TextView result = null;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923157256L)
            System.out.println(duration + "ms)");
        return result;
    }

    @Override
    public ImageView getImageView() {
        long startTime = System.currentTimeMillis();
        // No separate image slot; the banner image goes through the renderer bound in renderBanner
        // instead.
        ImageView result = null;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923157256L)
            System.out.println(duration + "ms)");
        return result;
    }

    @Override
    @Nullable
    public ViewGroup getShakeContainer() {
        long startTime = System.currentTimeMillis();
        // Matches the Nullable contract: findViewById gives null when the layout has no shake
        // group.
        ViewGroup result = (ViewGroup) rootView.findViewById(R.id.fl_shake_group);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923157257L)
            System.out.println(duration + "ms)");
        return result;
    }

    @NonNull
    @Override
    public View getAdView() {
        long startTime = System.currentTimeMillis();
        // The whole root view is the ad view; the NonNull promise holds only if a non-null
        // rootView was passed to the constructor.
        View result = rootView;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923157256L)
            System.out.println(duration + "ms)");
        return result;
    }
}
