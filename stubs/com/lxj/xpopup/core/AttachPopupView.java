// Stand-in for XPopup's AttachPopupView (XPopup is not served): called members only.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * Popup whose content is placed right below its anchor ({@code XPopup.Builder.atView}), or at the
 * top of the screen without one.
 */
public class AttachPopupView extends BasePopupView {

    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    FrameLayout.LayoutParams containerLayoutParams() {
        return new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START);
    }

    @Override
    void placeContainer(ViewGroup host) {
        View container = getPopupContentView();
        View anchor = popupInfo.atView;
        if (container == null) return;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
        lp.topMargin = 0;
        if (anchor != null && anchor.isAttachedToWindow()) {
            int[] a = new int[2];
            int[] h = new int[2];
            anchor.getLocationInWindow(a);
            host.getLocationInWindow(h);
            // This stub always puts the content below the anchor across the full width; XPopup's
            // AttachPopupView opens upward when there is too little room below.
            lp.topMargin = Math.max(0, a[1] - h[1] + anchor.getHeight());
        }
        container.setLayoutParams(lp);
    }
}
