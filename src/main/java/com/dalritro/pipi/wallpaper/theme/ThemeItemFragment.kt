/*
 * Fragment that shows a two-column grid of themes for one tab and opens ThemeDetailAct on tap.
 * initData resets page to 1 and asks ThemeApi for that page with the tab's code. Results arrive in
 * onThemeListLoaded, which replaces the list on page 1 and appends on any other page. setThemeTab
 * must be called before initData, or the default tab's code is sent.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import unnamed.StringDecoder
import unnamed.ThemeApi
import unnamed.ThemeListCallback

/**
 * 一个标签下的主题列表，点开进入主题详情。
 */
class ThemeItemFragment : BaseFragment(), ThemeListCallback {

    private var themeTab = ThemeTabBean()

    /**
     * Page sent with the list request; a value of 1 also tells onThemeListLoaded to replace the
     * list rather than append to it.
     */
    private var page = 1

    val adapter = object : BaseQuickAdapter<ThemeBean, BaseViewHolder>(R.layout.item_theme_list) {
        override fun convert(holder: BaseViewHolder, item: ThemeBean) {
            holder.setText(R.id.tvName, item.themeTitle ?: "")
            Glide.with(context).load(item.coverImg).into(holder.getView<ImageView>(R.id.imgCover))
        }
    }

    private val api by lazy { ThemeApi().withThemeListCallback(this) }

    fun setThemeTab(tab: ThemeTabBean) {
        themeTab = tab
    }

    override fun getLayoutId(): Int = R.layout.fragment_theme_item

    override fun initView() {
        super.initView()
        requireView().findViewById<RecyclerView>(R.id.rcvList).apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = this@ThemeItemFragment.adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            ThemeDetailAct.startThemeDetail(requireContext(), adapter.getItem(position).id.toString())
        }
    }

    override fun initData() {
        super.initData()
        page = 1
        api.requestThemeList(page, code = themeTab.code)
    }

    override fun onThemeListLoaded(themes: ArrayList<ThemeBean>) {
        if (page == 1) adapter.setList(themes) else adapter.addData(themes)
    }

    override fun showError() {
        ToastUtils.showShort(StringDecoder.decodeString(""))
    }
}
