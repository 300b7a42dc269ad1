/*
 * Draws count white 6dp dots in a horizontal RecyclerView; the dot at selectedIndex is fully
 * opaque and the rest are at 0.4 alpha. create sets a horizontal LinearLayoutManager on the given
 * RecyclerView and attaches a new adapter.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils

/** 详情页小组件列表下的页码点，选中点对应当前展示的小组件 */
class IndexAdapter(private val count: Int) : RecyclerView.Adapter<IndexAdapter.DotHolder>() {

    class DotHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The setter is private; change the value through selectIndex so both affected dots are
     * redrawn.
     */
    var selectedIndex = 0
        private set

    /**
     * Only the old and new dots are rebound. For example, moving from 2 to 3 refreshes items 2 and
     * 3 rather than the whole row.
     */
    fun selectIndex(index: Int) {
        val old = selectedIndex
        selectedIndex = index
        notifyItemChanged(old)
        notifyItemChanged(index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DotHolder {
        val size = ConvertUtils.dp2px(6f)
        return DotHolder(View(parent.context).apply {
            // Each dot is a 6dp square with a 6dp end margin, so dots start 12dp apart.
            layoutParams = ViewGroup.MarginLayoutParams(size, size).apply { marginEnd = size }
            setBackgroundColor(0xFFFFFFFF.toInt())
        })
    }

    override fun onBindViewHolder(holder: DotHolder, position: Int) {
        holder.itemView.isSelected = position == selectedIndex
        holder.itemView.alpha = if (position == selectedIndex) 1f else 0.4f
    }

    override fun getItemCount(): Int = count

    companion object {
        fun create(context: Context, recyclerView: RecyclerView, count: Int): IndexAdapter {
            return IndexAdapter(count).also {
                recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                recyclerView.adapter = it
            }
        }
    }
}
