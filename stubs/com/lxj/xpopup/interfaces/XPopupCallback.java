// Stand-in for XPopup's XPopupCallback (XPopup is not served): called members only.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/** Lifecycle callback set through {@code XPopup.Builder.setPopupCallback}. */
public interface XPopupCallback {
    /** After the popup's content was inflated and its onCreate() ran. */
    void onCreated(BasePopupView popupView);

    /** Before the popup is added to the screen. */
    void beforeShow(BasePopupView popupView);

    /** After the popup is fully shown. */
    void onShow(BasePopupView popupView);

    /** Before the dismiss animation starts. */
    void beforeDismiss(BasePopupView popupView);

    /** After the popup was removed from the screen. */
    void onDismiss(BasePopupView popupView);

    /** Back pressed while the popup is showing; return true to consume it. */
    boolean onBackPressed(BasePopupView popupView);
}
