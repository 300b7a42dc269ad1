/*
 * Shows avatar categories as tabs over a pager. loadData asks HomePresenter for categories, and
 * showCategories, the AvatarView callback, builds one custom tab and one AvatarListFragment per
 * category. The switch row flips tvSwitch and writes mode 1 or 0 into one SelectionState that
 * every child fragment gets as its listener, so a single toggle reaches all pages. Selecting a tab
 * moves the marker view and reports exposure for the current page. An observer sits on the host
 * activity's lifecycle from initComponents until onDestroy.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.view.BLView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarListFragment
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.nature_fragment_avatar_personalized.*
import unnamed.AvatarView
import unnamed.SelectionState
import unnamed.StringDecoder

class NatureAvatarFragment : BaseFragment(), AvatarView {

    /**
     * Lazy, so the presenter is built with this fragment as its AvatarView on first use in
     * loadData.
     */
    private val homePresenter by lazy { HomePresenter(this) }
    /**
     * One instance shared by every AvatarListFragment built in showCategories; changing mode here
     * is seen by all of them.
     */
    private val switchState = SelectionState()
    private val viewPagerAdapter by lazy { ViewPagerFragmentAdapter(this) }
    /**
     * The same lazy instance must be used for addObserver and removeObserver, or removal would not
     * find it.
     */
    private val activityObserver: LifecycleObserver by lazy { ActivityObserver(this) }


    override fun getLayoutId(): Int = R.layout.nature_fragment_avatar_personalized

    override fun bindListeners() {
        super.bindListeners()
        // Each tap flips the selected state, then derives both the label and the mode from it:
        // selected gives mode 1, unselected gives mode 0.
        llSwitch.setOnClickListener {
            tvSwitch.isSelected = !tvSwitch.isSelected
            tvSwitch.text = StringDecoder.decode(if (tvSwitch.isSelected) "" else "")
            switchState.mode = if (tvSwitch.isSelected) 1 else 0
        }

        tbCategory.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tabs arrive as nullable; a null tab is ignored.
                tab ?: return
                updateTabSelected(tab, true)
                notifyPageSelected()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab ?: return
                updateTabSelected(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
    }

    /**
     * Tabs without a custom view are skipped, so the marker only exists on tabs built in
     * showCategories.
     */
    private fun updateTabSelected(tab: TabLayout.Tab, selected: Boolean) {
        tab.customView ?: return
        tab.customView!!.findViewById<BLView>(R.id.vSelected).visibility =
            if (selected) View.VISIBLE else View.GONE
    }

    override fun initComponents() {
        super.initComponents()
        (activity as? AppCompatActivity)?.lifecycle?.addObserver(activityObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? AppCompatActivity)?.lifecycle?.removeObserver(activityObserver)
    }

    override fun loadData() {
        super.loadData()
        // Results return through showCategories.
        homePresenter.loadCategoryWallPapers(7)
    }

    override fun initViewPager() {
        super.initViewPager()
        vpCategory.adapter = viewPagerAdapter
        // Keeps three pages on each side of the visible one, so on page 4 pages 1 to 7 stay alive.
        vpCategory.offscreenPageLimit = 3
    }

    override fun showCategories(list: ArrayList<CategoryBean>) {
        TabLayoutMediator(
            tbCategory,
            vpCategory
        ) { tab, i ->
            val bean = list[i]
            // Inflated without a parent; the tab supplies it. A null name gives a blank label.
            tab.customView = LayoutInflater.from(context)
                .inflate(R.layout.layout_homt_tab_item_nature, null)?.apply {
                    findViewById<TextView>(R.id.tvTab)?.apply {
                        this.text = bean.name ?: ""
                    }
                }

            // Only tab 0 starts with the marker; later changes come from the tab listener.
            updateTabSelected(tab, i == 0)

        }.attach()
        // One page per category, in the same order as the tabs, so tab i and page i refer to
        // list[i].
        val fragments = ArrayList<Fragment>()
        list.forEach { category ->
            fragments.add(
                AvatarListFragment().also {
                    it.category = category
                    it.listener = switchState
                }
            )
        }

        viewPagerAdapter.setFragments(fragments).notifyDataSetChanged()
    }

    fun onPageChanged(position: Int) {

    }

    private fun notifyPageSelected() {
        try {
            // The synthetic view reference can be null once the view is gone.
            if (vpCategory == null) return
            // Skips positions the adapter does not cover, such as before any fragments are set.
            if (vpCategory.currentItem >= viewPagerAdapter.itemCount) return
            val current = viewPagerAdapter.createFragment(
                vpCategory.currentItem
            )
            if (current is BaseFragment) current.reportPageExposure()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
