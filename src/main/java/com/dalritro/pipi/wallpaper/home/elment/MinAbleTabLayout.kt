/*
 * Subclasses the Material TabLayout and, right after each constructor's super call, uses
 * reflection to write 10 into one of TabLayout's declared fields.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.google.android.material.tabs.TabLayout
import java.lang.reflect.Field
import unnamed.StringDecoder

/**
 * 通过反射修改TabLayout的内部字段
 */
class MinAbleTabLayout : TabLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Kotlin runs this block after the superclass constructor, whichever of the three
        // constructors is used.
        overrideTabWidth()
    }

    private fun overrideTabWidth() {
        //获取 TabLayout 对应的 Class 类对象
        val source = TabLayout::class.java
        try {
            //使用反射获取字段
            val tabMinWidth: Field = source.getDeclaredField(StringDecoder.decodeString(""))
            tabMinWidth.setAccessible(true)
            //给当前 TabLayout 的该成员变量重新赋值
            tabMinWidth.set(this, 10)
        } catch (e: Exception) {
            // Any reflection failure is printed and the field keeps the value the superclass gave
            // it.
            e.printStackTrace()
        }
    }
}
