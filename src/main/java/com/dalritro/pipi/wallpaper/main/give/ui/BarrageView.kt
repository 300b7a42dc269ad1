/*
 * Scrolls user entries, each an avatar and a name of at most five characters, from right to left
 * across the view, one after another, looping over the given list without end. setData fills the
 * list and starts the first item. Each item's animator starts the next item once it has covered
 * two thirds of the width, and removes its own view when it ends. clearAll empties the list and
 * the view.
 */
package com.dalritro.pipi.wallpaper.main.give.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import unnamed.StringDecoder

class BarrageView : FrameLayout {
    private val mBarrageUsers: ArrayList<UserInfo> =
        ArrayList() // 需要显示弹幕的数据items

    constructor(context: Context) : super(context)

    /**
     * An index past the end wraps back to 0, so the chain loops over the list; with an empty list
     * nothing starts and the chain stops.
     */
    private fun launchBarrage(position: Int) {
        if (mBarrageUsers.size <= 0) return
        val pos: Int = if (position >= mBarrageUsers.size) {
            0
        } else {
            position
        }
        val barrageView: View = createBarrageItem(pos)
        // Each item is one fixed row high, taken from the dimension resource; its width follows
        // its content.
        val layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_32)
        )
        addView(barrageView, layoutParams)
        // The item starts just off the right edge and ends 200 px short of a full width past the
        // left edge; for a width of 1080 it moves from 1080 to -880.
        barrageView.x = width.toFloat()
        animateBarrage(barrageView, barrageView.x, -width.toFloat() + 200)
    }

    private fun animateBarrage(barrageView: View, from: Float, to: Float) {
        val translateAnimator: ValueAnimator = ValueAnimator.ofFloat(from, to)
        // 每条弹幕只触发一次下一条
        var canLaunchNext = true
        // For that 1080 width the item covers 1960 px in 10 s, so it passes x = 360 (a third of
        // the width) about 3.7 s in; the next item starts then, but only while the view holds at
        // most two children.
        translateAnimator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            barrageView.x = (animation.animatedValue as Float)
            if (barrageView.x <= (width / 3f) && childCount <= 2 && canLaunchNext) {
                // The flag is cleared first, so later frames of this same animation, which also
                // pass the test, start no further item.
                canLaunchNext = false
                launchBarrage(barrageView.tag as Int + 1)
            }
        })

        translateAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                // 移除view
                this@BarrageView.removeView(barrageView)
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationRepeat(animation: Animator?) {}
        })
        // 不停顿
        translateAnimator.interpolator = LinearInterpolator()
        translateAnimator.duration = 10000
        translateAnimator.start()
    }


    fun setData(infos: ArrayList<UserInfo>) {
        // New users are appended, not swapped in, and every call starts a new chain at index 0,
        // even when one is already running.
        mBarrageUsers.addAll(infos)
        launchBarrage(0)
    }

    fun createBarrageItem(position: Int): View {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.layout_barrage_item, null)
        val url: String = mBarrageUsers[position].iconUrl

        Glide.with(context)
            .load(url)
            .apply(RequestOptions())
            .into(view.findViewById<ImageView>(R.id.userInfoIcon))
        var name: String = mBarrageUsers[position].userName
        // Names longer than five characters are cut to their first five.
        if (name.length > 5) {
            name = name.substring(0, 5)
        }
        view.findViewById<TextView>(R.id.userName).text =
            name + StringDecoder.decode("")
        // The tag is read back as this item's list index when it passes the launch point, and the
        // next index is derived from it.
        view.tag = position
        return view
    }

    fun clearAll() {
        // Emptying the list makes the next launch attempt of a running animation return at once,
        // so the chain ends.
        mBarrageUsers.clear()
        clearAnimation()
        removeAllViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
