/*
 * Text view whose background toggles between two drawables to mark a checked state. The drawables
 * and the initial state can come from XML attributes.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dalritro.pipi.wallpaper.R

/**
 * 说明：类似于TextView的状态切换
 */
class SelectTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : AppCompatTextView(context, attributeSet) {

    /**
     * Defaults, used when the styleable attribute is absent.
     */
    var openRes = R.mipmap.ic_common_switch_open
    var closeRes = R.mipmap.ic_common_switch_close

    private var isChecked = false

    init {
        val attr = context.obtainStyledAttributes(attributeSet, R.styleable.SelectTextView)
        // 下标 2：选中背景，1：未选中背景，0：默认是否选中
        openRes = attr.getResourceId(2, openRes)
        closeRes = attr.getResourceId(1, closeRes)
        // Only the flag is read here. No background is applied until setCheck is called.
        isChecked = attr.getBoolean(0, false)
        attr.recycle()
    }

    fun isChecked() = isChecked

    /**
     * The only place the background changes: true applies openRes, false applies closeRes.
     */
    fun setCheck(isChecked: Boolean) {
        this.isChecked = isChecked
        if (isChecked) {
            setBackgroundResource(openRes)
        } else {
            setBackgroundResource(closeRes)
        }
    }

}
