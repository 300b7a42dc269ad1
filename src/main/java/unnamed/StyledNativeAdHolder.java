/*
 * Presents a native ad in one fixed layout, handing its parts to the NativeAdView base by looking
 * each up in rootView by id. The constructor styles an optional marquee view from the style number
 * and hides it; onVisibilityChanged shows it again after the base class has handled the change.
 * Banner rendering goes to an image renderer bound over the banner container.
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

public class StyledNativeAdHolder extends NativeAdView {

    /**
     * Kept as a plain View and cast to AdMarqueeView where styled; null when the layout lacks the
     * marquee id, and that null is still passed to the show call in onVisibilityChanged.
     */
    private final View marqueeView;

    public StyledNativeAdHolder(Context context, ViewGroup parent, int style) {
        // rootView is read right after this call, so the base constructor must already have set it
        // up.
        super(context, parent);

        // 获取跑马灯 View
        marqueeView = rootView.findViewById(R.id.adMarqueeView);

        if (marqueeView != null) {
            ((AdMarqueeView) marqueeView).setAdMarqueeViewStyle(style);
            // Style 2 gets a single color pair, style 3 two three-color arrays; any other style
            // keeps only the style value set above.
            if (style == 2) {
                ((AdMarqueeView) marqueeView).setColors(new int[]{-25423, -25423});
            } else if (style == 3) {
                ((AdMarqueeView) marqueeView).setMultiColors(new int[]{-12919553, -569857, -11927743}, new int[]{-42663, -786638, -11796484});
            }
            // The marquee starts hidden and appears only once onVisibilityChanged runs.
            ViewVisibilityUtils.hide(marqueeView);
        }
    }

    /**
     * One layout for every style; the style only affects the marquee.
     */
    @Override
    public int getLayoutId() {
        // Each getter here times itself and prints the elapsed milliseconds with a trailing "ms)"
        // only above the fixed threshold.
        long onStart = System.currentTimeMillis();
        int result = R.layout.yg_sdk_native_ad_style_10;
        long onEnd = System.currentTimeMillis();
        long time = onEnd - onStart;
        long executeMaxTime = 1738923157253L;
        if (time > executeMaxTime) {
            System.out.println(time + "ms)");
        }


        return result;
    }

    @Override
    public View getCloseView() {
        long onStart = System.currentTimeMillis();
        View result = rootView.findViewById(R.id.close_btn);
        long onEnd = System.currentTimeMillis();
        long time = onEnd - onStart;
        long executeMaxTime = 1738923157253L;
        if (time > executeMaxTime) {
            System.out.println(time + "ms)");
        }


        return result;
    }

    @Override
    public TextView getTitleView() {
        long onStart = System.currentTimeMillis();
        TextView result = rootView.findViewById(R.id.tv_ad_title);
        long onEnd = System.currentTimeMillis();
        long time = onEnd - onStart;
        long executeMaxTime = 1738923157253L;
        if (time > executeMaxTime) {
            System.out.println(time + "ms)");
        }


        return result;
    }

    /**
     * Returns null on every call; this holder supplies no description view.
     */
    @Override
    public TextView getDescView() {
        long onStart = System.currentTimeMillis();
        long onEnd = System.currentTimeMillis();
        long time = onEnd - onStart;
        long executeMaxTime = 1738923157253L;
        if (time > executeMaxTime) {
            System.out.println(time + "ms)");
        }


        return null;
    }

    /**
     * Returns null on every call; this holder has no logo view.
     */
    @Override
    public ImageView getLogoView() {
        long onStart = System.currentTimeMillis();
        long onEnd = System.currentTimeMillis();
        long time = onEnd - onStart;
        long executeMaxTime = 1738923157253L;
        if (time > executeMaxTime) {
            System.out.println(time + "ms)");
        }


        return null;
    }

    /**
     * Returns null on every call; no icon view is supplied.
     */
    @Override
    public ImageView getIconView() {
        long onStart = System.currentTimeMillis();
        long onEnd = System.currentTimeMillis();
        long time = onEnd - onStart;
        long executeMaxTime = 1738923157253L;
        if (time > executeMaxTime) {
            System.out.println(time + "ms)");
        }


        return null;
    }

    @Override
    public ImageView getAdTagView() {
        long onStart = System.currentTimeMillis();
        ImageView result = rootView.findViewById(R.id.iv_tag);
        long onEnd = System.currentTimeMillis();
        long time = onEnd - onStart;
        long executeMaxTime = 1738923157253L;
        if (time > executeMaxTime) {
            System.out.println(time + "ms)");
        }


        return result;
    }

    /**
     * Resolves the same id as getButtonView, so the action target and the button text are one
     * view.
     */
    @NonNull
    @Override
    public View getActionView() {
        long onStart = System.currentTimeMillis();
        View result = rootView.findViewById(R.id.tv_ad_btn);
        long onEnd = System.currentTimeMillis();
        long time = onEnd - onStart;
        long executeMaxTime = 1738923157253L;
        if (time > executeMaxTime) {
            System.out.println(time + "ms)");
        }


        return result;
    }

    @Override
    public TextView getButtonView() {
        long onStart = System.currentTimeMillis();
        TextView result = rootView.findViewById(R.id.tv_ad_btn);
        long onEnd = System.currentTimeMillis();
        long time = onEnd - onStart;
        long executeMaxTime = 1738923157253L;
        if (time > executeMaxTime) {
            System.out.println(time + "ms)");
        }


        return result;
    }

    /**
     * May return null, as annotated, when the layout has no shake group.
     */
    @Nullable
    @Override
    public ViewGroup getShakeContainer() {
        long onStart = System.currentTimeMillis();
        ViewGroup result = rootView.findViewById(R.id.fl_shake_group);
        long onEnd = System.currentTimeMillis();
        long time = onEnd - onStart;
        long executeMaxTime = 1738923157253L;
        if (time > executeMaxTime) {
            System.out.println(time + "ms)");
        }


        return result;
    }

    @Override
    public ViewGroup getBannerContainer() {
        long onStart = System.currentTimeMillis();
        ViewGroup result = rootView.findViewById(R.id.fl_ad_img);
        long onEnd = System.currentTimeMillis();
        long time = onEnd - onStart;
        long executeMaxTime = 1738923157253L;
        if (time > executeMaxTime) {
            System.out.println(time + "ms)");
        }


        return result;
    }

    /**
     * Each call binds a new renderer wrapping the current banner container.
     */
    @Override
    public void renderBanner() {
        long onStart = System.currentTimeMillis();
        this.bindRenderer(new BannerImageRenderer(getBannerContainer()));
        long onEnd = System.currentTimeMillis();
        long time = onEnd - onStart;
        long executeMaxTime = 1738923157253L;
        if (time > executeMaxTime) {
            System.out.println(time + "ms)");
        }

    }

    /**
     * The base class handles the change first; the marquee is then shown for any value of
     * isVisible, including false.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible) {
        long onStart = System.currentTimeMillis();
        super.onVisibilityChanged(isVisible);
        ViewVisibilityUtils.show(marqueeView);
        long onEnd = System.currentTimeMillis();
        long time = onEnd - onStart;
        long executeMaxTime = 1738923157253L;
        if (time > executeMaxTime) {
            System.out.println(time + "ms)");
        }

    }
}
