/*
 * Hosts a five-page ViewPager2 whose tabs come from TabLayoutMediator: four MyWidgetFragment
 * pages, each with its own source value, and a WidgetCategoryFragment page in preview mode.
 * initView builds the adapter and mediator, initViews attaches the adapter, and loadData fills the
 * shared fragments list, then rebuilds the tabs and jumps to page 0. That order is required,
 * because loadData uses the lateinit mediator and attach needs the adapter already on the pager. A
 * tab listener restyles the selected custom tab view and logs an event carrying its title. Close
 * and guide taps log events before finishing or navigating.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import unnamed.ActivityNavigator
import unnamed.AppConfig
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.StringDecoder

class MyAppWidgetAct : BaseActivity() {

    /**
     * Built in initView around the same fragments list that loadData fills later, so it must exist
     * before initViews or loadData run.
     */
    private lateinit var pagerAdapter: ViewPagerFragmentAdapter
    /**
     * Detached and re-attached in loadData so the tabs are rebuilt once the pages exist.
     */
    private lateinit var tabMediator: TabLayoutMediator

    // 标题列表，对应 Tab 项
    private var tabTitles = arrayOf(
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
    )

    // 要显示的 Fragment 列表
    private var fragments = mutableListOf<Fragment>()
    //当前选中的tab索引
    private var selectedTabIndex = 0
    override fun getLayoutId(): Int = R.layout.activity_my_app_widget_new

    /**
     * Creates the adapter and mediator without attaching them; once attached, the mediator calls
     * configureTab for every pager position.
     */
    override fun initView() {
        pagerAdapter = ViewPagerFragmentAdapter(this)
            .setFragments(fragments)

        tabMediator = TabLayoutMediator(
            findViewById<MinAbleTabLayout>(R.id.myWidgetTab),
            findViewById<ViewPager2>(R.id.myWidgetPager)
        ) { tab, position ->
            configureTab(tab, position)
        }
    }

    /**
     * The guide entry is hidden only when the flavor equals the decoded value and a user is logged
     * in; otherwise it stays visible.
     */
    override fun initViews() {
        if (StringDecoder.decodeString("") == AppConfig.getFlavor()&&AppStateManager.isUserLoggedIn()){
            findViewById<TextView>(R.id.tvGuide).visibility = View.GONE
        }
        findViewById<ViewPager2>(R.id.myWidgetPager).apply {
            adapter = pagerAdapter
            // Five pages each way covers all five tabs, so switching tabs keeps existing fragments
            // instead of recreating them.
            offscreenPageLimit = 5
        }
    }

    override fun bindListeners() {
        findViewById<ImageView>(R.id.close)?.setOnClickListener { onCloseClick(view = it) }
        findViewById<TextView>(R.id.tvGuide).setOnClickListener { onGuideClick(view = it) }
        findViewById<MinAbleTabLayout>(R.id.myWidgetTab).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // Turns the text black and shows the indicator image. It also records the index and
            // logs the tab's title, so positions 0 to 4 map to the five entries of tabTitles.
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView?.let {
                    it.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTabItem)
                        ?.setTextColor(ContextCompat.getColor(this@MyAppWidgetAct, com.dalritro.pipi.wallpaper.R.color.black))
                    it.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.imgTabItem).visibility =
                        View.VISIBLE
                }
                selectedTabIndex = tab.position
                EventTracker.trackEvent(eventName = StringDecoder.decodeString( ""), prop = EventTracker.buildEventJson(
                    cominghur = StringDecoder.decodeString( ""),
                    cominghur1 = StringDecoder.decodeString( ""),
                    cominghur2 = StringDecoder.decodeString( ""),
                    cominghur3 = StringDecoder.decodeString( ""),
                    cominghur4 = tabTitles[tab.position]
                ))
            }

            // Reverses the selected styling. INVISIBLE rather than GONE keeps the image's space,
            // so the tab width does not shift.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.let {
                    it.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decodeString("")))
                    it.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.imgTabItem).visibility =
                        View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

        })

    }

    /**
     * The mediator is detached before the list grows and re-attached afterwards. Re-attaching
     * repopulates the tabs from the adapter's new count, five here, and calls configureTab for
     * positions 0 to 4.
     */
    override fun loadData() {
        tabMediator.detach()
        fragments.add(
            MyWidgetFragment().also { it.source = StringDecoder.decodeString( "") }
        )
        fragments.add(
            MyWidgetFragment().also { it.source = StringDecoder.decodeString( "") }
        )
        fragments.add(
            MyWidgetFragment().also { it.source = StringDecoder.decodeString( "") }
        )
        fragments.add(
            MyWidgetFragment().also { it.source = StringDecoder.decodeString( "") }
        )
        fragments.add(
            WidgetCategoryFragment().also {
                it.categoryCode = StringDecoder.decodeString( "")
                it.superWidgetPreview = true
            }
        )
        pagerAdapter.setFragments(fragments).notifyItemRangeChanged(0, fragments.size)
        tabMediator.attach()
        // Posted so the reset runs after the pager has processed the new items; setCurrentItem(0,
        // false) jumps there without animating.
        findViewById<ViewPager2>(R.id.myWidgetPager)?.post { resetPagerPosition() }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyAppWidgetAct::class.java))
        }
    }

    /**
     * Inflates tab_item_common with no parent and sets its title, tagging the view with its
     * position. Positions past the five titles get no custom view. Position 0 gets the selected
     * look up front, matching the page-0 reset in loadData.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        if (position < tabTitles.size) {
            tab.customView =
                LayoutInflater.from(this).inflate(R.layout.tab_item_common, null)?.apply {
                    findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTabItem)?.text =
                        tabTitles[position]
                    tag = position
                    if (position == 0) {
                        findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTabItem)
                            ?.setTextColor(
                                ContextCompat.getColor(
                                    this@MyAppWidgetAct,
                                    com.dalritro.pipi.wallpaper.R.color.black
                                )
                            )
                        findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.imgTabItem).visibility =
                            View.VISIBLE
                    }
                }
        }
    }

    private fun resetPagerPosition() {
        findViewById<ViewPager2>(R.id.myWidgetPager)?.setCurrentItem(0, false)
    }

    /**
     * Logs the close event before finishing, so the event is sent even though the screen goes
     * away.
     */
    private fun onCloseClick(view: View) {
        EventTracker.trackEvent(eventName = StringDecoder.decodeString( ""), prop = EventTracker.buildEventJson(
            cominghur = StringDecoder.decodeString( ""),
            cominghur1 = StringDecoder.decodeString( ""),
            cominghur2 = StringDecoder.decodeString( ""),
            cominghur3 = StringDecoder.decodeString( "")
        ))
        finish()
    }

    /**
     * Logs the guide tap, then hands off to ActivityNavigator to open the new-widget screen; this
     * screen stays open.
     */
    private fun onGuideClick(view: View) {
        //点击埋点
        EventTracker.trackEvent(eventName = StringDecoder.decodeString( ""), prop = EventTracker.buildEventJson(
            cominghur = StringDecoder.decodeString( ""),
            cominghur1 = StringDecoder.decodeString( ""),
            cominghur2 = StringDecoder.decodeString( ""),
            cominghur3 = StringDecoder.decodeString( "")
        ))
        ActivityNavigator.showNewWidget(this)
    }
}
