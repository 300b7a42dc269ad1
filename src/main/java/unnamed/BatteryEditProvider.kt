/*
 * Edits battery widgets: a BatteryCustomConfig holds the choices and a BatteryViewLogic draws them
 * onto rootView. Each update writes the config and the view together, so getConfigJson serializes
 * what the preview shows. bindWidget points the view logic at the inflated root and draws the
 * level. If the item carries a saved config, it replaces the default one and its colors are
 * applied again. The offered edit items and the layout both depend on the widget code.
 */
package unnamed

import android.content.Context

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.BatteryViewLogic

/**
 * 电量小组件的编辑逻辑
 */
class BatteryEditProvider(item: WallpaperItem) : BaseEditWidget(item) {
    /**
     * Defaults for the code; bindWidget replaces them with the item's saved config when one
     * exists.
     */
    private var config = BatteryCustomConfig.fromWidgetCode(wallpaperItem.code)
    private val viewLogic: BatteryViewLogic = BatteryViewLogic(item)

    override fun isSupported(code: String): Boolean {
        // Only the pill code reports support, although layouts and edit lists exist for the other
        // codes.
        return code == WidgetType.XPanel_Pill.code
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun updateTextColor(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(bean)
    }

    /**
     * The base call does nothing; the alpha is stored and sent to the view.
     */
    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        config.alpha = alpha
        viewLogic.updateAlpha(alpha)
    }

    override fun getEditConfigs(): List<EditConfig> {
        // For example, Expression_12 offers background and alpha but no text color, and an unknown
        // code gets no edits.
        return when (wallpaperItem.code) {
            WidgetType.XPanel_Strange_Face.code,
            WidgetType.XPanel_Panda.code -> {
                listOf(EditConfig.TextColor(config.textColor))
            }
            WidgetType.XPanel_Pill.code -> {
                listOf(
                    EditConfig.TextColor(config.textColor),
                    EditConfig.BackgroundColor(config.backgroundColor)
                )
            }
            WidgetType.XPanel_Expression_12.code,
            WidgetType.XPanel_Expression_21.code -> {
                listOf(
                    EditConfig.BackgroundColor(config.backgroundColor),
                    EditConfig.Alpha(config.alpha)
                )
            }
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                listOf(
                    EditConfig.TextColor(config.textColor),
                    EditConfig.BackgroundColor(config.backgroundColor),
                    EditConfig.Alpha(config.alpha)
                )
            }
            else -> emptyList()
        }
    }

    override fun bindWidget(context: Context) {
        // The view must be set before updateBattery draws into it.
        viewLogic.view = rootView
        viewLogic.updateBattery()
        // A null result keeps the code defaults set at construction.
        val savedConfig = wallpaperItem.parseConfig(BatteryCustomConfig::class.java)
        if (savedConfig != null) {
            config = savedConfig
            // 应用保存的配置
            updateTextColor(savedConfig.textColor)
            // Goes through the override so the config and the view agree on the background.
            updateBackgroundColor(config.backgroundColor)
        }
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackgroundColor(choose)
    }

    override fun getLayoutId(code: String): Int {
        // Unknown codes fall back to the pill layout.
        return when (code) {
            WidgetType.XPanel_Strange_Face.code -> R.layout.view_widget_strange_face_power_22_1
            WidgetType.XPanel_Panda.code -> R.layout.view_widget_panda_power_22_1
            WidgetType.XPanel_Pill.code -> R.layout.view_widget_power_pill_22
            WidgetType.XPanel_Expression_12.code -> R.layout.view_widget_expression_battery_12_1_preview
            WidgetType.XPanel_Expression_21.code -> R.layout.view_widget_expression_battery_21_1_preview
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> R.layout.view_widget_mlik_tea_bear_battery_22
            else -> R.layout.view_widget_power_pill_22 // 默认使用药丸布局
        }
    }
}
