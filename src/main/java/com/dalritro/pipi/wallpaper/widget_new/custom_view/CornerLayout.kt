/*
 * Hosts an inflated layout and draws it clipped to a rounded rectangle, adding a black outline
 * along the same shape while the view is selected. The radius comes from the CornerLayout
 * styleable or from setRadius. clipPath is rebuilt from the measured size on every size change, so
 * the clip follows layout.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize

/**
 * 描述 : 带圆角效果的布局，选中时绘制边框
 */
class CornerLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : RelativeLayout(context, attrs, defStyle) {
    val viewCache = mutableMapOf<Int, View>()
    private var radius = 0
    private val clipPath = Path()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = context.getDimenPixelSize(R.dimen.pipi_dp_4).toFloat()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_quick_start_app_bar, this)
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.CornerLayout)
            // Reads styleable index 0 as a truncated pixel offset. Without attrs the radius stays
            // 0 and the corners are square.
            radius = a.getDimensionPixelOffset(0, 0)
            a.recycle()
        }
    }

    public override fun dispatchDraw(canvas: Canvas?) {
        // The clip is still active when the border is drawn, so only the inner half of the centred
        // 4dp stroke is visible.
        canvas?.clipPath(clipPath)
        super.dispatchDraw(canvas)
        // 如果被选中，绘制边框
        if (isSelected) {
            canvas?.drawPath(clipPath, borderPaint)
        }
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        clipPath.addRoundRect(
            RectF(0f, 0f, measuredWidth * 1.0f, measuredHeight * 1.0f),
            radius.toFloat(),
            radius.toFloat(),
            Path.Direction.CW
        )
    }

    fun setRadius(radius: Int) {
        // Before the first layout the measured size is 0, so this path is empty. onSizeChanged
        // later rebuilds it with the radius stored below.
        this.clipPath.reset()
        clipPath.addRoundRect(
            RectF(0f, 0f, measuredWidth * 1.0f, measuredHeight * 1.0f),
            radius.toFloat(),
            radius.toFloat(),
            Path.Direction.CW
        )
        this.radius = radius
    }

    fun clearViews() {
        viewCache.clear()
    }

    /**
     * Only hits are cached, so a missing id is looked up again on each call. Cached entries go
     * stale until clearViews is called.
     */
    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

}
