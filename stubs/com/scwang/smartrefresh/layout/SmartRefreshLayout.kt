// Stand-in for SmartRefreshLayout v1's SmartRefreshLayout (v1 is not served): the served v2 kernel under its v1 name.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * v1 SmartRefreshLayout: the v2 kernel's layout (pulling, headers, finishRefresh(), setEnableRefresh(),
 * setRefreshHeader() ... all inherited), with the v1 refresh listener, which gets this v1 layout.
 */
open class SmartRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : com.scwang.smart.refresh.layout.SmartRefreshLayout(context, attrs), RefreshLayout {

    /**
     * The inherited v2 setter, hidden from Kotlin callers of this v1 class so that a lambda
     * `setOnRefreshListener { ... }` takes the v1 overload (its parameter is the v1 RefreshLayout).
     * Java callers still see it.
     */
    @Deprecated("v1 layout: use the v1 OnRefreshListener", level = DeprecationLevel.HIDDEN)
    override fun setOnRefreshListener(
        listener: com.scwang.smart.refresh.layout.listener.OnRefreshListener
    ): com.scwang.smart.refresh.layout.api.RefreshLayout = super.setOnRefreshListener(listener)

    fun setOnRefreshListener(listener: OnRefreshListener): RefreshLayout {
        super.setOnRefreshListener(
            com.scwang.smart.refresh.layout.listener.OnRefreshListener { listener.onRefresh(this) }
        )
        return this
    }
}
