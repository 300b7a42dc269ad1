/*
 * Adds nothing to LinearLayout but its type. Layout inflation uses the constructor that takes
 * attributes, and the other serves creation in code.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The content column under a topic's header: a fling that starts on it moves the header first
 * (HeaderBehavior checks for this type).
 */
public class NestedLinearLayout extends LinearLayout {

    public NestedLinearLayout(Context context) {
        super(context);
    }

    public NestedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
