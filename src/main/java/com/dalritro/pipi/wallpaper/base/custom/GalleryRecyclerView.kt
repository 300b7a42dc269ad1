/*
 * Scales each child of this list while it is drawn, so a centred item is drawn full size and items
 * shrink toward half size as they move toward either edge. The scale is recomputed from the
 * child's current left on every draw pass, so it follows scrolling without a scroll listener.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

import unnamed.StringDecoder

class GalleryRecyclerView : RecyclerView {
    /**
     * Scale a child gets when its left edge reaches the outer limits; a centred child gets 1.
     */
    private val minScale = 0.5f // 最小缩放系数

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Worked example: with width 1000 and content width 400, the centred left is 300. A child at
     * left 300 gets 0.5 + 1.0 * 700 / 1400 = 1.0, and one at left -400 or 1000 gets 0.5, so the
     * scale falls linearly from the centre to each edge.
     */
    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        // 获取子项的内容宽高（去除左右上下内边距）
        val childContentWidth = child.width - child.paddingLeft - child.paddingRight
        val childContentHeight = child.height - child.paddingTop - child.paddingBottom

        // 获取 RecyclerView 宽度
        val parentWidth = width
        // Children at least as wide as this view are drawn with whatever scale they already hold.
        if (parentWidth <= child.width) {
            // 子项不窄于 RecyclerView 时无需缩放
            return super.drawChild(canvas, child, drawingTime)
        }

        // 计算子项居中时的 left
        val center = (parentWidth - childContentWidth) / 2

        // 获取当前子项在 RecyclerView 中的 left 位置
        val childLeft = child.left
        Log.d(
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("") + child.hashCode() + StringDecoder.decodeString("") + childLeft
        )

        // 缩放比例，默认最小
        var scale = minScale

        // 计算移动距离偏移量
        val moveDistance = abs(childLeft - center)

        // 如果 childLeft 小于等于 center（左边部分）
        if (childLeft <= center) {
            // 左边部分缩放公式
            scale = minScale + 2 * (1 - minScale) * (childLeft + childContentWidth) / (parentWidth + childContentWidth)
        } else {
            // 右边部分缩放公式
            scale = minScale + 2 * (1 - minScale) * (parentWidth - childLeft) / (parentWidth + childContentWidth)
        }

        // 设置缩放中心点，避免缩放后位置偏移
        child.pivotX = (childContentWidth / 2).toFloat()
        // The pivot sits at the content centre, so a scaled child stays centred in its slot
        // instead of shrinking toward its top-left corner.
        child.pivotY = (childContentHeight / 2).toFloat()

        // 应用缩放效果
        child.scaleX = scale
        child.scaleY = scale

        // The scale is set before drawing, so this same pass already uses it.
        return super.drawChild(canvas, child, drawingTime)
    }
}
