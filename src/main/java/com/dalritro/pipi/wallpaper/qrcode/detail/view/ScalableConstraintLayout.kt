/*
 * A ConstraintLayout that grows or shrinks itself and its children by scaleFactor. onSizeChanged
 * records the first laid-out size as the base. After that, onMeasure forces an exact size of base
 * times scaleFactor. When the factor has changed, onMeasure also multiplies each child's fixed
 * sizes, margins, match-constraint bounds and TextView text size. Setting scaleFactor requests a
 * new layout, and lastScaleFactor is updated after the children are scaled so the same factor is
 * not applied twice.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.Logger
import unnamed.StringDecoder

class ScalableConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val tag = StringDecoder.decode("")
    /**
     * Setting a new value triggers requestLayout, so onMeasure runs again and applies the factor.
     */
    var scaleFactor = 1.0f
        set(value) {
            field = value
            requestLayout()
        }
    // scale factor last applied to the children
    var lastScaleFactor = 1.0f
    // size from the first layout, used as the unscaled base
    private var baseWidth = 0
    private var baseHeight = 0

    private fun scaleChildView(view: View) {
        // Without this guard, every measure pass would multiply the child params again, even at an
        // unchanged factor.
        if (lastScaleFactor == scaleFactor) {
            return
        }
        val params = view.layoutParams as LayoutParams

        // Only positive sizes are scaled, which leaves MATCH_PARENT (-1), WRAP_CONTENT (-2) and
        // the 0 match-constraint size untouched; for example, width 100 at factor 1.5 becomes 150.
        if (params.width > 0) {
            params.width = (params.width * scaleFactor).toInt()
        }
        if (params.height > 0) {
            params.height = (params.height * scaleFactor).toInt()
        }
        params.leftMargin = (params.leftMargin * scaleFactor).toInt()
        params.topMargin = (params.topMargin * scaleFactor).toInt()
        params.rightMargin = (params.rightMargin * scaleFactor).toInt()
        params.bottomMargin = (params.bottomMargin * scaleFactor).toInt()

        params.matchConstraintMaxWidth = (params.matchConstraintMaxWidth * scaleFactor).toInt()
        params.matchConstraintMaxHeight = (params.matchConstraintMaxHeight * scaleFactor).toInt()
        params.matchConstraintMinWidth = (params.matchConstraintMinWidth * scaleFactor).toInt()
        params.matchConstraintMinHeight = (params.matchConstraintMinHeight * scaleFactor).toInt()
        view.layoutParams = params

        if (view is TextView) {
            val text = view.text
            Logger.log(
                tag,
                StringDecoder.decode("") + text + StringDecoder.decode("") + params.width +
                    StringDecoder.decode("") + params.height
            )
            // textSize is already in pixels, so it is set back in PX units; for example, 40px at
            // factor 1.5 becomes 60px.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.textSize * scaleFactor)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Until the first onSizeChanged supplies a base size, the parent's specs are used
        // unchanged.
        if (baseWidth > 0 && baseHeight > 0) {
            // For example, a base of 1080x600 at factor 0.5 is measured as exactly 540x300.
            val width = MeasureSpec.makeMeasureSpec(
                (baseWidth * scaleFactor).toInt(),
                MeasureSpec.EXACTLY
            )
            val height = MeasureSpec.makeMeasureSpec(
                (baseHeight * scaleFactor).toInt(),
                MeasureSpec.EXACTLY
            )
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                scaleChildView(child)
            }
            lastScaleFactor = scaleFactor
            super.onMeasure(width, height)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only the first non-zero size is kept, so the later scaled sizes never replace the
        // unscaled base.
        if (baseWidth == 0 || baseHeight == 0) {
            baseWidth = w
            baseHeight = h
        }
    }
}
