/*
 * A lock-screen overlay that inflates layout_lock_view, shows a wallpaper image behind it, and is
 * dismissed by swiping it upward. onTouchEvent scrolls the content with the finger; on release it
 * either animates to viewHeight, disables touch and calls dismissCallback with 1, or animates back
 * to 0. Animation uses a Scroller: startSmoothScroll starts it, and computeScroll steps it each
 * frame. Child views are looked up through an id-to-view cache.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Scroller
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.util.LinkedHashMap
import unnamed.ValueListener
import com.bumptech.glide.Glide
import unnamed.StringDecoder

class LockView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context,attrs,defStyleAttr) {
    /**
     * The height from the last height measure spec. It is the scroll target for the dismiss
     * animation and stays 0 until the first measure.
     */
    private var viewHeight = 0
    init {
        val view: View = LayoutInflater.from(context).inflate(R.layout.layout_lock_view,this,false)
        addView(view)
    }
    private  var downY = 0F
    private  var currentY = 0F

    var dismissCallback: ValueListener<Int>? = null

    /**
     * The scrollY value in pixels that a release must exceed to dismiss. For example, releasing at
     * 400 dismisses, while releasing at 300 springs back.
     */
    private var dismissThreshold = 350 // 触发解锁的阈值，根据实际效果调整

    private val mScroller by lazy { Scroller(context) }
    /**
     * This class never sets it back to true, so once dismissed the view ignores all further
     * touches.
     */
    private var touchEnabled = true // 触摸事件可用

    private fun scrollToSmooth(x: Int, y: Int) {
        // Scroller.startScroll takes distances, so the absolute target is turned into deltas. For
        // example, scrollY 200 with target 0 gives dy = -200.
        val dx = x - scrollX
        val dy = y - scrollY
        startSmoothScroll(dx, dy)
    }
    private fun loadBackground(view: LockView, url: String?) {
        val img: ImageView = view.findCachedView(R.id.imgBg) as ImageView
        Glide.with(view.context)
            .load(url)
            .into(img)
    }
    private fun startSmoothScroll(dx: Int, dy: Int) {
        Tag.log(
            Tag.DEFAULT,
            StringDecoder.decode("") + scrollY + StringDecoder.decode("") + dy + " "
        )
        mScroller.startScroll(0, scrollY, dx, dy)
        // Invalidating triggers a redraw, which calls computeScroll and starts the animation
        // stepping.
        invalidate()
    }
    override fun computeScroll() {
        super.computeScroll()
        // Each frame applies the Scroller's current position and invalidates again, which chains
        // frames until the scroll finishes.
        if (mScroller.computeScrollOffset()) {    // 如果转换没有结束,返回true
            scrollTo(mScroller.currX, mScroller.currY)
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!touchEnabled) {
            return false // 触摸禁用时不处理事件
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 记录按下时的y坐标
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                currentY = event.y
                val deltaY = currentY - downY
                // An upward drag gives a negative deltaY, which is mapped to a positive scroll.
                // For example, pressing at 900 and moving to 600 gives scrollY 300. Once scrolled,
                // downward movement is also tracked so the view follows the finger back.
                if (deltaY < 0 || scrollY > 0) {
                    // 根据手指滑动的距离移动视图

                    scrollTo(0, (-1 * deltaY).toInt())

                }
            }
            MotionEvent.ACTION_UP -> {
                // 判断是否达到解锁的阈值
                if (scrollY > dismissThreshold) {
                    // 执行解锁动画
                    scrollToSmooth(0, viewHeight)
                    touchEnabled = false
                    // 回调解锁事件
                    dismissCallback?.call(1)
                } else {
                    // 恢复原位
                    scrollToSmooth(0, 0)
                }
                invalidate()
            }
        }
        // Returning true consumes the whole gesture so the later MOVE and UP events arrive here.
        return true
    }
    fun setDismissListener(listener: ValueListener<Int>?) {
        dismissCallback = listener
    }

    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    fun setWallPaperBean(wallPaperBean: WallPaperBean) {
        val url = wallPaperBean.videoImg
        val img: ImageView = findCachedView(R.id.imgBg) as ImageView
        // The Glide load is deferred to a later message-loop turn, and loadBackground looks the
        // image view up again through the cache.
        img.post {
            loadBackground(this,url)
        }
    }
    /**
     * 清理缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }


    /**
     * Only non-null results are stored, so a missing id is searched again on every call. Call
     * clearViewCache if children are replaced so that stale views are not returned.
     */
    fun findCachedView(viewId: Int): View? {
        val cache = viewCache
        var view = cache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) cache[viewId] = view
        }
        return view
    }

}
