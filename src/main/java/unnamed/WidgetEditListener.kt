/*
 * Callback contract through which a widget editing screen reports saving, resetting, layout,
 * style, text, colour and app-list changes. Every method has an empty default, so an implementer
 * overrides only the actions it handles, and calls to the rest do nothing.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

interface WidgetEditListener {
    fun saveConfig() {}
    fun resetConfig() {}
    fun setCellSize(w: Int, h: Int) {}
    fun applyStyle(style: WidgetTheme) {}
    fun setVisible(visible: Boolean) {}
    fun setLocked(isLocked: Boolean) {}
    fun setIconSpacing(spacing: Int) {}
    fun setSpacing(spacing: Int) {}
    fun setTitle(text: String) {}
    /**
     * The default returns null rather than an empty list, so callers must handle null when the
     * implementer keeps no selection.
     */
    fun getSelectedApps(): ArrayList<QuickStartAppBean>? { return null }
    fun addQuickStartApp(appBean: QuickStartAppBean) {}
    fun setIconColumnNum(bean: IconColumnNumBean) {}
    fun setIconCorner(value: EditConfig.IconCorner) {}
    fun setOpacity(opacity: Int) {}
    fun setAnimated(isAnimated: Boolean) {}
    fun refreshPreview() {}
    fun onEditFinished() {}
    fun clearSelection() {}
    fun setFontName(name: String) {}
    fun setTextColor(textColor: ColorBean) {}
    /**
     * Takes a BackgroundColorChoose, while setTextColor takes a ColorBean, so callers pass
     * different types for the two colours.
     */
    fun setBackgroundColor(bgColor: BackgroundColorChoose) {}
    fun showColorPicker() {}
}
