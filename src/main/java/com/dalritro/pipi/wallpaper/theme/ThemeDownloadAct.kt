/*
 * Shows a theme's contents in two swipeable tabs, one page per fragment in a ViewPager2 with a
 * TabLayout on top. initView reads the ThemeBean from the launching intent and builds the tab
 * titles from its app and widget counts. initViews connects the pager to its adapter and creates
 * the tab mediator, and the tab listener restyles tabs as they are selected. loadData passes the
 * bean to both fragments, fills the adapter and then attaches the mediator, so initViews must run
 * before loadData.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.EventTracker
import unnamed.StringDecoder

class ThemeDownloadAct : BaseActivity() {

    var themeBean: ThemeBean? = null

    private val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Starts with two entries, so there are still two titles if reading the intent fails before
     * initView clears the list.
     */
    private val tabTitles: MutableList<String> = mutableListOf(StringDecoder.decode(""), StringDecoder.decode(""))
    val viewPagerAdapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(this@ThemeDownloadAct) }
    lateinit var tabMediator: TabLayoutMediator

    override fun getLayoutId(): Int = R.layout.activity_theme_set

    override fun onStart() {
        super.onStart()
        EventTracker.trackEvent(
            eventName = StringDecoder.decode(""),
            prop = EventTracker.buildEventJson(
                 StringDecoder.decode(""),
                 StringDecoder.decode(""),
                 StringDecoder.decode("")
            )
        )
    }

    override fun initView() {
        super.initView()
        try {
            // The cast throws if the extra is missing or is not a ThemeBean. The empty catch then
            // leaves themeBean null and the starting titles unchanged.
            themeBean = intent.getSerializableExtra(ThemeDetailAct.themeIdExtraKey) as ThemeBean
            tabTitles.clear()
            // The title begins with the app count, for example "5" for five apps, and falls back
            // to a decoded text when apps is null.
            tabTitles.add("${themeBean?.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
            tabTitles.add("${themeBean?.widgets?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        } catch (e: Exception){}
    }

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tvTitle).text = "${themeBean?.themeTitle ?: StringDecoder.decode("")}"

        findViewById<ViewPager2>(R.id.vpThemeSet).adapter = viewPagerAdapter
        // A limit of 3 is more than the two pages, so neither fragment is dropped when swiping.
        findViewById<ViewPager2>(R.id.vpThemeSet).offscreenPageLimit = 3
        tabMediator = TabLayoutMediator(findViewById(R.id.tbThemeSet),
            findViewById(R.id.vpThemeSet)) { tabLayout, tabIndex ->
            if (tabIndex < tabTitles.size) {
                val tabLayoutView = LayoutInflater.from(this@ThemeDownloadAct).inflate(R.layout.tab_theme_set,
                    null)
                tabLayoutView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[tabIndex]
                tabLayoutView.tag = tabIndex
                tabLayout.customView = tabLayoutView
                // Tab 0 is given the selected look when it is built, the same styling that
                // onTabSelected applies later.
                if (tabIndex == 0) {
                    tabLayoutView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    tabLayoutView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }

        findViewById<TabLayout>(R.id.tbThemeSet).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Without a custom view there is no title or line to restyle.
                if (null == tab.customView) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (null == tab.customView) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    override fun loadData() {
        super.loadData()
        // Both fragments get the same bean reference, which is null if initView failed.
        fragments.add(ThemeDownloadIconItemFragment().apply {
            this.themeBean = this@ThemeDownloadAct.themeBean
        })

        fragments.add(ThemeDownloadWidgetItemFragment().apply {
            this.themeBean = this@ThemeDownloadAct.themeBean
        })

        viewPagerAdapter.setFragments(fragments)
        viewPagerAdapter.notifyDataSetChanged()

        // Attaching after the adapter is filled lets the mediator build one tab per fragment. If
        // initViews has not run, the lateinit tabMediator throws here.
        tabMediator.attach()
    }

    fun shouldInitStatusBar(): Boolean {
        return false
    }
}
