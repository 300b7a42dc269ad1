/*
 * Interface only: it gives a binder each view of a native ad layout, plus switches for visibility,
 * clicks and the ad label.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

/** A native ad style on screen: the views a {@link BaseAd}'s title, texts, icon, logo and picture are bound to. */
public interface AdDisplay {

    ViewGroup getBannerContainer();

    Context getContext();

    /**
     * Binds a whole BaseAd in one call, whereas the getters hand out single views.
     */
    void setNativeDate(BaseAd<?> ad);

    void setAdVisible(boolean isShow);

    <T extends ViewGroup> T getNativeContainer();

    int getPosition();

    View getCloseView();

    ImageView getLogoView();

    ImageView getIconView();

    TextView getTitleView();

    ImageView getImageView();

    /**
     * Marked NonNull, unlike the other view getters, so callers may use the root view without a
     * null check.
     */
    @NonNull
    View getAdView();

    void setClickEnabled(boolean isClickEnable);

    TextView getDescView();

    TextView getButtonView();

    void setShowAdLabel(boolean isShow);
}
