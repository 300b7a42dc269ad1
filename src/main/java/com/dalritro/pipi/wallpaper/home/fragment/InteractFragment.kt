/*
 * Shows wallpaper categories as tabs over a ViewPager2, one page fragment per category. The
 * presenter loads the categories and delivers them to showCategories. That method keeps only the
 * wallpaper types it can map to a page, and it fills categories and fragments at matching indexes.
 * setupAdapter must run before initViewPager, and both must run before showCategories, because the
 * last one uses the lateinit adapter and tabLayoutMediator. When a tab is selected, its custom
 * view is restyled, the refresh is forwarded to the chosen page and an exposure event is reported.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import com.lxj.xpopup.XPopup
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.gravity.GravityWallpaperFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListFragment
import unnamed.AvatarView
import unnamed.EventTracker
import unnamed.StringDecoder

class InteractFragment : BaseFragment(), AvatarView {
    /**
     * Holds only the categories that have a matching page, so index i names tab i and
     * fragments[i].
     */
    private val categories = mutableListOf<CategoryBean>()

    /**
     * 存储Fragment列表
     */
    private val fragments = mutableListOf<Fragment>()
    /**
     * Passes this fragment to the presenter, which calls back into showCategories with the loaded
     * list.
     */
    private val presenter = HomePresenter(this)

    /**
     * 当前fragment下标
     */
    var currentTabPosition = 0

    /**
     * Created in initViewPager but first attached in showCategories, so calling showCategories
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var tabLayoutMediator: TabLayoutMediator


    /**
     * 适配器
     */
    lateinit var adapter: ViewPagerFragmentAdapter


    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_interact
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 初始化适配器
     */
    override fun setupAdapter() {
        super.setupAdapter()
        // Must be set here before initViewPager hands it to the pager.
        adapter = ViewPagerFragmentAdapter(this)
    }

    override fun reportPageExposure() {
        // Exposure is reported only while MainActivity.tabState reports state 1; in any other
        // state nothing is sent.
        if (MainActivity.tabState.getState() != 1) {
            return
        }
        val pager = view!!.findViewById<MinAbleTabLayout>(R.id.tbHome)
        val currentIndex = pager.selectedTabPosition
        // The index must fall inside categories; with an empty list no event is sent.
        if (currentIndex < categories.size && categories.size != 0) {
            val model = categories[currentIndex]
            // The category name goes last in the event; a null name is sent as the text "null".
            EventTracker.trackEvent(
                StringDecoder.init(""),
                EventTracker.buildEventJson(
                    StringDecoder.init(""),
                    StringDecoder.init(""), null,
                    StringDecoder.init(""), model.name.toString()
                )
            )
        }
    }

    override fun refreshCurrentTab() {
        // Any exception is swallowed, including a missing view from view!!, so the refresh is
        // best-effort.
        try {
            val currentIndex = view!!.findViewById<MinAbleTabLayout>(R.id.tbHome).selectedTabPosition
            // Guards the case where the tab index is past the page list; only BaseFragment pages
            // receive the refresh.
            if (currentIndex >= fragments.size) {
                return
            }
            val currentFragment = fragments[currentIndex]
            if (currentFragment is BaseFragment) {
                currentFragment.refreshCurrentTab()
            }
        } catch (e: Exception) {
        }
    }

    override fun loadData() {
        // Results arrive asynchronously through showCategories.
        presenter.loadCategoryWallPapers(10)
    }

    /**
     * 初始化ViewPager
     */
    override fun initViewPager() {
        super.initViewPager()
        view!!.findViewById<ViewPager2>(R.id.vpHome).adapter = adapter
        // Keeps two pages on each side of the current one alive, so nearby tabs do not rebuild on
        // a swipe.
        view!!.findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2
        // This mediator is not attached here; showCategories attaches it once data exists.
        tabLayoutMediator = TabLayoutMediator(
            view?.findViewById<MinAbleTabLayout>(R.id.tbHome)!!,
            view?.findViewById<ViewPager2>(R.id.vpHome)!!
        ) { tab: TabLayout.Tab, position: Int ->
            if (position >= categories.size) {
                return@TabLayoutMediator
            }
            context?.let {
                val tabCustomView = LayoutInflater.from(it)
                    .inflate(R.layout.tab_item_common, null)
                val tvTabItemText = categories[position].name ?: ""
                tabCustomView.findViewById<TextView>(R.id.tvTabItem).text = tvTabItemText
                tabCustomView.tag = position
                tab.customView = tabCustomView
                // Tab 0 gets the selected style (black text, visible marker) when its view is
                // made, the same style onTabSelected applies.
                if (position == 0) {
                    tabCustomView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.black
                        )
                    )
                    tabCustomView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Sends one tracking event built from fixed StringDecoder values.
     */
    fun reportPageEvent(position: Int) {
        EventTracker.trackEvent(
            StringDecoder.init(""),
            EventTracker.buildEventJson(
                StringDecoder.init(""),
                StringDecoder.init(""),
                StringDecoder.init(""),
                StringDecoder.init("")
            )
        )
    }

    /**
     * Rebuilds both lists from scratch. Example: types [3, 5, 10] give two tabs, MagicItemFragment
     * and then InteractSelectionFragment, and the type 5 entry is dropped.
     */
    override fun showCategories(list: ArrayList<CategoryBean>) {
        // Hides the no-network view, since data has arrived.
        view?.findViewById<View>(R.id.clNoNetRoot)?.visibility = View.GONE
        categories.clear()
        fragments.clear()
        // 按壁纸类型创建对应的页面，其他类型忽略
        for (category in list) {
            when (category.wallpaperType) {
                3 -> {
                    categories.add(category)
                    fragments.add(MagicItemFragment())
                }
                6 -> {
                    categories.add(category)
                    fragments.add(TouchWallpaperListFragment())
                }
                4 -> {
                    categories.add(category)
                    fragments.add(LandingItemFragment())
                }

                2 -> {
                    categories.add(category)
                    fragments.add(GravityWallpaperFragment())
                }

                10 -> {
                    categories.add(category)
                    fragments.add(InteractSelectionFragment())
                }
            }
        }
        // Detaching first is required because TabLayoutMediator.attach throws if it is already
        // attached. Reattaching regenerates every tab from the new categories.
        adapter.setFragments(fragments).notifyDataSetChanged()
        tabLayoutMediator.detach()
        tabLayoutMediator.attach()
    }

    /**
     * 初始化点击事件
     */
    override fun initListeners() {
        super.initListeners()
        // Logs the click, then shows MakeWallpaperDialog through XPopup.
        view!!.findViewById<ImageView>(R.id.imgAdd).setOnClickListener(View.OnClickListener {
            EventTracker.trackEvent(
                StringDecoder.init(""),
                EventTracker.buildEventJson(
                    StringDecoder.init(""),
                    StringDecoder.init(""),
                    StringDecoder.init(""),
                    StringDecoder.init("")
                )
            )
            XPopup.Builder(requireContext())
                .asCustom(MakeWallpaperDialog(requireActivity()))
                .show()
        })
        view!!.findViewById<MinAbleTabLayout>(R.id.tbHome).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // A tab without a custom view skips the whole method, including the position
                // update, the refresh and the exposure report.
                if (tab.customView == null) return
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.black
                        )
                    )
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
                // The position is stored before refreshCurrentTab and reportPageExposure, which
                // read the TabLayout's selection.
                currentTabPosition = tab.position
                refreshCurrentTab()
                reportPageExposure()

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.let {
                    // Restores the unselected look. The text color is parsed from a StringDecoder
                    // string, and INVISIBLE hides the marker while keeping its space, so the tab
                    // width stays the same.
                    it.findViewById<TextView>(R.id.tvTabItem).setTextColor(Color.parseColor(StringDecoder.init("")))
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

        })
        // Tapping the no-network area retries the category load.
        view!!.findViewById<View>(R.id.clNoNetRoot).setOnClickListener(View.OnClickListener {
            loadData()
        })
        view!!.findViewById<FrameLayout>(R.id.flSearch).setOnClickListener(View.OnClickListener {
            EventTracker.trackEvent(
                StringDecoder.init(""),
                EventTracker.buildEventJson(
                    StringDecoder.init(""),
                    StringDecoder.init(""),
                    StringDecoder.init(""),
                    StringDecoder.init("")
                )
            )
            // Calling overridePendingTransition right after startActivity applies the custom enter
            // and exit animations to this launch.
            startActivity(Intent(requireContext(), SearchActivity::class.java))
            requireActivity().overridePendingTransition(
                R.anim.activity_enter,
                R.anim.activity_exit
            )
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
