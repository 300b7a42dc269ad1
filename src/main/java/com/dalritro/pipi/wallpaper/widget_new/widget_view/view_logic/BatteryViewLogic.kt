/*
 * Builds and updates the battery-style XPanel widget views, branching on widget.code throughout.
 * createView inflates the layout for the code and stores both the view and the widget, and each
 * update method then finds its child views by id on that stored view. Update methods first check
 * the code and either return or touch only the views that style's layout has; an unlisted code
 * gets a bare FrameLayout. Before createView runs, view is null and no update changes any view.
 * updateBattery reads a fresh monitor state on each call.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import unnamed.BackgroundApplier
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.ViewAlphaHelper
import unnamed.WallpaperItem

/**
 * Replaced by createView, so the code checks in the update methods follow the widget of the last
 * created view.
 */
class BatteryViewLogic(private var widget: WallpaperItem) {

    var view: View? = null


    fun updateBackgroundColor(choose: BackgroundColorChoose) {
        // Only pill, both expression codes and the milk tea bear code recolor ivBg; every other
        // code returns here.
        if (!listOf(
                WidgetType.XPanel_Pill.code,
                WidgetType.XPanel_Expression_12.code,
                WidgetType.XPanel_Expression_21.code,
                WidgetType.XPanel_Mlik_TEA_BEAR_22.code
            ).contains(widget.code)
        ) {
            return
        }

        val context = view?.context ?: return
        val ivBg = view?.findViewById<ImageView>(R.id.ivBg) ?: return

        BackgroundApplier.applyBackground(
            context,
            ivBg,
            choose
        ) {
            // The trailing block sets a style-specific image for pill and bear, and a transparent
            // color for the expression styles.
            if (widget.code == WidgetType.XPanel_Pill.code) {
                ivBg.setBackgroundResource(R.mipmap.bg_widget_power_pill_22_3)
            } else if (widget.code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code) {
                ivBg.setBackgroundResource(R.mipmap.bg_widget_milk_tea_bear_22_1)
            } else {
                ivBg.setBackgroundResource(android.R.color.transparent)
            }
        }
    }

    fun updateTextColor(bean: ColorBean) {
        val tvDetail = view?.findViewById<TextView>(R.id.tvDetail)
        val tvPre = view?.findViewById<TextView>(R.id.tvPre)

        // Supplies the per-code text color that the tvDetail block applies.
        val config = BatteryCustomConfig.fromWidgetCode(widget.code)

        if (tvDetail != null) {
            TextColorApplier.applyColor(tvDetail, bean) {
                tvDetail.setTextColor(config.textColor.color)
            }
        }
        if (tvPre != null) {
            TextColorApplier.applyColor(tvPre, bean) {
                // The tvPre block sets one decoded color for the bear style and a different one
                // for all others.
                if (widget.code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code) {
                    tvPre.setTextColor(Color.parseColor(StringDecoder.decode("")))
                } else {
                    tvPre.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
            }
        }
    }

    fun updateBattery() {
        val view = view ?: return
        val monitorState = NewAppWidgetManager.getMonitorState()
        // These three styles show a percent label and drive the status image by level, e.g.
        // modeValue 45 gives "45%" and image level 45.
        if (widget.code == WidgetType.XPanel_Strange_Face.code || widget.code == WidgetType.XPanel_Panda.code || widget.code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code) {
//             总电量
            val tvDetail: TextView = view.findViewById(R.id.tvDetail)
            tvDetail.text = "${monitorState.modeValue}%"
            val ivStatus: ImageView = view.findViewById(R.id.ivStatus)
            ivStatus.setImageLevel(monitorState.modeValue)
        } else if (widget.code == WidgetType.XPanel_Pill.code) {
            val tvDetail = view.findViewById<TextView>(R.id.tvDetail)
            // The pill style shows the bare number without a percent sign.
            tvDetail.text = monitorState.modeValue.toString()
            val progress = view.findViewById<SimpleHorizontalProgressBar>(R.id.proPower)
            // Below 20 the second drawable is used, and from 20 up the first: 19 picks progress2,
            // 20 picks progress1.
            if (monitorState.modeValue < 20) {
                progress.progressBarDrawable =
                    ContextCompat.getDrawable(view.context, R.drawable.bg_widget_power_pill_progress2)
            } else {
                progress.progressBarDrawable =
                    ContextCompat.getDrawable(view.context, R.drawable.bg_widget_power_pill_progress1)
            }
            progress.progress = monitorState.modeValue.toFloat()
        } else if (widget.code == WidgetType.XPanel_Expression_21.code || widget.code == WidgetType.XPanel_Expression_12.code) {
            // The expression styles only change the level of the appBar1 image.
            view.findViewById<ImageView>(R.id.appBar1)
                .setImageLevel(monitorState.modeValue)

        }
    }

    fun createView(context: Context, widget: WallpaperItem): View {
        val view = if (widget.code == WidgetType.XPanel_Strange_Face.code) {
            LayoutInflater.from(context)
                .inflate(R.layout.view_widget_strange_face_power_22_1, null)
        } else if (widget.code == WidgetType.XPanel_Panda.code) {
            LayoutInflater.from(context)
                .inflate(R.layout.view_widget_panda_power_22_1, null)
        } else if (widget.code == WidgetType.XPanel_Pill.code) {
            LayoutInflater.from(context)
                .inflate(R.layout.view_widget_power_pill_22, null)
        } else if (widget.code == WidgetType.XPanel_Expression_12.code) {
            LayoutInflater.from(context)
                .inflate(R.layout.view_widget_expression_battery_12_1, null)
        } else if (widget.code == WidgetType.XPanel_Expression_21.code) {
            LayoutInflater.from(context)
                .inflate(R.layout.view_widget_expression_battery_21_1, null)
        } else if (widget.code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code) {
            LayoutInflater.from(context)
                .inflate(R.layout.view_widget_mlik_tea_bear_battery_22, null)
        } else {
            FrameLayout(context)
        }

        // Every created view, FrameLayout included, gets the same square size from the pipi_dp_140
        // dimension.
        val size = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_140)
        view.layoutParams = ViewGroup.LayoutParams(size, size)
        // Both are stored so later update calls act on this view and this widget's code.
        this.view = view
        this.widget = widget
        return view
    }

    fun updateAlpha(alpha: Int) {
        // Alpha applies to the expression and bear styles only; pill recolors its background but
        // is not listed here.
        if (!listOf(
                WidgetType.XPanel_Expression_12.code,
                WidgetType.XPanel_Expression_21.code,
                WidgetType.XPanel_Mlik_TEA_BEAR_22.code
            ).contains(widget.code)
        ) {
            return
        }
        val v = view?.findViewById<ImageView>(R.id.ivBg) ?: return
        ViewAlphaHelper.setAlphaPercent(v, alpha)
    }

}
