/*
 * Maps each slot of a native ad view to a widget in the yg_sdk_native_ad_style_1 layout, looking
 * each one up by id in the inherited rootView at call time. Lookups are not cached, so each getter
 * returns what the current rootView holds, or null if the id is absent. The action slot reuses the
 * button, the image slot is always empty, and renderBanner hands the banner container to a
 * BannerImageRenderer.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.guang.R;

public class NativeAdViewBinder extends NativeAdView {


    public NativeAdViewBinder(Context context, ViewGroup container) {
        super(context, container);
    }


    /**
     * renderBanner passes this container on, so a layout lacking advanced_view_container gives the
     * renderer a null container.
     */
    @Override
    public ViewGroup getBannerContainer() {
          long ms = System.currentTimeMillis();

        ViewGroup adsContent = rootView.findViewById(R.id.advanced_view_container);
         // Prints only if more milliseconds than the long threshold have elapsed; no getter's
         // result depends on it.
         if(System.currentTimeMillis()-ms>1738923157253L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

        return adsContent;
    }

    /**
     * Every id looked up by the getters below must exist in this layout for them to return a view.
     */
    @Override
    public int getLayoutId() {
          long ms = System.currentTimeMillis();

        int yg_sdk_native_ad_style_1 = R.layout.yg_sdk_native_ad_style_1;
         if(System.currentTimeMillis()-ms>1738923157253L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

        return yg_sdk_native_ad_style_1;
    }

    @Override
    public View getCloseView() {
          long ms = System.currentTimeMillis();

        View view = rootView.findViewById(R.id.close_btn);
         if(System.currentTimeMillis()-ms>1738923157253L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

        return view;
    }

    @Override
    public ImageView getAdTagView() {
          long ms = System.currentTimeMillis();

        ImageView view = rootView.findViewById(R.id.ad_tag);
         if(System.currentTimeMillis()-ms>1738923157253L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

        return view;
    }

    @Override
    public ImageView getIconView() {
          long ms = System.currentTimeMillis();

        ImageView view = rootView.findViewById(R.id.ad_icon);
         if(System.currentTimeMillis()-ms>1738923157253L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

        return view;
    }

    @Override
    public TextView getTitleView() {
          long ms = System.currentTimeMillis();

        TextView view = rootView.findViewById(R.id.sceneadsdk_default_ad_title);
         if(System.currentTimeMillis()-ms>1738923157253L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

        return view;
    }

    @Override
    public TextView getSubTitleView() {
          long ms = System.currentTimeMillis();

        TextView view = rootView.findViewById(R.id.ad_subtitle);
         if(System.currentTimeMillis()-ms>1738923157253L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

        return view;
    }

    @Override
    public TextView getButtonView() {
          long ms = System.currentTimeMillis();

        TextView view = rootView.findViewById(R.id.default_btn);
         if(System.currentTimeMillis()-ms>1738923157253L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

        return view;
    }

    /**
     * Not an override, so only callers holding this subclass can reach the discount tag.
     */
    public TextView getDiscountTag() {
          long ms = System.currentTimeMillis();

        TextView view = rootView.findViewById(R.id.discount_tag);
         if(System.currentTimeMillis()-ms>1738923157253L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

        return view;
    }

    /**
     * Always null; this layout supplies no view for the image slot.
     */
    @Override
    public ImageView getImageView() {
          long ms = System.currentTimeMillis();

         if(System.currentTimeMillis()-ms>1738923157253L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

        return null;
    }

    /**
     * Returns the same default_btn widget as getButtonView, so the action and button slots always
     * refer to one view.
     */
    @NonNull
    @Override
    public View getActionView() {
          long ms = System.currentTimeMillis();

        View actionView = getButtonView();
         if(System.currentTimeMillis()-ms>1738923157253L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

        return actionView;
    }


    @Nullable
    @Override
    public ViewGroup getShakeContainer() {
          long ms = System.currentTimeMillis();

        ViewGroup shakeGroup = rootView.findViewById(R.id.fl_shake_group);
         if(System.currentTimeMillis()-ms>1738923157253L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

        return shakeGroup;
    }

    /**
     * Creates a new BannerImageRenderer around the current banner container on each call and binds
     * it.
     */
    @Override
    public void renderBanner() {
          long ms = System.currentTimeMillis();

        bindRenderer(new BannerImageRenderer(getBannerContainer()));
         if(System.currentTimeMillis()-ms>1738923157253L){
 System.out.println(System.currentTimeMillis()-ms+"ms)");
}

    }
}
