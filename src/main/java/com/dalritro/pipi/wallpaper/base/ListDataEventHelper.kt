/*
 * Reports list items as impressions: once attached, each time the RecyclerView settles after
 * scrolling, it looks up the ids of the fully visible rows through the provider and hands every id
 * not yet seen to the callback. Ids stay in reportedIds until clearReportedIds is called, so each
 * id fires at most once between clears.
 */
package com.dalritro.pipi.wallpaper.base

import android.text.TextUtils
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.ItemIdProvider
import unnamed.StringDecoder
import java.util.ArrayList

/**
 * 说明: 根据滑动位置判断哪个元素完整可见, 然后回调 & 避免重复回调
 */
class ListDataEventHelper {

    var provider: ItemIdProvider? = null

    /**
     * Grows with each reported id, and contains() scans it linearly.
     */
    var reportedIds: ArrayList<String> = ArrayList()

    var callback: (EventBean) -> Unit = {}


    var scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only the idle state triggers a report, so items passing by during a fling are not
            // counted.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportVisibleItems()
            }
        }
    }

    fun attach(itemProvider: ItemIdProvider, newCallback: (EventBean) -> Unit) {
        provider = itemProvider
        callback = newCallback
        provider?.getRecyclerView()?.apply {
            addOnScrollListener(scrollListener)
        }
    }

    /**
     * Leaves provider, callback and reportedIds untouched, so attach can be called again.
     */
    fun detach() {
        provider?.getRecyclerView()?.apply {
            removeOnScrollListener(scrollListener)
        }
    }


    fun reportVisibleItems() {

        //  此处逻辑如果奔溃, 起码要忽略
        try {
            val layoutManager = provider?.getRecyclerView()?.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val firstVisibleItem: Int = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastVisibleItem: Int = layoutManager.findLastCompletelyVisibleItemPosition()
                // For example, fully visible positions 2 to 4 give indices 2, 3 and 4, and a null
                // id becomes "" and is skipped.
                for (index in firstVisibleItem..lastVisibleItem) {
                    val itemId = provider?.getItemId(index) ?: ""
                    if (!reportedIds.contains(itemId) && !TextUtils.isEmpty(itemId)) {
                        reportedIds.add(itemId)
                        callback.invoke(EventBean(itemId))
                    }

                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun clearReportedIds() {
        reportedIds.clear()
    }


    @Keep
    data class EventBean(
            var beanId: String
    ) {
        override fun toString(): String {
                return StringDecoder.decode("") + beanId + ")"
        }
    }

}
