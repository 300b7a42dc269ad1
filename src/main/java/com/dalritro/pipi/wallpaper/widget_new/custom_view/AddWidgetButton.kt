/*
 * A compound button that inflates its own layout, applies optional XML attributes for text, icon,
 * icon visibility and text color, and switches between a normal state that shows the label row and
 * a loading state that shows a Lottie animation. Callers switch states with showNormalState and
 * showLoadingState, and construction always ends in the normal state.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import kotlin.jvm.JvmOverloads

/**
 * 自定义添加小组件按钮
 */
class AddWidgetButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * These lazy lookups resolve on first access, which comes after inflation in init, so the
     * child views already exist when they are found.
     */
    private val llButton: LinearLayout by lazy { findViewById(R.id.llButton) }
    private val ivIcon: ImageView by lazy { findViewById(R.id.ivIcon) }
    private val tvText: TextView by lazy { findViewById(R.id.tvText) }
    private val laLoading: LottieAnimationView by lazy { findViewById(R.id.laLoading) }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_widget_add_button, this)

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.AddWidgetButton)
            // 属性索引：0 文本颜色，1 图标，2 图标可见性，3 文本
            val text = typedArray.getString(3).orEmpty()
            val iconId = typedArray.getResourceId(
                1,
                R.mipmap.icon_play_widget_detail
            )
            val iconVisible = typedArray.getInt(2, 0)
            val textColor = typedArray.getColor(0, Color.WHITE)
            // The raw integer is applied as a View visibility constant, so the default 0 means
            // VISIBLE.
            ivIcon.visibility = iconVisible
            tvText.setTextColor(textColor)
            setText(text)
            setIcon(iconId)

            // The TypedArray is recycled only after every attribute has been read.
            typedArray.recycle()
        }

        // 默认为：普通状态
        showNormalState()
    }

    /**
     * 设置按钮图标
     */
    fun setIcon(resId: Int) {
        ivIcon.setImageResource(resId)
    }

    /**
     * 设置按钮图标的可见性
     */
    fun setIconVisible(visibility: Int) {
        ivIcon.visibility = visibility
    }

    /**
     * 设置按钮文本
     */
    fun setText(text: String) {
        tvText.text = text
    }

    /**
     * 显示按钮为普通状态
     */
    fun showNormalState() {
        isEnabled = true
        llButton.isVisible = true
        laLoading.isVisible = false
    }

    /**
     * 显示按钮为加载中状态
     */
    fun showLoadingState() {
        // While disabled, the view stops handling clicks; showNormalState reverses all three
        // changes.
        isEnabled = false
        llButton.isVisible = false
        laLoading.isVisible = true
    }
}
