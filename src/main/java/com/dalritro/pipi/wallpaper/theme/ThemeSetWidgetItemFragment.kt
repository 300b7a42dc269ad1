/*
 * Shows a theme's widgets in a vertical list, with an underlined guide line that opens the widget
 * screen when tapped. themeBean must be assigned before initViews runs, because the lazily built
 * adapter reads it only once. initViews fills the list and styles the guide, and bindListeners
 * wires the tap.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget.WidgetListAdapter
import unnamed.ActivityNavigator
import unnamed.StringDecoder

class ThemeSetWidgetItemFragment : BaseFragment() {

    var themeBean: com.dalritro.pipi.wallpaper.theme.ThemeBean? = null

    /**
     * Built on first access, in initViews, so a themeBean assigned after that never reaches the
     * adapter.
     */
    val adapter: WidgetListAdapter by lazy {
        com.dalritro.pipi.wallpaper.widget.WidgetListAdapter(
            theme = themeBean,
        )
    }

    override fun initViews() {
        super.initViews()

        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = adapter

        // A null bean or a null widget list leaves the list empty.
        themeBean?.widgets?.let { adapter.setList(it) }

        SpanUtils.with(requireView().findViewById(R.id.tvGuide))
            .append(StringDecoder.decodeString(""))
            .setUnderline()
            .create()
    }

    override fun initData() {
        super.initData()
    }

    override fun bindListeners() {
        super.bindListeners()

        requireView().findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            ActivityNavigator.showWidget(requireContext())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_set_widget_item
    }
}
