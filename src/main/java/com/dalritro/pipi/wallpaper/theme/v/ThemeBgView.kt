/*
 * Builds a two-tab picker of theme backgrounds inside an already inflated layout. A ViewPager2
 * holds two ThemeBgItemFragment pages, each created once with type 0 or 1 and given the same
 * ThemeBean, and a TabLayoutMediator links those pages to custom tab views. A pick in either page
 * clears the other page's selection and is then passed on to the external ValueListener. Each tab
 * switches between a filled background and a transparent one as selection changes, and the whole
 * setup starts from the constructor through execute().
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeBgItemFragment
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean
import unnamed.BaseView
import unnamed.ValueListener
import unnamed.StringDecoder

/**
 * Keeps the host activity, the root view that holds R.id.viewPager and R.id.tabLayout, the theme
 * data handed to both pages, and the listener that receives the chosen wallpaper.
 */
class ThemeBgView(
    private var activity: AppCompatActivity,
    private var view: View,
    private var themeBean: ThemeBean,
    private var callback: ValueListener<ThemeWallpaperBean>,
) : BaseView() {
    /**
     * Created from the activity at construction. initView attaches it to the pager and initData
     * hands it the fragment list.
     */
    private var adapter: ViewPagerFragmentAdapter = ViewPagerFragmentAdapter(activity)
    /**
     * Entry i labels tab i. configureTab leaves any tab position beyond this list without a custom
     * view.
     */
    private var tabTitles: MutableList<String> = mutableListOf(StringDecoder.decode(""), StringDecoder.decode(""))
    private var secondFragment: ThemeBgItemFragment ?= null
    private var firstFragment: ThemeBgItemFragment ?= null
    /**
     * Backing list for the pager's pages, created on first access through getFragments().
     */
    private val fragmentsLazy: Lazy<ArrayList<Fragment>> = lazy { ArrayList<Fragment>() }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so every field above
     * is set before execute() runs.
     */
    init {
        execute()
    }

    /**
     * Creates the type-0 page once and caches it, so repeated calls return the same instance. Its
     * callback looks up the second page and the external listener when a pick happens, so later
     * setSecondFragment or setCallback calls take effect.
     */
    private fun getOrCreateFirstFragment(): Fragment {
        if (firstFragment == null) {
            firstFragment = ThemeBgItemFragment()
            firstFragment?.setType(0)
            firstFragment?.setThemeBean(getThemeBean())
            firstFragment?.setCallback(object :
                ValueListener<ThemeWallpaperBean> {
                override fun call(bean: ThemeWallpaperBean) {
                    // Clear the selection in the other tab before reporting the choice
                    getSecondFragment()?.clearSelection()
                    getCallback().call(bean)
                }
            })
        }
        return firstFragment!!
    }

    /**
     * Inflates a custom view for the tab at this position, shows its title and tags the view with
     * the position. Position 0 starts with the selected background and text colour, because the
     * listener only restyles tabs when the selection changes.
     */
    private fun configureTab(themeBgView: ThemeBgView, tab: TabLayout.Tab, position: Int) {
        if (position < themeBgView.tabTitles.size) {
            themeBgView.activity?.let {
                val tabView: View =
                    LayoutInflater.from(it).inflate(R.layout.tab_theme_bg, null)
                val tvTabItem = tabView.findViewById<TextView>(R.id.tvTabItem)
                tvTabItem.text = themeBgView.tabTitles[position]
                tabView.tag = position
                if (position == 0) {
                    tabView.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_201d16_c12)
                    tabView.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
                tab.customView = tabView
            }
        }
    }

    private fun getFragments(): ArrayList<Fragment> = fragmentsLazy.value

    /**
     * Uses the same caching as the first page but with type 1. A pick here clears the first page's
     * selection instead.
     */
    private fun getOrCreateSecondFragment(): Fragment {
        if (secondFragment == null) {
            secondFragment = ThemeBgItemFragment()
            secondFragment?.setType(1)
            secondFragment?.setThemeBean(getThemeBean())
            secondFragment?.setCallback(object :
                ValueListener<ThemeWallpaperBean> {
                override fun call(bean: ThemeWallpaperBean) {
                    getFirstFragment()?.clearSelection()
                    getCallback().call(bean)
                }
            })
        }
        return secondFragment!!
    }

    fun setFirstFragment(fragment: ThemeBgItemFragment?) {
        firstFragment = fragment
    }

    /**
     * Both handlers return early for tabs without a custom view, which configureTab leaves bare
     * for positions past the title list.
     */
    override fun initEvent() {
        view.findViewById<MinAbleTabLayout>(R.id.tabLayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    if (tab.customView == null) {
                        return
                    }
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setBackgroundResource(R.drawable.bg_201d16_c12)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) {
                        return
                    }
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setBackgroundResource(R.drawable.bg_transparent)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }

                // Reselecting a tab keeps the styling already applied, so nothing is done.
                override fun onTabReselected(tab: TabLayout.Tab) {

                }
            })
    }

    fun setAdapter(adapter: ViewPagerFragmentAdapter) {
        this.adapter = adapter
    }

    fun setThemeBean(bean: ThemeBean) {
        themeBean = bean
    }

    /**
     * Page order sets tab order: index 0 is the type-0 page and index 1 the type-1 page, matching
     * tabTitles.
     */
    override fun initData() {
        getFragments().add(getOrCreateFirstFragment())
        getFragments().add(getOrCreateSecondFragment())
        adapter.setFragments(getFragments())
    }

    fun getTabTitles(): MutableList<String> = tabTitles

    fun getSecondFragment(): ThemeBgItemFragment? = secondFragment

    fun getView(): View = view

    fun getActivity(): AppCompatActivity = activity

    fun setActivity(activity: AppCompatActivity) {
        this.activity = activity
    }

    fun setSecondFragment(fragment: ThemeBgItemFragment?) {
        secondFragment = fragment
    }

    fun setView(view: View) {
        this.view = view
    }

    fun getFirstFragment(): ThemeBgItemFragment? = firstFragment

    /**
     * Swiping is turned off, so pages change only through the tabs. TabLayoutMediator calls
     * configureTab for each page when it attaches.
     */
    override fun initView() {
        view.findViewById<ViewPager2>(R.id.viewPager).adapter = adapter
        view.findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false
        TabLayoutMediator(
            view.findViewById<MinAbleTabLayout>(R.id.tabLayout),
            view.findViewById<ViewPager2>(R.id.viewPager)
        ) { tab: TabLayout.Tab, i: Int ->
            configureTab(this, tab, i)
        }.attach()
    }

    fun setTabTitles(list: MutableList<String>) {
        tabTitles = list
    }

    fun getAdapter(): ViewPagerFragmentAdapter = adapter

    fun getThemeBean(): ThemeBean = themeBean

    fun getCallback(): ValueListener<ThemeWallpaperBean> = callback

    fun setCallback(callback: ValueListener<ThemeWallpaperBean>) {
        this.callback = callback
    }

    override fun postData() {

    }
}
