/*
 * Bottom popup with three controls: close only dismisses it, goOnSetting reports an event and
 * dismisses, and quitSetting reports an event, runs the listeners callback, then dismisses.
 * onCreate reports one event when the popup is created and then binds the clicks. Every event goes
 * through reportEvent, which wraps its arguments in EventTracker JSON.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.EventTracker
import unnamed.StringDecoder

class TextLockSecretProtectionHintDialog(activity: Activity, val listeners: ()->Unit) : BaseBottomPopupView(activity) {
    override fun getImplLayoutId(): Int = R.layout.dialog_text_lock_secret_protection_hint

    override fun onCreate() {
        reportEvent("", StringDecoder.decode(""))
        bindClicks()
    }

    private fun bindClicks() {
        // Method references fit the View.OnClickListener signature, so each handler receives the
        // clicked view.
        findViewById<ImageView>(R.id.close).setOnClickListener(::onCloseClicked)
        findViewById<TextView>(R.id.goOnSetting).setOnClickListener(::onGoOnSettingClicked)
        findViewById<TextView>(R.id.quitSetting).setOnClickListener(::onQuitSettingClicked)
    }

    private fun onCloseClicked(v: View?) {
        dismiss()
    }

    private fun onGoOnSettingClicked(v: View?) {
        reportEvent(StringDecoder.decode(""))
        dismiss()
    }

    private fun onQuitSettingClicked(v: View?) {
        reportEvent(StringDecoder.decode(""))
        // The callback runs before dismiss is called.
        listeners.invoke()
        dismiss()
    }

    /**
     * When pos is omitted, it takes a decoded default; only onCreate supplies its own value.
     */
    private fun reportEvent(eventName: String, pos: String = StringDecoder.decode("")) {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                eventName,
                pos,
            )
        )
    }

}
