/*
 * Base for the super-widget preview views. The constructor calls setupContent, where each subclass
 * overlays its layout with addLayout and then fills in its values.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean

/**
 * 超级小组件(4x6)详情页的预览视图：子类在 setupContent 中叠加布局并填入时间、天数、电量、步数等
 */
abstract class SuperWidgetDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // This runs inside the base constructor, before subclass property initialisers, so a
        // subclass's setupContent must not use its own fields.
        setupContent()
    }

    abstract fun setupContent()

    /** 把布局叠加到当前视图上 */
    fun addLayout(layoutId: Int) {
        // Attaches to this FrameLayout, so each call stacks another layer over the earlier ones.
        LayoutInflater.from(context).inflate(layoutId, this, true)
    }

    /** 天气类详情视图按定位刷新天气 */
    open fun loadWeather(location: LocationBean) {}

    open fun findCachedView(id: Int): View? = findViewById(id)

    open fun clearCache() {}
}
