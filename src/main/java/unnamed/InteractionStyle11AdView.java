/*
 * Binds an ad to the views of interstitial style 11, which has a gentler pulse than style 10: its
 * bottom button scales only between 90% and its full size. The constructor finds and animates the
 * button once; setNativeDate runs the parent's binding and then writes the ad source onto it. The
 * icon, description and logo views are null here, and bottom_btn serves as both the action view
 * and the button view.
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

public class InteractionStyle11AdView extends BannerView {

    private final TextView bottomButtonView;

    public InteractionStyle11AdView(Context context, ViewGroup parent) {
        super(context, parent);
        bottomButtonView = rootView.findViewById(R.id.bottom_btn);
        // Scales about the button's centre for 200 ms each way, reversing forever, so it never
        // grows past its laid-out size.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1, 0.9f, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setDuration(200);
        bottomButtonView.setAnimation(scaleAnimation);
        scaleAnimation.start();
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.advanced_view_container);
    }

    @Override
    public void setNativeDate(BaseAd<?> baseAd) {
        super.setNativeDate(baseAd);
        // With a null ad the parent still runs, but the button keeps its old text.
        if (baseAd != null) {
            bottomButtonView.setText(baseAd.getSource());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_interction_style_11;
    }

    @Override
    public View getCloseView() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.ad_tag);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public TextView getDescView() {
        return null;
    }

    @Override
    public TextView getCountdownView() {
        return rootView.findViewById(R.id.native_interction_countdown_text);
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }

    @Override
    @NonNull
    public View getActionView() {
        return bottomButtonView;
    }

    @Override
    public int getImageStyle() {
        return 1;
    }

    @Override
    public TextView getSubTitleView() {
        return rootView.findViewById(R.id.sceneadsdk_sub_title);
    }

    @Override
    public TextView getButtonView() {
        // A fresh lookup of the same bottom_btn that bottomButtonView holds.
        return rootView.findViewById(R.id.bottom_btn);
    }
}
