// Stand-in for XPopup's XPopup (XPopup is not served): called members only.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

/** Entry point: {@code new XPopup.Builder(context)....asCustom(popup).show()}. */
public class XPopup {
    private XPopup() {
    }

    /** Collects the options and hands them to the popup given to {@link #asCustom}. */
    public static class Builder {
        private final Context context;
        private final PopupInfo info = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            info.dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            info.dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            info.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder shadowBgColor(int color) {
            info.shadowBgColor = color;
            return this;
        }

        public Builder popupAnimation(PopupAnimation animation) {
            info.popupAnimation = animation;
            return this;
        }

        /** Colour of the window's navigation bar while the popup shows. */
        public Builder navigationBarColor(int color) {
            info.navigationBarColor = color;
            return this;
        }

        /** Stored only: no drag-to-dismiss in this stand-in. */
        public Builder enableDrag(boolean enableDrag) {
            info.enableDrag = enableDrag;
            return this;
        }

        /** Stored only: popups are laid out inside the activity's content view. */
        public Builder hasStatusBar(boolean hasStatusBar) {
            info.hasStatusBar = hasStatusBar;
            return this;
        }

        /** Stored only: the popup is laid out inside the activity's content view, full screen or not. */
        public Builder fullScreen(boolean fullScreen) {
            info.fullScreen = fullScreen;
            return this;
        }

        /** Upper limit of the content's width in px (a popup's own getMaxWidth() wins). */
        public Builder maxWidth(int maxWidth) {
            info.maxWidth = maxWidth;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            info.xPopupCallback = callback;
            return this;
        }

        /** Anchor of an AttachPopupView. */
        public Builder atView(View view) {
            info.atView = view;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = info;
            return popupView;
        }

        public LoadingPopupView asLoading(CharSequence title, int bindLayoutId) {
            LoadingPopupView popup = new LoadingPopupView(context, bindLayoutId);
            popup.setTitle(title);
            popup.popupInfo = info;
            return popup;
        }
    }
}
