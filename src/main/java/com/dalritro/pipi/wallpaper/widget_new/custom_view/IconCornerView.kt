/*
 * Shows an icon corner value with minus and plus buttons that step it by one inside the
 * IconCorner's min and max. The init block inflates the layout and wires both buttons. bindData
 * replaces the IconCorner reference and resets curCorner and the label, so each later accepted
 * click changes that caller's object and passes it to the listener. Child views come from an
 * id-keyed cache.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import kotlin.jvm.JvmOverloads

/**
 * @Description: 图标圆角的布局
*/
class IconCornerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * ViewCache
     */
    private val viewCache = mutableMapOf<Int, View>()

    var iconCorner: EditConfig.IconCorner = EditConfig.IconCorner()
    var listener: OnCornerChangeListener? = null
    /**
     * Counter that the buttons change. It follows the bound IconCorner's corner only after
     * bindData, since init shows iconCorner.corner without copying it here.
     */
    var curCorner = 10

    interface OnCornerChangeListener {
        fun onCornerChanged(data: EditConfig.IconCorner)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_icon_corner, this)
        findCachedView<TextView>(R.id.tvCorner).text = iconCorner.corner.toString()

        findCachedView<TextView>(R.id.tvSub).setOnClickListener {
            it.apply {
                if (curCorner - 1 < iconCorner.min) return@setOnClickListener
                curCorner--
                findCachedView<TextView>(R.id.tvCorner).text = curCorner.toString()
                iconCorner.corner = curCorner
                listener?.onCornerChanged(iconCorner)
            }
        }

        findCachedView<TextView>(R.id.tvAdd).setOnClickListener {
            it.apply {
                // The upper bound is inclusive: with max 20 and curCorner 20, 21 > 20, so nothing
                // changes and the listener is not called.
                if (curCorner + 1 > iconCorner.max) return@setOnClickListener
                curCorner++
                findCachedView<TextView>(R.id.tvCorner).text = curCorner.toString()
                iconCorner.corner = curCorner
                listener?.onCornerChanged(iconCorner)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindData(data: EditConfig.IconCorner){
        iconCorner = data
        curCorner = data.corner
        findCachedView<TextView>(R.id.tvCorner).text = data.corner.toString()
    }


    /**
     * Same cache rule as in IconColumnView: found views are kept per id, and misses are looked up
     * again.
     */
    private fun <T : View> findCachedView(id: Int): T {
        var result = viewCache[id]
        if (result == null) {
            result = findViewById(id)
            if (result != null) viewCache[id] = result
        }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

}
