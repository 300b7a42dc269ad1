/*
 * Edits an XPanel classic-white widget. An XPanelConfig holds the chosen text colour, background
 * and alpha. Every change is written to it and also passed to XPanelClassicWhiteLogic, so the
 * preview and the JSON from getConfigJson agree. bindWidget needs the root view to exist. It binds
 * the logic, loads any saved config, then replays that config through the update methods.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelClassicWhiteLogic

/**
 * XPanel 经典白小插件的编辑逻辑
 */
class XPanelClassicWhiteEditProvider(
    widgetConfig: WallpaperItem
) : BaseEditWidget(widgetConfig) {

    private val logic = XPanelClassicWhiteLogic(widgetConfig)
    /**
     * Starts from the defaults for the widget's code. bindWidget replaces it with the saved config
     * when one parses.
     */
    private var config: XPanelConfig = XPanelConfig.fromCode(widgetConfig.code)

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun updateTextColor(bean: ColorBean) {
        config.textColor = bean
        logic.updateTextColor(bean)
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        logic.updateBackgroundColor(choose)
    }

    override fun updateAlpha(i: Int) {
        super.updateAlpha(i)
        config.alpha = i
        logic.updateAlpha(i)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    /**
     * 是否支持给定代码，这里总是支持
     */
    override fun isSupported(code: String): Boolean {
        return true
    }

    override fun getLayoutId(s: String): Int {
        // Only the 42 and 44 classic codes get their own preview. Every other code, unknown ones
        // included, falls back to the 22 layout.
        return when (s) {
            WidgetType.XPanel_Classic_42.code -> R.layout.layout_widget_xpanel_classic_white_42_1_preview
            WidgetType.XPanel_Classic_44.code -> R.layout.layout_widget_xpanel_classic_white_44_1_preview
            else -> R.layout.layout_widget_xpanel_classic_white_22_1_preview
        }
    }

    override fun bindWidget(context: Context) {
        logic.bind(rootView, wallpaperItem)
        logic.refresh()

        // When parseConfig gives null, the code defaults stay. The three update calls below still
        // run, so the preview shows those defaults.
        wallpaperItem.parseConfig(XPanelConfig::class.java)?.let {
            config = it
        }
        updateTextColor(config.textColor)
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
    }
}
