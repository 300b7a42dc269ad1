/*
 * Describes an interaction-style ad layout on top of BannerView, where almost every getter looks
 * up a child of rootView by id each time it is called. The bottom button is the exception: the
 * constructor finds it once, keeps it, and starts an endless pulsing scale animation on it.
 * getActionView and getButtonView both return that same button. getImageView returns null and
 * getImageStyle is fixed at 1, so this layout supplies no separate image view.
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

public class InteractionAdView extends BannerView {
    private final TextView bottomButton;

    public InteractionAdView(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
        // rootView is read right after super(...), so the BannerView constructor must already have
        // set it, or this lookup fails. The button is non-null only if the layout contains
        // bottom_btn.
        bottomButton = rootView.findViewById(R.id.bottom_btn);

        // 按钮循环缩放动画
        ScaleAnimation animation = new ScaleAnimation(
                0.9f, 1.05f,  //在 0.9 到 1.05 倍之间放缩
                0.9f, 1.05f,
                Animation.RELATIVE_TO_SELF, 0.5f, //中心点放缩
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        // REVERSE with INFINITE makes the button grow from 0.9 to 1.05 and shrink back, forever.
        // Each half lasts 200 ms, so one full pulse takes 400 ms.
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(200);
        // setAnimation only attaches the animation to the view, so start() follows to begin
        // playback.
        bottomButton.setAnimation(animation);
        animation.start();
    }

    @Override
    public ViewGroup getBannerContainer() {
        long t = System.currentTimeMillis();
        ViewGroup vg = rootView.findViewById(R.id.advanced_view_container);
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157250L) {
            System.out.println(dt + "ms)");
        }
        return vg;
    }

    @Override
    public int getLayoutId() {
        long t = System.currentTimeMillis();
        // The layout resource that holds all the ids looked up in this class.
        int v = R.layout.yg_sdk_interction_style_8;
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157250L) {
            System.out.println(dt + "ms)");
        }
        return v;
    }

    @Override
    public View getCloseView() {
        long t = System.currentTimeMillis();
        View v = rootView.findViewById(R.id.close_btn);
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157250L) {
            System.out.println(dt + "ms)");
        }
        return v;
    }

    @Override
    public ImageView getAdTagView() {
        long t = System.currentTimeMillis();
        ImageView v = rootView.findViewById(R.id.ad_tag);
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157250L) {
            System.out.println(dt + "ms)");
        }
        return v;
    }

    @Override
    public ImageView getIconView() {
        long t = System.currentTimeMillis();
        ImageView v = rootView.findViewById(R.id.icon);
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157250L) {
            System.out.println(dt + "ms)");
        }
        return v;
    }

    @Override
    public TextView getTitleView() {
        long t = System.currentTimeMillis();
        TextView v = rootView.findViewById(R.id.title);
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157250L) {
            System.out.println(dt + "ms)");
        }
        return v;
    }

    @Override
    public TextView getCountdownView() {
        long t = System.currentTimeMillis();
        // The text view that shows the countdown for this interaction layout.
        TextView v = rootView.findViewById(R.id.native_interction_countdown_text);
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157250L) {
            System.out.println(dt + "ms)");
        }
        return v;
    }

    @Override
    public ImageView getImageView() {
        long t = System.currentTimeMillis();
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157250L) {
            System.out.println(dt + "ms)");
        }
        // Always null: this style has no standalone image view, so callers must handle a missing
        // one.
        return null;
    }

    @NonNull
    @Override
    public View getActionView() {
        // Declared @NonNull but returns the field set in the constructor, so the guarantee holds
        // only when the layout has bottom_btn.
        long t = System.currentTimeMillis();
        TextView v = getButtonView();
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157250L) {
            System.out.println(dt + "ms)");
        }
        return v;
    }

    @Override
    public int getImageStyle() {
        long t = System.currentTimeMillis();
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157250L) {
            System.out.println(dt + "ms)");
        }
        // Fixed value for this layout regardless of the ad.
        return 1;
    }

    @Override
    public TextView getSubTitleView() {
        long t = System.currentTimeMillis();
        TextView v = rootView.findViewById(R.id.sub_title);
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157250L) {
            System.out.println(dt + "ms)");
        }
        return v;
    }

    @Override
    public TextView getButtonView() {
        long t = System.currentTimeMillis();
        // The same instance that carries the scale animation, not a fresh lookup.
        TextView v = bottomButton;
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157250L) {
            System.out.println(dt + "ms)");
        }
        return v;
    }
}
