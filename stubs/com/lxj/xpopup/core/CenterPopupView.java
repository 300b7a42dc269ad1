// Stand-in for XPopup's CenterPopupView (XPopup is not served): called members only.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/** Popup whose content sits in the middle of the screen; scales and fades in and out. */
public class CenterPopupView extends BasePopupView {

    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    FrameLayout.LayoutParams containerLayoutParams() {
        return new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    @Override
    void animateContainer(View container, boolean in) {
        if (in) {
            container.setScaleX(0.85f);
            container.setScaleY(0.85f);
        }
        float scale = in ? 1f : 0.85f;
        // Only the scale animates, with no fade, unlike XPopup, whose centre popups scale and fade
        // by default.
        container.animate().scaleX(scale).scaleY(scale).setDuration(220).start();
    }
}
