/*
 * Shows a theme's downloadable content in a bottom popup as two tabs, each backed by a fragment in
 * a ViewPager2 and linked to a TabLayout through a TabLayoutMediator. onCreate builds the titles
 * and fragments first, then wires the pager and mediator, and only then registers the tab
 * listener. Views are looked up once per id and kept in a cache. selPos picks the page shown at
 * open and the tab styled as selected. Each showing is reported with the theme id and the page tag
 * of the hosting activity.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.EventTracker
import unnamed.Executable
import unnamed.PageTagResolver
import unnamed.StringDecoder

class ThemeDownloadDialog(
    var context: AppCompatActivity,
    var themeBean: ThemeBean,
    var selPos: Int = 0
) : BaseBottomPopupView(context) , Executable {
    /**
     * Parallel to tabTitles: entry i is the page for tab i; initTabs appends both, so after one
     * onCreate each holds two entries.
     */
    private var fragments: MutableList<Fragment> = arrayListOf()
    private var tabTitles: MutableList<String> = arrayListOf()
    lateinit var mediator: TabLayoutMediator

    val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(context)
    }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_download
    }

    // 添加View缓存
    val viewCache = mutableMapOf<Int, View>()
    fun onResume() {
    }

    override fun findCachedView(id: Int): View? {
        // The lambda's return null leaves findCachedView without storing anything, so a missing id
        // is looked up again on the next call, while found views are reused.
        return viewCache.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }

    // 清除缓存
    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun initListeners() {
        (findCachedView(R.id.imgClose) as ImageView).setOnClickListener {
            dismiss()
        }

        // 设置TAB点击事件
        (findCachedView(R.id.tbThemeDownloadDialog) as TabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Custom views only exist on tabs that the mediator has configured, so other tabs
                // are skipped.
                if(tab.customView == null) {
                    return
                }
                // 设置选中的TAB标签颜色
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE


            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if(tab.customView == null) {
                    return
                }
                // 设置未选中的TAB标签颜色
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

    }

    /**
     * Order matters: the mediator's tab setup reads tabTitles, so initTabs must run before
     * setupViewPager.
     */
    override fun onCreate() {
        super.onCreate()
        initTabs()
        setupViewPager()
        initListeners()
        onResume()
    }

    /**
     * The theme id is sent as a string, together with the page tag info resolved from the hosting
     * activity.
     */
    override fun trackShow() {
        super.trackShow()

        // 打点上报
        EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.buildEventJson(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            null,
            StringDecoder.decode(""),
            null,
            "${themeBean.id}",
            0,
            PageTagResolver.getPageTag(context).info
        ))
    }

    override fun initTabs() {
        // 计算第一个TAB的标签数量（图标）
        tabTitles.add("${themeBean.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")

        // 计算第二个TAB的标签数量（小组件）
        tabTitles.add("${(themeBean.widgets?.size ?: 0) + (themeBean.wps?.size ?: 0) }${StringDecoder.decode("")}")


        // 初始化Fragment
        fragments.add(ThemeDownloadIconItemFragment().apply {
            themeBean = this@ThemeDownloadDialog.themeBean
        })
        fragments.add(ThemeDownloadWidgetItemFragment().apply {
            themeBean = this@ThemeDownloadDialog.themeBean
        })
        adapter.setFragments(fragments)
    }

    override fun setupViewPager() {
        // 设置Adapter
        (findCachedView(R.id.vpThemeDownloadDialog) as ViewPager2).adapter = adapter

        (findCachedView(R.id.vpThemeDownloadDialog) as ViewPager2).offscreenPageLimit = 3

        // 绑定TabLayout和ViewPager2
        mediator = TabLayoutMediator(
            findCachedView(R.id.tbThemeDownloadDialog) as TabLayout,
            findCachedView(R.id.vpThemeDownloadDialog) as ViewPager2
        ) { tab, position ->
            if (position < tabTitles.size) {
                val customView = LayoutInflater.from(context).inflate(R.layout.tab_theme_download, null)
                customView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position] // 设置文字
                // The tag stores the tab's position on its view.
                customView.tag = position
                tab.customView = customView

                // 调整选中的TAB标签样式
                if (position == selPos) {
                    // 选中的TAB标签文字颜色
                    customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    // 底部线条
                    customView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE

                }
            }
        }
        // attach fills the TabLayout from the adapter and runs the lambda above once for each
        // position.
        mediator.attach()

        // 确保页切换
        (findCachedView(R.id.vpThemeDownloadDialog) as ViewPager2).setCurrentItem(selPos, false)
    }

}
