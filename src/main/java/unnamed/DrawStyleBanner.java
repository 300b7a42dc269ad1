/*
 * Supplies the views of a draw-style native ad layout to the NativeAdView base, finding each one
 * by id inside adView. renderBanner builds a new image renderer over the container with image
 * style 2 and binds it. getButtonView also styles the button on every call, using a gradient from
 * gradientColors with 22dp corners and, if the value is non-zero, textColor. Calls to
 * setGradientColors and setTextColor therefore take effect the next time the button view is
 * requested. getImageView and getExtraView return null.
 */
package unnamed;

import com.blankj.utilcode.util.SizeUtils;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;
import com.talratra.guang.pack.view.banner_render.ImageStyle;

public class DrawStyleBanner extends NativeAdView {
    //按钮渐变色
    private int[] gradientColors = {
            0xFFF5454D,
            0xFFC835F4
    };
    /**
     * Zero counts as "no override" in getButtonView, so a fully transparent color cannot be
     * applied through this field.
     */
    private int textColor = Color.parseColor(StringDecoder.decodeString(""));

    public DrawStyleBanner(Context context,ViewGroup adView) {
        super(context,adView);
    }

    @Override
    public ViewGroup getBannerContainer() {

        return adView.findViewById(R.id.ad_view_container);
    }

    @Override
    public void renderBanner() {
        // A new renderer is created and bound on every call, over whatever container the layout
        // has.
        BannerImageRenderer BannerImageRenderer = new BannerImageRenderer(getBannerContainer());
        BannerImageRenderer.setImageStyle(getImageStyle());
        bindRenderer(BannerImageRenderer);
    }

    @Override
    public int getLayoutId() {

        return R.layout.yg_sdk_video_draw_style_layout;
    }

    public View getExtraView() {
        return null;
    }

    @Override
    public ImageView getAdTagView() {

        return adView.findViewById(R.id.ad_tag);
    }

    @Override
    public ImageView getIconView() {
        return adView.findViewById(R.id.ad_icon);
    }

    @Override
    public TextView getTitleView() {
        return adView.findViewById(R.id.ad_title);
    }

    /**
     * 设置按钮渐变色，只传一个颜色时作为纯色使用
     */
    public void setGradientColors(int[] colors) {
        // A null or empty array keeps the current colors. A single color is doubled so that the
        // more-than-one check in getButtonView still passes and draws it as a flat color.
        if(colors != null && colors.length > 1){
            gradientColors = colors;
        } else if(colors != null && colors.length == 1){
            int tempCol = colors[0];
            gradientColors = new int[]{tempCol,tempCol};
        }
    }


    @ImageStyle
    public int getImageStyle() {
        return 2;
    }

    @Override
    public ImageView getImageView() {
        return null;
    }

    @NonNull
    @Override
    public View getActionView() {
        return adView.findViewById(R.id.click_view);
    }

    public void setTextColor(int color){
        textColor = color;
    }

    @Override
    public TextView getDescView() {
        TextView descView = adView.findViewById(R.id.ad_des);
        return descView;
    }

    @Override
    public TextView getButtonView() {
        TextView btnView = adView.findViewById(R.id.ad_btn);
        // This is always true, because the initial array and setGradientColors both keep at least
        // two colors. The drawable is rebuilt on each call.
        if(gradientColors != null && gradientColors.length > 1){
            GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.BL_TR, gradientColors);
            // The 22dp radius is converted to pixels for the current screen density.
            d.setCornerRadius((float) SizeUtils.dp2px(22f));
            d.setShape(GradientDrawable.RECTANGLE);
            btnView.setBackground(d);
        }
        if(textColor != 0){
            btnView.setTextColor(textColor);
        }
        return btnView;
    }



}
