/*
 * Positions the content view through two hooks. layoutChild places it directly under the header
 * found by id, and onDependentViewChanged copies the header's translationY onto it whenever the
 * header moves. The header id and top offset must be set before the first layout, because
 * measuring and the dependency lookup read them then.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.dalritro.pipi.wallpaper.home.act.view.behavior.base.ViewOffsetBehavior

/**
 * The content under a topic's header: laid out below the header, it follows the header as that slides
 * up and stays [setTopOffset] pixels from the top when the header is gone.
 */
class ContentBehavior : ViewOffsetBehavior<View> {

    private var headerId = 0
    private var topOffset = 0

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setHeaderId(id: Int) {
        headerId = id
    }

    fun setTopOffset(offset: Int) {
        topOffset = offset
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean =
        dependency.id == headerId

    override fun onMeasureChild(
        parent: CoordinatorLayout, child: View, parentWidthMeasureSpec: Int, widthUsed: Int,
        parentHeightMeasureSpec: Int, heightUsed: Int
    ): Boolean {
        // Sized to the space below the offset: a 2000px parent with topOffset 150 gives exactly
        // 1850px, so a content top held at 150 reaches the bottom exactly.
        val height = View.MeasureSpec.getSize(parentHeightMeasureSpec) - topOffset
        parent.onMeasureChild(
            child, parentWidthMeasureSpec, widthUsed,
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY), heightUsed
        )
        // true tells CoordinatorLayout the child is measured, so it skips its own measuring.
        return true
    }

    override fun layoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int) {
        val header = parent.getDependencies(child).firstOrNull { it.id == headerId }
        if (header == null) {
            super.layoutChild(parent, child, layoutDirection)
            return
        }
        val top = header.bottom
        child.layout(parent.paddingLeft, top, parent.width - parent.paddingRight, top + child.measuredHeight)
        // Reapplies the header's current slide so a relayout does not leave the content out of
        // step.
        child.translationY = header.translationY
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        child.translationY = dependency.translationY
        return true
    }
}
