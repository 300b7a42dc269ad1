/*
 * Shows a fixed list of six IssuesEnum entries in a vertical RecyclerView and passes item taps and
 * close taps to an optional listener. Setup runs through post, so inflation, click binding and
 * loading happen after construction. The listener is read only when a tap occurs, so setListener
 * can be called before or after setup finishes.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.layout_text_lock_secret_protection_issues_pop_list.view.*

class IssuesPopLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RelativeLayout(context, attrs) {

    private var adapter: IssuesSelectAdapter = IssuesSelectAdapter()
    private var listener: IssuesPopListener? = null

    init {
        // The child views, including popRecyclerView and close, exist only after initialize
        // inflates the layout, so nothing may touch them before this posted call runs.
        post { initialize() }
    }

    private fun initialize() {
        initRecyclerView()
        // bindListeners must follow initRecyclerView because close is looked up from the inflated
        // layout.
        bindListeners()
        loadIssues()
    }

    private fun initRecyclerView() {
        // Passing this as the root attaches the inflated children directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_secret_protection_issues_pop_list, this)
        popRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        popRecyclerView.adapter = adapter
    }

    private fun bindListeners() {
        // The lambda's adapter is typed generically, so the entry at position is cast back to
        // IssuesEnum.
        adapter.setOnItemClickListener { adapter, view, position ->
            val ie = adapter.data[position] as IssuesEnum
            // If no listener has been set, taps are ignored.
            listener?.onItemSelected(ie)
        }
        close.setOnClickListener {
            listener?.onClose()
        }
    }

    private fun loadIssues() {
        // setList replaces all current rows, and insertion order is display order, with issues_1
        // at the top.
        adapter.setList(arrayListOf<IssuesEnum>().apply  {
            add(IssuesEnum.issues_1)
            add(IssuesEnum.issues_2)
            add(IssuesEnum.issues_3)
            add(IssuesEnum.issues_4)
            add(IssuesEnum.issues_5)
            add(IssuesEnum.issues_6)
        })

    }

    fun setListener(listener: IssuesPopListener) {
        this.listener = listener
    }

    inner class IssuesSelectAdapter : BaseQuickAdapter<IssuesEnum, BaseViewHolder>(R.layout.item_text_lock_secret_protection_issues_pop_list) {
        override fun convert(holder: BaseViewHolder, item: IssuesEnum) {
            // Each row shows only the item's key.
            holder.itemView.findViewById<TextView>(R.id.textDetail).text = item.key
        }
    }

    interface IssuesPopListener {
        fun onItemSelected(ie: IssuesEnum)
        fun onClose()
    }

}
