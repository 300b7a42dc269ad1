/*
 * Fills each row of a widget list with the widget's name, preview image and an add button, and
 * decides what that button does when clicked. A click always records a tracking event. A second
 * event is recorded when neither a theme nor widget info is set, and a third when widget info is
 * present and no slot position was given. If a position other than -1 was supplied, the widget is
 * bound to that slot and the callback is told. Otherwise the click goes through addWidget, which
 * either pins the widget to the launcher or shows the setup tutorial. The constructor fields are
 * mutable and read at click time, not bind time, so changing them affects rows already on screen.
 */
package com.dalritro.pipi.wallpaper.widget

import com.lxj.xpopup.XPopup
import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.RomUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.tutoria.ThemeSetupTutorialDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.ValueListener
import unnamed.EventTracker
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.StringDecoder
import unnamed.WidgetManager

class WidgetListAdapter(
    var position: Int = -1,
    var callback: ValueListener<Int>? = null,
    var theme: ThemeBean? = null,
    var widgetInfo: WidgetInfoBean? = null
) : BaseQuickAdapter<WidgetBean, BaseViewHolder>(R.layout.item_widget_list), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: WidgetBean) {
        holder.itemView.findViewById<TextView>(R.id.tvWidgetName)
            .text = item.name ?: StringDecoder.decode("")
        // With no preview URL no Glide load is started, and the image view keeps whatever it
        // showed before.
        item.previewUrl?.let {
            Glide.with(context).load(it)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgWidgetPre))
        }
        holder.itemView.findViewById<TextView>(R.id.tvAddWidget)
            .setOnClickListener {
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        theme?.id?.toString() ?: ""
                    )
                )
                if (theme == null && widgetInfo == null){
                    EventTracker.trackEvent(
                        StringDecoder.decode(""),
                        EventTracker.buildEventJson(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            item.colNum.toString() + "*" + item.rowNum,
                            item.code?:""
                        )
                    )
                }
                // -1 is the default and means no target slot. Any other value, including other
                // negatives, takes the bind path.
                if (position != -1){
                    WidgetManager.bindWidget(context,position,item)
                    // The callback receives 300 only on this path. The pin path hands the callback
                    // to WidgetManager instead.
                    callback?.call(300)
                }else{
                    if (widgetInfo != null) {
                        EventTracker.trackEvent(
                            StringDecoder.decode(""),
                            EventTracker.buildEventJson(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                cominghur4 = widgetInfo?.subWidgets?.joinToString(StringDecoder.decode("")) { widget ->
                                        widget.widgetCode ?: ""
                                    } ?: "",
                                cominghur5 = item.code  ?: "",
                                cominghur7 = widgetInfo?.widgetCode ?: ""
                            )
                        )
                    }
                    addWidget(item)
                }
            }
    }

    // Pins the widget directly on Huawei, OPPO and the matching ROM; otherwise shows the setup tutorial.
    private fun addWidget(item: WidgetBean) {
        // Below API 26 (Android O), the tutorial is always shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // The third check compares the ROM name reported by RomUtils with a decoded string.
            if (RomUtils.isHuawei() || RomUtils.isOppo() || StringDecoder.decode("") == RomUtils.getRomInfo().name){
                pinWidgetToLauncher(item)
            }else{
                showSetupTutorial()
            }
        }else{
            showSetupTutorial()
        }
    }

    private fun showSetupTutorial(){
        XPopup.Builder(context)
            .asCustom(ThemeSetupTutorialDialog(context))
            .show()
    }

    private fun pinWidgetToLauncher(item: WidgetBean) {
        WidgetManager.requestPinWidget(
            context,
            item,
            callback
        )
    }

}
