/*
 * Centered popup with a close icon and an open button that report the user's choice through a
 * ValueListener. Close sends 0 and open sends 1, and each then dismisses. bindClickListeners runs
 * the base setup first.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.ValueListener

@SuppressLint("ViewConstructor")
class AreaLocationRationaleDialog(
    context: Context,
    private val callback: ValueListener<Int>
) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_widget_area_location_rationale

    private val viewCache = mutableMapOf<Int, View>()

    // 缓存管理
    override fun findCachedView(id: Int): View? {
        // Each id goes through findViewById only until it is found, and clearViewCache resets the
        // map.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        (findCachedView(R.id.ivClose) as ImageView).setOnClickListener {
            callback.call(0)
            dismiss()
        }
        (findCachedView(R.id.tvOpen) as TextView).setOnClickListener {
            callback.call(1)
            dismiss()
        }
    }
}
