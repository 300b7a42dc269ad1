/*
 * Binds an ad to the views of an interstitial layout and keeps a pulsing call-to-action button at
 * its bottom. The constructor finds and animates that button once; setNativeDate lets the parent
 * bind the ad and then writes the ad source onto the button. Each getter looks its view up again
 * in rootView on every call, so it returns null whenever the layout lacks that id. The logo has no
 * view here, and the pulsing button serves as the action view, while default_btn is returned
 * separately as the button view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

/**
 * 插屏广告样式 10 的视图
 */
public class InteractionStyle10AdView extends BannerView {

    /** 底部操作按钮：动态跳动的视觉焦点 */
    private final TextView bottomButton;

    /**
     * 插屏组件构造函数
     *
     * @param context       上下文
     * @param bannerContainer 广告容器
     */
    public InteractionStyle10AdView(Context context, ViewGroup bannerContainer) {
        super(context, bannerContainer);

        // 初始化底部引导按钮
        bottomButton = rootView.findViewById(R.id.bottom_btn);

        // 底部按钮的伸缩动画引导
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.05f, 0.9f, 1.05f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        // REVERSE makes alternate repeats run backwards, so the button shrinks smoothly instead of
        // snapping back to 90%.
        scaleAnimation.setRepeatMode(Animation.REVERSE); // 往复动画
        scaleAnimation.setRepeatCount(Animation.INFINITE); // 永久重复

        // The interpolator eases each end, so the size changes most slowly near 90% and 105%.
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // Each leg takes 200 ms, so the button grows from 90% to 105% of its size about its own
        // centre and shrinks back once every 400 ms.
        scaleAnimation.setDuration(200);

        // setAnimation attaches the animation to the button, and start() marks it to begin on the
        // button's next drawn frame.
        bottomButton.setAnimation(scaleAnimation);
        scaleAnimation.start();
    }

    /**
     * 获取广告容器
     */
    @Override
    public ViewGroup getBannerContainer() {
        long startTime =  System.currentTimeMillis();
        ViewGroup returnViewGroup = rootView.findViewById(R.id.advanced_view_container);
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157244L) {
            System.out.println(elapsed + "ms)");
        }
        return returnViewGroup;
    }

    @Override
    public void setNativeDate(BaseAd<?> ad) {
        long startTime =  System.currentTimeMillis();
        // The parent's binding runs first and the button text is set after it, so the text left on
        // the button is the ad source.
        super.setNativeDate(ad);
        // A null ad is still passed to the parent but leaves the button text unchanged.
        if (ad != null) {
            // 更新底部按钮文案
            bottomButton.setText(ad.getSource());
        }
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157244L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    public int getLayoutId() {
        long startTime =  System.currentTimeMillis();
        int returnInt = R.layout.yg_sdk_interction_style_10;
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157244L) {
            System.out.println(elapsed + "ms)");
        }
        return returnInt;
    }

    @Override
    public View getCloseView() {
        long startTime =  System.currentTimeMillis();
        View returnView = rootView.findViewById(R.id.close_btn);
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157244L) {
            System.out.println(elapsed + "ms)");
        }
        return returnView;
    }

    @Override
    public ImageView getAdTagView() {
        long startTime =  System.currentTimeMillis();
        ImageView returnImageView = rootView.findViewById(R.id.ad_tag);
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157244L) {
            System.out.println(elapsed + "ms)");
        }
        return returnImageView;
    }

    @Override
    public ImageView getIconView() {
        long startTime =  System.currentTimeMillis();
        ImageView returnImageView = rootView.findViewById(R.id.ad_icon);
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157244L) {
            System.out.println(elapsed + "ms)");
        }
        return returnImageView;
    }

    @Override
    public TextView getTitleView() {
        long startTime =  System.currentTimeMillis();
        TextView returnTextView = rootView.findViewById(R.id.sceneadsdk_default_ad_title);
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157244L) {
            System.out.println(elapsed + "ms)");
        }
        return returnTextView;
    }

    @Override
    public TextView getCountdownView() {
        long startTime =  System.currentTimeMillis();
        TextView returnTextView = rootView.findViewById(R.id.native_interction_countdown_text);
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157244L) {
            System.out.println(elapsed + "ms)");
        }
        return returnTextView;
    }


    @Override
    public ImageView getLogoView() {
        long startTime =  System.currentTimeMillis();

        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157244L) {
            System.out.println(elapsed + "ms)");
        }
        // This style has no logo view, so callers receive null.
        return null;
    }


    @NonNull
    @Override
    public View getActionView() {
        long startTime =  System.currentTimeMillis();

        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157244L) {
            System.out.println(elapsed + "ms)");
        }
        // The pulsing bottom button doubles as the action view; it is the same object the
        // constructor found and setNativeDate writes to.
        return bottomButton;
    }

    @Override
    public int getImageStyle() {
        long startTime =  System.currentTimeMillis();

        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157244L) {
            System.out.println(elapsed + "ms)");
        }
        return 1;
    }

    @Override
    public TextView getSubTitleView() {
        long startTime =  System.currentTimeMillis();
        TextView returnTextView = rootView.findViewById(R.id.ad_subtitle);
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157244L) {
            System.out.println(elapsed + "ms)");
        }
        return returnTextView;
    }

    @Override
    public TextView getButtonView() {
        long startTime =  System.currentTimeMillis();
        // default_btn is a different view from the pulsing bottom_btn that getActionView returns.
        TextView returnTextView = rootView.findViewById(R.id.default_btn);
        long endTime =  System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923157244L) {
            System.out.println(elapsed + "ms)");
        }
        return returnTextView;
    }
}
