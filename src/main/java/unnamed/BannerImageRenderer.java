/*
 * Places an ad in a container and resizes the layout to match the content's shape. When the ad
 * builds its own view, bind adds that view and registers a global layout listener that, depending
 * on videoMode, sets either the container height or the media view's size from measured
 * dimensions. Otherwise bind creates a plain or rounded ImageView, loads the ad's first image URL,
 * and posts applyBitmap to the container. applyBitmap derives the container height from the
 * bitmap's aspect ratio, or waits for a layout if the container has no width yet. A failed image
 * load is retried once through loadCounter.
 */
package unnamed;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.talratra.guang.pack.view.RoundImageView;
import com.talratra.guang.pack.view.banner_render.ImageStyle;
import com.talratra.guang.pack.view.banner_render.VideoMode;
import com.talratra.guang.pack.view.media.MediaViewLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 渲染广告视图，或加载一张图片<br/>
 * 按内容宽高比调整容器高度<br/>
 * 图片加载失败，则重试加载一次<br/>
 */
public class BannerImageRenderer extends BaseAdBinder {

    public static final String TAG = StringDecoder.decodeString("");

    /**
     * 固定宽高比16:9
     */
    public static final int STYLE_FIXED_RATIO = 1;


    /**
     * Receives the ad view or image view. Its measured width drives every height calculation in
     * this class.
     */
    public ViewGroup container;
    /**
     * Read only by createImageView. A cornerRadius of -1 means no uniform radius. The four
     * per-corner values matter only when customCorners is set, which only the four-corner
     * constructor does.
     */
    private boolean autoCircle;
    private int cornerRadius;
    private int cornerTopLeft, cornerBottomLeft, cornerTopRight, cornerBottomRight;
    private boolean customCorners;
    /**
     * A value of 0 makes bind fit the container height to the ad view, and 1 resizes the media
     * view itself. Any other value leaves all sizes unchanged.
     */
    @VideoMode
    private int videoMode = 0;

    /**
     * With STYLE_FIXED_RATIO, portrait images and portrait media are shown at 16:9. Other styles
     * keep the content's own ratio in those cases.
     */
    @ImageStyle
    private int imageStyle = STYLE_FIXED_RATIO;

    /**
     * Counts the retries started after failed loads. It is reset only by the constructors.
     */
    private int loadCounter;
    private String imageUrl;
    /**
     * Ensures at most one layout-change listener is attached while waiting for the container to
     * get a width.
     */
    private boolean layoutListenerAdded = false;

    /**
     * Lets the deferred layout callback call applyBitmap only once: only the call that sees 0
     * reruns it.
     */
    private final AtomicInteger pendingLoads = new AtomicInteger(0);

    public BannerImageRenderer(ViewGroup container) {
        this(container, false);
    }

    public BannerImageRenderer(ViewGroup container, boolean autoCircle) {
        this(container, autoCircle, -1);
    }

    public BannerImageRenderer(ViewGroup container, int cornerRadius) {
        this(container, false, cornerRadius);
    }

    public BannerImageRenderer(ViewGroup container, boolean autoCircle, int cornerRadius) {
        this.container = container;
        this.autoCircle = autoCircle;
        this.cornerRadius = cornerRadius;
        loadCounter = 0;
    }

    /**
     * Values are stored by name, then passed to setCusCorner in the order top-left, bottom-left,
     * top-right, bottom-right, which differs from the parameter order here.
     */
    public BannerImageRenderer(ViewGroup container, int cornerTopLeft, int cornerTopRight, int cornerBottomRight, int cornerBottomLeft) {
        this.container = container;
        this.autoCircle = false;
        this.customCorners = true;
        this.cornerRadius = -1;
        this.cornerTopLeft = cornerTopLeft;
        this.cornerBottomLeft = cornerBottomLeft;
        this.cornerTopRight = cornerTopRight;
        this.cornerBottomRight = cornerBottomRight;
        loadCounter = 0;
    }

    public void setImageStyle(@ImageStyle int imageStyle) {

        this.imageStyle = imageStyle;
    }

    /**
     * Sizes the media view, not the container, so its width-to-height ratio is kept. Portrait or
     * square media is instead shown at 16:9 on a colored background. The listener stays registered
     * until a layout pass actually changes the size.
     */
    public void fitAspectRatio(final View target) {

        target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                View videoOrImageView = target;
                if (target instanceof MediaViewLayout) {
                    videoOrImageView = ((MediaViewLayout) target).getMediaViewLayout();
                }
                final int videoWidth = videoOrImageView.getWidth();
                final int videoHeight = videoOrImageView.getHeight();

                // Returns early before measurement so the division below never sees a zero height.
                // The listener then waits for a later pass.
                if (videoWidth == 0 || videoHeight == 0) {
                    return;
                }

                double ratio = (double) videoWidth / (double) videoHeight;  // 宽除以高
                double contentRatio = ratio;
                boolean needsBackground = false;
                // Example: media 1080x1920 gives contentRatio 16/9, so contH is about 9/16 of the
                // container width, and contW is contH times 0.5625.
                if (videoHeight >= videoWidth) {  // 视频高度不小于视频宽度
                    contentRatio = 16f / 9;
                    needsBackground = true;
                }

                int containerWidth = container.getWidth();
                int containerHeight = container.getHeight();

                // Example: media 800x400 (ratio 2.0) in a 720x400 container gives contH 360 and
                // contW 720. Since 360 differs from 400, the media view is resized.
                int contH = (int) (containerWidth / contentRatio);
                int contW = (int) (contH * ratio);  // 预期的宽

                Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + videoWidth + StringDecoder.decodeString("") + videoHeight);
                Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + containerWidth + StringDecoder.decodeString("") + containerHeight);

                if (contH != containerHeight || contW != containerWidth) {
                    Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + containerHeight + StringDecoder.decodeString("") + contH);
                    videoOrImageView.getLayoutParams().height = contH;
                    if (contW != 0) {
                        videoOrImageView.getLayoutParams().width = contW;
                    }

                    if (needsBackground) {
                        target.setBackgroundColor(Color.parseColor(StringDecoder.decodeString("")));
                    }
                    container.requestLayout();

                    // The listener is removed only after a resize. This stops later layouts, which
                    // the new size will trigger, from adjusting the view again.
                    target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Unlike fitAspectRatio, this changes the container's height, and it runs on the first layout
     * pass only.
     */
    public void fitContainerHeight(final View target) {

        target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The listener is removed before measuring, so the adjustment happens exactly
                // once, even if it triggers another layout.
                target.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                final int videoWidth = target.getWidth();
                final int videoHeight = target.getHeight();

                double ratio = (double) videoWidth / (double) videoHeight;  // 宽除以高
                double contentRatio = ratio;

                // With fixed style, landscape media keeps its own ratio and portrait media is
                // forced to 16:9. Otherwise landscape media is forced to 0.5625, giving a tall
                // container, and portrait media keeps its ratio.
                boolean landscape2portrait = getImageStyle(BannerImageRenderer.this) == STYLE_FIXED_RATIO;

                if (videoHeight < videoWidth) {  // 视频高度小于视频宽度
                    if (!landscape2portrait) {
                        contentRatio = 0.5625f;
                    }
                } else {
                    if (landscape2portrait) {
                        contentRatio = 16f / 9;
                    }
                }

                int containerWidth = container.getWidth();
                int containerHeight = container.getHeight();

                // Example: fixed style, media 800x400, container width 720 gives ratio 2.0, so
                // contH is 360.
                int contH = (int) (containerWidth / contentRatio);

                Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + videoWidth + StringDecoder.decodeString("") + videoHeight);
                Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + containerWidth + StringDecoder.decodeString("") + containerHeight);

                if (contH != containerHeight) {
                    Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + containerHeight + StringDecoder.decodeString("") + contH);
                    container.getLayoutParams().height = contH;
                    container.requestLayout();
                }
            }
        });
    }

    public void setVideoMode(@VideoMode int videoMode) {

        this.videoMode = videoMode;
    }

    /**
     * The checks are ordered: autoCircle wins over cornerRadius, which wins over customCorners.
     * Only when none apply is a plain ImageView used.
     */
    public ImageView createImageView() {

        ImageView imageView;
        if (autoCircle) {
            RoundImageView roundImageView = new RoundImageView(container.getContext());
            roundImageView.setAutoCircle(true);
            imageView = roundImageView;
        } else if (cornerRadius > 0) {
            RoundImageView roundImageView = new RoundImageView(container.getContext());
            roundImageView.setCusCorner(cornerRadius);
            imageView = roundImageView;
        } else if (customCorners) {
            RoundImageView roundImageView = new RoundImageView(container.getContext());
            roundImageView.setCusCorner(cornerTopLeft, cornerBottomLeft, cornerTopRight, cornerBottomRight);
            imageView = roundImageView;
        } else {
            imageView = new ImageView(this.container.getContext());
        }
        // CENTER_CROP is the default. applyBitmap switches to FIT_XY when the container height is
        // derived from the image ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /**
     * Does nothing if there is no container, no ad, or, on the image path, no URL. Each call adds
     * a new child to the container.
     */
    @Override
    public void bind(BaseAd<?> ad) {

        if (container == null || ad == null) {
            return;
        }

        final View view = ad.createView();
        if (view == null) {

            List<String> imageUrls = ad.getImageUrls();
            if (imageUrls == null || imageUrls.size() == 0) {
                return;
            }

            final ImageView imageView = createImageView();

            // Only the first URL is shown. It is kept in a field so the retry in loadImage can
            // fetch it again.
            this.imageUrl = imageUrls.get(0);

            Logger2.debug(TAG, StringDecoder.decodeString("") + imageUrl);
            fetchImage(new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    // Applying the bitmap is posted to the container, so the view and layout-param
                    // changes run through the view's message queue.
                    container.post(() -> applyBitmapOnUi(loadedImage, imageView));
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    // The same listener is reused, so a successful retry also reaches
                    // onLoadingComplete.
                    startLoad(BannerImageRenderer.this, this);
                }

                private void applyBitmapOnUi(Bitmap bitmap, ImageView imageView) {

                    applyBitmap(bitmap, imageView);
                }
            });

            // The image view is added right away with -1 (MATCH_PARENT) for both sizes, before any
            // bitmap arrives.
            container.addView(imageView, -1, -1);
        } else {
            // The ad's view goes through removeFromParent before addView, because a view that
            // still has a parent cannot be added to another.
            ViewVisibilityUtils.removeFromParent(view);
            container.addView(view, -1, -1);

            if (videoMode == 0) {
                fitContainerHeight(view);
            } else if (videoMode == 1) {
                fitAspectRatio(view);
            }
        }
    }

    /**
     * Called on success with the loaded bitmap. It sets the container height, then always sets the
     * bitmap on the image view, even when sizing is deferred.
     */
    public void applyBitmap(Bitmap bitmap, ImageView imageView) {

        Logger2.debug(TAG, StringDecoder.decodeString(""));

        int bitMapWidth = bitmap.getWidth();
        int bitMapHeight = bitmap.getHeight();

        int containerWidth = container.getWidth();

        if (containerWidth != 0) {
            // Height for 16:9 at the current width. Example: a width of 720 gives about 405.
            int fixedHeight = (int) (containerWidth / (16 / 9f));
            double imageRatio = (double) bitMapWidth / bitMapHeight;

            int resultHeight;
            // Example with width 720: a 600x1000 image (ratio 0.6) keeps about 405 and
            // CENTER_CROP. A 1000x500 image (ratio 2.0) gets 360 and FIT_XY.
            if (imageStyle == STYLE_FIXED_RATIO && imageRatio <= 0.8) {  // 竖图
                resultHeight = fixedHeight;
                Logger2.debug(TAG, StringDecoder.decodeString("") + resultHeight);
            } else {
                resultHeight = (int) (containerWidth / imageRatio);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Logger2.debug(TAG, StringDecoder.decodeString("") + resultHeight);
            }

            Logger2.debug(TAG, StringDecoder.decodeString("") + bitMapWidth + StringDecoder.decodeString("") + bitMapHeight
                    + StringDecoder.decodeString("") + containerWidth + StringDecoder.decodeString("") + resultHeight);

            container.getLayoutParams().height = resultHeight;
            // The height is always written. A layout request is made only when it differs from the
            // 16:9 height.
            if (fixedHeight != resultHeight) {
                Logger2.debug(TAG, StringDecoder.decodeString("") + fixedHeight + StringDecoder.decodeString("") + resultHeight);
                container.requestLayout();
            }
        } else {
            // The container has no width yet, so the sizing step is run again on the image view's
            // first layout change.
            if (!layoutListenerAdded) {
                Logger2.debug(TAG, StringDecoder.decodeString(""));
                layoutListenerAdded = true;
                imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                        Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + left + StringDecoder.decodeString("") + top
                                + StringDecoder.decodeString("") + right + StringDecoder.decodeString("") + bottom);
                        imageView.removeOnLayoutChangeListener(this);
                        // getAndIncrement makes only the first callback rerun applyBitmap, so each
                        // renderer reruns it at most once.
                        if (getPendingLoads(BannerImageRenderer.this).getAndIncrement() == 0) {
                            BannerImageRenderer.this.applyBitmap(bitmap, imageView);
                        }
                    }
                });
            }
        }
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Does nothing for a null or empty URL. In that case the listener is never called.
     */
    private void fetchImage(final ImageLoadingListener loadListener) {

        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoadManager.getInstance().loadImage(imageUrl, AdConfigFactory.getDisplayOptions(), loadListener);
        }
    }

    // 加载失败后只重试一次
    private void loadImage(SimpleImageLoadingListener loadListener) {

        // The first load goes through fetchImage directly, so this counts failures. The first
        // failure makes it 1 and refetches. The second makes it 2 and stops.
        loadCounter++;

        String logMsg = StringDecoder.decodeString("") + loadCounter;
        Logger2.debug(TAG, logMsg);

        if (loadCounter > 1) {
            Logger2.info(TAG, StringDecoder.decodeString(""));
            return;
        }

        Logger2.debug(TAG, StringDecoder.decodeString(""));

        fetchImage(loadListener);
    }

    /**
     * These static accessors give the anonymous listener classes access to the private state and
     * to loadImage.
     */
    public static int getImageStyle(BannerImageRenderer x) {

        return x.imageStyle;
    }

    public static void startLoad(BannerImageRenderer x, SimpleImageLoadingListener loadListener) {

        x.loadImage(loadListener);
    }

    public static AtomicInteger getPendingLoads(BannerImageRenderer x) {

        return x.pendingLoads;
    }
}
