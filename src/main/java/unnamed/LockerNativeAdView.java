package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

public class LockerNativeAdView extends NativeAdView {
    public LockerNativeAdView(Context context, ViewGroup rootContainer) {
        super(context, rootContainer);
    }

    @Override
    public int getLayoutId() {
        long startTime = System.currentTimeMillis();
        // The resource ids used by the getters below are looked up in rootView, and findViewById
        // returns null for an id that is not present in that view tree.
        int layoutId = R.layout.yg_sdk_native_ad_style_locker2;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157267L) {
            System.out.println(elapsed + "ms)");
        }
        return layoutId;
    }

    @Override
    public void renderBanner() {
        long startTime = System.currentTimeMillis();
        // The renderer is built over whatever getBannerContainer returns, so a null container here
        // reaches the BannerImageRenderer constructor unchanged.
        ViewGroup bannerContainer = getBannerContainer();
        BannerImageRenderer imageRenderer = new BannerImageRenderer(bannerContainer);
        // Drawing is left to the renderer registered through bindRenderer rather than done in this
        // method.
        bindRenderer(imageRenderer);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157267L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    public ViewGroup getBannerContainer() {
        long startTime = System.currentTimeMillis();
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.banner_container);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157267L) {
            System.out.println(elapsed + "ms)");
        }
        return container;
    }

    @Override
    public TextView getTitleView() {
        long startTime = System.currentTimeMillis();
        // The cast throws ClassCastException if the view under this id is not a TextView, and the
        // same holds for each cast lookup below.
        TextView view = (TextView) rootView.findViewById(R.id.title);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157267L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public TextView getDescView() {
        long startTime = System.currentTimeMillis();
        TextView view = (TextView) rootView.findViewById(R.id.des);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157267L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    @NonNull
    public View getActionView() {
        long startTime = System.currentTimeMillis();
        // The action target is the same TextView that getButtonView returns, so callers asking for
        // the action view and for the button get one widget.
        TextView view = getButtonView();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157267L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public View getCloseView() {
        long startTime = System.currentTimeMillis();
        // Returned as a plain View with no cast, so any view type may sit under this id.
        View view = rootView.findViewById(R.id.close_btn);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157267L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public ImageView getAdTagView() {
        long startTime = System.currentTimeMillis();
        ImageView view = (ImageView) rootView.findViewById(R.id.ad_tag);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157267L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public TextView getButtonView() {
        long startTime = System.currentTimeMillis();
        TextView view = (TextView) rootView.findViewById(R.id.btn);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157267L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public ImageView getImageView() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157267L) {
            System.out.println(elapsed + "ms)");
        }
        // No main image view is provided for this style, and callers receive null.
        return null;
    }

    @Override
    public ImageView getIconView() {
        long startTime = System.currentTimeMillis();
        ImageView view = (ImageView) rootView.findViewById(R.id.icon);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157267L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }
}
