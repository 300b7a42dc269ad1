/*
 * Shows one category of widgets as a six-column grid with pull-to-refresh, and opens a detail
 * screen when an item is tapped. loadData clears exposure tracking and asks the lazily built
 * presenter for the category. The presenter calls back into onWidgetListLoaded, which filters the
 * list and replaces the adapter data. The span lookup, the click handler and an exposure scroll
 * listener all read that same adapter data, and the listener reports visible items through
 * EventTracker. The public categoryCode, sourcePage, selectedPosition and super widget flags are
 * read at load and tap time to choose what is fetched and which screen opens.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetCategoryListAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetActionPresenter
import unnamed.WidgetListCallback

class WidgetCategoryFragment : BaseFragment(), WidgetListCallback {

    private val adapter by lazy {
        WidgetCategoryListAdapter()
    }

    /**
     * Building the presenter registers this fragment as its list callback, so the first loadData
     * both creates it and wires up onWidgetListLoaded.
     */
    private val presenter by lazy {
        WidgetActionPresenter().apply {
            bindWidgetListCallback(this@WidgetCategoryFragment)
        }
    }

    var categoryCode = ""
    var sourcePage = ""
    /**
     * Stays -1 unless assigned, and is only passed on when superWidgetEnabled routes a tap to
     * SuperWidgetDetailAct.startForPosition.
     */
    var selectedPosition = -1
    var superWidgetEnabled = false
    var superWidgetPreview = false

    private val exposureListener = object : ItemExposureOnScrollListener<String>() {

        // Positions outside the adapter's current data are ignored, so an index that outlives a
        // list replacement reports nothing. vipStatus 1 or 2 adds one tag and any other value adds
        // none; a matching label adds at most one more. So vipStatus 1 with a matching label gives
        // two tags, joined into one field of the event.
        override fun reportExposure(position: Int, data: String) {
            if (position in 0 until adapter.data.size) {
                val bean = adapter.data[position]
                val tags = mutableListOf<String>()
                when (bean.vipStatus) {
                    1 -> tags.add(StringDecoder.decodeString(""))
                    2 -> tags.add(StringDecoder.decodeString(""))
                }
                when (bean.label) {
                    StringDecoder.decodeString("") -> tags.add(StringDecoder.decodeString(""))
                    StringDecoder.decodeString("") -> tags.add(StringDecoder.decodeString(""))
                }
                EventTracker.trackEvent(
                    StringDecoder.decodeString(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        tags.joinToString(StringDecoder.decodeString("")),
                        cominghur5 = bean.widgetCode ?: ""
                    )
                )
            }
        }

        override fun getItemCount(): Int {
            return adapter.data.size
        }

        // The pair is whether this position may be reported and the key it is reported under;
        // out-of-range positions give false and a null key, and a null widgetCode is keyed as an
        // empty code.
        override fun getExposureState(position: Int): Pair<Boolean, String?> {
            if (position in 0 until adapter.data.size) {
                val bean = adapter.data[position]
                return Pair(bean.widgetCode ?: "" != StringDecoder.decodeString(""), bean.widgetCode ?: "")
            }
            return Pair(false, null)
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                cominghur2 = StringDecoder.decodeString(""),
                cominghur3 = sourcePage
            )
        )
        // view can still be null here, so the listener is attached to the grid only once the
        // layout exists.
        if (view != null && requireView().findViewById<RecyclerView>(R.id.rvWidget) != null) {
            exposureListener.attachTo(requireView().findViewById(R.id.rvWidget))
        }
    }

    override fun onWidgetListLoaded(data: WidgetListDto) {
        // Ends the pull-to-refresh animation first, so a refresh started by the user is closed
        // even when no entry matches.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWidget).finishRefresh()
        // Takes the first entry whose categoryCode matches this tab; no match or a null list
        // becomes an empty list, which clears the grid.
        updateWidgetList(data.widgetInfoList?.firstOrNull { it.categoryCode == categoryCode }?.widgetList
            ?: listOf())
        exposureListener.attachTo(requireView().findViewById(R.id.rvWidget))
    }

    override fun refreshCurrentTab() {
        super.refreshCurrentTab()
        // Reloads only the one category checked here and only while super widget position or
        // preview mode is on; other tabs keep their loaded data.
        if ((superWidgetPreview || superWidgetEnabled) && categoryCode == StringDecoder.decodeString(
                ""
            )
        ) {
            loadData()
        }
    }

    override fun loadData() {
        // Exposure state is cleared before the request so that reporting starts afresh for the
        // list that replaces the current one.
        exposureListener.reset()
        presenter.getWidgets(categoryCode)
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWidget)
            .setRefreshHeader(ClassicsHeader(requireContext()))
        requireView().findViewById<RecyclerView>(R.id.rvWidget).apply {
            // Spans out of six: 6 fills a row, 3 is half, 2 is a third and 4 is two thirds. A 4x2
            // card takes 4, leaving room for one 2-span card beside it.
            layoutManager = GridLayoutManager(requireContext(), 6).apply {
                // Span width of each card depends on its widget size in a 6-column grid
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        if (position >= this@WidgetCategoryFragment.adapter.data.size) return 0
                        val bean = this@WidgetCategoryFragment.adapter.data[position] as? WidgetInfoBean ?: return 0
                        // Desktop island and Airpods items are checked before size, so they always
                        // take half a row whatever their wide and height are.
                        if (bean.isDesktopIsland || bean.isAirpods) {
                            return 3
                        } else if (bean.wide == 2 && bean.height == 2) {
                            return 2
                        } else if (bean.wide == 1 && bean.height == 2) {
                            return 2
                        } else if (bean.wide == 2 && bean.height == 1) {
                            return 2
                        } else if (bean.wide == 4 && bean.height == 2) {
                            return 4
                        } else if (bean.wide == 4 && bean.height == 4) {
                            return 3
                        } else if (bean.wide == 3 && bean.height == 6) {
                            return 3
                        }
                        // Any size pair not listed above takes the full row.
                        return 6
                    }

                }
            }
            adapter = this@WidgetCategoryFragment.adapter
        }
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWidget).setOnRefreshListener {
            loadData()
        }
        adapter.setOnItemClickListener { adapter, _, position ->
            if (position < adapter.data.size) {
                val bean = adapter.data[position] as? WidgetInfoBean ?: return@setOnItemClickListener
                // Items with this code open nothing and send no click event.
                if (bean.widgetCode == StringDecoder.decodeString("")) {
                    return@setOnItemClickListener
                }
                val tags = mutableListOf<String>()
                when (bean.vipStatus) {
                    1 -> tags.add(StringDecoder.decodeString(""))
                    2 -> tags.add(StringDecoder.decodeString(""))
                }
                when (bean.label) {
                    StringDecoder.decodeString("") -> tags.add(StringDecoder.decodeString(""))
                    StringDecoder.decodeString("") -> tags.add(StringDecoder.decodeString(""))
                }
                EventTracker.trackEvent(
                    StringDecoder.decodeString(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        tags.joinToString(StringDecoder.decodeString("")),
                        cominghur5 = bean.widgetCode ?: ""
                    )
                )
                // The branches are tried in order: super widget, desktop island, Airpods, then the
                // generic detail screen, so an item with several flags goes to the first match.
                // Inside the super widget branch, superWidgetEnabled wins over superWidgetPreview,
                // and only that mode passes selectedPosition.
                if (categoryCode == StringDecoder.decodeString("") || bean.isSuperWidget) {
                    val superWidgetCode = bean.widgetCode ?: ""
                    if (superWidgetEnabled) {
                        SuperWidgetDetailAct.startForPosition(
                            requireContext(),
                            selectedPosition,
                            superWidgetCode
                        )
                    } else if (superWidgetPreview) {
                        SuperWidgetDetailAct.startForPreview(requireContext(), superWidgetCode)
                    } else {
                        SuperWidgetDetailAct.startWithCode(
                            requireContext(),
                            sourcePage,
                            superWidgetCode
                        )
                    }
                } else if (categoryCode == StringDecoder.decodeString("") || bean.isDesktopIsland) {
                    val islandCode = bean.widgetCode ?: ""
                    DesktopIslandMainActivity.startWithTagAndTitle(
                        requireContext(),
                        sourcePage,
                        islandCode
                    )
                } else if (categoryCode == StringDecoder.decodeString("") || bean.isAirpods) {
                    val airpodsCode = bean.widgetCode ?: ""
                    AirpodsMainAct.startWithExtras(requireContext(), sourcePage, airpodsCode)
                } else {
                    // Only this generic path passes the whole bean; the other screens get just the
                    // widget code.
                    WidgetDetailAct.startWithBean(requireContext(), sourcePage, bean)
                }
            }
        }
        // The listener is added to the grid's scroll events here, while onLazyLoad and
        // onWidgetListLoaded call attachTo on the same listener.
        requireView().findViewById<RecyclerView>(R.id.rvWidget).addOnScrollListener(exposureListener)
    }

    override fun onLoadFailed(errorCode: Int) {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_widget_category
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Can also be called from outside the load callback; each call replaces the adapter's whole
     * list.
     */
    fun updateWidgetList(widgetList: List<WidgetInfoBean>) {
        var updateList = widgetList
        // In restricted mode one widget code is hidden from the list
        if (AppStateManager.isUserLoggedIn()) {
            // The filter runs only when AppStateManager.isUserLoggedIn returns true; otherwise
            // every bean passes through.
            updateList = updateList.filter { it.widgetCode != StringDecoder.decodeString("") }
        }
        // The beans go into a new ArrayList, so the adapter gets its own mutable list rather than
        // the list that was passed in.
        adapter.setList(ArrayList<WidgetInfoBean>().apply {
            addAll(updateList)
        })
    }
}
