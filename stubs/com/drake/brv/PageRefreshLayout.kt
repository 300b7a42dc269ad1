// Stand-in for BRV's PageRefreshLayout (drake BRV is not served): called members only.
package com.drake.brv

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Paged pull-to-refresh / load-more layout on the served SmartRefreshLayout v2 kernel. [index] is the
 * page to load (1 on refresh, +1 on each load-more); the [onRefresh] block loads page [index] and
 * hands it to [addData], which fills the [BindingAdapter] of the RecyclerView inside.
 */
open class PageRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SmartRefreshLayout(context, attrs) {

    /** Page being loaded; 1 for the first page. */
    var index: Int = FIRST_PAGE

    private var refreshBlock: (PageRefreshLayout.() -> Unit)? = null

    init {
        setOnRefreshListener {
            index = FIRST_PAGE
            refreshBlock?.invoke(this)
        }
        setOnLoadMoreListener {
            index++
            refreshBlock?.invoke(this)
        }
    }

    /** Sets the block that loads page [index]; it runs on refresh and on load-more. */
    fun onRefresh(block: PageRefreshLayout.() -> Unit): PageRefreshLayout {
        refreshBlock = block
        return this
    }

    /** Loads the first page again (runs the [onRefresh] block with [index] 1). */
    fun refresh() {
        index = FIRST_PAGE
        refreshBlock?.invoke(this)
    }

    /**
     * Shows the loaded page: replaces the list on page 1, appends otherwise; [hasMore] tells whether
     * a further page exists (else load-more shows "no more data").
     */
    fun addData(data: List<Any?>?, hasMore: () -> Boolean = { true }) {
        val adapter = findAdapter()
            ?: throw IllegalStateException("PageRefreshLayout: no RecyclerView with a BindingAdapter inside")
        // In this stub an empty first page just sets the empty list, while BRV's PageRefreshLayout
        // switches to its empty state instead.
        if (index == FIRST_PAGE) adapter.models = data else adapter.addModels(data)
        finish(true, hasMore())
    }

    /** Ends the running refresh or load-more; a failed load-more keeps [index] on the last loaded page. */
    fun finish(success: Boolean = true, hasMore: Boolean = true) {
        if (index == FIRST_PAGE) {
            finishRefresh(0, success, !hasMore)
        } else {
            if (!success) index--
            finishLoadMore(0, success, !hasMore)
        }
    }

    private fun findAdapter(): BindingAdapter? = findAdapterIn(this)

    private fun findAdapterIn(view: View): BindingAdapter? {
        if (view is RecyclerView) {
            (view.adapter as? BindingAdapter)?.let { return it }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findAdapterIn(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    private companion object {
        const val FIRST_PAGE = 1
    }
}
