/*
 * A bottom popup that shows a theme's icon set in one tab, with the page held by a ViewPager2.
 * onCreate fills the tab title and fragment lists, hands the fragments to the adapter, binds the
 * pager to the tab layout through a TabLayoutMediator, and then adds listeners. The order matters
 * because the mediator's tab callback reads tabTitles, so the list must be filled before attach. A
 * selected tab gets a highlighted title colour and a visible underline, and an unselected tab gets
 * both reset, while selPos chooses the starting page and tab.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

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
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeSetIconItemFragment

import unnamed.Executable
import unnamed.StringDecoder

class AssortedThemeSetIconAndWidgetDialog(
    context: AppCompatActivity,
    var themeBean: ThemeBean,
    var selPos: Int = 0
) : BaseBottomPopupView(context), Executable {

    // Binds the tab layout to the view pager.
    lateinit var mediator: TabLayoutMediator

    /**
     * fragments and tabTitles run in parallel, so index i of each describes page i.
     */
    private var fragments = mutableListOf<Fragment>()
    private var tabTitles = mutableListOf<String>()

    /**
     * Lazy, so the adapter is built with the hosting activity the first time populateTabs uses it.
     */
    val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(context)
    }

    override fun onCreate() {
        super.onCreate()
        populateTabs()
        setupViewPager()
        setupListeners()
        onPostInit()
    }

    override fun onShow() {
        super.onShow()
        onPageSelected(selPos)
    }

    override fun populateTabs() {
        // The title is the size of the theme's apps list followed by a decoded suffix, and a
        // decoded fallback takes the place of the size when apps is null.
        tabTitles.add("${themeBean.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        val fragment = ThemeSetIconItemFragment()
        fragment.theme = themeBean
        fragments.add(fragment)
        adapter.setFragments(fragments)
    }

    override fun setupViewPager() {
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).adapter = adapter
        // A limit of 1 keeps one neighbouring page alive on each side of the current one.
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).offscreenPageLimit = 1

        mediator = TabLayoutMediator(
            findViewById<TabLayout>(R.id.tbThemeSetIconAndWidgetDialog),
            findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog)
        ) { tab, position ->
            configureTab(tab, position)
        }
        // attach builds one tab per adapter item and calls configureTab for each position, so
        // tabTitles must already hold the titles.
        mediator.attach()

        // Passing false skips the smooth-scroll animation, so the dialog opens straight on selPos.
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).setCurrentItem(selPos, false)
    }


    private fun onPageSelected(pos: Int) {

    }

    override fun getImplLayoutId(): Int = R.layout.dialog_theme_set_icon_widget

    override fun setupListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }


        findViewById<TabLayout>(R.id.tbThemeSetIconAndWidgetDialog).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                onPageSelected(tab.position)
                // Only tabs with an inflated custom view hold the title and underline views, so
                // other tabs are left alone.
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                    Color.parseColor(StringDecoder.decode(""))
                )
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE


            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

        })
    }

    override fun onPostInit() {}

    // Configures the appearance of each tab.
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // A position with no matching title gets no custom view and keeps the default tab look.
        if (position < tabTitles.size) {
            val tabView =
                LayoutInflater.from(context).inflate(R.layout.tab_theme_download, null)
            val title = tabTitles[position]

            tabView.findViewById<TextView>(R.id.tvTabItem).text = title

            tabView.tag = position
            tab.customView = tabView

            // The highlight is applied here because the selection listener is only added later in
            // setupListeners, after attach, so the first selection never reaches it. For example,
            // with selPos 0 the first tab is highlighted here.
            if (position == selPos) {
                tabView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                    Color.parseColor(
                        StringDecoder.decode("")
                    )
                )
                tabView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }
        }
    }

}
