/*
 * Shows a full-screen overlay window holding a pet control panel, added directly through the
 * WindowManager rather than as an activity dialog. showPet attaches the inflated view and loads
 * the voice toggle and opacity slider from stored settings, and the slider writes into progress as
 * the user drags. Every exit path goes through dismiss, which stores the final opacity and removes
 * the view, so dismiss expects a prior showPet that attached it. Each user action logs a tracking
 * event before acting.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.EventTracker
import unnamed.AppLifecycleTracker
import unnamed.DecorateManager
import unnamed.PetManager
import unnamed.StringDecoder

class PetDialog(var context: Context) {
    /**
     * Resolved on first use, and the service looked up by the decoded name is cast straight to
     * WindowManager.
     */
    private val windowManager by lazy { context.getSystemService(StringDecoder.decodeString("")) as WindowManager }
    /**
     * Built lazily, so the window parameters are first created during the first showPet call.
     */
    private val layoutParams by lazy { createLayoutParams() }
    /**
     * Inflated with no parent, so the layout's own root size is not applied and the window
     * parameters give the size instead.
     */
    private val rootView = LayoutInflater.from(context).inflate(R.layout.layout_pet_dialog, null) as ViewGroup
    /**
     * progress tracks the live slider value, while savedProgress holds the stored value loaded
     * when shown, so dismiss can tell whether the user changed it.
     */
    private var progress = 50
    private var savedProgress = 50

    init {
        init()
    }

    private fun init() {
        bindListeners()
    }

    /**
     * Listeners are bound once at construction. The slider callback only records the value, and
     * nothing is persisted until dismiss.
     */
    private fun bindListeners() {
        rootView.findViewById<ImageView>(R.id.imgPetDialogClose).setOnClickListener { onCloseClick(it) }
        rootView.findViewById<ImageView>(R.id.imgPetDialogWallpaper).setOnClickListener { onWallpaperClick(it) }
        rootView.findViewById<ImageView>(R.id.imgPetDialogClosePet).setOnClickListener { onClosePetClick(it) }
        val checkBox: CheckBox = rootView.findViewById(R.id.cbWallpaperVoice)
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onVoiceCheckedChanged(buttonView, isChecked)
        }
        val dragProgressBar: DragProgressBar = rootView.findViewById(R.id.dragProgress)
        dragProgressBar.setProgressCallBack(object : DragProgressBar.ProgressCallBack {
            override fun onProgressChanged(progress: Int) {
                this@PetDialog.progress = progress
            }
        })
    }

    /**
     * The checkbox shows the inverse of the guide flag, so checked matches setShowGuide(false).
     * The stored opacity percent is turned into a fraction for the slider, for example 30 becomes
     * 0.3.
     */
    private fun refreshState() {
        val checkBox: CheckBox = rootView.findViewById(R.id.cbWallpaperVoice)
        checkBox.isChecked = !WallPaperModuleHelper.isShowGuide()
        savedProgress = DecorateManager.getOpacityPercent()
        val dragProgressBar: DragProgressBar = rootView.findViewById(R.id.dragProgress)
        dragProgressBar.setProgress(savedProgress.toFloat() / 100)
    }

    /**
     * Returns this so calls can be chained. If adding the view throws, refreshState is skipped
     * too, leaving the slider and checkbox at their previous values.
     */
    fun showPet(bean: PetBean): PetDialog {
        EventTracker.trackEvent(
            StringDecoder.decodeString(""), EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                cominghur2 = StringDecoder.decodeString(""),
                cominghur3 = bean.wallpaperName ?: ""
            )
        )
        try {
            windowManager.addView(rootView, layoutParams)
            refreshState()
        } catch (e: Exception) {
            // Failures while adding the overlay are ignored
        }
        return this
    }

    fun dismiss() {
        // Logs only when the value moved, for example from a saved 50 to a dragged 80, but the
        // current value is stored either way.
        if (savedProgress != progress) {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                )
            )
        }
        DecorateManager.setOpacityPercent(progress)
        windowManager.removeView(rootView)
    }

    private fun createLayoutParams(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        // TYPE_PHONE is deprecated for app windows from Android O onward, which requires
        // TYPE_APPLICATION_OVERLAY instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        // Not focusable and not touch modal, so key input and touches outside the view pass to
        // whatever is below. The window can also appear over the lock screen and turn the display
        // on.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_FULLSCREEN or
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        params.format = PixelFormat.RGBA_8888
        params.alpha = 1f
        // Covers the whole screen from the top-left corner.
        params.width = ScreenUtils.getScreenWidth()
        params.height = ScreenUtils.getScreenHeight()
        params.gravity = Gravity.START or Gravity.TOP
        params.x = 0
        params.y = 0
        return params
    }

    private fun onVoiceCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        EventTracker.trackEvent(
            StringDecoder.decodeString(""), EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("")
            )
        )
        // The wallpaper service is restarted only while the app is in the background. Checking
        // uses startIfActive and unchecking uses forceStart.
        if (isChecked) {
            WallPaperModuleHelper.setShowGuide(false)
            if (AppLifecycleTracker.isAppInBackground()) {
                VideoWallpaperService.startIfActive(context)
            }
        } else {
            WallPaperModuleHelper.setShowGuide(true)
            if (AppLifecycleTracker.isAppInBackground()) {
                VideoWallpaperService.forceStart(context)
            }
        }
    }

    /**
     * Closes the panel without calling PetManager.startSync, unlike the other two buttons.
     */
    private fun onClosePetClick(it: View) {
        EventTracker.trackEvent(
            StringDecoder.decodeString(""), EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("")
            )
        )
        dismiss()
    }

    private fun onWallpaperClick(it: View) {
        EventTracker.trackEvent(
            StringDecoder.decodeString(""), EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("")
            )
        )
        // dismiss runs first so the opacity is saved and the overlay is removed before the main
        // screen is requested.
        dismiss()
        PetManager.startSync()
        val intent = Intent(context, MainActivity::class.java)
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Same as the wallpaper button, except that it does not open the main screen.
     */
    private fun onCloseClick(it: View) {
        EventTracker.trackEvent(
            StringDecoder.decodeString(""), EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("")
            )
        )
        dismiss()
        PetManager.startSync()
    }
}
