/*
 * Shows wallpaper categories as tabs above a ViewPager2, with one MagicItemFragment page per
 * category. initComponents registers with EventBus and creates the HomePresenter and the pager
 * adapter, which is backed by the same fragments list. loadData asks the presenter for categories,
 * and the results arrive through showCategories or showNetError. showCategories fills the category
 * and fragment lists, then rebuilds the tabs through tabLayoutMediator. That field is set only in
 * initViewPager, so initViewPager must run before the first result arrives. A tab listener swaps
 * each tab's highlight colours, and view lookups go through a cache that is cleared in
 * onDestroyView.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AvatarView
import unnamed.UnLockCNEvent

class MagicFragment: BaseFragment(), AvatarView {
    lateinit var tabLayoutMediator: TabLayoutMediator
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    var selectedPosition: Int = 0
    /**
     * The mediator's tab lambda reads titles from this list by position, so it must be filled
     * before attach.
     */
    private val categories: ArrayList<CategoryBean> = arrayListOf()
    /**
     * The same list instance is handed to pagerAdapter, so pages added here become pager pages
     * once notifyDataSetChanged runs.
     */
    private val fragments: MutableList<Fragment> = arrayListOf()

    /**
     * Pairs with the register call in initComponents, so the event handler only fires while the
     * fragment exists.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initComponents() {
        super.initComponents()
        EventBus.getDefault().register(this)
        presenter = HomePresenter(this)
        pagerAdapter = ViewPagerFragmentAdapter(this)
            .setFragments(fragments)
    }
    override fun getLayoutId(): Int = R.layout.layout_fragment_magic

    override fun loadData() {
        super.loadData()
        presenter.loadCategoryWallPapers(3)
    }

    /**
     * offscreenPageLimit 2 keeps up to two pages on each side of the current page alive.
     */
    override fun initViewPager() {
        super.initViewPager()
        (findViewById(R.id.vpHome) as ViewPager2).adapter = pagerAdapter
        (findViewById(R.id.vpHome) as ViewPager2).offscreenPageLimit = 2
        tabLayoutMediator = TabLayoutMediator(
            findViewById(R.id.magicTbHome) as MinAbleTabLayout,
            findViewById(R.id.vpHome) as ViewPager2
        ) { tab, position ->
            if (position < categories.size) {
                // Inflation is skipped while the fragment has no context. The item view is
                // inflated with a null parent.
                context?.let {
                    val title = categories[position].name
                    tab.customView = LayoutInflater.from(context)
                        .inflate(R.layout.layout_new_homt_tab_item, null)
                            ?.apply {
                                findViewById<TextView>(R.id.tvTabItem)?.text = title
                                // The tab's position is stored on its view as a tag.
                                tag = position
                                // The first tab starts out highlighted
                                if (position == 0) {
                                    findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                                }
                            }
                }
            }
        }
    }

    override fun showNetError(errorCode: Int) {
        (findViewById(R.id.clNoNetRoot) as ConstraintLayout?)?.visibility = View.VISIBLE
    }

    lateinit var presenter: HomePresenter
    override fun showCategories(categories: ArrayList<CategoryBean>) {
        if (categories.size == 1) {
            (findViewById(R.id.magicTbHome) as MinAbleTabLayout).visibility = View.GONE
        }
        (findViewById(R.id.clNoNetRoot) as ConstraintLayout?)?.visibility = View.GONE
        // Finds the first category flagged defaultShow, or 0 if none is. For example, flags
        // [false, true, true] give 1.
        var tempPosition = 0
        val cSize = categories.size
        for (i in 0 until cSize) {
            if (categories[i].defaultShow) {
                tempPosition = i
                break
            }
        }
        // Copied into the field before the mediator is attached again, because the tab lambda
        // reads this.categories.
        this.categories.clear()
        this.categories.addAll(categories)
        (findViewById(R.id.categoryPopLayout) as CategoryPopLayout?)?.setTabs(categories)
        // The mediator is detached before the adapter data changes. Attaching it afterwards
        // rebuilds every tab for the new page count.
        tabLayoutMediator.detach()
        categories.forEach {
            fragments.add(MagicItemFragment(it))
        }
        // setFragments returns the adapter, so the change notification is chained onto it.
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        tabLayoutMediator.attach()
        // Jump to the default category once the pager has processed the new pages
        (findViewById(R.id.vpHome) as ViewPager2?)?.post {
            (findViewById(R.id.vpHome) as ViewPager2?)?.setCurrentItem(tempPosition, false)
        }
    }

    override fun initListeners() {
        super.initListeners()
        (findViewById(R.id.magicTbHome) as MinAbleTabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without an inflated custom view have no label to restyle.
                if (tab.customView == null) return
                if (tab.customView != null) {
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                }
                // Records the index of the tab selected most recently.
                selectedPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                if (tab.customView != null) {
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        (findViewById(R.id.clNoNetRoot) as ConstraintLayout).setOnClickListener {
            // Tapping the no-network overlay runs the category request again.
            loadData()
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed view hierarchy, so they must not be reused when the
        // view is created again.
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    // Views already looked up in the fragment's root view, keyed by id
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Looks in the cache first, then in the fragment's root view. It returns null without caching
     * when the root view or the id is missing, so a later call tries the lookup again.
     */
    override fun findViewById(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    /**
     * Runs on the main thread only while the fragment is registered, which is between
     * initComponents and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UnLockCNEvent) {

    }
}
