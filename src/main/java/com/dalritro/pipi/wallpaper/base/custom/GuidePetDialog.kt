/*
 * Full-screen guide popup that invites the user to open the pet screen and reports an analytics
 * event when shown and on each tap. A tap on the background only closes it, while a tap on the pet
 * image starts PetAct and then closes it. The showAd4GuideDismiss flag decides whether the
 * caller's CloseListener runs on dismiss. It therefore fires for the background path and not when
 * the user went on to the pet screen.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.pet.PetAct

import unnamed.EventTracker
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class GuidePetDialog(context: Context, var callback: CloseListener? = null) : BaseFullScreenPopupView(context) {

    private var mContext: Context = context
    /**
     * Starts true and only the pet-image tap clears it. Nothing here sets it back, so after that
     * tap this instance skips the callback on every later dismissal.
     */
    private var showAd4GuideDismiss: Boolean = true

    override fun getImplLayoutId(): Int = R.layout.guide_look_pet

    fun isShowAd4GuideDismiss(): Boolean = showAd4GuideDismiss
    fun setShowAd4GuideDismiss(showAd4GuideDismiss: Boolean) {
        this.showAd4GuideDismiss = showAd4GuideDismiss
    }

    /**
     * mContext is the context PetAct is launched from, so replacing it changes which context
     * starts the activity.
     */
    fun getMContext(): Context = mContext
    fun setMContext(context: Context) {
        mContext = context
    }

    override fun onCreate() {
        super.onCreate()
        contentView.setOnClickListener { v ->
            EventTracker.trackEvent(
                eventName = StringDecoder.decodeString(""),
                prop = EventTracker.buildEventJson(
                    cominghur = StringDecoder.decodeString(""),
                    cominghur1 = StringDecoder.decodeString(""),
                    cominghur2 = StringDecoder.decodeString(""),
                    cominghur3 = StringDecoder.decodeString("")
                )
            )
            dismiss()
        }
        findViewById<ImageView>(R.id.imgHomePet).setOnClickListener { v ->
            EventTracker.trackEvent(
                eventName = StringDecoder.decodeString(""),
                prop = EventTracker.buildEventJson(
                    cominghur = StringDecoder.decodeString(""),
                    cominghur1 = StringDecoder.decodeString(""),
                    cominghur2 = StringDecoder.decodeString(""),
                    cominghur3 = StringDecoder.decodeString("")
                )
            )
            mContext.startActivity(Intent(mContext, PetAct::class.java))
            // This flag must be cleared before dismiss(), so that onDismiss, when it runs, sees
            // false and skips the callback.
            setShowAd4GuideDismiss(false)
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // Runs on every show, so reopening the same instance reports the event again.
        EventTracker.trackEvent(
            eventName = StringDecoder.decodeString(""),
            prop = EventTracker.buildEventJson(
                cominghur = StringDecoder.decodeString(""),
                cominghur1 = StringDecoder.decodeString(""),
                cominghur3 = StringDecoder.decodeString(""))
            )
    }

    override fun onDismiss() {
        super.onDismiss()
        // With no listener passed in, dismissal does nothing beyond the base class behaviour.
        if (showAd4GuideDismiss) {
            callback?.close()
        }
    }

    interface CloseListener {
        fun close()
    }
}
