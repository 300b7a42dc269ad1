/*
 * Shows a picture polling interval as a label and lets the user change it in a popup picker. The
 * host calls setInterval first. The view keeps that config object and shows the name of the enum
 * entry whose time matches. A click opens the picker. A non-null choice is written back into the
 * same object, then the label is refreshed and the listener is notified last.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import com.lxj.xpopup.XPopup

class PicturePollingIntervalView : ConstraintLayout {
    /**
     * This is the caller's own object, changed in place on each pick. While it is null, picks from
     * the picker are ignored.
     */
    private var interval: EditConfig.PicturePollingInterval? = null

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null
    ) : super(context, attrs) {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_picture_polling_interval, this)
        // The whole view is the click target. The picker opens only when the constructor's context
        // is an Activity.
        setOnClickListener { v ->
            showIntervalDialog(context, this, v)
        }
    }

    fun setInterval(interval: EditConfig.PicturePollingInterval) {
        this.interval = interval
        // Linear search over the enum. If no entry has a matching time, the label is set to empty
        // text instead of keeping its old value.
        var intervalEnum: PicturePollingIntervalDialog.PollingIntervalEnum? = null
        for (pollingIntervalEnum in PicturePollingIntervalDialog.PollingIntervalEnum.values()) {
            if (pollingIntervalEnum.time == interval.interval) {
                intervalEnum = pollingIntervalEnum
                break
            }
        }
        findViewById<TextView>(R.id.tvInterval)?.text = intervalEnum?.enumName.orEmpty()
    }

    interface PollingIntervalListener {
        fun onIntervalChanged()
    }

    /**
     * Called only after a choice in the picker, never by setInterval itself.
     */
    var listener: PollingIntervalListener? = null

    companion object {
        // Shows the interval picker; only possible when hosted by an Activity.
        private fun showIntervalDialog(context: Context, view: PicturePollingIntervalView, clickedView: View?) {
            val activity = context as? Activity
            if (activity == null) return
            // Back presses and outside touches don't close the popup, and it can't be dragged
            // away.
            XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .enableDrag(false)
                .hasStatusBar(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    PicturePollingIntervalDialog(
                        context,
                        object : PicturePollingIntervalDialog.PollingIntervalCallback {
                            override fun callInterval(interval: PicturePollingIntervalDialog.PollingIntervalEnum?) {
                                if (interval == null) return
                                val current = view.interval ?: return
                                // Writes into the caller's config, then setInterval re-reads it so
                                // the label is current before the listener runs.
                                current.interval = interval.time
                                view.setInterval(current)
                                view.listener?.onIntervalChanged()
                            }
                        }
                    )
                )
                .show()
        }
    }
}
