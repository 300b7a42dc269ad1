/*
 * Hosts the make history screen as a ViewPager2 with tabs: video and picture fragments always,
 * plus a landing fragment only for users not logged in, with the tab titles trimmed to match.
 * initView must run before initViews, because initViews reads the lateinit pagerAdapter that
 * initView creates. The mediator then builds a custom tab view for each page. The listener from
 * bindListeners restyles tabs as the selection changes.
 */
package com.dalritro.pipi.wallpaper.make.history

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
import unnamed.AppStateManager
import unnamed.StringDecoder

class MakeHistoryListActivity : BaseActivity() {
    private val fragments = arrayListOf<Fragment>()
    /**
     * Holds one title per possible page; the mediator looks titles up by page position, so this
     * list must stay as long as fragments.
     */
    private val titles = kotlin.collections.mutableListOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabMediator: TabLayoutMediator

    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper_list_mine
    }

    override fun initViews() {
        super.initViews()
        if (AppStateManager.isUserLoggedIn()) {
            // Logged-in users get two fragments, so one title is dropped to keep titles[position]
            // aligned; remove drops only the first matching entry.
            titles.remove(StringDecoder.decode(""))
        }
        findViewById<ViewPager2>(R.id.vpMine).adapter = pagerAdapter
        // Keeps up to two pages on each side alive, so with at most three pages all of them stay
        // created while swiping.
        findViewById<ViewPager2>(R.id.vpMine).offscreenPageLimit = 2
        val activity = this
        tabMediator = TabLayoutMediator(
            findViewById<TabLayout>(R.id.tbMine),
            findViewById<ViewPager2>(R.id.vpMine)
        ) { tab, position ->
            val tabItem: View =
                LayoutInflater.from(activity).inflate(R.layout.layout_mine_tab_item, null)
            val title = titles[position]
            tabItem.findViewById<TextView>(R.id.tvTabItem).text = title
            tabItem.tag = position
            // The first page is shown first, so its tab starts styled as selected.
            if (position == 0) {
                tabItem.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                val color = Color.parseColor(StringDecoder.decode(""))
                tabItem.findViewById<TextView>(R.id.tvTabItem).setTextColor(color)
            }
            tab.customView = tabItem
        }
        // Creates the tabs from the adapter and keeps tab and page selection in sync; without
        // attach the TabLayout stays empty.
        tabMediator.attach()
    }

    override fun bindListeners() {
        super.bindListeners()
        val activity = this
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            activity.finish()
        }
        findViewById<TabLayout>(R.id.tbMine).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are skipped, since there is nothing to restyle.
                tab.customView ?: return@onTabSelected
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    val color = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(color)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView ?: return@onTabUnselected
                tab.customView?.let {
                    // INVISIBLE rather than GONE keeps the indicator's space, so the tab width
                    // does not shift when selection moves.
                    it.findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                    val color = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(color)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    override fun initView() {
        super.initView()
        fragments.add(MakeHistoryVideoFragment())
        fragments.add(MakeHistoryPictureFragment())
        if (!AppStateManager.isUserLoggedIn()) {
            fragments.add(MakeHistoryLandingFragment())
        }
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

}
