/*
 * Edit-screen provider for the air conditioner widget. The widget code decides whether it shows
 * the remote or the body view. The config is parsed lazily from the saved item, or built as a
 * default for the code. Each update method writes its value into the config before touching views,
 * so getConfigJson always serializes the latest choice. Power, temperature and mode are not kept
 * here: bindWidget reads them from the shared AirConditionerWidgetManager.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerControlView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerView
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import unnamed.BaseEditWidget
import unnamed.WallpaperItem

//空调：2x2 是遥控器，4x2 是空调机身，显示当前的空调状态
class CreativityAirConditionerEditProvider(widgetBean: WallpaperItem) : BaseEditWidget(widgetBean) {

    private val config: AirConditionerConfig by lazy {
        wallpaperItem.parseConfig(AirConditionerConfig::class.java) ?: AirConditionerConfig.createDefault(wallpaperItem.code)
    }

    /**
     * Only the 22 code counts as the remote. Every other code takes the branches below that cast
     * the root view to AirConditionerView.
     */
    private val isRemote get() = wallpaperItem.code == WidgetType.Creativity_AirConditioner_22.code

    /**
     * This switches on the widgetType argument, while isRemote reads wallpaperItem.code. The two
     * must agree, or a remote layout's root would be cast to AirConditionerView.
     */
    override fun getLayoutId(widgetType: String): Int =
        if (widgetType == WidgetType.Creativity_AirConditioner_22.code) R.layout.view_widget_creativity_air_conditioner_control_preview
        else R.layout.view_widget_creativity_air_conditioner_preview

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.AirConditioner(isRemote, config.effect),
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha)
    )

    override fun bindWidget(context: Context) {
        // Every instance reads the same state object, so all previews show the same power,
        // temperature and mode.
        val state = AirConditionerWidgetManager.getInstance().state
        if (isRemote) {
            // The remote view is found by id inside the layout and skipped if it is absent. In the
            // body case, the root itself must be an AirConditionerView.
            rootView.findViewById<AirConditionerControlView>(R.id.controlView)?.setState(state)
        } else {
            (rootView as AirConditionerView).setState(state)
        }
        // Colour and alpha are applied after the state so a fresh preview picks up the saved look.
        // Each of these calls also writes its value back into the config.
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
    }

    override fun updateBackgroundColor(colorBean: BackgroundColorChoose) {
        config.backgroundColor = colorBean
        if (isRemote) {
            rootView.findViewById<AirConditionerControlView>(R.id.controlView)?.setControlColor(colorBean)
        } else {
            (rootView as AirConditionerView).updateBackgroundColor(colorBean)
        }
    }

    override fun updateAlpha(alpha: Int) {
        config.alpha = alpha
        if (isRemote) {
            rootView.findViewById<AirConditionerControlView>(R.id.controlView)?.setControlAlpha(alpha)
        } else {
            (rootView as AirConditionerView).updateAlpha(alpha)
        }
    }
}
