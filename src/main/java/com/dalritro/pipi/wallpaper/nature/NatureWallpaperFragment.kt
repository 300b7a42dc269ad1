/*
 * Hosts two NatureHomeFragment pages in a ViewPager2 linked to a TabLayout, each tab using an
 * inflated custom view with a title and an indicator image. initView attaches the lazily built
 * pager adapter, turns off swiping so only tab taps change pages, and binds tabs to pages with
 * TabLayoutMediator. initListener keeps the indicators in step afterwards. It shows the indicator
 * on a newly selected tab and hides it on the one being left.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.StringDecoder

/**
 * 自然
 */
class NatureWallpaperFragment : BaseFragment() {
    /**
     * Created on first access in initView. Page order matches the index given to withInitialTab,
     * so tab 0 shows the page made with 0.
     */
    private val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this).apply {
            addFragment(NatureHomeFragment().withInitialTab(0))
            addFragment(NatureHomeFragment().withInitialTab(1))
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_wallpaper_nature
    }

    override fun initView() {
        super.initView()
        // view!! throws if initView runs before the fragment's view exists.
        view!!.findViewById<ViewPager2>(R.id.vpHome).adapter = adapter
        // 禁止ViewPager2滑动切换Fragment
        view!!.findViewById<ViewPager2>(R.id.vpHome).isUserInputEnabled = false
        // The mediator makes one tab per adapter page, two here, and calls setupTab for each. It
        // needs the adapter set above before attach.
        TabLayoutMediator(view!!.findViewById(R.id.tbHome), view!!.findViewById<ViewPager2>(R.id.vpHome)) { tab, position ->
            setupTab(this, tab, position)
        }.attach()
    }

    override fun initListener() {
        super.initListener()
        // The indicator must be updated by hand because the tabs use custom views.
        view!!.findViewById<TabLayout>(R.id.tbHome).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) return
                setTabSelected(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab == null) return
                setTabSelected(tab, false)
            }

            // Tapping the current tab again leaves the indicator as it is.
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    /**
     * Tabs without a custom view are skipped. INVISIBLE rather than GONE keeps the indicator's
     * space, so the tab's layout does not shift between states.
     */
    private fun setTabSelected(tab: TabLayout.Tab, isSelected: Boolean) {
        val view = tab.customView ?: return
        val vTabItem = view.findViewById<ImageView>(R.id.vTabItem)
        vTabItem.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
    }

    companion object {
        private fun setupTab(wallpaperFragment: NatureWallpaperFragment, tab: TabLayout.Tab, position: Int) {
            // Position 0 gets one title and every other position gets the other.
            val title = if (position == 0) StringDecoder.decodeString("") else StringDecoder.decodeString("")
            val view: View =
                LayoutInflater.from(wallpaperFragment.context).inflate(R.layout.layout_wallpaper_tab_item_nature, null)
            val textView = view.findViewById(R.id.tvTabItem) as TextView
            textView.text = title
            view.tag = position
            tab.customView = view
            // The indicator starts visible only on position 0, matching the pager's first page.
            if (position == 0) {
                wallpaperFragment.setTabSelected(tab, true)
            } else {
                wallpaperFragment.setTabSelected(tab, false)
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
