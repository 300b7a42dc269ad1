// Stand-in for the ad SDK's RoundImageView (the SDK is not served): called members only.
// An ImageView clipped to a circle or to rounded corners.
package com.talratra.guang.pack.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private boolean autoCircle;
    private final float[] radii = new float[8];

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Clip to a circle (true) or not. */
    public void setAutoCircle(boolean autoCircle) {
        this.autoCircle = autoCircle;
        invalidate();
    }

    /** The same corner radius, in pixels, on all four corners. */
    public void setCusCorner(int radius) {
        setCusCorner(radius, radius, radius, radius);
    }

    /** Corner radii in pixels. */
    public void setCusCorner(int topLeft, int bottomLeft, int topRight, int bottomRight) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        if (autoCircle) {
            float r = Math.min(getWidth(), getHeight()) / 2f;
            clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
            canvas.clipPath(clipPath);
        } else if (hasCorners()) {
            clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }

    private boolean hasCorners() {
        for (float r : radii) {
            if (r > 0) {
                return true;
            }
        }
        return false;
    }
}
