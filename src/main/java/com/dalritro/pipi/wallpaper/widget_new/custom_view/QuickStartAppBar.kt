/*
 * Draws one quick-start app tile: a background image with an optional icon on top, clipped to a
 * rounded rectangle and outlined while selected. Corner radius and direction are read from XML
 * attributes at construction, and the setters can change direction later. onSizeChanged builds the
 * path that dispatchDraw uses for both the clip and the border, so the outline follows the view's
 * size. bindAppBean chooses the images from the bean and reads direction only at that moment.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.palette.graphics.Palette

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean

import unnamed.WidgetIntentHelper

class QuickStartAppBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Rounded-rect outline of the whole view. It stays empty until the first onSizeChanged.
     */
    private val clipPath = Path()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = context.getDimenPixelSize(R.dimen.pipi_dp_4).toFloat()
    }
    private val backgroundImage: ImageView
    private val foregroundImage: ImageView
    private var cornerRadius: Int = 0
    var direction: Int = 0
        private set
    var quickStartAppBean: QuickStartAppBean? = null
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_quick_start_app_bar, this)
        backgroundImage = findViewById(R.id.ivBackground)
        foregroundImage = findViewById(R.id.ivForeground)

        // Index 0 of the styleable gives the corner radius in pixels and index 1 gives the
        // direction. Both fall back to 0 when absent.
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.QuickStartAppBar)
                .run {
                    cornerRadius = getDimensionPixelOffset(0, 0)
                    direction = getInt(1, 0)
                    recycle()
                }
        }
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // Clipping before super draws the children keeps both images inside the rounded corners.
        canvas?.clipPath(clipPath)
        super.dispatchDraw(canvas)
        // The border is drawn after the children so it sits on top. The clip is still active, so
        // only the inner half of the stroke shows.
        if (isSelected) {
            canvas?.drawPath(clipPath, borderPaint)
        }

    }

    override fun measureChildWithMargins(
        child: View?,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ) {
        // The foreground icon is a square of 60% of the shorter side.
        if (child != null && foregroundImage.id == child.id) {
            val width = MeasureSpec.getSize(parentWidthMeasureSpec)
            val height = MeasureSpec.getSize(parentHeightMeasureSpec)
            // Example: a 300x100 parent gives an exact 60 px spec used for both axes, and a
            // 100x300 parent gives 60 from the width. The 60% value is passed in as the parent
            // spec, so the child's own layout params and margins still apply within it.
            if (width > height) {
                val heightSpec =
                    MeasureSpec.makeMeasureSpec((height * 0.6).toInt(), MeasureSpec.EXACTLY)
                super.measureChildWithMargins(
                    child,
                    heightSpec,
                    widthUsed,
                    heightSpec,
                    heightUsed
                )
            } else {
                val widthSpec =
                    MeasureSpec.makeMeasureSpec((width * 0.6).toInt(), MeasureSpec.EXACTLY)
                super.measureChildWithMargins(
                    child,
                    widthSpec,
                    widthUsed,
                    widthSpec,
                    heightUsed
                )
            }
        } else {
            // The background image and any other child are measured normally.
            super.measureChildWithMargins(
                child,
                parentWidthMeasureSpec,
                widthUsed,
                parentHeightMeasureSpec,
                heightUsed
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Reset first, otherwise each resize would add another rectangle to the same path.
        clipPath.reset()
        clipPath.addRoundRect(
            RectF(0f, 0f, w * 1.0f, h * 1.0f),
            cornerRadius.toFloat(),
            cornerRadius.toFloat(),
            Path.Direction.CW
        )
    }

    fun bindAppBean(bean: QuickStartAppBean) {
        quickStartAppBean = bean

        // Branches are checked in order: a file path wins over a resource id, which wins over a
        // bitmap. With none of these, both images are cleared.
        when {
            bean.fileUrl.isNotEmpty() -> {
                WidgetIntentHelper.setBitmapFromPath(bean.fileUrl, backgroundImage)
                foregroundImage.setImageDrawable(null)
            }
            bean.resId != 0 -> {
                // 0 picks the vertical resource and 1 the horizontal one, matching
                // setDirectionVertical and setDirectionHorizontal. Any other value falls back to
                // resId.
                when(direction) {
                    0 -> {
                        backgroundImage.setImageResource(bean.verticalResId)
                    }
                    1 -> {
                        backgroundImage.setImageResource(bean.horizontalResId)
                    }
                    else -> {
                        backgroundImage.setImageResource(bean.resId)
                    }
                }
                foregroundImage.setImageDrawable(null)
            }
            bean.bitmap != null -> {
                // Palette runs synchronously on the calling thread. The tile background becomes
                // the bitmap's dominant color, or black if none is found, and the bitmap itself is
                // shown as the icon.
                Palette.from(bean.bitmap!!).generate().getDominantColor(Color.BLACK)
                    .let {
                        backgroundImage.setImageDrawable(ColorDrawable(it))
                    }
                foregroundImage.setImageBitmap(bean.bitmap)
            }
            else -> {
                backgroundImage.setImageDrawable(null)
                foregroundImage.setImageDrawable(null)
            }
        }
    }

    /**
     * Only stores the value. Call bindAppBean again for the background to follow it.
     */
    fun setDirectionHorizontal() {
        direction = 1
    }

    fun setDirectionVertical() {
        direction = 0
    }
}
