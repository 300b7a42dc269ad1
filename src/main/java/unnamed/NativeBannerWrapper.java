/*
 * Reparents an AdDisplay's native view into a NativeAdContainer, once, in the constructor, and
 * keeps that container as its only state. After that, getNativeContainer hands out the container.
 * The other methods pass straight to the wrapped display, whose views now sit below the container.
 * Building a wrapper changes the view hierarchy as a side effect, so it should be built once per
 * display.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * Moves the wrapped display's native view into a NativeAdContainer and forwards everything else to it.
 */
public class NativeBannerWrapper implements AdDisplay {
    /**
     * Receives every call except getNativeContainer.
     */
    public final AdDisplay delegate;
    /**
     * Built with the native view's context; it gets that view as a child in the constructor.
     */
    public final NativeAdContainer container;

    public NativeBannerWrapper(AdDisplay origin) {
        this.delegate = origin;

        // origin.getNativeContainer() must be non-null, since its context and parent are read at
        // once.
        ViewGroup adView = origin.getNativeContainer();
        container = new NativeAdContainer(adView.getContext());

        // If the view is already attached, the container takes its place in the same parent:
        // removeView detaches the view, and addView with no index or layout params appends the
        // container at the end with the parent's default params.
        if (adView.getParent() != null) {
            // The parent is cast to ViewGroup, so a parent of any other type throws
            // ClassCastException.
            ViewGroup view = (ViewGroup) adView.getParent();
            view.removeView(adView);
            view.addView(container);
        }

        // Done in both cases and only after the view is detached, because adding a child that
        // still has a parent throws IllegalStateException; a view that was not attached leaves the
        // container for the caller to attach.
        container.addView(adView);
    }

    /**
     * Forwarded as is, so the banner container is the wrapped display's, not the
     * NativeAdContainer.
     */
    @Override
    public ViewGroup getBannerContainer() {
        long currentTimeMillis = System.currentTimeMillis();
        ViewGroup bannerContainer = delegate.getBannerContainer();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923161657L) {
            System.out.println(elapsed + "ms)");
        }
        return bannerContainer;
    }

    @Override
    public Context getContext() {
        long currentTimeMillis = System.currentTimeMillis();
        Context context = delegate.getContext();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923161657L) {
            System.out.println(elapsed + "ms)");
        }
        return context;
    }

    /**
     * Binding goes to the wrapped display, whose native view now sits inside the container.
     */
    @Override
    public void setNativeDate(BaseAd<?> ad) {
        long currentTimeMillis = System.currentTimeMillis();
        delegate.setNativeDate(ad);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923161657L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    public void setAdVisible(boolean isShow) {
        long currentTimeMillis = System.currentTimeMillis();
        delegate.setAdVisible(isShow);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923161657L) {
            System.out.println(elapsed + "ms)");
        }
    }

    /**
     * The only method not forwarded: it returns the NativeAdContainer.
     */
    @Override
    public <T extends ViewGroup> T getNativeContainer() {
        long currentTimeMillis = System.currentTimeMillis();
        NativeAdContainer nativeContainer = container;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923161657L) {
            System.out.println(elapsed + "ms)");
        }
        // Unchecked cast: a caller whose T does not match NativeAdContainer gets a
        // ClassCastException where the result is assigned.
        return (T) nativeContainer;
    }

    @Override
    public int getPosition() {
        long currentTimeMillis = System.currentTimeMillis();
        int position = delegate.getPosition();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923161657L) {
            System.out.println(elapsed + "ms)");
        }
        return position;
    }

    @Override
    public View getCloseView() {
        long currentTimeMillis = System.currentTimeMillis();
        View view = delegate.getCloseView();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923161657L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public ImageView getLogoView() {
        long currentTimeMillis = System.currentTimeMillis();
        ImageView view = delegate.getLogoView();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923161657L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public ImageView getIconView() {
        long currentTimeMillis = System.currentTimeMillis();
        ImageView view = delegate.getIconView();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923161657L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public TextView getTitleView() {
        long currentTimeMillis = System.currentTimeMillis();
        TextView view = delegate.getTitleView();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923161657L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public ImageView getImageView() {
        long currentTimeMillis = System.currentTimeMillis();
        ImageView view = delegate.getImageView();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923161657L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    /**
     * The non-null promise holds only as far as the wrapped display's getAdView keeps it.
     */
    @NonNull
    @Override
    public View getAdView() {
        long currentTimeMillis = System.currentTimeMillis();
        View view = delegate.getAdView();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923161657L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public void setClickEnabled(boolean isClickEnable) {
        long currentTimeMillis = System.currentTimeMillis();
        delegate.setClickEnabled(isClickEnable);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923161657L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    public TextView getDescView() {
        long currentTimeMillis = System.currentTimeMillis();
        TextView view = delegate.getDescView();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923161657L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public TextView getButtonView() {
        long currentTimeMillis = System.currentTimeMillis();
        TextView view = delegate.getButtonView();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923161657L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public void setShowAdLabel(boolean isShow) {
        long currentTimeMillis = System.currentTimeMillis();
        delegate.setShowAdLabel(isShow);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923161657L) {
            System.out.println(elapsed + "ms)");
        }
    }
}
