/*
 * Shows an icon column count with minus and plus buttons that step it by one inside the bean's min
 * and max. The init block inflates the layout and wires both buttons. bindData swaps in a caller's
 * IconColumnNumBean and syncs curNum and the label, so later clicks write into that same bean and
 * hand it to the listener. Child views are found through a per-instance id cache.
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
import com.dalritro.pipi.wallpaper.base.constants.Tag

import kotlin.jvm.JvmOverloads

import unnamed.StringDecoder

/**
 * @Description: 图标列数的布局
*/
class IconColumnView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * ViewCache
     */
    private val viewCache = mutableMapOf<Int, View>()

    var iconColumnNum: IconColumnNumBean = IconColumnNumBean()
    var listener: OnNumChangeListener? = null
    /**
     * Working value that the clicks step. bindData resets it from the bean, and each accepted
     * click copies it back into iconColumnNum.curNum before notifying.
     */
    var curNum = 4

    interface OnNumChangeListener {
        fun onNumChanged(data: IconColumnNumBean)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_icon_column, this)
        findCachedView<TextView>(R.id.tvNum).text = iconColumnNum.curNum.toString()

        findCachedView<TextView>(R.id.tvSub).setOnClickListener {
            it.apply {
                // The lower bound is inclusive: with min 3 and curNum 3, 2 < 3, so the click is
                // ignored and no callback fires.
                if (curNum - 1 < iconColumnNum.min) return@setOnClickListener
                curNum--
                findCachedView<TextView>(R.id.tvNum).text = curNum.toString()
                iconColumnNum.curNum = curNum
                listener?.onNumChanged(iconColumnNum)
            }
        }

        findCachedView<TextView>(R.id.tvAdd).setOnClickListener {
            it.apply {
                if (curNum + 1 > iconColumnNum.max) return@setOnClickListener
                curNum++
                findCachedView<TextView>(R.id.tvNum).text = curNum.toString()
                iconColumnNum.curNum = curNum
                listener?.onNumChanged(iconColumnNum)
            }
        }
        onInitExtra()
    }

    @SuppressLint("SetTextI18n")
    fun bindData(data: IconColumnNumBean){
        Tag.log(Tag.DEFAULT, StringDecoder.decode("") + data)
        // The bean is kept by reference, so later clicks change the caller's object in place.
        iconColumnNum = data
        curNum = data.curNum
        findCachedView<TextView>(R.id.tvNum).text = data.curNum.toString()
    }


    private fun onInitExtra() {

    }


    /**
     * Finds a view once and stores it by id. A lookup that returns null is not stored, so it is
     * searched again on the next call.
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
