/*
 * Binds BaseEditWidget items into cards whose layout and centring margins depend on each item's
 * wallpaperItem.category. convert sets the card margins, lets the item build and refresh its
 * widget inside the WidgetScaleLayout container, moves the item's rootView into it and forwards
 * window visibility back to the item. getDefItemViewType and computeSideMargin switch on the same
 * category values, so each layout is paired with the card width used to centre it.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView

import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout

import unnamed.BaseEditWidget
import unnamed.StringDecoder

/**
 * Description: 小组件详情列表适配器
 */
class WidgetDetailListAdapter :
    BaseQuickAdapter<BaseEditWidget, BaseViewHolder>(0) {

    override fun convert(holder: BaseViewHolder, item: BaseEditWidget) {
        val itemRootView = holder.itemView.findViewById<CardView>(R.id.cdRootView)

        (itemRootView.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
            // The first card's left margin and the last card's right margin centre that card on
            // screen, while inner edges use 20dp; with a single item, position 0 takes this
            // branch, so only its left side is centred.
            if (holder.layoutPosition == 0) {
                setMargins(
                    computeSideMargin(item),
                    0,
                    context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20),
                    0
                )
            } else if (holder.layoutPosition == data.size - 1) {
                setMargins(
                    context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20),
                    0,
                    computeSideMargin(item),
                    0
                )
            } else {
                setMargins(
                    context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20),
                    0,
                    context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20),
                    0
                )
            }
            itemRootView.layoutParams = this
        }

        val widgetContainer = holder.itemView.findViewById<WidgetScaleLayout>(dev.utils.R.id.container)
        // The item gets the container and is refreshed before its rootView is read below.
        item.initWidget(context, widgetContainer)
        item.updateWidget(context)
        //显示
        val showView: View = item.rootView
        widgetContainer.setCategory(item.wallpaperItem.category)
        //开始添加view
        widgetContainer.removeAllViews()
        // Android allows a view only one parent and addView throws if it already has one, so a
        // rootView still attached elsewhere is detached first.
        if (showView.parent is ViewGroup) {
            (showView.parent as ViewGroup).removeAllViews()
        }
        widgetContainer.addView(showView)
        //view显示隐藏
        widgetContainer.setOnWindowVisibilityChangedListener { visibility ->
            item.onWindowVisibilityChanged(visibility)
        }

    }

    /**
     * The layout resource id doubles as the view type, so items of one category share one layout
     * and onCreateDefViewHolder can inflate it directly.
     */
    override fun getDefItemViewType(position: Int): Int {
        //只需要同一组的item采用相同的item布局
        return when (data[position].wallpaperItem.category) {
            StringDecoder.decodeString("") -> {
                R.layout.item_widget_detail_list_42
            }

            StringDecoder.decodeString("") -> {
                R.layout.item_widget_detail_list_44
            }

            else -> {
                R.layout.item_widget_detail_list_22
            }
        }

    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int) =
        super.createBaseViewHolder(parent, viewType)

    /**
     * 计算两边卡片的margin
     */
    private fun computeSideMargin(edit: BaseEditWidget): Int {
        // The margin is half the screen width left over by the card, e.g. a 1080 px screen and a
        // 390 px card give (1080 - 390) / 2 = 345 px.
        val category = edit.wallpaperItem.category
        // 因为两端的要留出来 宽 - 卡片宽 /2 就是两边

        return when (category) {
            StringDecoder.decodeString("") -> {
                (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(
                    R.dimen.pipi_dp_274
                )) / 2
            }

            StringDecoder.decodeString("") -> {
                (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(
                    R.dimen.pipi_dp_276
                )) / 2
            }

            else -> {
                (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(
                    R.dimen.pipi_dp_130
                )) / 2
            }
        }
    }

}
