/*
 * Binds a native banner ad to one fixed layout by giving the base view class the layout id and the
 * child views it should fill. The getters that return views look them up by id in the inherited
 * adView on each call, so a missing id yields null rather than an error. Icon, description and
 * logo are not provided at all. The constructor styles an optional marquee and hides it, and
 * onVisibilityChanged reveals it after the base class has handled the change.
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
import com.talratra.guang.pack.view.AdMarqueeView;

public class NativeBannerHolder extends NativeAdView{

    /**
     * Typed as View but cast to AdMarqueeView wherever it is styled. It is null when adView has no
     * view with that id.
     */
    private final View marqueeView;

    public NativeBannerHolder(Context context, ViewGroup parent, int style) {
        super(context, parent);
        marqueeView = adView.findViewById(R.id.adMarqueeView);
        // Without a marquee in adView the style argument has no effect.
        if (marqueeView != null) {
            ((AdMarqueeView) marqueeView).setAdMarqueeViewStyle(style);
            // Style 2 passes the same colour twice, giving a single gold tone. Style 3 passes two
            // three-colour sets. Any other style sets no colours here, only the style itself.
            if (style == 2) {
                ((AdMarqueeView) marqueeView).setColors(new int[]{0xFFFFCC00, 0xFFFFCC00});
            } else if (style == 3) {
                ((AdMarqueeView) marqueeView).setMultiColors(
                        new int[]{0xFFFF639F, 0xFFF74DFF, 0xFF9471FD},
                        new int[]{0xFFA4F4AB, 0xFFF3FF32, 0xFFFFA85F}
                );
            }
            // Kept hidden until onVisibilityChanged shows it, so the marquee does not appear
            // before the ad's first visibility change.
            ViewVisibilityUtils.hide(marqueeView);
        }
    }
    @Override
    public int getLayoutId() {
        long startTime = System.currentTimeMillis();
        // The ids read by the getters below must exist in adView for them to return non-null
        // views.
        int layoutId = R.layout.yg_sdk_native_ad_style_11;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157254L) {
            System.out.println(elapsed + "ms)");
        }
        return layoutId;
    }

    @Override
    public ViewGroup getBannerContainer() {
        long startTime = System.currentTimeMillis();
        // The container that renderBanner hands to the image renderer, looked up afresh on each
        // call.
        ViewGroup group = (ViewGroup) adView.findViewById(R.id.fl_ad_img);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157254L) {
            System.out.println(elapsed + "ms)");
        }
        return group;
    }

    @Override
    public ImageView getAdTagView() {
        long startTime = System.currentTimeMillis();
        ImageView view = (ImageView) adView.findViewById(R.id.iv_tag);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157254L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public ImageView getIconView() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157254L) {
            System.out.println(elapsed + "ms)");
        }
        // No icon view is offered, so callers get null.
        return null;
    }

    @Override
    public TextView getTitleView() {
        long startTime = System.currentTimeMillis();
        TextView view = (TextView) adView.findViewById(R.id.tv_ad_title);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157254L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public TextView getDescView() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157254L) {
            System.out.println(elapsed + "ms)");
        }
        // No description view is offered, so callers get null.
        return null;
    }

    @Override
    public TextView getButtonView() {
        long startTime = System.currentTimeMillis();
        // Same view as getActionView returns, so the button text doubles as the click target.
        TextView view = (TextView) adView.findViewById(R.id.tv_ad_btn);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157254L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }
    @NonNull
    @Override
    public View getActionView() {
        long startTime = System.currentTimeMillis();
        // Relies on adView containing tv_ad_btn to meet the @NonNull contract. It is the same view
        // that getButtonView returns.
        View view = adView.findViewById(R.id.tv_ad_btn);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157254L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public View getCloseView() {
        long startTime = System.currentTimeMillis();
        View view = adView.findViewById(R.id.close_btn);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157254L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Nullable
    @Override
    public ViewGroup getShakeContainer() {
        long startTime = System.currentTimeMillis();
        // May be null, as the annotation allows, when adView has no shake group.
        ViewGroup group = (ViewGroup) adView.findViewById(R.id.fl_shake_group);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157254L) {
            System.out.println(elapsed + "ms)");
        }
        return group;
    }

    @Override
    public ImageView getLogoView() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157254L) {
            System.out.println(elapsed + "ms)");
        }
        // No logo view is offered, so callers get null.
        return null;
    }

    @Override
    public void renderBanner() {
        long startTime = System.currentTimeMillis();
        // Builds a new renderer around the current banner container on each call and passes it to
        // the inherited bindRenderer.
        bindRenderer(new BannerImageRenderer(getBannerContainer()));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157254L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        long startTime = System.currentTimeMillis();
        // The base handling runs first, then the marquee hidden in the constructor is revealed.
        // The visibility flag is not consulted for that step.
        super.onVisibilityChanged(visibility);
        ViewVisibilityUtils.show(marqueeView);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157254L) {
            System.out.println(elapsed + "ms)");
        }
    }
}
