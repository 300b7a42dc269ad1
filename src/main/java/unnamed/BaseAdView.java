/*
 * Turns one native ad into a styled view inside a host container. The constructor inflates the
 * style's layout without attaching it. setNativeDate then works in a fixed order: it fills the
 * texts, icon and logo, and lets the style and its bound BaseAdBinder place the picture. After
 * that it attaches the root to the container once, registers the click views with the ad and shows
 * it. Subclasses supply the layout id and override the view getters; a getter left at its null
 * default makes each step skip that view. setClickEnabled and bindRenderer only take effect on the
 * next setNativeDate.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the native ad styles: inflates the style's layout ({@link #getLayoutId()}) into the given container and, when
 * an ad is set, shows its title, texts, icon and logo in the style's views, its picture through the renderer the style
 * binds in {@link #renderBanner()}, and registers the style's views as the ad's clickable views.
 */
public abstract class BaseAdView implements AdDisplay {

    protected final Context context;
    protected final ViewGroup parentView;
    protected final ViewGroup rootView;
    /**
     * Starts as rootView. It is the view added to the container, shown or hidden, located by
     * getPosition, and always first in the click list.
     */
    protected View adView;
    protected BaseAd<?> nativeData;
    /**
     * Null until bindRenderer is called; while it is null, setNativeDate leaves the picture to
     * renderBanner alone.
     */
    private BaseAdBinder renderer;
    /**
     * Read only inside setNativeDate, so turning it off after an ad is bound does not undo the
     * earlier bindViews call.
     */
    private boolean clickEnabled = true;

    public BaseAdView(Context context, ViewGroup container) {
        this.context = context;
        this.parentView = container;
        // getLayoutId runs here, before any subclass constructor body, so it must not read
        // subclass fields. attachToRoot is false, so the root gets the container's layout params
        // but is added to it only in setNativeDate.
        this.rootView = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), container, false);
        this.adView = rootView;
    }

    public abstract int getLayoutId();

    @Override
    public abstract ViewGroup getBannerContainer();

    /** Binds the renderer that puts the ad's picture into {@link #getBannerContainer()}. */
    public void renderBanner() {
    }

    public void bindRenderer(BaseAdBinder renderer) {
        this.renderer = renderer;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setNativeDate(BaseAd<?> ad) {
        nativeData = ad;
        // A null ad clears nativeData and returns early; views, visibility and click bindings stay
        // as the previous ad left them.
        if (ad == null) {
            return;
        }
        setText(getTitleView(), ad.getTitle());
        setText(getDescView(), ad.getBody());
        // The sub-title also gets the body, so a style with both views shows the same text twice.
        setText(getSubTitleView(), ad.getBody());
        setText(getButtonView(), ad.getButtonText());
        ImageView iconView = getIconView();
        // With an empty icon url nothing is loaded, and the view keeps whatever image it had.
        if (iconView != null && !TextUtils.isEmpty(ad.getIconUrl())) {
            Glide.with(iconView).load(ad.getIconUrl()).into(iconView);
        }
        ImageView logoView = getLogoView();
        if (logoView != null && ad.getLogoResId() != 0) {
            logoView.setImageResource(ad.getLogoResId());
        }
        // renderBanner runs before the renderer check, so a style that binds its renderer there
        // has it used for this same ad.
        renderBanner();
        if (renderer != null) {
            renderer.bind(ad);
        }
        // The root is added only when it has no parent, so setting a new ad does not add it twice;
        // addView throws for a child that already has a parent.
        if (adView.getParent() == null && parentView != null) {
            parentView.addView(adView);
        }
        if (clickEnabled) {
            List<View> clickViews = new ArrayList<>();
            clickViews.add(adView);
            // Null getters are skipped. With every getter at its default, the ad gets only adView
            // as its click view.
            for (View view : new View[]{getButtonView(), getActionView(), getShakeContainer()}) {
                if (view != null) {
                    clickViews.add(view);
                }
            }
            ad.bindViews(rootView, clickViews);
        }
        // Shown last, after all binding, so onVisibilityChanged(true) sees a fully filled style.
        setAdVisible(true);
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    @Override
    public void setAdVisible(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden ad takes no space in the container.
        adView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        onVisibilityChanged(isShow);
    }

    /** Told when the style is shown or hidden (styles start their marquee here). */
    public void onVisibilityChanged(boolean isVisible) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewGroup> T getNativeContainer() {
        // Unchecked cast: the caller's T must match the layout's root class, or the cast fails
        // where the result is used.
        return (T) rootView;
    }

    @Override
    public int getPosition() {
        // Returns -1 when there is no container or the ad view is not its child, since
        // indexOfChild returns -1 then.
        return parentView == null ? -1 : parentView.indexOfChild(adView);
    }

    @NonNull
    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void setClickEnabled(boolean isClickEnable) {
        clickEnabled = isClickEnable;
    }

    @Override
    public void setShowAdLabel(boolean isShow) {
        View label = getAdTagView();
        if (label != null) {
            label.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View getCloseView() {
        return null;
    }

    public ImageView getAdTagView() {
        return null;
    }

    /** A second text of the style; it shows the ad's body like {@link #getDescView()}. */
    public TextView getSubTitleView() {
        return null;
    }

    /** A clickable area of the style besides its button. */
    public View getActionView() {
        return null;
    }

    /** The style's shake area, clickable like its button. */
    public ViewGroup getShakeContainer() {
        return null;
    }

    /** How the renderer fits the ad's picture (an {@code ImageStyle}), 0 for the default. */
    public int getImageStyle() {
        return 0;
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public ImageView getImageView() {
        return null;
    }

    @Override
    public TextView getDescView() {
        return null;
    }

    @Override
    public TextView getButtonView() {
        return null;
    }
}
