/*
 * Draws each saved widget's live preview into flPreview, using an edit provider built from its
 * WallpaperItem. An item with rowId 0 counts as unsaved and shows only the watch-more label. Edit
 * mode shows delete icons on saved items and rebinds every row.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.WallpaperItem
import unnamed.WidgetViewFactory

/**
 * 我的小组件列表：每项按保存的配置画出小组件预览；编辑模式下显示删除；
 * 未保存过的项（列表末尾的“更多”）只显示查看更多
 */
class MyWidgetAdapter(private val source: String) :
    BaseQuickAdapter<WallpaperItem, BaseViewHolder>(R.layout.item_my_widget) {

    private var editMode = false

    fun setEditMode(edit: Boolean) {
        editMode = edit
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: WallpaperItem) {
        // rowId 0 means the item has not been stored yet, such as the trailing "more" entry.
        val saved = item.rowId != 0
        val preview = holder.getView<FrameLayout>(R.id.flPreview)
        // A recycled holder still holds the previous item's preview, so it is emptied before
        // anything is drawn.
        preview.removeAllViews()
        if (saved) {
            // When the factory has no provider for the item, the preview stays empty.
            WidgetViewFactory.createEditProvider(item)?.let { widget ->
                widget.initWidget(context, preview)
                widget.updateWidget(context)
                preview.addView(widget.rootView)
            }
        }
        holder.setText(R.id.tvWidgetName, item.name)
        holder.getView<View>(R.id.tvWidgetName).visibility = if (saved) View.VISIBLE else View.GONE
        holder.getView<View>(R.id.tvInstallation).visibility = if (saved) View.VISIBLE else View.GONE
        holder.getView<View>(R.id.ivDelete).visibility = if (saved && editMode) View.VISIBLE else View.GONE
        holder.getView<View>(R.id.tvWatchMore).visibility = if (saved) View.GONE else View.VISIBLE
    }
}
