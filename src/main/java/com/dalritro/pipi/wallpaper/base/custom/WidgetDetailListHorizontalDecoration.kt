/*
 * Spaces the items of a horizontal RecyclerView. The first and last items get an edge margin
 * worked out from half the screen width and half the card width for their category, and the middle
 * items get 20 dp on each side. The margins are written into each child's layout params, and
 * outRect is left to the base class. The two edge margins are computed lazily on first use, after
 * init has set the context.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R

import unnamed.StringDecoder
import unnamed.WallpaperItem

class WidgetDetailListHorizontalDecoration(context: Context,startPo: WallpaperItem,endPo: WallpaperItem): RecyclerView.ItemDecoration() {
    var context: Context
    private var spacing = 0
    /**
     * Lazy, so the margin is computed once, on the first item-offset pass.
     */
    private val startDis by lazy {
        calcEdgeMargin(startPo)
    }
    private val endDis by lazy {
        calcEdgeMargin(endPo)
    }

    // 使首项或末项在屏幕中居中所需的边距
    private fun calcEdgeMargin(itemBean: WallpaperItem): Int {
        // The first branch uses pipi_dp_305 and every other category uses pipi_dp_140. For
        // example, a 1080 px screen and a 420 px card give 540 − 210 = 330 px.
        return when (itemBean.category) {
            StringDecoder.decode(""), StringDecoder.decode("") -> {
                (ScreenUtils.getScreenWidth() / 2) -
                        (
                                context.resources.getDimensionPixelSize(
                                    R.dimen.pipi_dp_305) / 2)
            }
            else -> {
                (ScreenUtils.getScreenWidth() / 2) -
                        (
                                context.resources.getDimensionPixelSize(
                                    R.dimen.pipi_dp_140) / 2)
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // 获取view的 LayoutParams，并转化成为 RecyclerView 所对应的 LayoutParams
        val params = view.layoutParams as RecyclerView.LayoutParams
        // 获取该列表一共有多少项数据
        val count = parent.adapter!!.itemCount
        // 首项和末项使用居中边距，其余项使用固定间距
        if (position == 0) {
            // With a single item, position 0 matches here, so it gets the start margin and the
            // normal right spacing, never the end margin.
            params.setMargins(startDis, 0, spacing, 0)
        } else if (position == count - 1) {
            params.setMargins(spacing, 0, endDis, 0)
        } else {
            params.setMargins(spacing, 0, spacing, 0)
        }
        // Assigning the params back applies the new margins to the child.
        view.layoutParams = params

        super.getItemOffsets(outRect, view, parent, state)
    }


    init {
        this.context = context
        // 初始化每个 item 之间的距离
        spacing = ConvertUtils.dp2px(20f)
    }

}
