/*
 * Drives a multi-step reset of the text lock: the lock view starts in text-input mode, and the
 * "next" button opens a forgot-password dialog whose completion callback switches the view to
 * line-drawing mode. State changes reported by the lock view then advance the step, confirm
 * success or show an error hint. Every step change goes through moveToStep, which also records a
 * tracking event labelled with that step's hint. Views are looked up through a small id-keyed
 * cache.
 */
package com.dalritro.pipi.wallpaper.lock

import com.lxj.xpopup.XPopup
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.lock.dialog.PwdForgetDialog
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import unnamed.EventTracker
import unnamed.StringDecoder

class TextLockResetAct : BaseActivity(){

    companion object {
        /**
         * Needs no extras, since the activity reads all its state from its own views.
         */
        fun start(ctx: Context) =
            ctx.startActivity(Intent(ctx, TextLockResetAct::class.java))
    }

    override fun getLayoutId()= R.layout.activity_text_lock_reset

    /**
     * Current stage: 0 before the dialog, 1 once drawing is enabled, and 2 after the first line is
     * drawn.
     */
    var step = 0
    /**
     * Tracking label for the current step; any step outside 0 to 2 maps to the empty string.
     */
    private val stepHint: String get() = when(step) {
        0 -> StringDecoder.decode("")
        1 -> StringDecoder.decode("")
        2 -> StringDecoder.decode("")
        else -> ""
    }
    /**
     * Stores the step before tracking because stepHint reads the field, so the event always
     * carries the new step's label.
     */
    private fun moveToStep(step:Int){
        this.step = step
        EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode(""), stepHint))

    }

    override fun onStart() {
        super.onStart()
        // Re-reports the current step each time the activity becomes visible again, without
        // changing it.
        moveToStep(step)
    }

    override fun initView() {
        super.initView()
        (getView(R.id.textLockView) as TextLockerView).setMode(LockViewMode.INPUT_TEXT)
    }

    override fun initEvent() {
        super.initEvent()
        (getView(R.id.imgClose) as ImageView).setOnClickListener(::onCloseClick)
        (getView(R.id.tvNextSet) as TextView).setOnClickListener(::onNextClick)
        (getView(R.id.textLockView) as TextLockerView).setLockViewStateChangeListener { s ->
            when (s) {
                // Moves to step 2, the confirmation draw, once the first line is complete.
                LockViewState.FINISH_DRAW_LINE_FOR_FIRST -> {
                    moveToStep(2)
                }
                LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> {
                    EventTracker.trackEvent(StringDecoder.decode(""),
                        EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                    ToastUtils.showShort(StringDecoder.decode(""))
                    // A matching second draw ends the flow by leaving the screen.
                    this.onBackPressed()
                }
                // A mismatched second draw only updates the hint's text and colour; the step is
                // not changed.
                LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> {
                    EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                    (getView(R.id.tvHintInfo) as TextView).text = StringDecoder.decode("")
                    (getView(R.id.tvHintInfo) as TextView).setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
                LockViewState.CLICK_TEXT_CELL -> {
                    EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                }
                else -> {}
            }
        }
    }

    private fun onCloseClick(view: View){
        this.onBackPressed()
    }

    private fun onNextClick(view: View){
        popPwdForgetDialog {
            // Runs only from the dialog's finish callback, so drawing mode is never reached
            // without the dialog.
            moveToStep(1)
            EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))

            (getView(R.id.textLockView) as TextLockerView).setMode(LockViewMode.DRAW_LINE)
            (getView(R.id.tvHintInfo) as TextView).text = StringDecoder.decode("")
            (getView(R.id.tvNextSet) as TextView).isClickable = false
        }
    }

    /**
     * 显示-忘记解锁密码
     * @param finish: 完成回调
     */
    private fun popPwdForgetDialog(finish: ()->Unit){
        // The dialog is given a lambda that forwards to finish, and it decides when to call it.
        XPopup.Builder(this).asCustom(PwdForgetDialog(this) { finish() }).show()
    }

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Empties the cache, so the next getView call for each id runs findViewById again.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }
    fun getView(id: Int): View? {
        if (viewCache.containsKey(id)) return viewCache[id]
        // A lookup that finds nothing is not cached, so that id is looked up again on the next
        // call.
        val view = findViewById<View>(id) ?: return null
        viewCache[id] = view
        return view
    }
}
