/*
 * Hosts a tab strip and a ViewPager2 of wallpaper lists, one page per category returned by
 * HomePresenter for the current type. onCreate builds the presenter and an adapter that shares the
 * fragments list, and initView configures the tab mediator; showCategories later fills both lists
 * and attaches the mediator, so the pages exist before the tabs link to them. Tab selection, the
 * category popup and the pager stay in step through categoryPosition and selectedCategory. A
 * no-network layer shown on load errors reloads when tapped.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import kotlinx.android.synthetic.main.layout_fragment_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AvatarView
import unnamed.EventTracker
import unnamed.FlagState
import unnamed.OnCategorySelectListener
import unnamed.StringDecoder

class HomeFragment : BaseFragment(), AvatarView {

    /**
     * Index of the last selected tab, used to open the category popup at the same entry.
     */
    var categoryPosition = 0
    /**
     * Sent to the presenter and to each page; set it through withType before loadData runs.
     */
    var type = 0
    lateinit var presenter: HomePresenter
    lateinit var tabLayoutMediator: TabLayoutMediator
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    /**
     * Kept in the same order as fragments, so a tab position indexes both lists.
     */
    private val categories = ArrayList<CategoryBean>()
    private val fragments = mutableListOf<Fragment>()
    /**
     * Set to the first category on load and then to whichever tab is selected; supplies the name
     * sent in category events.
     */
    var selectedCategory: CategoryBean? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Matched by the unregister call in onDestroy, so the subscription lasts for the whole
        // fragment lifetime rather than just its view.
        EventBus.getDefault().register(this)
        presenter = HomePresenter(this)
        // The adapter gets the fragments list itself, so pages added in showCategories reach it
        // before notifyDataSetChanged is called.
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    fun withType(type: Int): HomeFragment {
        this.type = type
        return this
    }

    override fun loadData() {
        super.loadData()
        presenter.loadCategoryWallPapers(type)
    }

    override fun initView() {
        super.initView()

        vpHome.adapter = pagerAdapter
        // Keeps up to two pages on each side of the current one alive, so nearby categories do not
        // rebuild on every swipe.
        vpHome.offscreenPageLimit = 2
        TabLayoutMediator(tbHome, vpHome) { tab, position ->
            if (position >= categories.size || context == null) return@TabLayoutMediator
            val title = categories[position].name

            val customTab = LayoutInflater.from(context).inflate(R.layout.tab_item_common, null)
            customTab?.let {
                customTab.findViewById<TextView>(R.id.tvTabItem)?.text = title
                // The tag holds the position that onTabSelected reads back to choose
                // selectedCategory.
                customTab.tag = position

                // Styles the first tab as selected up front, because the selection listener does
                // not run for the tab that starts out selected.
                if (position == 0) {
                    customTab.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.black))
                    customTab.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
            }
            tab.customView = customTab
        }.also {
            // Stored rather than attached here, since attach must wait until showCategories has
            // filled the pages.
            tabLayoutMediator = it
        }
    }


    override fun initListeners() {
        super.initListeners()
        imgHomeMore.setOnClickListener {
            // 上报关键数据
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString( if (isTypeZero()) "" else "" )
                )
            )

            // Opens the popup at the current tab, so its highlight matches the strip.
            categoryPopLayout.updatePosition(categoryPosition).visibility = View.VISIBLE
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        categoryPopLayout?.setSelectListener(object : OnCategorySelectListener {
            override fun onSelect(position: Int) {
                // Selecting the tab fires onTabSelected, which updates the styling, the stored
                // state and the page.
                tbHome.selectTab(tbHome.getTabAt(position))
            }
        })

        tbHome.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return

                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                         Color.parseColor(StringDecoder.decodeString("")))

                    // INVISIBLE rather than GONE keeps each tab's width constant as the marker
                    // moves.
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) return

                try {
                    // A missing or non-Int tag throws, and the catch leaves selectedCategory
                    // unchanged.
                    val position = tab.customView?.tag as Int
                    selectedCategory = if (position < categories.size) {
                        categories[position]
                    } else {
                        null
                    }
                } catch (e: Exception) {
                }

                // Runs after selectedCategory is updated, so the event carries the new category
                // name.
                reportCategoryEvent()

                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.black))

                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }

                // Uses the tab's own position, which is filled in even when the tag read failed.
                categoryPosition = tab.position

                refreshCurrentTab()
            }
        })

        clNoNetRoot.setOnClickListener {
            loadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun reportCategoryEvent() {
        // Sends an event only when the main tab matches this fragment's type, for example main tab
        // 1 with type 1.
        if (MainFragment.getSelectedTab() == 0 && type == 0) {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    selectedCategory?.name ?: "",
                    StringDecoder.decodeString("")
                )
            )
        } else if (MainFragment.getSelectedTab() == 1 && type == 1) {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    selectedCategory?.name ?: "",
                    StringDecoder.decodeString("")
                )
            )
        }
    }

    private fun getCurrentFragment(): BaseFragment? {
        try {
            val currentSelectedIndex = tbHome.selectedTabPosition
            // A negative index, which TabLayout reports when nothing is selected, passes this
            // check but throws below and ends in the catch, returning null.
            if (currentSelectedIndex >= fragments.size) return null

            return (fragments[currentSelectedIndex] as? BaseFragment) ?: null
        } catch (e: Exception) {
            return null
        }
    }

    fun scrollToDefaultCategory() {
        // Jumps to the first category whose name matches the decoded name; nothing happens if none
        // match.
        for (i in categories.indices) {
            if (StringDecoder.decodeString("") == categories[i].name) {
                vpHome?.setCurrentItem(i, false)
                break
            }
        }
    }

    override fun showCategories(categories: ArrayList<CategoryBean>) {
        clNoNetRoot?.visibility = View.GONE
        var defaultCategoryIndex = 0
        // Picks the first category flagged defaultShow, or index 0 if none is; flags on 2 and 4
        // give 2.
        for (i in categories.indices) {
            if (categories[i].defaultShow) {
                defaultCategoryIndex = i
                break
            }
        }

        // Qualified with this@HomeFragment because the parameter shadows the field of the same
        // name.
        this@HomeFragment.categories.clear()
        this@HomeFragment.categories.addAll(categories)
        if (categories.isNotEmpty()) {
            selectedCategory = categories[0]
        }
        categoryPopLayout?.setTabs(categories)

        for (i in categories.indices) {
            fragments.add(WallpaperListFragment().withCategory(categories[i]).withTabType(type))
        }
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        tabLayoutMediator.attach()

        // Posted so the jump happens after the pager has taken in the new adapter data.
        vpHome?.post {
            vpHome?.setCurrentItem(defaultCategoryIndex, false)
        }
    }

    override fun showNetError(errorCode: Int) {
        // 上报关键数据
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                when (type) {
                    0 -> StringDecoder.decodeString("")
                    1 -> StringDecoder.decodeString("")
                    else -> ""
                }
            )
        )

        // Stays visible until showCategories hides it; tapping it calls loadData again.
        clNoNetRoot?.visibility = View.VISIBLE
    }

    override fun refreshCurrentTab() {
        // Hands the refresh to the page under the selected tab, if that page is a BaseFragment.
        getCurrentFragment()?.refreshCurrentTab()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FlagState) {

    }

    /**
     * Chooses the last argument of the event sent when the more button is tapped.
     */
    private fun isTypeZero(): Boolean = this.type == 0
}
