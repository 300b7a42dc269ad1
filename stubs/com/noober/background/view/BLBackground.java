// Stand-in helper for BackgroundLibrary's views (BackgroundLibrary is not served): builds the bl_* background.
package com.noober.background.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Reads the app-namespace {@code bl_*} shape attributes of a BL view (solid/stroke colours, corner
 * radii, linear gradient, shape) and sets a matching {@link GradientDrawable} as its background.
 * The attributes are looked up by name in the app's resources (they must be declared there).
 */
final class BLBackground {
    private BLBackground() {
    }

    /**
     * Only the plain shape attributes are read, so state-dependent bl_* attributes such as pressed
     * or checked colours have no effect here, unlike BackgroundLibrary, which builds state lists
     * from them.
     */
    static void apply(View view, AttributeSet attrs) {
        if (attrs == null) return;
        Context c = view.getContext();
        GradientDrawable d = new GradientDrawable();
        boolean any = false;

        TypedValue shape = value(c, attrs, "bl_shape");
        if (shape != null) {
            any = true;
            d.setShape(shapeOf(shape));
        }
        Integer solid = color(c, attrs, "bl_solid_color");
        if (solid != null) {
            any = true;
            d.setColor(solid);
        }
        Float radius = dimen(c, attrs, "bl_corners_radius");
        Float tl = dimen(c, attrs, "bl_corners_topLeftRadius");
        Float tr = dimen(c, attrs, "bl_corners_topRightRadius");
        Float bl = dimen(c, attrs, "bl_corners_bottomLeftRadius");
        Float br = dimen(c, attrs, "bl_corners_bottomRightRadius");
        if (tl != null || tr != null || bl != null || br != null) {
            any = true;
            float r = radius != null ? radius : 0f;
            float a = tl != null ? tl : r, b = tr != null ? tr : r, e = br != null ? br : r, f = bl != null ? bl : r;
            d.setCornerRadii(new float[]{a, a, b, b, e, e, f, f});
        } else if (radius != null) {
            any = true;
            d.setCornerRadius(radius);
        }
        Float strokeWidth = dimen(c, attrs, "bl_stroke_width");
        Integer strokeColor = color(c, attrs, "bl_stroke_color");
        if (strokeWidth != null || strokeColor != null) {
            any = true;
            Float dashWidth = dimen(c, attrs, "bl_stroke_dashWidth");
            Float dashGap = dimen(c, attrs, "bl_stroke_dashGap");
            d.setStroke(Math.round(strokeWidth != null ? strokeWidth : 1f),
                    strokeColor != null ? strokeColor : 0,
                    dashWidth != null ? dashWidth : 0f, dashGap != null ? dashGap : 0f);
        }
        Integer start = color(c, attrs, "bl_gradient_startColor");
        Integer center = color(c, attrs, "bl_gradient_centerColor");
        Integer end = color(c, attrs, "bl_gradient_endColor");
        if (start != null || end != null) {
            any = true;
            int s = start != null ? start : 0, e = end != null ? end : 0;
            d.setColors(center != null ? new int[]{s, center, e} : new int[]{s, e});
            TypedValue angle = value(c, attrs, "bl_gradient_angle");
            d.setOrientation(orientationOf(angle));
        }
        if (any) view.setBackground(d);
    }

    private static int shapeOf(TypedValue v) {
        if (v.type == TypedValue.TYPE_STRING && v.string != null) {
            switch (v.string.toString()) {
                case "oval": return GradientDrawable.OVAL;
                case "line": return GradientDrawable.LINE;
                case "ring": return GradientDrawable.RING;
                default: return GradientDrawable.RECTANGLE;
            }
        }
        switch (v.data) {
            case 1: return GradientDrawable.OVAL;
            case 2: return GradientDrawable.LINE;
            case 3: return GradientDrawable.RING;
            default: return GradientDrawable.RECTANGLE;
        }
    }

    private static GradientDrawable.Orientation orientationOf(TypedValue v) {
        int angle = 0;
        if (v != null) {
            angle = v.type == TypedValue.TYPE_FLOAT ? Math.round(v.getFloat()) : v.data;
        }
        switch (((angle % 360) + 360) % 360) {
            case 45: return GradientDrawable.Orientation.BL_TR;
            case 90: return GradientDrawable.Orientation.BOTTOM_TOP;
            case 135: return GradientDrawable.Orientation.BR_TL;
            case 180: return GradientDrawable.Orientation.RIGHT_LEFT;
            case 225: return GradientDrawable.Orientation.TR_BL;
            case 270: return GradientDrawable.Orientation.TOP_BOTTOM;
            case 315: return GradientDrawable.Orientation.TL_BR;
            default: return GradientDrawable.Orientation.LEFT_RIGHT;
        }
    }

    private static TypedArray styled(Context c, AttributeSet attrs, String name) {
        int id = c.getResources().getIdentifier(name, "attr", c.getPackageName());
        if (id == 0) return null;
        return c.obtainStyledAttributes(attrs, new int[]{id});
    }

    private static TypedValue value(Context c, AttributeSet attrs, String name) {
        TypedArray a = styled(c, attrs, name);
        if (a == null) return null;
        try {
            if (!a.hasValue(0)) return null;
            TypedValue v = new TypedValue();
            return a.getValue(0, v) ? v : null;
        } finally {
            a.recycle();
        }
    }

    private static Integer color(Context c, AttributeSet attrs, String name) {
        TypedArray a = styled(c, attrs, name);
        if (a == null) return null;
        try {
            return a.hasValue(0) ? a.getColor(0, 0) : null;
        } finally {
            a.recycle();
        }
    }

    private static Float dimen(Context c, AttributeSet attrs, String name) {
        TypedArray a = styled(c, attrs, name);
        if (a == null) return null;
        try {
            return a.hasValue(0) ? a.getDimension(0, 0f) : null;
        } finally {
            a.recycle();
        }
    }
}
