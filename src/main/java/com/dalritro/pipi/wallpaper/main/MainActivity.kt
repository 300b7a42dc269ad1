/*
 * Builds the main tabs from MainTabProvider into a ViewPager2 with swiping turned off, plus a
 * matching bottom bar of text items. The selected index is kept in three places that selectTab
 * updates together: currentTab, tabState and the pager's current item. Static companion fields let
 * other code see whether an instance exists and whether it is in the foreground. A
 * MainRefreshEvent on EventBus rebuilds the tabs.
 */
package com.dalritro.pipi.wallpaper.main

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.FragmentHolder
import unnamed.MainRefreshEvent
import unnamed.MainTabProvider
import unnamed.NewUserGiftHelper

/**
 * The main screen: a pager of the tabs [MainTabProvider] builds, with a bottom bar to switch them.
 */
class MainActivity : BaseActivity() {

    /** Index of the tab on show; read by the tabs' fragments. */
    class TabState {
        private var state = 0
        fun getState() = state
        fun setState(state: Int) { this.state = state }
    }

    companion object {
        /**
         * Static, so the last selected tab survives a rebuild of the tabs or a new instance of the
         * activity.
         */
        var currentTab = 0
        val tabState = TabState()

        /**
         * Set in initView and cleared in onDestroy; all three instance checks below read it.
         */
        private var instance: MainActivity? = null
        /**
         * True between onResume and onPause.
         */
        private var visible = false

        fun isActivityInstance() = instance != null
        fun isRunning() = instance != null
        fun isMainLauncher() = instance != null
        fun isMainVisible() = visible
        /**
         * True when MainActivityAdManage reports that no ad can show.
         */
        fun isAdSuppressed() = !MainActivityAdManage.getCanShowAd()
    }

    private var tabs: List<FragmentHolder> = emptyList()
    private lateinit var viewPager: ViewPager2
    private lateinit var tabBar: LinearLayout
    private lateinit var popHelper: MainPopHelper

    override fun getLayoutId() = R.layout.activity_main

    override fun initView() {
        instance = this
        viewPager = findViewById(R.id.viewPager)
        tabBar = findViewById(R.id.llMainTabs)
        // With swiping off, pages change only through the tab bar.
        viewPager.isUserInputEnabled = false
        MainActivityAdManage(this)
        popHelper = MainPopHelper(this)
        NewUserGiftHelper.bindView(findViewById(R.id.layoutNewUserGift))
        // The tabs are built before EventBus registration, so a refresh event cannot arrive before
        // the pager and bar exist.
        showTabs()
        popHelper.showWallpaperGuide()
        EventBus.getDefault().register(this)
    }

    /**
     * Holders with no fragment are skipped.
     */
    fun getFragmentList(): List<Fragment> = tabs.mapNotNull { it.fragment }

    /** Popups wait while another screen is above the main screen. */
    fun isPopupAllowed() = !isFinishing && getTopActivity() === this

    /** Builds the tabs again (login, flavour or theme state may have changed) and keeps the selected one. */
    fun refresh() {
        showTabs()
    }

    private fun showTabs() {
        tabs = MainTabProvider.tabs
        // A new adapter is set each time, so the pager takes its pages from the new tab list.
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = tabs.size
            override fun createFragment(position: Int) = tabs[position].fragment!!
        }
        // Keeps every tab's page alive; the floor of 1 matters because ViewPager2 rejects 0, which
        // an empty tab list would otherwise give.
        viewPager.offscreenPageLimit = tabs.size.coerceAtLeast(1)
        tabBar.removeAllViews()
        tabs.forEachIndexed { index, holder ->
            val item = TextView(this)
            item.text = holder.title
            item.gravity = Gravity.CENTER
            item.setOnClickListener { selectTab(index) }
            // Width 0 with weight 1 gives every tab an equal share of the bar.
            tabBar.addView(item, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        // A nonzero index from MainTabProvider wins; 0 falls back to the last selected tab,
        // clamped to the list. Example: with 3 tabs, a provider index of 0 and currentTab 5,
        // coerceIn(0, 2) gives 2.
        selectTab(MainTabProvider.findSelectedTabIndex(tabs).takeIf { it != 0 } ?: currentTab.coerceIn(0, (tabs.size - 1).coerceAtLeast(0)))
    }

    private fun selectTab(index: Int) {
        // Out-of-range indexes are ignored, and with no tabs every index is out of range.
        if (index !in tabs.indices) return
        currentTab = index
        tabState.setState(index)
        // Switches page without a scroll animation.
        viewPager.setCurrentItem(index, false)
        for (i in 0 until tabBar.childCount) {
            val item = tabBar.getChildAt(i) as TextView
            val holder = tabs[i]
            // The selected tab's top icon is the holder's pageCount drawable; every other tab
            // shows its pageIndex drawable.
            item.setCompoundDrawablesWithIntrinsicBounds(0, if (i == index) holder.pageCount else holder.pageIndex, 0, 0)
            item.isSelected = i == index
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainRefresh(event: MainRefreshEvent) {
        refresh()
    }

    override fun onResume() {
        super.onResume()
        visible = true
        MainActivityAdManage.updateLastResumeTime()
    }

    override fun onPause() {
        super.onPause()
        visible = false
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Cleared only if no newer MainActivity has already replaced it.
        if (instance === this) instance = null
        super.onDestroy()
    }
}
