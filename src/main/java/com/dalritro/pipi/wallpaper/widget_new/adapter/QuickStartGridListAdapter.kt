package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.WallpaperItem
import unnamed.WidgetIntentHelper

/** 快启网格小组件的应用格子：图标（按圆角裁剪）和应用名 */
class QuickStartGridListAdapter(
    private val context: Context,
    private val item: WallpaperItem
) : RecyclerView.Adapter<QuickStartGridListAdapter.AppHolder>() {

    class AppHolder(val root: LinearLayout, val icon: ImageView, val name: TextView) : RecyclerView.ViewHolder(root)

    /**
     * The adapter's own copy of the list; setItems clears and refills it, so later changes to the
     * caller's list do not appear.
     */
    private val items = ArrayList<QuickStartAppBean>()
    private var columnNum = 4
    /**
     * Corner radius in dp; it is converted to pixels each time an icon is bound.
     */
    private var corner = 0

    fun setColumnNum(num: Int) {
        columnNum = num
    }

    /**
     * Takes effect only when a cell is bound, so set it before setItems, whose
     * notifyDataSetChanged redraws the icons.
     */
    fun setCorner(corner: Int) {
        this.corner = corner
    }

    fun setItems(list: List<QuickStartAppBean>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppHolder {
        val size = ConvertUtils.dp2px(40f)
        val icon = ImageView(context).apply { layoutParams = LinearLayout.LayoutParams(size, size) }
        val name = TextView(context).apply { textSize = 10f; maxLines = 1; gravity = Gravity.CENTER }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(icon)
            addView(name)
        }
        return AppHolder(root, icon, name)
    }

    override fun onBindViewHolder(holder: AppHolder, position: Int) {
        val bean = items[position]
        holder.name.text = bean.appName
        // A resId of 0 means no bundled icon. Such a bean, or one whose resource cannot be
        // decoded, falls through to WidgetIntentHelper.loadAppIconBitmap.
        val bitmap = (if (bean.resId != 0) BitmapFactory.decodeResource(context.resources, bean.resId) else null)
            ?: WidgetIntentHelper.loadAppIconBitmap(context, bean)
        if (bitmap == null) {
            // Clearing the image keeps a recycled cell from showing the previous app's icon.
            holder.icon.setImageDrawable(null)
        } else {
            // The dp radius is converted to pixels first; for example, corner 8 becomes dp2px(8).
            // The final 100 is passed through unchanged.
            holder.icon.setImageBitmap(WidgetIntentHelper.roundBitmapCorners(bitmap, ConvertUtils.dp2px(corner.toFloat()).toFloat(), 100))
        }
    }

    override fun getItemCount(): Int = items.size
}
