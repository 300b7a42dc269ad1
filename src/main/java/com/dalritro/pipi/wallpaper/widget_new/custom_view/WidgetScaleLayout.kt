/*
 * Lays out its children at a fixed widget size while the view itself takes whatever size its
 * parent's measure spec carries, then stretches drawing and shrinks touch coordinates to bridge
 * the two. The widget size comes from forcedSize when set, otherwise from a lookup on the current
 * category; setCategory and setForceWidgetSize switch between the two sources. dispatchDraw
 * computes the scale factors sx and sy and stores them, and dispatchTouchEvent divides by those
 * same stored factors, so touch mapping follows the latest draw.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import unnamed.StringDecoder
import unnamed.WidgetSizes

/**
 * Lays out its children at the widget's own size and scales drawing and touch input to the actual view size.
 */
class WidgetScaleLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defAttr: Int = -1) :
    FrameLayout(context, attributeSet, defAttr) {

    fun interface OnWindowVisibilityChangedListener {
        fun onWindowVisibilityChanged(visibility: Int)
    }

    /**
     * Filled lazily by getCachedView and emptied only by clearViewCache, so a view removed from
     * the tree stays referenced until cleared.
     */
    val viewCache = mutableMapOf<Int, View?>()

    /**
     * When true, dispatchTouchEvent returns false before dispatching, so neither this view nor its
     * children receive events, and onInterceptTouchEvent returns true.
     */
    private var forceInterceptTouchEvent: Boolean = false

    private var windowVisibilityListener: OnWindowVisibilityChangedListener? =
        null

    fun getOnWindowVisibilityChangedListener(): OnWindowVisibilityChangedListener? {
        return windowVisibilityListener
    }

    fun setOnWindowVisibilityChangedListener(listener: OnWindowVisibilityChangedListener?) {
        windowVisibilityListener = listener
    }

    fun setForceInterceptTouchEvent(force: Boolean) {
        forceInterceptTouchEvent = force
    }

    /**
     * Read fresh on every access, so a new category or forced size applies on the next measure,
     * layout or draw; index 0 is width and index 1 is height.
     */
    private val widgetSize: IntArray
        get() = forcedSize?: WidgetSizes.getDimenPairOrDefault(context, widgetCategory)

    private var widgetCategory: String = StringDecoder.decode("")
    private var forcedSize: IntArray? = null
    /**
     * Start at 1 so touches arriving before the first draw pass through unscaled.
     */
    private var sx = 1f
    private var sy = 1f

    override fun dispatchDraw(canvas: Canvas?) {
        val widgetSize = widgetSize
        canvas ?: return

        // Example: a 300x150 view with a widget size of 150x75 gives sx = sy = 2, so children laid
        // out at 150x75 fill the view; multiplying by 1f avoids integer division.
        sx = width * 1f / widgetSize[0]
        sy = height * 1f / widgetSize[1]

        // save and restore keep the scale from affecting anything drawn after the children.
        canvas.save()
        canvas.scale(sx, sy)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return false
        if (forceInterceptTouchEvent) return false

        // Map the touch point back into the unscaled child coordinates
        val x = (ev.x / sx)
        val y = (ev.y / sy)
        // Dispatches a copy so the caller's event keeps its coordinates; with sx = sy = 2, a touch
        // at (200, 100) reaches children at (100, 50).
        val fakeEvent = MotionEvent.obtain(ev)
        fakeEvent.setLocation(x, y)
        val result = super.dispatchTouchEvent(fakeEvent)
        fakeEvent.recycle()
        return result
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (forceInterceptTouchEvent) return true
        return super.onInterceptTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val widgetSize = widgetSize

        // Children get a box of widget size anchored at left and top rather than the real bounds;
        // the canvas scale stretches that box over the view.
        super.onLayout(changed, left, top, left + widgetSize[0], top + widgetSize[1])
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widgetSize = widgetSize

        val parentWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val parentHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        // Children are measured to exactly the widget size, then setMeasuredDimension replaces the
        // result with the parent's spec sizes, whatever the spec mode.
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(widgetSize[0], View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(widgetSize[1], View.MeasureSpec.EXACTLY))
        setMeasuredDimension(parentWidth, parentHeight)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        windowVisibilityListener?.onWindowVisibilityChanged(visibility)
    }

    /**
     * Dropping forcedSize makes widgetSize use the category lookup again.
     */
    fun setCategory(category: String) {
        this.widgetCategory = category
        forcedSize = null
    }

    fun setForceWidgetSize(size: IntArray) {
        widgetCategory = StringDecoder.decode("")
        forcedSize = size
    }


    fun clearViewCache() {
        viewCache.clear()
    }

    fun getCachedView(id: Int): View? {
        // If no view matches, the non-local return leaves the whole function before getOrPut
        // stores anything, so misses are retried on the next call.
        return viewCache.run { getOrPut(id) {
            this@WidgetScaleLayout.findViewById(id)?:return null
        } }
    }
}
