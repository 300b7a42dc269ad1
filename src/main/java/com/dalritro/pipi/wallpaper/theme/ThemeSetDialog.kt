/*
 * Shows a bottom sheet of theme actions, and each button first logs a tracking event carrying the
 * theme id. The close icon dismisses the sheet, the wallpaper button reports 100 to the caller's
 * listener, and the icon and widget buttons open ThemeSetIconAndWidgetDialog on page 0 or page 1.
 * onCreate wires the views in a fixed order, and onShow logs one more event each time the sheet
 * appears. The same listener receives 0 from onDismiss, so 100 marks the wallpaper button and 0
 * the sheet closing.
 */
package com.dalritro.pipi.wallpaper.theme

import com.lxj.xpopup.XPopup
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.ValueListener
import unnamed.EventTracker
import unnamed.Executable
import unnamed.StringDecoder

class ThemeSetDialog(activity: AppCompatActivity, var themeBean: ThemeBean, hk: ValueListener<Int>) : BaseBottomPopupView(activity),
    Executable {

    var mContext = activity
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_set
    }

    override fun initData() {

    }

    override fun initView() {

    }

    override fun initListener() {
        // Logs with the theme id, which becomes "0" when id is null, and then dismisses; the
        // dismissal runs onDismiss, so this path also sends 0 to the listener.
        findViewById<ImageView>(R.id.close).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                     StringDecoder.decode(""),
                     StringDecoder.decode(""),
                     StringDecoder.decode(""),
                     StringDecoder.decode(""),  (themeBean.id?:0).toString()
                )
            )
            dismiss()
        }
        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                     StringDecoder.decode(""),
                     StringDecoder.decode(""),
                     StringDecoder.decode(""),
                     StringDecoder.decode(""),  (themeBean.id?:0).toString()
                )
            )
            // Reports 100 without dismissing, so the sheet stays open after this call.
            customCallBack.call(100)
        }
        findViewById<TextView>(R.id.tvSetIcon).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                     StringDecoder.decode(""),
                     StringDecoder.decode(""),
                     StringDecoder.decode(""),
                     StringDecoder.decode(""),  (themeBean.id?:0).toString()
                )
            )
            // Stacks a second popup over this one without closing it; the default selPos of 0
            // opens it on the icon page.
            XPopup.Builder(mContext)
                .dismissOnTouchOutside(true)
                .asCustom(ThemeSetIconAndWidgetDialog(mContext as AppCompatActivity,themeBean))
                .show()
        }
        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                     StringDecoder.decode(""),
                     StringDecoder.decode(""),
                     StringDecoder.decode(""),
                     StringDecoder.decode(""),  (themeBean.id?:0).toString()
                )
            )
            // Same as the icon button, but it passes 1 so the second dialog opens on its widget
            // page.
            XPopup.Builder(mContext)
                .dismissOnTouchOutside(true)
                .asCustom(ThemeSetIconAndWidgetDialog(mContext as AppCompatActivity,themeBean,1))
                .show()
        }
    }

    override fun afterInit() {
    }

    /**
     * Runs the four hooks after super.onCreate(), in the same order as the other dialog; of them,
     * only initListener does any work here.
     */
    override fun onCreate() {
        super.onCreate()
        initData()
        initView()
        initListener()
        afterInit()
    }

    override fun onShow() {
        super.onShow()
        // Runs on every show rather than once per instance, with the same id fallback of "0".
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                 StringDecoder.decode(""),
                 StringDecoder.decode(""),
                 StringDecoder.decode(""),  (themeBean.id?:0).toString()
            )
        )
    }
    /**
     * Only true changes anything: the button stops taking clicks and gets new text, background and
     * text colour, and false leaves it untouched. The safe call skips all of this when the view is
     * not found.
     */
    fun updateWallpaperButton(isEnable:Boolean){
        if(isEnable){
            findViewById<TextView>(R.id.tvSetWallpaper)?.let {
                it.isClickable = false
                it.text = StringDecoder.decode("")
                it.setBackgroundResource(R.drawable.bg_f4f5f6_c35)
                it.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }
    }
    /**
     * Set from the constructor's hk. Because it is a var, it can be replaced later, and the click
     * and dismiss code read whatever value it holds at that moment.
     */
    var customCallBack:ValueListener<Int> = hk
    override fun onDismiss() {
        super.onDismiss()
        // Sends 0 on every dismissal, whatever closed the sheet.
        customCallBack.call(0)
    }
}
