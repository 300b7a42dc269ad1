// Stand-in for BRV's RecyclerView extension functions (drake BRV is not served): called members only.
package com.drake.brv.utils

import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.DefaultDecoration
import com.drake.brv.layoutmanager.HoverGridLayoutManager

/** Uses a grid of [spanCount] columns. */
fun RecyclerView.grid(spanCount: Int): RecyclerView {
    // BRV's grid also takes orientation, reverse-layout and scroll arguments; only the span count
    // here.
    layoutManager = HoverGridLayoutManager(context, spanCount)
    return this
}

/** Adds a divider decoration configured by [block]. */
fun RecyclerView.divider(block: DefaultDecoration.() -> Unit): RecyclerView {
    addItemDecoration(DefaultDecoration(context).apply(block))
    return this
}

/** Creates a [BindingAdapter], lets [block] configure it and sets it on this RecyclerView. */
fun RecyclerView.setup(block: BindingAdapter.(RecyclerView) -> Unit): BindingAdapter {
    val adapter = BindingAdapter()
    adapter.block(this)
    this.adapter = adapter
    return adapter
}
