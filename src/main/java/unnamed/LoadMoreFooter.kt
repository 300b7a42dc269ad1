/*
 * Supplies the list footer for the adapter library's load-more module. Each state view (loading,
 * complete, end, failed) is looked up by id inside one inflated footer layout. The end view can
 * carry a custom message.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class LoadMoreFooter(var appContext: Context, loadEndStr: String ="") :
    BaseLoadMoreView() {

    /**
     * The default is empty, which keeps the end text that the layout already has.
     */
    private var loadEndText: String = loadEndStr

    override fun getRootView(parent: ViewGroup): View {
        return parent.getItemView(R.layout.layout_custom_load_more)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_loading_view)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_complete_view)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        val view = holder.getView<FrameLayout>(R.id.load_more_load_end_view)
        // Only a non-empty message replaces the layout's text. It is written again each time the
        // end view is requested.
        if (loadEndText.isNotEmpty()) {
            view.findViewById<TextView>(R.id.tvLoadMoreEnd).text = loadEndText
        }
        return view
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_fail_view)
    }
}
