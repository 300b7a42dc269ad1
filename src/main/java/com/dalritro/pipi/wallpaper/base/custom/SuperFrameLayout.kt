/*
 * Makes every touch reaching this frame layout ask its ancestors not to intercept, so its children
 * keep the gesture.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class SuperFrameLayout : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // This runs on every event because the parent clears the disallow flag at each new
        // gesture.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }
}
