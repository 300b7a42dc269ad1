/*
 * Fragment that shows one kind of a theme's wallpapers in a three-column grid and reports the one
 * the user taps. setType, setThemeBean and setCallback must run before initData, because initData
 * filters themeBean.wps into the adapter only once. A tap stores the position in selected, redraws
 * every item so only that cell shows the chosen mark, and hands the item to the callback.
 * clearSelection lets a sibling list wipe the mark.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import unnamed.ValueListener

/**
 * 主题背景列表：type 0 为动态壁纸，1 为静态壁纸；点选一张交给 callback
 */
class ThemeBgItemFragment : BaseFragment() {

    private var type = 0
    private var themeBean: ThemeBean? = null
    private var callback: ValueListener<ThemeWallpaperBean>? = null
    /**
     * -1 means nothing is chosen; otherwise it is an adapter position compared against each
     * holder's layoutPosition.
     */
    private var selected = -1

    private val adapter = object : BaseQuickAdapter<ThemeWallpaperBean, BaseViewHolder>(R.layout.item_theme_bg) {
        override fun convert(holder: BaseViewHolder, item: ThemeWallpaperBean) {
            // Falls back to wpUrl when coverUrl is null.
            Glide.with(context).load(item.coverUrl ?: item.wpUrl).into(holder.getView<ImageView>(R.id.imgCover))
            holder.getView<ImageView>(R.id.imgSelect).setImageResource(
                if (holder.layoutPosition == selected) R.mipmap.ic_decorate_choose_yes else R.mipmap.ic_decorate_choose_no
            )
        }
    }

    fun setType(type: Int) {
        this.type = type
    }

    fun setThemeBean(bean: ThemeBean) {
        themeBean = bean
    }

    fun setCallback(callback: ValueListener<ThemeWallpaperBean>) {
        this.callback = callback
    }

    /** 另一个列表选中时取消本列表的选中 */
    fun clearSelection() {
        selected = -1
        adapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int = R.layout.fragment_theme_bg_item

    override fun initData() {
        // Any wpType other than 0 counts as 1, so a wallpaper with wpType 2 lands in the type 1
        // list.
        adapter.setList(themeBean?.wps?.filter { (if (it.wpType == 0) 0 else 1) == type })
    }

    override fun initView() {
        val list = requireView().findViewById<RecyclerView>(R.id.rcvList)
        list.layoutManager = GridLayoutManager(requireContext(), 3)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            selected = position
            adapter.notifyDataSetChanged()
            callback?.call(adapter.getItem(position))
        }
    }
}
