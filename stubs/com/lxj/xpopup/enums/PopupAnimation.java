// Stand-in for XPopup's PopupAnimation (XPopup is not served): called members only.
package com.lxj.xpopup.enums;

/** Show/dismiss animation of a popup. Without one set, each popup type uses its own default animation. */
public enum PopupAnimation {
    /** Show and dismiss without any animation. */
    NoAnimation
}
