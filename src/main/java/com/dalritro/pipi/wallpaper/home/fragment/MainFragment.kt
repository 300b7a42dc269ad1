/*
 * Hosts a two-page home screen: a ViewPager2 of two HomeFragment pages joined to a custom tab
 * layout through a TabLayoutMediator, plus an add button, a search box and a no-network panel.
 * initFragments builds the page list and adapter, initViewPager attaches them to the pager and
 * tabs, and initListeners wires clicks and tab styling. Selecting a tab restyles its title, stores
 * its position in a companion field, and forwards pause and refresh calls to whichever page the
 * tab layout reports as selected.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import com.lxj.xpopup.XPopup
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity
import unnamed.EventTracker
import unnamed.StringDecoder

class MainFragment : BaseFragment() {

    /**
     * Two titles decoded at construction; configureTab reads them by pager position, so their
     * order must match the order of pages added in initFragments.
     */
    private val tabTitles = arrayListOf(
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )
    /**
     * Filled once in initFragments; a page's index here equals its pager position, which
     * getCurrentFragment and resetHomeTab rely on.
     */
    private val fragments = mutableListOf<Fragment>()
    /**
     * Set in initFragments and read in initViewPager, so initViewPager throws
     * UninitializedPropertyAccessException if it runs before initFragments.
     */
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabLayoutMediator: TabLayoutMediator

    companion object {
        /**
         * Lives in the companion object, so every MainFragment instance shares one value and it
         * outlives view recreation; it starts at 0 and is written from onTabSelected.
         */
        private var selectedTab = 0

        /**
         * Shows MakeWallpaperDialog through an XPopup builder made with the fragment's context,
         * with the dialog built on the hosting activity.
         */
        private fun showMakeWallpaperDialog(fragment: MainFragment, view: View) {
            val requireContext = fragment.requireContext()
            val build = XPopup.Builder(requireContext)
            val activity = fragment.requireActivity()
            val wallpaperDialog = MakeWallpaperDialog(activity)
            build.asCustom(wallpaperDialog).show()
        }

        @JvmStatic
        private fun configureTab(fragment: MainFragment, tab: TabLayout.Tab, position: Int) {
            // A position beyond the title list, or a fragment with no context, leaves the tab
            // without a custom view, and the selection listener then skips that tab.
            if (position < fragment.tabTitles.size && fragment.context != null) {
                @SuppressLint("InflateParams") val view =
                    LayoutInflater.from(fragment.context).inflate(R.layout.tab_item_main, null)
                val titleView = view.findViewById<TextView>(R.id.tvTabItem)
                val title = fragment.tabTitles[position]
                titleView.text = title
                view.tag = position
                tab.customView = view
                // Only the first tab starts out selected, so it gets the selected look here; the
                // sizes and colours in both branches must match onTabSelected and onTabUnselected,
                // or a tab looks different before and after its first switch.
                if (position == 0) {
                    titleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    titleView.setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(), R.color.bg_common_button
                        )
                    )
                    titleView.textSize = 22f
                } else {
                    titleView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    titleView.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    titleView.textSize = 18f
                }
            }
        }

        fun setSelectedTab(i: Int) {
            selectedTab = i
        }

        fun getSelectedTab(): Int {
            return selectedTab
        }


        @JvmStatic
        private fun openSearch(fragment: MainFragment, view: View) {
            // Records a tracking event before navigating; the event name and payload fields are
            // decoded strings.
            EventTracker.apply {
                trackEvent(
                    StringDecoder.decode(""),
                    buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
            }
            fragment.startActivity(
                Intent(
                    fragment.requireContext(), SearchActivity::class.java
                )
            )
            // Called right after startActivity so the custom enter and exit animations apply to
            // this launch.
            fragment.requireActivity().overridePendingTransition(
                R.anim.activity_enter, R.anim.activity_exit
            )
        }


        @JvmStatic
        private fun handleNoNetClick(fragment: MainFragment, view: View) {
            // Tapping the no-network panel retries by calling loadData again.
            fragment.loadData()
        }


    }

    override fun initFragments() {
        super.initFragments()
        fragments.apply {
            add(HomeFragment().withType(0))
            add(HomeFragment().withType(1))
        }
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun initListeners() {
        super.initListeners()
        val fragment = this
        requireView().findViewById<ImageView>(R.id.imgAdd).setOnClickListener { view ->
            showMakeWallpaperDialog(
                fragment, view
            )
        }
        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs left without a custom view by configureTab's guard are ignored, and the
                    // stored selection is not updated for them.
                    if (tab.customView == null) {
                        return
                    }
                    setSelectedTab(tab.position)
                    val customView = tab.customView
                    if (customView != null) {
                        customView.findViewById<TextView>(R.id.tvTabItem).typeface =
                            Typeface.defaultFromStyle(1)
                        customView.findViewById<TextView>(R.id.tvTabItem).setTextColor(
                            ContextCompat.getColor(
                                this@MainFragment.requireContext(), R.color.bg_common_button
                            )
                        )
                        customView.findViewById<TextView>(R.id.tvTabItem).textSize = 22f
                    }
                    // Both calls find the page from the tab layout's selected position;
                    // refreshCurrentTab then only acts while MainActivity's current tab is 0.
                    pauseCurrentTab()
                    refreshCurrentTab()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) {
                        return
                    }
                    val customView = tab.customView
                    if (customView != null) {
                        customView.findViewById<TextView>(R.id.tvTabItem).typeface =
                            Typeface.defaultFromStyle(0)
                        customView.findViewById<TextView>(R.id.tvTabItem).setTextColor(
                            Color.parseColor(
                                StringDecoder.decode("")
                            )
                        )
                        customView.findViewById<TextView>(R.id.tvTabItem).textSize = 18f
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot)
            .setOnClickListener { view ->
                handleNoNetClick(fragment, view)
            }
        requireView().findViewById<FrameLayout>(R.id.flSearch)
            .setOnClickListener { view -> openSearch(fragment, view) }
    }

    override fun initViewPager() {
        super.initViewPager()
        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = pagerAdapter
        // With just two pages, a limit of 2 keeps both HomeFragment pages created while the other
        // is on screen.
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2
        val fragment = this
        tabLayoutMediator = TabLayoutMediator(
            requireView().findViewById<MinAbleTabLayout>(R.id.tbHome),
            requireView().findViewById<ViewPager2>(R.id.vpHome)
        ) { tab: TabLayout.Tab, i: Int ->
            configureTab(
                fragment, tab, i
            )
        }
        // attach() builds the tabs now, calling configureTab once per page, for positions 0 and 1.
        tabLayoutMediator.attach()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_main
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 回到主页重置tab
     */
    fun resetHomeTab() {
        // Jumps to the first page without animation, then asks that page to scroll to its default
        // category when it is the type-0 page.
        requireView().findViewById<ViewPager2>(R.id.vpHome).setCurrentItem(0, false)
        val homeFragment = fragments[0] as HomeFragment?
        if (homeFragment != null) {
            if (homeFragment.type == 0) homeFragment.scrollToDefaultCategory()
        }
    }

    override fun refreshCurrentTab() {
        // Only refresh while the activity's first page is showing
        if (MainActivity.currentTab != 0) {
            return
        }
        val fragment = getCurrentFragment()
        fragment?.refreshCurrentTab()
    }

    override fun pauseCurrentTab() {
        val fragment = getCurrentFragment()
        fragment?.pauseCurrentTab()
    }

    private fun getCurrentFragment(): BaseFragment? {
        return try {
            // selectedTabPosition is -1 when no tab is selected; fragments[-1] then throws, and
            // the catch turns that into null, as it does when requireView fails because the view
            // is gone.
            val currentItem = requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).selectedTabPosition
            // A position past the page list, such as a third tab, returns null so callers do
            // nothing.
            if (currentItem >= fragments.size) return null
            val currentFragment = fragments[currentItem]
            currentFragment as? BaseFragment
        } catch (e: Exception) {
            null
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
