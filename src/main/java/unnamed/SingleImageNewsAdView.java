package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

public class SingleImageNewsAdView extends NativeAdView {
    public SingleImageNewsAdView(Context context, ViewGroup rootContainer) {
        super(context, rootContainer);
    }

    @Override
    public int getLayoutId() {
        long startTime = System.currentTimeMillis();
        int layoutId = R.layout.yg_sdk_native_ad_style_12;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157254L) {
            System.out.println(elapsed + "ms)");
        }
        return layoutId;
    }

    @Override
    public void renderBanner() {
        long startTime = System.currentTimeMillis();
        ViewGroup container = getBannerContainer();
        // Unlike the locker style, the renderer is built with the two-argument constructor and
        // true as its second argument.
        BannerImageRenderer renderer = new BannerImageRenderer(container, true);
        bindRenderer(renderer);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157254L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    public ViewGroup getBannerContainer() {
        long startTime = System.currentTimeMillis();
        // Each cast lookup throws ClassCastException if the view under its id is of another type,
        // and returns null if the id is not in rootView's tree.
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.news_single_img);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157254L) {
            System.out.println(elapsed + "ms)");
        }
        return container;
    }

    @Override
    @NonNull
    public View getActionView() {
        long startTime = System.currentTimeMillis();
        // This is the same widget as getButtonView, looked up from the tv_btn id.
        TextView view = getButtonView();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157254L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public View getCloseView() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157254L) {
            System.out.println(elapsed + "ms)");
        }
        // This style offers no close view, and callers receive null.
        return null;
    }

    @Override
    public ImageView getAdTagView() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157254L) {
            System.out.println(elapsed + "ms)");
        }
        // Likewise, no ad tag view is returned for this style.
        return null;
    }

    @Override
    public TextView getDescView() {
        long startTime = System.currentTimeMillis();
        // The description text comes from the news_title view, while getTitleView below reads
        // news_info.
        TextView view = (TextView) rootView.findViewById(R.id.news_title);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157254L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public TextView getButtonView() {
        long startTime = System.currentTimeMillis();
        TextView view = (TextView) rootView.findViewById(R.id.tv_btn);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157254L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public ImageView getImageView() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157254L) {
            System.out.println(elapsed + "ms)");
        }
        return null;
    }

    @Override
    public TextView getTitleView() {
        long startTime = System.currentTimeMillis();
        // Title text is placed in the news_info view; see getDescView for the pairing.
        TextView view = (TextView) rootView.findViewById(R.id.news_info);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157254L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

}
