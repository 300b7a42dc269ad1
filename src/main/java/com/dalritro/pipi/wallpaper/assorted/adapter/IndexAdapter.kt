/*
 * Copies the combo wallpaper list only to count dots: one 6 dp white square per item, with a 6 dp
 * gap after it. The dot at selectedIndex is marked selected and drawn fully opaque, the others at
 * 40% opacity.
 */
package com.dalritro.pipi.wallpaper.assorted.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean

/** The page dots under the combo wallpaper previews; the dot of the shown preview is selected. */
class IndexAdapter : RecyclerView.Adapter<IndexAdapter.DotHolder>() {

    class DotHolder(view: View) : RecyclerView.ViewHolder(view)

    private val items = ArrayList<AssortedWallpaperBean>()

    /**
     * Position of the highlighted dot; it changes only through updateSelection.
     */
    var selectedIndex = 0
        private set

    fun setData(list: List<AssortedWallpaperBean>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Only stores the index; dots already bound keep their look until they are bound again.
     */
    fun updateSelection(index: Int) {
        selectedIndex = index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DotHolder {
        val size = ConvertUtils.dp2px(6f)
        return DotHolder(View(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(size, size).apply { marginEnd = size }
            setBackgroundColor(0xFFFFFFFF.toInt())
        })
    }

    override fun onBindViewHolder(holder: DotHolder, position: Int) {
        holder.itemView.isSelected = position == selectedIndex
        holder.itemView.alpha = if (position == selectedIndex) 1f else 0.4f
    }

    override fun getItemCount(): Int = items.size
}
