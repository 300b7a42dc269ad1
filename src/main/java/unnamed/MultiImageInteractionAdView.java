/*
 * Lays out an interstitial ad for BannerView from the yg_sdk_interction_style_1 layout. Each
 * getter finds its view by id in rootView, and renderBanner binds an ImageStripAdView to the
 * big-image container and the small-image strip. The binder then chooses per ad: more than one
 * image URL fills the strip with up to maxStripImages thumbnails, and anything else draws a single
 * large image into the container through BannerImageRenderer. Every getter and renderBanner read
 * rootView, so it must hold this layout before any of them runs. The icon and image getters return
 * null.
 */
package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

import java.util.List;

/**
 * 插屏广告样式：多张图片时显示小图列表，否则显示大图
 */
public class MultiImageInteractionAdView extends BannerView {

    /** 最多显示多少张小图 */
    private static final int maxStripImages = 3;

    /**
     * Only forwards context and container to BannerView; no view lookup happens here.
     */
    public MultiImageInteractionAdView(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public ViewGroup getBannerContainer() {
        long startTime = System.currentTimeMillis();
        // The big-image view doubles as the container that renderBannerAd draws one large image
        // into and then reveals.
        ViewGroup container = this.rootView.findViewById(R.id.naive_interction_bigimg_iv);

        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1738923157244L) {
            System.out.println(executionTime + "ms)");
        }

        return container;
    }

    @Override
    public void renderBanner() {
        long startTime = System.currentTimeMillis();
        // getBannerContainer is called again here, so the binder gets the same big-image view. The
        // strip's findViewById result is cast to LinearLayout through its generic return, so that
        // id must name a LinearLayout or a subclass, or a ClassCastException follows.
        bindRenderer(new ImageStripAdView(
                getBannerContainer(),
                this.rootView.findViewById(R.id.naive_interction_little_img_container)));

        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1738923157243L) {
            System.out.println(executionTime + "ms)");
        }

    }

    @Override
    public int getLayoutId() {
        long startTime = System.currentTimeMillis();
        // Every id the getters look up must exist in this layout; findViewById returns null for a
        // missing one.
        int layoutId = R.layout.yg_sdk_interction_style_1;

        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1738923157244L) {
            System.out.println(executionTime + "ms)");
        }

        return layoutId;
    }

    @Override
    public View getCloseView() {
        long startTime = System.currentTimeMillis();
        View view = this.rootView.findViewById(R.id.naive_interction_ad_close_btn);

        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1738923157244L) {
            System.out.println(executionTime + "ms)");
        }

        return view;
    }

    @Override
    public ImageView getAdTagView() {
        long startTime = System.currentTimeMillis();
        ImageView imageView = this.rootView.findViewById(R.id.native_interction_ad_tag);

        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1738923157244L) {
            System.out.println(executionTime + "ms)");
        }

        return imageView;
    }

    @Override
    public ImageView getIconView() {
        long startTime = System.currentTimeMillis();
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1738923157244L) {
            System.out.println(executionTime + "ms)");
        }

        // Always null: BannerView gets no icon view from this layout.
        return null;
    }

    @Override
    public TextView getTitleView() {
        long startTime = System.currentTimeMillis();
        TextView textView = this.rootView.findViewById(R.id.naive_interction_title_tv);

        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1738923157244L) {
            System.out.println(executionTime + "ms)");
        }

        return textView;
    }

    @Override
    public TextView getCountdownView() {
        long startTime = System.currentTimeMillis();
        TextView textView = this.rootView.findViewById(R.id.native_interction_countdown_text);

        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1738923157244L) {
            System.out.println(executionTime + "ms)");
        }

        return textView;
    }

    @Override
    public ImageView getImageView() {
        long startTime = System.currentTimeMillis();
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1738923157244L) {
            System.out.println(executionTime + "ms)");
        }

        // Always null; a single large image is drawn into the banner container by the binder
        // instead.
        return null;
    }

    @NonNull
    @Override
    public View getAdView() {
        long startTime = System.currentTimeMillis();
        View view = this.rootView.findViewById(R.id.interction_title_img);

        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1738923157244L) {
            System.out.println(executionTime + "ms)");
        }

        return view;
    }

    @Override
    public TextView getSubTitleView() {
        long startTime = System.currentTimeMillis();
        TextView textView = this.rootView.findViewById(R.id.naive_interction_subTitle_tv);

        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1738923157244L) {
            System.out.println(executionTime + "ms)");
        }

        return textView;
    }

    @Override
    public TextView getButtonView() {
        long startTime = System.currentTimeMillis();
        TextView textView = this.rootView.findViewById(R.id.naive_interction_ad_click_btn);

        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1738923157244L) {
            System.out.println(executionTime + "ms)");
        }

        return textView;
    }

    /**
     * Chooses between a strip of thumbnails and one large image by the number of image URLs. It
     * keeps the two target views and one set of display options for as long as the binder lives.
     */
    public static class ImageStripAdView extends BaseAdBinder {
        private ViewGroup container;
        private LinearLayout imageStrip;
        /**
         * Read from AdConfigFactory once per binder and reused for every thumbnail it loads.
         */
        private DisplayImageOptions imageOptions = AdConfigFactory.getDisplayOptions();

        public ImageStripAdView(ViewGroup bannerContainer, LinearLayout imageStrip) {
            this.container = bannerContainer;
            this.imageStrip = imageStrip;
        }

        @Override
        public void bind(BaseAd<?> ad) {
            long startTime = System.currentTimeMillis();
            // A null ad draws nothing and leaves both views exactly as they were.
            if (ad != null) {
                List<String> imageUrls = ad.getImageUrls();
                // Only two or more URLs pick the strip. A null list, an empty list or a single URL
                // all fall back to the large image, so one URL goes to renderBannerAd.
                if (imageUrls != null && imageUrls.size() > 1) {
                    renderImageStrip(ad);
                } else {
                    renderBannerAd(ad);
                }
            }

            long executionTime = System.currentTimeMillis() - startTime;
            if (executionTime > 1738923157243L) {
                System.out.println(executionTime + "ms)");
            }

        }

        private void renderBannerAd(BaseAd<?> ad) {
            long startTime = System.currentTimeMillis();
            BannerImageRenderer renderer = new BannerImageRenderer(container);
            renderer.setImageStyle(1);
            renderer.bind(ad);
            // The container is revealed only on this single-image path; the strip is left as it
            // was.
            ViewVisibilityUtils.show(container);

            long executionTime = System.currentTimeMillis() - startTime;
            if (executionTime > 1738923157243L) {
                System.out.println(executionTime + "ms)");
            }

        }

        private void renderImageStrip(BaseAd<?> ad) {
            long startTime = System.currentTimeMillis();
            // Without a strip view nothing is drawn, and the large-image path is not tried as a
            // fallback.
            if (imageStrip == null) {
                long executionTime = System.currentTimeMillis() - startTime;
                if (executionTime > 1738923157243L) {
                    System.out.println(executionTime + "ms)");
                }

                return;
            }
            // Drops thumbnails from an earlier bind, so rebinding the same strip does not stack
            // images.
            imageStrip.removeAllViews();

            List<String> list = ad.getImageUrls();
            // At most maxStripImages URLs are read: five URLs give three thumbnails, two give two.
            // An empty URL in that range is skipped without taking a later one, so ["a", "", "c",
            // "d"] shows only a and c.
            int size = Math.min(list.size(), maxStripImages);
            for (int i = 0; i < size; i++) {
                String imgUrl = list.get(i);
                if (!TextUtils.isEmpty(imgUrl)) {
                    ImageView imageView = new ImageView(imageStrip.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setBackgroundColor(imageStrip.getContext().getResources().getColor(R.color.yg_sdk_naive_interction_ad_img_bg));
                    // The view is added before its layout params are read, because addView gives
                    // it LinearLayout.LayoutParams. Before addView they are null, and the cast and
                    // field writes below would fail.
                    imageStrip.addView(imageView);

                    LinearLayout.LayoutParams exLayoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    exLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    // Width 104 and margins 2.5 and 2 pass through FloatToIntConverter.roundToInt;
                    // the height fills the strip.
                    exLayoutParams.width = FloatToIntConverter.roundToInt(104);
                    exLayoutParams.setMargins(FloatToIntConverter.roundToInt(2.5f), 0, FloatToIntConverter.roundToInt(2f), 0);
                    imageView.setLayoutParams(exLayoutParams);

                    // Each URL loads into its own new view with the binder's shared display
                    // options.
                    ImageLoadManager.getInstance().displayImage(imgUrl, imageView, this.imageOptions);
                }
            }

            // The strip is shown even when every URL in range was empty and nothing was added; the
            // big-image container is not hidden here.
            ViewVisibilityUtils.show(imageStrip);

            long executionTime = System.currentTimeMillis() - startTime;
            if (executionTime > 1738923157243L) {
                System.out.println(executionTime + "ms)");
            }

        }
    }

}
