/*
 * Adapts a TouTiao TTNativeAd to the host's BaseAd form. The getters read text and images straight
 * from the ad. bindViews registers the host's views with the network and turns its click and show
 * events into the base class's dispatch calls. Video ads supply the network's own view. The
 * AdLoader is used only for its log tag.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.List;

/** A TouTiao native (feed, draw) ad seen through the host's native ad form. */
public class DrawAdRenderer extends BaseAd<TTNativeAd> {

    /** The network's image modes of a video ad (landscape, portrait). */
    private static final int IMAGE_MODE_VIDEO = 5;
    private static final int IMAGE_MODE_VIDEO_VERTICAL = 15;

    private final AdLoader loader;

    public DrawAdRenderer(TTNativeAd ad, @Nullable AdListener listener, AdLoader loader) {
        super(ad, listener);
        this.loader = loader;
    }

    @Override
    public boolean isVideo() {
        int mode = target.getImageMode();
        // Any other image mode counts as a still-image ad, whose pictures come from getImageUrls
        // instead.
        return mode == IMAGE_MODE_VIDEO || mode == IMAGE_MODE_VIDEO_VERTICAL;
    }

    @Override
    public void bindViews(@NonNull ViewGroup parent, @NonNull List<View> clickableViews) {
        // The same views are passed as both normal and creative click targets; both click
        // callbacks go to dispatchClick, so the host sees one kind of click.
        target.registerViewForInteraction(parent, clickableViews, clickableViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                dispatchClick();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                dispatchClick();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                Logger2.log(loader.logTag, "native ad shown");
                dispatchExposure();
            }
        });
    }

    @Override
    public String getBrand() {
        return target.getSource();
    }

    @Override
    public String getTitle() {
        return target.getTitle();
    }

    @Override
    public String getBody() {
        return target.getDescription();
    }

    @Override
    public String getButtonText() {
        return target.getButtonText();
    }

    @Override
    public String getIconUrl() {
        TTImage icon = target.getIcon();
        return icon != null ? icon.getImageUrl() : null;
    }

    @Override
    public List<String> getImageUrls() {
        // keys is built once and then cached. Images that are null or have no URL are dropped, and
        // a null image list yields an empty list, not null.
        if (keys == null) {
            keys = new ArrayList<>();
            List<TTImage> images = target.getImageList();
            if (images != null) {
                for (TTImage image : images) {
                    if (image != null && image.getImageUrl() != null) {
                        keys.add(image.getImageUrl());
                    }
                }
            }
        }
        return keys;
    }

    /** The network draws its own logo into its views: none of the host's. */
    @Override
    public int getLogoResId() {
        return 0;
    }

    @Override
    public String getSource() {
        return target.getSource();
    }

    @Override
    public String getAdKey() {
        // The ad's title serves as its key, so two ads with the same title share a key.
        return target.getTitle();
    }

    @Override
    public void onRendered() {
    }

    @Override
    public View createView() {
        // Only video ads yield a view, taken from the network; image ads return null.
        return isVideo() ? target.getAdView() : null;
    }
}
