// Stand-in for the ad SDK's AdMarqueeView (the SDK is not served): called members only.
// A plain view that keeps the style and colours it is given; it draws no marquee.
package com.talratra.guang.pack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdMarqueeView extends View {

    private int style;
    private int[] colors;
    private int[] startColors;
    private int[] endColors;

    public AdMarqueeView(Context context) {
        super(context);
    }

    public AdMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdMarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdMarqueeViewStyle(int style) {
        this.style = style;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setMultiColors(int[] startColors, int[] endColors) {
        this.startColors = startColors;
        this.endColors = endColors;
    }
}
