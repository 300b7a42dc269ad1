/*
 * Supplies footer views for a BaseLoadMoreView-driven list. Each load state maps to a child view
 * of the layout_home_tab_list_foot layout, and the end-of-list state also wires a feedback row
 * that starts SuggestAct.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.act.SuggestAct

class HomeTabLoadMoreView(context: Context) : BaseLoadMoreView() {
    /**
     * Held for this view's lifetime so the feedback click can start SuggestAct from it.
     */
    var context = context;
    override fun getRootView(parent: ViewGroup): View {
        return parent.getItemView(R.layout.layout_home_tab_list_foot)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View  {
        return holder.getView(R.id.load_more_load_fail_view)
    }

    /**
     * The click listener is set again on every call, but setOnClickListener replaces the previous
     * listener, so handlers never stack.
     */
    override fun getLoadEndView(holder: BaseViewHolder): View  {
        val llListFeedback = holder.getView<LinearLayout>(R.id.load_more_load_end_view)
        var rlListFootFeedback = llListFeedback.findViewById<LinearLayout>(R.id.rlListFootFeedback)
        rlListFootFeedback.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                context.startActivity(Intent(context, SuggestAct::class.java))
            }

        })
        return llListFeedback;
    }

    override fun getLoadComplete(holder: BaseViewHolder): View  {
        return holder.getView(R.id.load_more_load_complete_view)
    }


    override fun getLoadingView(holder: BaseViewHolder): View  {
        return holder.getView(R.id.load_more_loading_view)
    }
}
