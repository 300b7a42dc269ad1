/*
 * Forwards getTextView and setLevel straight to the BannerCallback given at construction; the same
 * object is also passed to the NativeBannerWrapper superclass constructor.
 */
package unnamed;

import android.widget.TextView;

public class TextViewDelegate extends NativeBannerWrapper implements BannerCallback {

    /**
     * Public and final, so it is fixed once at construction and any caller can reach the wrapped
     * callback directly.
     */
    public final BannerCallback bannerDelegate;

    public TextViewDelegate(BannerCallback bannerDelegate) {
        super(bannerDelegate);
        this.bannerDelegate = bannerDelegate;
    }

    @Override
    public TextView getTextView() {
        long t;
        t = System.currentTimeMillis();;
        TextView textView = bannerDelegate.getTextView();
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923161655L) {
            System.out.println(elapsed + "ms)");
        }
        return textView;
    }

    @Override
    public void setLevel(int level) {
        long t;
        t = System.currentTimeMillis();;
        bannerDelegate.setLevel(level);
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923161655L) {
            System.out.println(elapsed + "ms)");
        }
    }
}
