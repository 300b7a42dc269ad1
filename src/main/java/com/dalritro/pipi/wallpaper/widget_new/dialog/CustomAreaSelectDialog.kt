/*
 * Shows a bottom popup where the user picks an area, either from a three-column grid of hot areas
 * or from a list of matches to what they type in a search box. Both lists are read from JSON
 * assets when the popup is created. Typing switches the popup between the hot view and the search
 * view. A tapped area becomes a LocationBean, which goes to the LocationListener before the popup
 * closes. Closing always resets the search, and several interactions send tracking events.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationSelectBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText
import unnamed.EventTracker
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class CustomAreaSelectDialog(
    context: Context,
    private val listener: LocationListener
) : BaseBottomPopupView(context) {

    /**
     * Optional location shown in the current-location row while the hot view is visible; null
     * hides that row.
     */
    private var currentLocation: LocationBean? = null
    /**
     * Holds the full searchable list, filled in onCreate; filterLocations scans it on every text
     * change.
     */
    private val locations = mutableListOf<LocationSelectBean>()
    private val hotAdapter = HotAreaAdapter()
    private val searchAdapter = SearchAreaAdapter()

    override fun getImplLayoutId(): Int = R.layout.dialog_widget_area_select

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.rvHot).apply {
            layoutManager = GridLayoutManager(this@CustomAreaSelectDialog.context, 3)
            adapter = hotAdapter
        }
        findViewById<RecyclerView>(R.id.rvSearch).apply {
            layoutManager = LinearLayoutManager(this@CustomAreaSelectDialog.context)
            adapter = searchAdapter
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        findViewById<CustomEditText>(R.id.etSearch).apply {
            setOnTextChangeListener(object : CustomEditText.TextChangeListener {
                override fun onTextChanged(str: String) {
                    filterLocations(str)
                }
            })
            // Returning false leaves the touch unconsumed, so the edit text still takes focus and
            // places its cursor; the report fires only on ACTION_DOWN, so once per touch rather
            // than per move.
            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    reportArea(StringDecoder.decodeString(""))
                }
                false
            }
        }
        hotAdapter.setOnItemClickListener { adapter, view, position ->
            val area = hotAdapter.data[position]
            // Hot picks pass type 2 to toLocationBean, while search picks pass 3.
            dispatchSelection(area, 2)
            // The listener is notified before the popup closes; the report below still runs after
            // dismiss and carries the tapped district name as its detail.
            dismiss()
            reportArea(
                StringDecoder.decodeString(""),
                eventDetail = area.districtCn
            )
        }
        searchAdapter.setOnItemClickListener { adapter, view, position ->
            val area = searchAdapter.data[position]
            dispatchSelection(area, 3)
            dismiss()
        }
        // Both lists load before setSearchMode, so a location handed in before creation is already
        // shown in the current-location row on first display.
        loadHotAreas()
        loadAllLocations()
        setSearchMode(false)
    }

    override fun onShow() {
        super.onShow()
        reportArea(
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("")
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Resetting here drops old matches and returns to the hot view, so reopening never shows a
        // stale search; the field's text is then emptied to match.
        filterLocations("")
        val etSearch = findViewById<CustomEditText>(R.id.etSearch)
        etSearch.setText("")
    }

    fun setCurrentLocation(location: LocationBean) {
        this.currentLocation = location
        // Views only exist once the popup has been created
        if (popupImplView != null) {
            setSearchMode(false)
        }
    }

    private fun loadAllLocations() {
        val json = ResourceUtils.readAssets2String(StringDecoder.decodeString(""))
        val type = object : TypeToken<MutableList<LocationSelectBean>>() {}.type
        val list = GsonUtils.fromJson<MutableList<LocationSelectBean>>(json, type)
        // Clearing before adding keeps a repeated load from duplicating entries.
        locations.clear()
        locations.addAll(list)
    }

    private fun filterLocations(keyword: String) {
        // An empty keyword, as when the field is cleared, empties the match list and goes back to
        // the hot view.
        if (keyword.isEmpty()) {
            setSearchMode(false)
            searchAdapter.setList(mutableListOf())
            return
        }
        setSearchMode(true)
        // Matching is a case-sensitive substring test on searchCn, keeping asset order: keyword
        // "ab" keeps "xaby" but drops "xAby".
        searchAdapter.setList(
            locations
                .filter { it.searchCn.contains(keyword) }
                .toMutableList()
        )
    }

    private fun setSearchMode(isSearch: Boolean) {
        if (isSearch) {
            findViewById<Group>(R.id.gpHot).visibility = View.GONE
            findViewById<Group>(R.id.gpSearch).visibility = View.VISIBLE
        } else {
            findViewById<Group>(R.id.gpHot).visibility = View.VISIBLE
            findViewById<Group>(R.id.gpSearch).visibility = View.GONE

            // In the hot view the current-location row appears only when a location is set; its
            // label is a fixed prefix followed by cityAndDistrict.
            findViewById<ConstraintLayout>(R.id.cl1).visibility =
                if (null != currentLocation) View.VISIBLE else View.GONE
            currentLocation?.let {
                findViewById<TextView>(R.id.tvCurrent).text =
                    StringDecoder.decodeString("") +
                            it.cityAndDistrict()
            }
        }
    }


    private fun dispatchSelection(selected: LocationSelectBean, type: Int) {
        listener.onLocationSelected(selected.toLocationBean(type))
    }

    private fun loadHotAreas() {
        val json = ResourceUtils.readAssets2String(StringDecoder.decodeString(""))
        val type = object : TypeToken<MutableList<LocationSelectBean>>() {}.type
        val list = GsonUtils.fromJson<MutableList<LocationSelectBean>>(json, type)
        // Unlike loadAllLocations, the parsed list goes straight to the grid and is not kept for
        // searching.
        hotAdapter.setList(list.toMutableList())
    }

    interface LocationListener {
        fun onLocationSelected(locationBean: LocationBean)
    }

    class HotAreaAdapter :
        BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(R.layout.item_widget_area_select_hot) {
        override fun convert(helper: BaseViewHolder, item: LocationSelectBean) {
            (helper.itemView as? TextView)?.apply {
                text = item.districtCn
            }
        }
    }

    class SearchAreaAdapter :
        BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(R.layout.item_widget_area_select_search) {
        override fun convert(helper: BaseViewHolder, item: LocationSelectBean) {
            (helper.itemView as? TextView)?.apply {
                text = item.searchCn
            }
        }
    }

    /**
     * Sends one tracking event whose properties combine the given name, state and detail with
     * fields of WidgetDetailAct's current state; each such field falls back to an empty string
     * when there is no current state or when the held activity reference has been cleared.
     */
    private fun reportArea(
        eventName: String,
        eventState: String = StringDecoder.decodeString(""),
        eventDetail: String = ""
    ) {
        EventTracker.trackEvent(
            eventName = StringDecoder.decodeString(""),
            prop = EventTracker.buildEventJson(
                cominghur = StringDecoder.decodeString(""),
                cominghur1 = StringDecoder.decodeString(""),
                cominghur2 = eventName,
                cominghur3 = eventState,
                cominghur4 = eventDetail,
                cominghur5 = WidgetDetailAct.getCurrentState()?.unlockWay ?: "",
                cominghur7 = WidgetDetailAct.getCurrentState()?.weakAct?.get()?.getTipText() ?: "",
                cominghur8 = WidgetDetailAct.getCurrentState()?.currentWidgetCode ?: ""
            )
        )
    }

}
