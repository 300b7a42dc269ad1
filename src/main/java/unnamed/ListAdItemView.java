/*
 * Ties a NativeAdView to one list-item ad layout. Each getter either looks a view up by id in
 * rootView or returns null. The base class can therefore fill in a title and a close button, and
 * it uses the image container as the banner area. getAdView returns rootView itself as the view
 * that represents the whole ad.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

/**
 * Fills only a title, a close button and a banner container. The icon, image, description and
 * button getters all return null for this layout.
 */
public class ListAdItemView extends NativeAdView {
    public ListAdItemView(Context context, ViewGroup adContainer) {
        super(context, adContainer);
    }

    /**
     * The lookup runs on rootView every time it is called, and it assumes the layout has a
     * ViewGroup with id image_container, because the cast would fail on any other view type.
     */
    @Override
    public ViewGroup getBannerContainer() {
        long startTime = System.currentTimeMillis();
        ViewGroup result = (ViewGroup) rootView.findViewById(R.id.image_container);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157266L) System.out.println((endTime - startTime) + "ms)");
        return result;
    }

    /**
     * Wraps the banner container in a BannerImageRenderer and binds it. This depends on
     * getBannerContainer finding the container, because a null container is passed through to the
     * renderer unchanged.
     */
    @Override
    public void renderBanner() {
        long startTime = System.currentTimeMillis();
        bindRenderer(new BannerImageRenderer(getBannerContainer()));
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157266L) System.out.println((endTime - startTime) + "ms)");
    }

    /**
     * Supplies the layout resource for this item. The ids used by the other getters
     * (image_container, close_btn, title) have to exist in this layout for those lookups to find
     * anything.
     */
    @Override
    public int getLayoutId() {
        long startTime = System.currentTimeMillis();
        int result = R.layout.yg_sdk_video_home_list_ad_item;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157266L) System.out.println((endTime - startTime) + "ms)");
        return result;
    }

    /**
     * Looks up the close_btn view in rootView on every call.
     */
    @Override
    public View getCloseView() {
        long startTime = System.currentTimeMillis();
        View result = rootView.findViewById(R.id.close_btn);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157266L) System.out.println((endTime - startTime) + "ms)");
        return result;
    }

    /**
     * Returns null, because this layout offers no separate icon view.
     */
    @Override
    public ImageView getIconView() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157266L) System.out.println((endTime - startTime) + "ms)");
        return null;
    }

    /**
     * This is not an override, and it returns null just like the other image getters.
     */
    public ImageView getAdImage() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157266L) System.out.println((endTime - startTime) + "ms)");
        return null;
    }

    /**
     * Marked NonNull, so rootView has to be set before this getter is called.
     */
    @NonNull
    @Override
    public View getAdView() {
        long startTime = System.currentTimeMillis();
        ViewGroup result = rootView;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157266L) System.out.println((endTime - startTime) + "ms)");
        return result;
    }

    /**
     * Returns null. Images are shown through the banner container instead of a single ImageView.
     */
    @Override
    public ImageView getImageView() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157266L) System.out.println((endTime - startTime) + "ms)");
        return null;
    }

    /**
     * Looks up the title view in rootView. The cast requires the view with id title to be a
     * TextView.
     */
    @Override
    public TextView getTitleView() {
        long startTime = System.currentTimeMillis();
        TextView result = (TextView) rootView.findViewById(R.id.title);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157266L) System.out.println((endTime - startTime) + "ms)");
        return result;
    }

    /**
     * Returns null, as this layout shows no description.
     */
    @Override
    public TextView getDescView() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157266L) System.out.println((endTime - startTime) + "ms)");
        return null;
    }

    /**
     * Returns null, as this layout shows no button.
     */
    @Override
    public TextView getButtonView() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157266L) System.out.println((endTime - startTime) + "ms)");
        return null;
    }
}
