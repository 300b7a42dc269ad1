/*
 * Shows a horizontal row of colour swatches and reports a theme choice when one is tapped. The
 * constructor posts the setup to the message queue; that setup inflates the layout, attaches the
 * adapter, wires up clicks and loads the entries. The adapter keeps no selection, so a tap only
 * turns its position into a WidgetTheme for the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme
import unnamed.StringDecoder

class ThemeStyleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private val themeAdapter: ThemeStyleAdapter = ThemeStyleAdapter()

    // Inflating and filling the list is deferred until the view's message queue runs
    init {
        post {
            setupRecycler()
            bindAdapterClicks()
            loadThemes()
        }
    }

    fun getLayoutHeight(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_56)
    }

    interface ThemeListener {
        fun onThemeSelected(widgetTheme: WidgetTheme)
    }

    /**
     * Only one listener is kept, and taps made before setListeners is called do nothing.
     */
    private var listener: ThemeListener? = null

    fun setListeners(listeners: ThemeListener) {
        this.listener = listeners
    }

    /**
     * Builds a new two-entry list on each call and replaces the adapter's data with it.
     */
    fun loadThemes() {
        val themes: ArrayList<String> = ArrayList<String>().apply {
            add(StringDecoder.decode(""))
            add(StringDecoder.decode(""))
        }
        themeAdapter.setList(themes)
    }

    inner class ThemeStyleAdapter() :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.widget_detail_customization_theme_style_item) {
        override fun convert(holder: BaseViewHolder, item: String) {
            // Each entry is a colour string parsed when its row is bound; Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse, so a bad entry fails at bind
            // time rather than at load.
            holder.itemView.findViewById<ImageView>(R.id.themeStyleImageView).setBackgroundColor(Color.parseColor(item))
        }
    }

    private fun setupRecycler() {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_theme_style, this)
        val manager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = themeAdapter
    }

    private fun bindAdapterClicks() {
        // The first entry maps to THEME1, every other entry to THEME2
        themeAdapter.setOnItemClickListener { adapter, view, position ->
            listener?.onThemeSelected(if (position == 0) WidgetTheme.THEME1 else WidgetTheme.THEME2)
        }
    }
}
