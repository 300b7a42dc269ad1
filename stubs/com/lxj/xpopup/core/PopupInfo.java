// Stand-in for XPopup's PopupInfo (XPopup is not served): the options XPopup.Builder hands to a popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

/** Options of one popup, filled by {@code XPopup.Builder} and read by {@link BasePopupView}. */
public class PopupInfo {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean hasShadowBg = true;
    public int shadowBgColor = 0x7F000000;
    /** null: the popup type's default animation. */
    public PopupAnimation popupAnimation;
    /** null: leave the window's navigation bar colour alone. */
    public Integer navigationBarColor;
    /** Stored only: this stand-in has no drag-to-dismiss. */
    public boolean enableDrag = true;
    /** Stored only: the popup is laid out inside the activity's content view. */
    public boolean hasStatusBar = true;
    /** Stored only, like hasStatusBar. */
    public boolean fullScreen;
    /** 0: no limit. */
    public int maxWidth;
    public XPopupCallback xPopupCallback;
    /** Anchor of an {@link AttachPopupView}. */
    public View atView;
}
