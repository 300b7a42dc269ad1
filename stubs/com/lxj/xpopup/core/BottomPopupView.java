// Stand-in for XPopup's BottomPopupView (XPopup is not served): called members only.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/** Popup whose content spans the bottom of the screen; slides up in and down out. */
public class BottomPopupView extends BasePopupView {

    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    FrameLayout.LayoutParams containerLayoutParams() {
        return new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    void animateContainer(View container, boolean in) {
        if (in) {
            // Height is known only after layout.
            container.setTranslationY(10000f);
            container.post(() -> {
                container.setTranslationY(container.getHeight());
                container.animate().translationY(0f).setDuration(220).start();
            });
        } else {
            container.animate().translationY(container.getHeight()).setDuration(220).start();
        }
    }
}
