/*
 * Shows a horizontal strip of widget background choices and reports which one the user picks. The
 * init block fills a fixed list of choices, creates the adapter and posts a Runnable that later
 * inflates the layout, attaches the adapter and hands it the list. A tap marks the item through
 * the adapter's selectedPosition, rebinds every row, sends a tracking event and calls the
 * registered listener. For the custom-image item this happens only after a permission grant and a
 * non-empty path from the cropper. applyBackgroundColor restores a selection from an existing
 * config, and updateAspectRatio sets the crop shape for later picks.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetIntentHelper

/**
 * The overloaded constructors let the view be built from code with only a context, or inflated
 * from XML with attributes.
 */
class BackgroundColorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    /**
     * Stays null until setListeners is called; selections still update the strip and send tracking
     * events without it.
     */
    private var listener: OnColorSelectedListener? = null
    /**
     * Pixel height read from a dimension resource on every access and used as the height of the
     * inflated content.
     */
    val layoutHeight: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)
    private val choices = ArrayList<BackgroundColorChoose>()
    /**
     * Assigned as the last step of init, after post is called; the posted setup only reads it once
     * the queued Runnable runs, which is after construction has finished.
     */
    private val adapter: BackgroundColorAdapter
    /**
     * Starts at 1:1, so the cropper has a shape even if updateAspectRatio is never called.
     */
    var aspectRatio = Size(1, 1)
    fun setListeners(listener: OnColorSelectedListener) {
        this.listener = listener
    }

    /**
     * A new params object is built on each read, with full width and layoutHeight as its height.
     */
    private val myLayoutParams: RelativeLayout.LayoutParams
        get() {
            val myLayoutParams =
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight)
            return myLayoutParams
        }

    /**
     * Asks for read/write permission from the top activity, then opens the cropper with the
     * current aspect ratio; the callback gets only the first returned path.
     */
    private fun pickImage(listener: Function1<String, Unit>) {
        val act = ActivityUtils.getTopActivity()
        PermissionHelper.requestPermission4RW(act,
            object : PermissionHelper.PermissionCallback {
                override fun onRefused() {
                    ToastUtils.showShort(StringDecoder.decodeString(""))
                }

                override fun onGranted() {
                    // For example, Size(9, 16) reaches the cropper as 9f and 16f.
                    val width = aspectRatio.width
                    val height = aspectRatio.height
                    WidgetIntentHelper.showCropper(
                        context,
                        1,
                        width.toFloat(),
                        height.toFloat(),
                        object : WidgetIntentHelper.ImagePickCallback {
                            override fun onResult(uris: List<String>) {
                                // An empty result list never calls the listener, so the current
                                // selection stays as it was.
                                uris.firstOrNull()?.let { listener.invoke(it) }
                            }
                        }
                    )
                }
            }
        )
    }

    fun updateAspectRatio(size: Size?) {
        // A null size keeps the previous ratio instead of resetting it.
        if (size == null) return
        aspectRatio = size
    }

    fun refreshChoices() {
        // Needs the adapter attached to the RecyclerView first; setup calls it last for that
        // reason.
        adapter.setList(choices)
    }

    fun applyBackgroundColor(color: EditConfig.BackgroundColor) {
        // The index is used directly as an adapter position, so it has to count the same way as
        // the list built in init. For example, index 8 marks the ninth row, the first solid color.
        val position = color.backgroundColor.index
        if (position >= 0) {
            adapter.selectedPosition = position
            adapter.notifyDataSetChanged()
        } else {
            // Any negative index becomes -1, which matches no layoutPosition, so every row is
            // drawn unmarked.
            adapter.selectedPosition = -1
            adapter.notifyDataSetChanged()
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // Reads from this view's own adapter, not from the adapter passed in.
        val item = this.adapter.data[i]
        // type 3 lets the user pick a custom image before it is selected
        if (item.itemType == 3) {
            pickImage(object : Function1<String, Unit> {
                override fun invoke(invoke: String) {
                    // A cancelled or empty pick changes nothing, so the previously selected row
                    // keeps its mark.
                    if (!TextUtils.isEmpty(invoke)) {
                        Tag.log(StringDecoder.decodeString("") + invoke)
                        item.filePath = invoke
                        this@BackgroundColorView.adapter.selectedPosition = i
                        this@BackgroundColorView.adapter.notifyDataSetChanged()
                        reportChoice(item)
                        listener?.onColorSelected(item)
                    }
                }
            })
        } else {
            // Every type other than 3 is selected at once, including -1 and 2, though convert
            // draws no mark for types 2 and 3.
            this.adapter.selectedPosition = i
            this.adapter.notifyDataSetChanged()
            reportChoice(item)
            listener?.onColorSelected(item)
        }
    }

    /**
     * The views have to exist before the click listener is bound and the data is set, because the
     * RecyclerView is looked up by id.
     */
    private fun setup() {
        addContentViews()
        bindAdapter()
        refreshChoices()
    }

    private fun addContentViews() {
        // Inflating with a null root drops the layout params of the XML root, so myLayoutParams
        // alone sets the size.
        addView(
            LayoutInflater.from(context)
                .inflate(R.layout.widget_detail_customization_background_color, null),
            this.myLayoutParams
        )
        // Horizontal and not reversed, so the list scrolls left to right in insertion order.
        val layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).setAdapter(adapter)
    }

    private fun bindAdapter() {
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                this@BackgroundColorView.onItemClick(baseQuickAdapter, view, i)
            }
        })
    }

    private fun reportChoice(choice: BackgroundColorChoose) {
        val e: String = StringDecoder.decodeString("");
        val widgetSizeIndex: String = StringDecoder.decodeString("")
        val iMGSource: String = StringDecoder.decodeString("")
        val e1: String = StringDecoder.decodeString("")
        val label: String = StringDecoder.decodeString("")
        // Picks the event's type label from itemType: type 2 and type 3 each have their own label,
        // and every other type shares one.
        val IMGType = when (choice.itemType) {
            2 -> StringDecoder.decodeString("")
            3 -> StringDecoder.decodeString("")
            else -> StringDecoder.decodeString("")
        }
        // If there is no current state, or the weakly held activity has been collected, both codes
        // fall back to an empty string.
        val topActivity = WidgetDetailAct.getCurrentState()?.weakAct?.get()
        val topActivityCode = topActivity?.getTipText() ?: ""
        val topEditCode = WidgetDetailAct.getCurrentState()?.currentWidgetCode ?: ""
        EventTracker.trackEvent(
            e,
            EventTracker.buildEventJson(
                widgetSizeIndex, iMGSource, e1, label,
                cominghur4 = IMGType, cominghur5 = topActivityCode, cominghur7 = topEditCode
            )
        )
    }

    /**
     * Called after the row is marked and the tracking event is sent.
     */
    interface OnColorSelectedListener {
        fun onColorSelected(choice: BackgroundColorChoose)
    }

    /**
     * Declared inner so it can use the outer view's context. The multi-item adapter picks each
     * row's layout from the item's itemType.
     */
    inner class BackgroundColorAdapter :
        BaseMultiItemQuickAdapter<BackgroundColorChoose, BaseViewHolder>() {
        var selectedPosition = -1000 // 0开始才是选中
        public override fun convert(baseViewHolder: BaseViewHolder, item: BackgroundColorChoose) {
            when (item.itemType) {
                0 -> {
                    baseViewHolder.itemView.findViewById<ImageView>(R.id.colorImageView)
                        .setBackgroundColor(Color.parseColor(item.color))
                    // Each selection change calls notifyDataSetChanged, so every row is rebound
                    // and the old mark is hidden here.
                    if (selectedPosition == baseViewHolder.layoutPosition) {
                        baseViewHolder.itemView.findViewById<ImageView>(R.id.colorSelectlabel)
                            .setVisibility(View.VISIBLE)
                    } else {
                        baseViewHolder.itemView.findViewById<ImageView>(R.id.colorSelectlabel)
                            .setVisibility(View.GONE)
                    }
                }

                1 -> {
                    baseViewHolder.itemView.findViewById<ImageView>(R.id.colorImageView)
                        .setBackgroundResource(item.resId)
                    if (selectedPosition == baseViewHolder.layoutPosition) {
                        baseViewHolder.itemView.findViewById<ImageView>(R.id.colorSelectlabel)
                            .setVisibility(View.VISIBLE)
                    } else {
                        baseViewHolder.itemView.findViewById<ImageView>(R.id.colorSelectlabel)
                            .setVisibility(View.GONE)
                    }
                }

                // Type 2 rows only set their text and never show a selection mark.
                2 -> baseViewHolder.itemView.findViewById<TextView>(
                    R.id.tvColor
                ).setText(StringDecoder.decodeString(""))

                3 -> {
                    // The preview is hidden and the label restyled on every bind, so a
                    // custom-image row looks the same whether or not it is selected.
                    baseViewHolder.itemView.findViewById<ImageView>(R.id.imgPreView)
                        .setVisibility(View.GONE)
                    val textView = baseViewHolder.itemView
                        .findViewById<TextView>(R.id.tvColor)
                    textView.setText(StringDecoder.decodeString(""))
                    textView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_white_s1_black_c204))
                }

                else -> {}
            }
        }

        init {
            // Each itemType used in choices must be registered here so the adapter can find a
            // layout for it.
            addItemType(-1, R.layout.item_widget_config_for_backgroud_color_list_disable)
            addItemType(0, R.layout.item_widget_config_for_backgroud_color_list_type0)
            addItemType(1, R.layout.item_widget_config_for_backgroud_color_list_type1)
            addItemType(2, R.layout.item_widget_config_for_backgroud_color_list_type2)
            addItemType(3, R.layout.item_widget_config_for_backgroud_color_list_type3)
        }
    }

    init {
        // item types: -1 disabled, 0 solid color, 1 built-in image, 2 text entry, 3 custom image
        choices.add(BackgroundColorChoose(0, -1))
        choices.add(BackgroundColorChoose(1, 3))
        choices.add(BackgroundColorChoose(2, 2))
        choices.add(
            BackgroundColorChoose(3, 1).apply {
                this.resId = R.mipmap.bg_widget_backgroud_1
            })
        choices.add(
            BackgroundColorChoose(4, 1).apply {
                this.resId = R.mipmap.bg_widget_backgroud_2
            })
        choices.add(
            BackgroundColorChoose(5, 1).apply {
                this.resId = R.mipmap.bg_widget_backgroud_3
            })
        choices.add(
            BackgroundColorChoose(6, 1).apply {
                this.resId = R.mipmap.bg_widget_backgroud_4
            })
        choices.add(
            BackgroundColorChoose(7, 1).apply {
                this.resId = R.mipmap.bg_widget_backgroud_5
            })
        choices.add(
            BackgroundColorChoose(8, 0).apply {
                this.color = StringDecoder.decodeString("")
            })
        choices.add(
            BackgroundColorChoose(9, 0).apply {
                this.color = StringDecoder.decodeString("")
            })
        choices.add(
            BackgroundColorChoose(10, 0).apply {
                this.color = StringDecoder.decodeString("")
            })
        choices.add(
            BackgroundColorChoose(11, 0).apply {
                this.color = StringDecoder.decodeString("")
            })
        choices.add(
            BackgroundColorChoose(12, 0).apply {
                this.color = StringDecoder.decodeString("")
            })
        choices.add(
            BackgroundColorChoose(13, 0).apply {
                this.color = StringDecoder.decodeString("")
            })
        choices.add(
            BackgroundColorChoose(14, 0).apply {
                this.color = StringDecoder.decodeString("")
            })
        choices.add(
            BackgroundColorChoose(15, 0).apply {
                this.color = StringDecoder.decodeString("")
            })
        choices.add(
            BackgroundColorChoose(16, 0).apply {
                this.color = StringDecoder.decodeString("")
            })
        choices.add(
            BackgroundColorChoose(17, 0).apply {
                this.color = StringDecoder.decodeString("")
            })
        choices.add(
            BackgroundColorChoose(18, 0).apply {
                this.color = StringDecoder.decodeString("")
            })
        choices.add(
            BackgroundColorChoose(19, 0).apply {
                this.color = StringDecoder.decodeString("")
            })
        choices.add(
            BackgroundColorChoose(20, 0).apply {
                this.color = StringDecoder.decodeString("")
            })
        choices.add(
            BackgroundColorChoose(21, 0).apply {
                this.color = StringDecoder.decodeString("")
            })
        choices.add(
            BackgroundColorChoose(22, 0).apply {
                this.color = StringDecoder.decodeString("")
            })
        choices.add(
            BackgroundColorChoose(23, 0).apply {
                this.color = StringDecoder.decodeString("")
            })
        // The setup is queued instead of run here, so it runs after the constructor finishes and
        // the adapter below has been assigned.
        post(object : Runnable {
            override fun run() {
                setup()
            }
        })
        adapter = BackgroundColorAdapter()
    }
}
