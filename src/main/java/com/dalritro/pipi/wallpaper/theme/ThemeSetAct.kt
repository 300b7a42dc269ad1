/*
 * Shows a theme's contents as three swipeable tabs (wallpapers, icons, widgets) under the theme's
 * title. initView reads the ThemeBean from the intent and rebuilds the three tab titles from the
 * sizes of its wps, apps and widgets lists. initViews wires the ViewPager2 adapter and builds the
 * TabLayoutMediator. loadData creates the three fragments in the same order as the titles, gives
 * each the theme, and attaches the mediator. A tab listener swaps text colour and underline
 * between selected and unselected tabs. A result with request code 100 posts a SwitchPageEvent on
 * the default EventBus.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.SwitchPageEvent

class ThemeSetAct : BaseActivity() {

    /**
     * Filled only in loadData; the fragment at index i must match tab title i.
     */
    private var fragments = mutableListOf<Fragment>()

    private var tabTitles = mutableListOf(
        StringDecoder.decodeString(""),
        StringDecoder.decodeString(""),
        StringDecoder.decodeString("")
    )

    val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this@ThemeSetAct)
    }

    var theme: ThemeBean? = null

    override fun onStart() {
        super.onStart()
        // Logs an analytics event each time the activity becomes visible, including on returns
        // from other screens.
        EventTracker.trackEvent(
            StringDecoder.decodeString(""), EventTracker.buildEventJson(
                StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                 StringDecoder.decodeString(""),
            )
        )
    }

    override fun initViews() {
        super.initViews()
        (findCachedView(R.id.tvTitle) as TextView).text =
            theme?.themeTitle ?: StringDecoder.decodeString("")
        (findCachedView(R.id.vpThemeSet) as ViewPager2).adapter = adapter
        (findCachedView(R.id.vpThemeSet) as ViewPager2).offscreenPageLimit = 3
        // The mediator is only built here; loadData attaches it. initViews must therefore run
        // before loadData, or reading the lateinit field throws.
        tabLayoutMediator = TabLayoutMediator(
            findCachedView(R.id.tbThemeSet) as TabLayout,
            findCachedView(R.id.vpThemeSet) as ViewPager2
        ) { tab, position ->
            if (position < tabTitles.size) {
                // Positions at or beyond tabTitles.size get no custom view, which is why the tab
                // listener returns early when customView is null.
                val customView = LayoutInflater.from(this)
                    .inflate(R.layout.tab_theme_set, null)
                customView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                customView.tag = position
                tab.customView = customView
                // Tab 0 is styled as selected here, so the first page starts highlighted without
                // waiting for a selection event.
                if (position == 0) {
                    customView.findViewById<TextView?>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decodeString("")))
                    customView.findViewById<View?>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        (findCachedView(R.id.imgClose) as ImageView).setOnClickListener { finish() }
        (findCachedView(R.id.tbThemeSet) as TabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The same guard as the mediator uses: tabs without a custom view have nothing to
                // restyle.
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decodeString("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decodeString("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun loadData() {
        super.loadData()
        // The order wallpaper, icon, widget mirrors the title order from initView. The widget
        // fragment receives the bean through themeBean rather than theme.
        fragments.add(ThemeSetImgWallpaperItemFragment().apply {
            theme = this@ThemeSetAct.theme
        })
        fragments.add(ThemeSetIconItemFragment().apply { theme = this@ThemeSetAct.theme })
        fragments.add(ThemeSetWidgetItemFragment().apply { themeBean = this@ThemeSetAct.theme })
        adapter.setFragments(fragments)
        // The adapter is notified before attach, so the mediator reads the full item count when it
        // builds the tabs.
        adapter.notifyDataSetChanged()
        tabLayoutMediator.attach()
    }

    override fun initView() {
        super.initView()
        ShortcutsManager.register(this)
        try {
            // A missing extra throws here and an extra of another type fails the cast. In either
            // case the catch below leaves theme null and tabTitles with its three initial entries.
            theme = intent.getSerializableExtra(ThemeDetailAct.themeBeanExtraKey) as ThemeBean?
                ?: throw NullPointerException(StringDecoder.decodeString(""))
            // Each title is a count followed by a suffix. For example, a theme with 12 wps gives
            // "12" plus the first suffix. The list must end with three entries to match the three
            // fragments.
            tabTitles.clear()
            tabTitles.add(
                (theme?.wps?.size ?: StringDecoder.decodeString("")).toString() +
                        StringDecoder.decodeString("")
            )
            tabTitles.add(
                (theme?.apps?.size ?: StringDecoder.decodeString("")).toString() +
                        StringDecoder.decodeString("")
            )
            tabTitles.add(
                (theme?.widgets?.size ?: StringDecoder.decodeString("")).toString() +
                        StringDecoder.decodeString("")
            )
        } catch (e: Exception) {
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_theme_set

    fun isFullScreen(): Boolean = false

    /**
     * Assigned in initViews and read when loadData calls attach.
     */
    lateinit var tabLayoutMediator: TabLayoutMediator

    //=========================以下工具代码================================

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in initView.
        ShortcutsManager.unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 100 posts the event; every other result is ignored here.
        if (requestCode == 100) {
            EventBus.getDefault().post(SwitchPageEvent(0, 1, null))
        }
    }

    val viewCache = mutableMapOf<Int, View?>()

    override fun findCachedView(viewId: Int): View? {
        // Only non-null lookups are cached, so ids absent from the layout are searched again on
        // every call.
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    //===========================上面工具代码===============================
}
