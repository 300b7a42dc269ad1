/*
 * Shows a full-screen, two-step newbie guide over a wallpaper and logs an analytics event tagged
 * with wallpaperId at each step. Callers go through the companion's show(), which does nothing
 * once the process-wide skinStepShown flag is set. The first step offers the wallpaper action, and
 * the second offers the skin action. Tapping the blank area moves from the first step to the
 * second, or closes the dialog if the first step is already hidden. Choosing either action
 * dismisses the dialog and then notifies the optional ActionListener.
 */
package com.dalritro.pipi.wallpaper.bootstrap

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.EventTracker
import unnamed.StringDecoder

class AttributionNewbieBootstrapDialog(
    context: Context,
    val wallpaperId: Int,
    val listener: ActionListener?,
    var showType: Int = 0
) : BaseFullScreenPopupView(context) {

    companion object {
        /**
         * Held in the companion, so it is shared by every instance for the life of the process. It
         * is set when the skin step appears and is only cleared through setSkinStepShown.
         */
        private var skinStepShown = false

        fun setSkinStepShown(value: Boolean) {
            skinStepShown = value
        }

        fun isSkinStepShown(): Boolean = skinStepShown

        fun show(
            activity: Activity,
            wallpaperId: Int,
            listener: ActionListener,
            showType: Int = 0
        ) {
            // Once any instance has reached the skin step, later calls show nothing until
            // setSkinStepShown(false) is called.
            if (isSkinStepShown()) {
                return
            }
            // Back presses and outside touches are disabled, so the dialog closes only through the
            // blank area or one of the two action views.
            XPopup.Builder(activity)
                .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(AttributionNewbieBootstrapDialog(activity, wallpaperId, listener, showType))
                .show()
        }
    }

    /**
     * Holds only views that were found. A lookup that returns null is not stored, so it is tried
     * again on the next call.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    override fun onCreate() {
        // Logs an opening event for showType 0 and another for any other value. Both carry
        // wallpaperId as cominghur4.
        if (showType == 0) {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    cominghur4 = wallpaperId.toString()
                )
            )
        } else {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    cominghur4 = wallpaperId.toString()
                )
            )
        }

        // Only showType 1 starts directly on the skin step. Any other non-zero value still opens
        // on the wallpaper step, although it logs through the else branch above.
        if (showType == 1) {
            skinStepShown = true

            (findCachedView(R.id.setWallpaper) as TextView).visibility = View.GONE
            (findCachedView(R.id.setWallpaperHint) as ImageView).visibility = View.GONE

            (findCachedView(R.id.setSkin) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.setSkinHint) as ImageView).visibility = View.VISIBLE
        }

        // The first tap on the blank area moves on to the skin step, a later one dismisses.
        (findCachedView(R.id.blank) as LinearLayout).setOnClickListener {
            // The visibility of setWallpaper acts as the step state. While it is visible, the
            // dialog is on the first step.
            if ((findCachedView(R.id.setWallpaper) as TextView).visibility == View.VISIBLE) {
                (findCachedView(R.id.setWallpaper) as TextView).visibility = View.GONE
                (findCachedView(R.id.setWallpaperHint) as ImageView).visibility = View.GONE

                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        cominghur4 = wallpaperId.toString()
                    )
                )

                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        cominghur4 = wallpaperId.toString()
                    )
                )


                (findCachedView(R.id.setSkin) as TextView).visibility = View.VISIBLE
                (findCachedView(R.id.setSkinHint) as ImageView).visibility = View.VISIBLE

                // Marks the skin step as seen, so later show() calls are skipped.
                skinStepShown = true
            } else {
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        cominghur4 = wallpaperId.toString()
                    )
                )
                // Reached only on the second step, either after a first tap or when the dialog
                // opened with showType 1.
                dismiss()
            }
        }

        (findCachedView(R.id.setWallpaper) as TextView).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    cominghur4 = wallpaperId.toString()
                )
            )

            // The dialog is dismissed before the listener runs. If listener is null, the dialog
            // just closes.
            dismiss()
            listener?.onWallpaperClicked()
        }

        (findCachedView(R.id.setSkin) as TextView).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    cominghur4 = wallpaperId.toString()
                )
            )

            dismiss()
            listener?.onSkinClicked()
        }
    }

    /**
     * Supplies the layout that holds the setWallpaper, setSkin, hint and blank views cast in
     * onCreate.
     */
    override fun getImplLayoutId(): Int =
        R.layout.layout_dialog_attribution_newbie_bootstrap

    override fun onDestroy() {
        // Drops cached view references when the popup is destroyed.
        viewCache.clear()
    }

    override fun findCachedView(viewId: Int): View? {
        // A cache hit returns at once. Otherwise findViewById runs and a non-null result is
        // stored. The callers in onCreate cast with as, so a missing id throws there.
        return viewCache[viewId] ?: findViewById<View>(viewId)?.also {
            viewCache[viewId] = it
        }
    }

    /**
     * Receives the user's choice after the dialog has been dismissed.
     */
    interface ActionListener {
        fun onWallpaperClicked()
        fun onSkinClicked()
    }
}
