/*
 * Shows a bottom popup where the user picks sound on or off and single or multiple mode for
 * setting wallpapers, then reports both choices through a callback. Choices made by tapping are
 * held in the voice and mode fields and only restyle the option views. They are neither saved nor
 * reported until the set button is tapped. Confirming dismisses the popup, saves the voice choice
 * as an inverted guide flag in WallPaperModuleHelper and invokes callBack with voice and mode.
 * Closing dismisses without saving or calling back. Most taps and each showing also send an event
 * through EventTracker.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * callBack is invoked only from the confirm handler, receiving the final voice flag and mode (1 or
 * 2).
 */
class SetMultiWallpaperDialog(context: Context,var callBack: (voice: Boolean, model: Int) -> Unit) :
    BaseBottomPopupView(context) {

    /**
     * Defaults to the inverse of the stored guide flag, which confirm writes as !voice, so the
     * last confirmed choice comes back: confirming voice=false stores true, and the next dialog
     * starts with voice = !true = false.
     */
    var voice: Boolean = !WallPaperModuleHelper.isShowGuide()
    /**
     * Only 1 is treated as single; updateModeViews styles any other value as multi.
     */
    var mode: Int = 1//模式 1-单张，2-多张

    /**
     * Every option view gets one handler here; dialog is this popup, passed so handlers can
     * dismiss it.
     */
    override fun bindClickListeners() {
        val dialog = this
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseClick(dialog,it) }
        findViewById<ConstraintLayout>(R.id.clVoiceYes).setOnClickListener { onVoiceYesClick(dialog,it) }
        findViewById<ConstraintLayout>(R.id.clVoiceNo).setOnClickListener { onVoiceNoClick(dialog,it) }
        findViewById<ConstraintLayout>(R.id.clSingle).setOnClickListener { onSingleClick(dialog,it) }
        findViewById<ConstraintLayout>(R.id.clMulti).setOnClickListener { onMultiClick(dialog,it) }
        findViewById<TextView>(R.id.tvSet).setOnClickListener { onConfirmClick(dialog,it) }
    }

    //设置声音
    private fun updateVoiceViews(voice: Boolean) {
        // Stores the choice first, then restyles both options so exactly one is highlighted: the
        // chosen one gets the common background and button color, the other the f4f5f6 background
        // and black text.
        this.voice = voice
        if (voice) {//有声
            findViewById<ConstraintLayout>(R.id.clVoiceYes).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewById<TextView>(R.id.tvVoiceYes).setTextColor(context.resources.getColor(R.color.bg_common_button))
            findViewById<ConstraintLayout>(R.id.clVoiceNo).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<TextView>(R.id.tvVoiceNo).setTextColor(context.resources.getColor(R.color.black))
        } else {
            findViewById<ConstraintLayout>(R.id.clVoiceYes).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<TextView>(R.id.tvVoiceYes).setTextColor(context.resources.getColor(R.color.black))
            findViewById<ConstraintLayout>(R.id.clVoiceNo).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewById<TextView>(R.id.tvVoiceNo).setTextColor(context.resources.getColor(R.color.bg_common_button))
        }
    }

    //设置模式
    private fun updateModeViews(mode:Int) {
        // Same pattern as the voice views: store first, then highlight the chosen mode and reset
        // the other.
        this.mode = mode
        if (mode == 1){
            findViewById<ConstraintLayout>(R.id.clSingle).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewById<TextView>(R.id.tvSingle).setTextColor(context.resources.getColor(R.color.bg_common_button))
            findViewById<ConstraintLayout>(R.id.clMulti).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<TextView>(R.id.tvMulti).setTextColor(context.resources.getColor(R.color.black))
        }else {
            findViewById<ConstraintLayout>(R.id.clMulti).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewById<TextView>(R.id.tvMulti).setTextColor(context.resources.getColor(R.color.bg_common_button))
            findViewById<ConstraintLayout>(R.id.clSingle).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<TextView>(R.id.tvSingle).setTextColor(context.resources.getColor(R.color.black))
        }
    }

    private fun onCloseClick(dialog: SetMultiWallpaperDialog, view: View) {
        // Dismisses only; nothing is saved and callBack is not called, so taps made before closing
        // are dropped.
        dialog.dismiss()
    }

    private fun onVoiceYesClick(dialog: SetMultiWallpaperDialog, view: View) {
        // Sends an analytics event before changing the selection; the selection itself lives only
        // in the field until confirm.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        updateVoiceViews(true)
    }

    private fun onVoiceNoClick(dialog: SetMultiWallpaperDialog, view: View) {
        // Same flow as the sound-on tap, but it selects sound off.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        updateVoiceViews(false)
    }

    private fun onSingleClick(dialog: SetMultiWallpaperDialog, view: View) {
        // Event first, then single mode (1) is selected.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        updateModeViews(1)
    }

    private fun onMultiClick(dialog: SetMultiWallpaperDialog, view: View) {
        // Event first, then multi mode (2) is selected.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        updateModeViews(2)
    }

    private fun onConfirmClick(dialog: SetMultiWallpaperDialog, view: View) {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // Dismisses before saving and calling back, so callBack runs after the popup is already
        // closing.
        dialog.dismiss()
        // Saved inverted because the voice field is initialised as !isShowGuide(); keeping both
        // sides inverted is what makes the default track the last confirmed choice.
        WallPaperModuleHelper.setShowGuide(!voice)
        callBack.invoke(voice, mode)
    }


    override fun onCreate() {
        super.onCreate()
        // Runs after super.onCreate so the layout's views exist before they are looked up. It
        // applies the initial field values to the styles before any listener can change them.
        updateVoiceViews(voice)
        updateModeViews(mode)
        bindClickListeners()
    }

    override fun onShow() {
        super.onShow()
        // Sends an event each time the popup is shown, separate from the per-tap events.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                StringDecoder.decode("")
            )
        )
    }


    override fun getImplLayoutId(): Int {
        // Every view id looked up by findViewById in this class is expected to come from this
        // layout.
        return R.layout.dialog_set_multi_wallaper
    }
}
