/*
 * Edit-screen widget for a calendar layout that keeps a CalendarCustomConfig in step with the
 * user's background, text color and alpha changes, and serializes it through getConfigJson. The
 * config is parsed from the wallpaper item on first use, or created fresh for the item's code. A
 * separate default config supplies the values restored when an applier invokes its fallback
 * callback. bindWidget collects the layout's TextViews, replays the stored settings through the
 * same update methods the editor calls, and then fills in the weekday and lunar date text.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundApplier
import unnamed.BaseEditWidget
import unnamed.TextColorApplier
import unnamed.ViewAlphaHelper
import unnamed.WallpaperItem
import unnamed.WidgetIntentHelper

class CalendarRegularEditProvider(appWidgetPo: WallpaperItem) : BaseEditWidget(appWidgetPo) {

    private val config: CalendarCustomConfig by lazy {
        wallpaperItem.parseConfig(CalendarCustomConfig::class.java)
            ?: CalendarCustomConfig.createConfig(appWidgetPo.code)
    }

    private val defaultConfig: CalendarCustomConfig = CalendarCustomConfig.createConfig(appWidgetPo.code)

    /**
     * bindWidget fills this list. If updateTextColor runs before the first bind, the list is empty
     * and the call only stores the color.
     */
    private val textViews = mutableListOf<TextView>()

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun updateTextColor(bean: ColorBean) {
        config.textColor = bean
        // onDisabled resets only the stored config and leaves the view as the applier set it. It
        // can run once for each TextView.
        textViews.forEach { view ->
            TextColorApplier.applyColor(
                view = view,
                bean = bean,
                onDisabled = {
                    // 回退为默认文字颜色
                    config.textColor = defaultConfig.textColor
                }
            )
        }
    }

    override fun updateAlpha(progress: Int) {
        super.updateAlpha(progress)
        config.alpha = progress
        rootView.findViewById<ImageView>(R.id.widget_background)
            ?.let { ViewAlphaHelper.setAlphaPercent(it, progress) }
    }

    override fun getEditConfigs(): List<EditConfig> {
        val editConfigs = mutableListOf<EditConfig>()
        editConfigs.add(EditConfig.BackgroundColor(config.backgroundColor))
        editConfigs.add(EditConfig.Alpha(config.alpha))
        editConfigs.add(EditConfig.TextColor(config.textColor))
        return editConfigs
    }

    override fun getLayoutId(code: String): Int {
        // This switches on the item's own code, not on the code parameter. An unknown code gets
        // the cute-clouds layout, the same one as Calendar_Regular_2.
        return when (wallpaperItem.code) {
            WidgetType.Calendar_Regular_1.code -> R.layout.layout_widget_non_mainstream_red_22
            WidgetType.Calendar_Regular_2.code -> R.layout.layout_widget_cute_clouds_22
            else -> R.layout.layout_widget_cute_clouds_22
        }
    }

    override fun bindWidget(context: Context) {
        // The list is cleared first so that binding again does not add duplicate views.
        textViews.clear()
        WidgetIntentHelper.collectTextViews(rootView, textViews)
        updateBackgroundColor(config.backgroundColor)
        updateTextColor(config.textColor)
        updateAlpha(config.alpha)


        val weekdayName = WidgetIntentHelper.getWeekdayName()
        val textClock2 = rootView.findViewById<TextView>(R.id.textClock2)
        textClock2.text = weekdayName

        val lunarDate = MyAppWidgetHelper.getLunarDateText()
        val textClock4 = rootView.findViewById<TextView>(R.id.textClock4)
        textClock4.text = lunarDate
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val rootView = rootView
        val ctx = rootView.context
        // The config is updated before this early return, so a layout without a background view
        // still records the chosen color.
        val backgroundImageView = rootView.findViewById<ImageView>(R.id.widget_background) ?: return
        BackgroundApplier.applyBackground(
            context = ctx,
            view = backgroundImageView,
            backgroundColor = choose,
            onFallback = {
                // 回退为默认背景
                config.backgroundColor = defaultConfig.backgroundColor
            }
        )
    }

}
