/*
 * Gives a network's native ad response one abstract form that subclasses fill in. A subclass
 * registers clickable views in bindViews and, when the network reports a click or exposure, calls
 * dispatchClick or dispatchExposure. Both forward to whichever listener is current at that moment,
 * so setListener changes who hears later events. prepareView is a shortcut that binds a single
 * view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * A network's native ad (its response object in {@link #target}) seen through one form: texts, icon, pictures,
 * the network's media view, and the click and exposure it reports to the ad's listener.
 */
public abstract class BaseAd<T> {

    /**
     * Fixed at construction and never replaced.
     */
    protected final T target;

    /** Picture urls, filled once by {@link #getImageUrls()}. */
    protected List<String> keys;

    /**
     * May be null. Both dispatch methods then do nothing.
     */
    private AdListener listener;

    public BaseAd(T target, @Nullable AdListener listener) {
        this.target = target;
        this.listener = listener;
    }

    public AdListener getListener() {
        return listener;
    }

    /** The listener told of the ad's click and exposure from now on. */
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Defaults to false; subclasses that wrap video override it.
     */
    public boolean isVideo() {
        return false;
    }

    /** Makes {@code adView} in {@code container} the ad's clickable view. */
    public void prepareView(@NonNull ViewGroup container, @NonNull View adView) {
        bindViews(container, Collections.singletonList(adView));
    }

    /** Registers the clickable views with the network, which then reports clicks and exposure. */
    public abstract void bindViews(@NonNull ViewGroup parent, @NonNull List<View> clickableViews);

    public abstract String getBrand();

    public abstract String getTitle();

    public abstract String getBody();

    public abstract String getButtonText();

    public abstract String getIconUrl();

    public abstract List<String> getImageUrls();

    public abstract int getLogoResId();

    public abstract String getSource();

    public abstract String getAdKey();

    public abstract void onRendered();

    /** The network's own media view (a video), or null to show the first picture. */
    public abstract View createView();

    /**
     * Reads the listener at call time, so it reaches whatever setListener stored last.
     */
    protected void dispatchClick() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    protected void dispatchExposure() {
        if (listener != null) {
            listener.onAdExposed();
        }
    }
}
