/*
 * Shows a horizontal row of colour swatches for picking a text colour and reports which swatch was
 * picked. The constructor posts the setup to the message queue; that setup inflates the layout,
 * attaches the adapter, wires up clicks and fills the list from the fixed colors field. The
 * selection lives only in the adapter's selectedPosition. Both a tap and setSelectedColor set it
 * and then rebind every row, and convert reads it to decide where the selection ring appears. A
 * tap also logs an event and then passes the tapped entry to the registered ColorListener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.EventTracker
import unnamed.StringDecoder

class TextColorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    // Inflating and filling the list is deferred until the view's message queue runs
    init {
        // The posted block runs after the constructor has finished, so colorAdapter and colors,
        // which are declared below this init, are already initialized when it uses them.
        post {
            setupRecycler()
            bindAdapterClicks()
            loadColors()
        }
    }

    private val colorAdapter: ColorAdapter = ColorAdapter()

    /**
     * Returns the fixed height as whole pixels, dropping any fraction; nothing in this class
     * applies it to the view.
     */
    fun getLayoutHeight(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)
    }

    interface ColorListener {
        fun onColorSelected(colorBean: ColorBean)
    }

    /**
     * Holds a single listener, and a later setListeners call replaces it; taps made before any
     * listener is set only change the selection.
     */
    private var colorListener: ColorListener? = null

    fun setListeners(listeners: ColorListener) {
        this.colorListener = listeners
    }

    fun loadColors() {
        colorAdapter.setList(colors)
    }

    /**
     * Finds the first entry whose colour int equals the config's colour and selects it unless the
     * config marks that colour disabled. For example, a match at index 3 with disable false gives
     * selectedPosition 3. No match, or disable true, gives -1, which no bound row's position
     * equals, so no ring shows. In both cases every row is rebound.
     */
    fun setSelectedColor(color: EditConfig.TextColor) {
        var position = -1
        for (i in 0 until colors.size) {
            val colorBean = colors[i]
            if (colorBean.color == color.textColor.color) {
                position = i
                break
            }
        }

        if (position >= 0 && !color.textColor.disable) {
            colorAdapter.selectedPosition = position
            colorAdapter.notifyDataSetChanged()
        } else {
            colorAdapter.selectedPosition = -1
            colorAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so one bad
     * entry here makes construction of the view fail.
     */
    private val colors: ArrayList<ColorBean> = ArrayList<ColorBean>().apply {
        add(ColorBean(Color.parseColor(StringDecoder.decode("")), true))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
    }

    inner class ColorAdapter() :
        BaseQuickAdapter<ColorBean, BaseViewHolder>(R.layout.widget_detail_customization_text_color_item) {

        /**
         * Starts at -1000 so that no row matches before anything is chosen; a click or
         * setSelectedColor overwrites it.
         */
        var selectedPosition: Int = -1000

        override fun convert(holder: BaseViewHolder, item: ColorBean) {
            // The ring appears only on the selected row and only when that entry is not disabled,
            // so tapping a disabled entry selects it without showing a ring.
            if ((selectedPosition == holder.layoutPosition) && !item.disable) {
                holder.itemView.findViewById<CircleImageView>(R.id.colorSelectAble).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<CircleImageView>(R.id.colorSelectAble).visibility = View.GONE
            }

            // A disabled entry shows a fixed image background instead of its colour.
            if (item.disable) {
                holder.itemView.findViewById<ImageView>(R.id.colorImageView).setBackgroundResource(R.mipmap.img_widget_config_disable)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.colorImageView).setBackgroundColor(item.color)
            }
        }
    }

    private fun setupRecycler() {
        // Inflates with this view as the parent so the layout's children are attached here, which
        // the findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_text_color, this)
        val manager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = colorAdapter
    }

    private fun bindAdapterClicks() {
        colorAdapter.setOnItemClickListener { adapter, view, position ->
            colorAdapter.selectedPosition = position
            colorAdapter.notifyDataSetChanged()
            // The tip text and widget code fall back to an empty string when there is no current
            // state or the activity behind the weak reference is gone.
            EventTracker.trackEvent(
                StringDecoder.decode(""), EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    cominghur4 = WidgetDetailAct.getCurrentState()
                        ?.weakAct?.get()?.getTipText() ?: "",
                    cominghur5 = WidgetDetailAct.getCurrentState()
                        ?.currentWidgetCode ?: ""))
            // The listener is called last, after the selection and event logging, and receives the
            // adapter's entry at the tapped position.
            colorListener?.onColorSelected(colorAdapter.data[position])
        }
    }
}
