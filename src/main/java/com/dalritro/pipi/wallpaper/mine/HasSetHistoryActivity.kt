/*
 * Hosts three tabs in a ViewPager2: two HasSetWallpaperFragment instances with category ids 0 and
 * 1, and a HasSetGravityWallpaperFragment. TabLayoutMediator gives each tab a custom view with a
 * title and an underline. The tab listener then recolours the text and shows or hides the
 * underline as the selection changes. The tab to open comes from an intent extra read in initView
 * and is applied by a runnable posted in initData.
 */
package com.dalritro.pipi.wallpaper.mine

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.activity_has_set_history.*
import unnamed.StringDecoder

class HasSetHistoryActivity : BaseActivity() {

    /**
     * The order of the list fixes which tab position shows which fragment, and tabTitles must
     * follow the same order.
     */
    private var fragments = ArrayList<Fragment>()
    var tabTitles = listOf(
        StringDecoder.decodeString(""),
        StringDecoder.decodeString(""),
        StringDecoder.decodeString("")
    )
    /**
     * This is the tab index to open with. It defaults to 0 when the intent lacks the extra.
     */
    var initialTab = 0
    var pagerAdapter: ViewPagerFragmentAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_has_set_history
    }

    override fun initView() {
        super.initView()
        initialTab = intent.getIntExtra(StringDecoder.decodeString(""), 0)
    }

    override fun loadData() {
        super.loadData()
    }

    override fun initData() {
        super.initData()
        tvTitle.text = StringDecoder.decodeString("")
        fragments.add(HasSetWallpaperFragment().withCategoryId(0))
        fragments.add(HasSetWallpaperFragment().withCategoryId(1))
        fragments.add(HasSetGravityWallpaperFragment())
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
        vpHasSet.adapter = pagerAdapter
        vpHasSet.offscreenPageLimit = 3 // 预加载全部3个 Tab 的 Fragment
        TabLayoutMediator(
            tbHasSet, vpHasSet
        ) { tab, position ->
            if (position < tabTitles.size) {
                val mLinearLayoutTab = LayoutInflater.from(this).inflate(R.layout.tab_has_set, null)
                val tabTitle = tabTitles[position]
                mLinearLayoutTab.findViewById<TextView>(R.id.tvTabItem).text = tabTitle
                mLinearLayoutTab.tag = position
                // Only tab 0 is styled as selected here. Every later change in styling comes from
                // the OnTabSelectedListener set in initListener.
                if (position == 0) {
                    mLinearLayoutTab.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decodeString("")))
                    mLinearLayoutTab.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
                tab.customView = mLinearLayoutTab
            }
        }.attach()
        // Posting delays the jump until after the current work on the main thread. Passing false
        // switches pages without animation, so an extra of 2 opens straight on the gravity tab.
        vpHasSet.post {
            vpHasSet.setCurrentItem(initialTab, false)
        }
    }

    override fun initListener() {
        super.initListener()
        tbHasSet.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view have nothing to restyle.
                if (tab.customView == null) {
                    return
                } else {
                    if (tab.customView != null) {
                        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decodeString("")))
                        tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                } else {
                    if (tab.customView != null) {
                        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decodeString("")))
                        // Unselected tabs hide their underline with GONE, so it takes up no space.
                        tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // No-op.
            }
        })
    }
}
