/*
 * Abstract banner ad view that connects an optional countdown text to the banner's status
 * callbacks and builds an image renderer for the banner container. Construction runs initView,
 * which asks the subclass for a countdown TextView through getCountdownView. If one is returned,
 * it is wrapped in a CountdownTextHolder and stored as the listener, and later notifyStatus calls
 * pass each status to that holder. renderBanner creates a BannerImageRenderer over
 * getBannerContainer, applies a subclass image style when it is not 0, and hands the renderer to
 * bindRenderer.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talratra.guang.pack.view.banner_render.ImageStyle;

/**
 * Banner - View
 */
public abstract class BannerView extends BaseAdView implements BannerStatusCallback {

    /**
     * Receives countdown status updates; it stays null when the subclass offers no countdown view,
     * and notifyStatus then does nothing.
     */
    private TextViewHolder listener;

    /**
     * Because initView runs from this constructor, a subclass's getCountdownView override executes
     * before that subclass's own fields are initialized, so the override must not depend on them.
     */
    public BannerView(Context context, ViewGroup cont) {
        super(context, cont);
        initView();
    }

    /**
     * Behaves as the base implementation; nothing else about the banner changes here.
     */
    @Override
    public void setNativeDate(BaseAd<?> bannerData) {
        long __st3 = System.currentTimeMillis();
        super.setNativeDate(bannerData);
        long __et4 = System.currentTimeMillis();
        long __df4 = __et4 - __st3;
        if (__df4 > 1738923157239L) {
            System.out.println(__df4 + "ms)");
        }
    }

    /**
     * Ignores the visibility change; no state of this view is touched.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        long __st5 = System.currentTimeMillis();
        long __et5 = System.currentTimeMillis();
        long __df5 = __et5 - __st5;
        if (__df5 > 1738923157239L) {
            System.out.println(__df5 + "ms)");
        }
    }

    @Override
    public void renderBanner() {
        long __st6 = System.currentTimeMillis();
        BannerImageRenderer b = new BannerImageRenderer(getBannerContainer());
        // A style of 0 is treated as unset and the renderer keeps its own default; the base
        // getImageStyle returns 0, so only subclasses that override it change the style.
        int i = getImageStyle();
        if (i != 0) {
            b.setImageStyle(i);
        }
        // The style is applied before bindRenderer, so the renderer is already configured when it
        // is handed over.
        bindRenderer(b);
        long __et7 = System.currentTimeMillis();
        long __df7 = __et7 - __st6;
        if (__df7 > 1738923157239L) {
            System.out.println(__df7 + "ms)");
        }
    }

    /**
     * Replaces any earlier listener, including the one initView installs; passing null stops
     * countdown updates.
     */
    public void setListener(TextViewHolder listener) {
        long __st8 = System.currentTimeMillis();
        this.listener = listener;
        long __et8 = System.currentTimeMillis();
        long __df8 = __et8 - __st8;
        if (__df8 > 1738923157239L) {
            System.out.println(__df8 + "ms)");
        }
    }

    @Override
    public void notifyStatus(int status) {
        long __st9 = System.currentTimeMillis();
        // Status values reach updateCountdown unchanged; with no listener the call is dropped.
        if (listener != null) {
            listener.updateCountdown(status);
        }
        long __et9 = System.currentTimeMillis();
        long __df9 = __et9 - __st9;
        if (__df9 > 1738923157239L) {
            System.out.println(__df9 + "ms)");
        }
    }

    public void initView() {
        long __st10 = System.currentTimeMillis();
        TextView v = getCountdownView();
        // Subclasses without a countdown view leave the listener null.
        if (v != null) {
            setListener(new CountdownTextHolder(v));
        }
        long __et11 = System.currentTimeMillis();
        long __df11 = __et11 - __st10;
        if (__df11 > 1738923157239L) {
            System.out.println(__df11 + "ms)");
        }
    }

    /** The text a countdown is shown in, or null. */
    public TextView getCountdownView() {
        return null;
    }

    @ImageStyle
    public int getImageStyle() {
        long __st12 = System.currentTimeMillis();
        long __et12 = System.currentTimeMillis();
        long __df12 = __et12 - __st12;
        if (__df12 > 1738923157239L) {
            System.out.println(__df12 + "ms)");
        }
        return 0;
    }

}
