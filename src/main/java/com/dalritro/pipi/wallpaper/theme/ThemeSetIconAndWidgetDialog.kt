/*
 * Shows a bottom sheet with two swipeable pages, the theme's icons and its widgets, each under a
 * tab whose title starts with the size of the matching list. initData fills the title list and the
 * fragment list in the same order, so index 0 means icons and 1 means widgets throughout, and then
 * hands the fragments to the adapter. initView attaches the tabs and jumps to selPos. Tab text
 * colour and the indicator line are set by hand: the mediator styles the starting tab, and the
 * listener added afterwards in initListener restyles tabs and logs each later switch.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.EventTracker
import unnamed.Executable
import unnamed.StringDecoder

class ThemeSetIconAndWidgetDialog(context: AppCompatActivity, themeBean: ThemeBean, selPos :Int = 0) : BaseBottomPopupView(context),
    Executable {

    var themeBean = themeBean
    /**
     * Starting page, 0 for icons and 1 for widgets; onShow also logs this index.
     */
    var selPos = selPos

    /**
     * Must stay index-aligned with tabTitles, because the mediator looks titles up by pager
     * position.
     */
    private var fragments: MutableList<Fragment> = mutableListOf()
    private var tabTitles: MutableList<String> = mutableListOf()
    /**
     * Created lazily on first use in initData, from the activity passed to the constructor.
     */
    val adapter by lazy { ViewPagerFragmentAdapter(context) }

    /**
     * Assigned in initView; reading it earlier throws, as with any lateinit property.
     */
    lateinit var mediator: TabLayoutMediator


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_set_icon_widget
    }

    override fun initData() {
        // A list of 12 apps gives "12" followed by the decoded suffix, and a null list puts the
        // decoded fallback where the count would be.
        tabTitles.add("${themeBean.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        tabTitles.add("${themeBean.widgets?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        // Both fragments get this dialog's ThemeBean before the adapter receives them.
        fragments.add(ThemeSetIconItemFragment().apply {
            theme = this@ThemeSetIconAndWidgetDialog.themeBean
        })
        fragments.add(ThemeSetWidgetItemFragment().apply {
            themeBean = this@ThemeSetIconAndWidgetDialog.themeBean
        })
        adapter.setFragments(fragments)
    }

    override fun initView() {
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).adapter = adapter
        // With only two pages, a limit of 2 keeps both pages alive while the user switches between
        // them.
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).setOffscreenPageLimit(2)

        mediator = TabLayoutMediator(
            findViewById<TabLayout>(R.id.tbThemeSetIconAndWidgetDialog),
            findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog)
        ) { tab, position ->
            if (position < tabTitles.size) {
                // Inflated with no parent and then set as the tab's custom view; the guard above
                // leaves the default tab for any position that has no title.
                val view = LayoutInflater.from(context).inflate(R.layout.tab_theme_download, null)
                val title = tabTitles[position]
                view.findViewById<TextView>(R.id.tvTabItem).text = title
                view.tag = position
                tab.customView = view

                // The selection listener is added only later in initListener, so the starting tab
                // is styled here and not through onTabSelected.
                if (position == selPos) {
                    view.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    view.findViewById<View>(R.id.vLine)?.setVisibility(View.VISIBLE)
                }
            }
        }
        mediator.attach()

        // Jumps without animation after attach; no listener exists yet, so this selection is not
        // logged, and onShow logs selPos instead.
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).setCurrentItem(selPos,false)
    }

    override fun afterInit() {

    }

    override fun onCreate() {
        super.onCreate()
        initData()
        initView()
        initListener()
        afterInit()
    }

    override fun onShow() {
        super.onShow()
        logTabEvent(selPos)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            this@ThemeSetIconAndWidgetDialog.dismiss()
        }
        findViewById<TabLayout>(R.id.tbThemeSetIconAndWidgetDialog).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // 记录切换事件，并更新标题文字颜色和指示器显示
                val selectedPosition = tab.position
                // Logs before the null check, so a tab with no custom view is still recorded.
                logTabEvent(selectedPosition)
                if (tab.customView == null) {
                    return;
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.setVisibility(View.VISIBLE)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return;
                }
                // Undoes the selected styling; GONE also removes the line's space from the layout.
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.setVisibility(View.GONE)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    private fun logTabEvent(index: Int) {
        // Maps the page index to an item id, 0 for icons and 1 for widgets; any other index logs
        // an empty id.
        val itemId = when (index) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                 StringDecoder.decode(""),
                 itemId,
                 StringDecoder.decode(""),  (themeBean.id?:0).toString()
            )
        )
    }
}
