/*
 * Backs the editable XPanel preview. An XPanelConfig is updated by the edit callbacks and mirrored
 * into XPanelCoolViewLogic, and it is serialized with Gson for saving. The three editable settings
 * are listed for the editor. bindWidget must run once rootView exists: it binds the view logic,
 * loads the stored config over the code default, then reapplies the text and background colors.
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
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelCoolViewLogic

class XPanelCoolWidget(
    h: WallpaperItem
) : BaseEditWidget(h) {

    private val coolViewLogic = XPanelCoolViewLogic(h)
    /**
     * Starts as the default for the widget code and is replaced in bindWidget when a stored config
     * parses.
     */
    private var config: XPanelConfig = XPanelConfig.fromCode(h.code)

    override fun isSupported(code: String) = true

    /**
     * Codes that match neither size fall back to the 22 preview layout.
     */
    override fun getLayoutId(code: String): Int = when (code) {
        WidgetType.XPanel_Cool_42.code -> R.layout.layout_widget_xpanel_cool_42_1_preview
        WidgetType.XPanel_Cool_44.code -> R.layout.layout_widget_xpanel_cool_44_1_preview
        else -> R.layout.layout_widget_xpanel_cool_22_1_preview
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun updateTextColor(bean: ColorBean) {
        config.textColor = bean
        coolViewLogic.applyTextColor(bean)
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        coolViewLogic.applyBackgroundColor(choose)
    }

    override fun updateAlpha(alpha: Int) {
        // The base class handles alpha first; the value is then stored in the config and applied
        // to the view.
        super.updateAlpha(alpha)
        config.alpha = alpha
        coolViewLogic.applyAlpha(alpha)
    }

    override fun getEditConfigs(): List<EditConfig> {
        // The editor receives text color, background color and alpha, in that order, taken from
        // the current config.
        return arrayListOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
        )
    }

    override fun bindWidget(ctx: Context) {
        // 绑定 host 与 widget 配置
        coolViewLogic.bindView(rootView, wallpaperItem)
        coolViewLogic.refreshAllStatus()

        // 从 widgetConfig 获取配置
        wallpaperItem.parseConfig(XPanelConfig::class.java)?.let {
            config = it
        }

        // Going through the update methods both stores the loaded colors and pushes them into the
        // bound view.
        updateTextColor(config.textColor)
        updateBackgroundColor(config.backgroundColor)
    }
}
