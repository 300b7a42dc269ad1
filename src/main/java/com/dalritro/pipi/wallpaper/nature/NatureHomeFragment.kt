/*
 * Shows wallpaper categories as tabs over a paged view, one NatureHomeItemFragment per category.
 * initData creates the HomePresenter and the pager adapter, initView wires the adapter and a
 * TabLayoutMediator, and onLazyLoad asks the presenter for categories using initialTab.
 * showCategories stores the list, builds the page fragments and re-attaches the mediator so tabs
 * are rebuilt with custom views. The tab listener and the mediator both style tabs through
 * updateTabView.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.view.BLView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.layout_fragment_home_nature.*
import unnamed.AvatarView

class NatureHomeFragment : BaseFragment(), AvatarView {

    /**
     * Tab configuration reads this list by position, so it must hold the same categories as the
     * pages.
     */
    private val categories = ArrayList<CategoryBean>()
    var selectedPosition = 0
    var initialTab: Int = 0

    /**
     * Returns this so it can be chained after construction; the value is passed to the presenter
     * and to each page as its list type.
     */
    fun withInitialTab(tab: Int): NatureHomeFragment {
        initialTab = tab
        return this
    }

    lateinit var presenter: HomePresenter
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabMediator: TabLayoutMediator
    private val fragments: MutableList<Fragment> = mutableListOf()

    override fun getLayoutId(): Int = R.layout.layout_fragment_home_nature

    private fun isInitialTab(): Boolean = initialTab == 0

    override fun initData() {
        super.initData()
        presenter = HomePresenter(this)
        // initView reads pagerAdapter, so it must be set before then, or the lateinit access
        // throws.
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        presenter.loadCategoryWallPapers(initialTab)
    }

    override fun initView() {
        super.initView()
        vpHome.adapter = pagerAdapter
        // Keeps two pages on each side of the current one alive.
        vpHome.offscreenPageLimit = 2
        // Runs once per tab on each attach; a position past the category list leaves the tab
        // without a custom view.
        tabMediator = TabLayoutMediator(tbHome, vpHome) { tab, position ->
            if (position >= categories.size) return@TabLayoutMediator
            val context = context ?: return@TabLayoutMediator
            val view = LayoutInflater.from(context).inflate(R.layout.layout_homt_tab_item_nature, null)
            val category = categories[position]
            val tvTab: TextView = view.findViewById(R.id.tvTab)
            tvTab.text = category.name
            view.tag = position
            tab.customView = view
            // Only tab 0 starts in the selected style; later changes come from the selection
            // listener.
            updateTabView(tab, position == 0)
        }
    }

    override fun setListeners() {
        super.setListeners()
    }

    override fun bindEvents() {
        super.bindEvents()
        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Skips tabs that have no custom view yet.
                if (tab.customView == null) return
                updateTabView(tab, true)
                selectedPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                updateTabView(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun updateTabView(tab: TabLayout.Tab, selected: Boolean) {
        val view = tab.customView ?: return
        val selectedView: BLView = view.findViewById(R.id.vSelected)
        selectedView.visibility = if (selected) View.VISIBLE else View.GONE
        val tvTab: TextView = view.findViewById(R.id.tvTab)
        // Selected tabs use 16sp bold, others 14sp normal; TextView sizes set this way are in sp.
        tvTab.textSize = if (selected) 16f else 14f
        tvTab.typeface = Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL)
    }

    override fun showCategories(categories: ArrayList<CategoryBean>) {
        // Falls back to 0 when no category has defaultShow; for flags [false, true, true] the
        // result is 1, the first match.
        var selectedIndex = 0
        for (i in categories.indices) {
            val category = categories[i]
            if (category.defaultShow) {
                selectedIndex = i
                break
            }
        }

        this.categories.clear()
        this.categories.addAll(categories)
        // Detached before the adapter changes and attached after, so the tabs are rebuilt from the
        // new categories.
        tabMediator.detach()
        for (category in categories) {
            val fragment = NatureHomeItemFragment().withCategory(category).withListType(initialTab)
            fragments.add(fragment)
        }
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        tabMediator.attach()

        // 切换到默认展示的分类
        vpHome?.post {
            // Posted so the pager has taken in the data change first; false jumps without a scroll
            // animation.
            vpHome?.setCurrentItem(selectedIndex, false)
        }
    }

    override fun showNetError(error: Int) {
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
