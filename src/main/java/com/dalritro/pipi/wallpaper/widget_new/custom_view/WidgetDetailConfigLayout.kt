/*
 * Turns a widget's edit configs into a column of editors. bind clears the column, then for each
 * EditConfig it adds the matching editor, seeds it from the config and connects its callback to
 * the widget's update method. Every callback also sets changed, which callers read through
 * isChanged to spot unsaved edits; markSaved or setChange(false) clears it.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.BaseEditWidget

/**
 * 详情页的编辑区：为当前小组件的每个编辑项放一个编辑控件，改动即刷新预览，并记下是否有未保存的改动
 */
class WidgetDetailConfigLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Set by any editor callback. bind does not reset it, so callers clear it when they show a new
     * widget or finish saving.
     */
    private var changed = false

    init {
        orientation = VERTICAL
    }

    fun bind(widget: BaseEditWidget) {
        // Rebinding removes the previous widget's editors, so their listeners stop reaching it.
        removeAllViews()
        // Configs of a kind not matched below get no editor and are skipped.
        widget.getEditConfigs().forEach { config ->
            when (config) {
                is EditConfig.TextColor -> addView(TextColorView(context).apply {
                    // The colour choices are loaded before the configured colour is applied to
                    // them.
                    loadColors()
                    setSelectedColor(config)
                    setListeners(object : TextColorView.ColorListener {
                        override fun onColorSelected(colorBean: ColorBean) {
                            widget.updateTextColor(colorBean)
                            // The flag is set even when the picked colour equals the current one,
                            // because no comparison is made.
                            changed = true
                        }
                    })
                })
                is EditConfig.BackgroundColor -> addView(BackgroundColorView(context).apply {
                    // The choices are refreshed before the configured background is applied, as
                    // with the text colour editor.
                    refreshChoices()
                    applyBackgroundColor(config)
                    setListeners(object : BackgroundColorView.OnColorSelectedListener {
                        override fun onColorSelected(choice: BackgroundColorChoose) {
                            widget.updateBackgroundColor(choice)
                            changed = true
                        }
                    })
                })
                is EditConfig.Alpha -> addView(BackgroundAlphaView(context).apply {
                    applyAlphaConfig(config)
                    setListeners(object : BackgroundAlphaView.AlphaChangeListener {
                        override fun onAlphaChanged(progress: Int) {
                            widget.updateAlpha(progress)
                            // Each slider step marks the layout as changed, including a drag that
                            // ends on the starting value.
                            changed = true
                        }
                    })
                })
                is EditConfig.TimeFormat -> addView(ClockTimeFormatView(context).apply {
                    setTimeFormat(config)
                    setListener(object : ClockTimeFormatView.OnTimeFormatChangedListener {
                        override fun onTimeFormatChanged(is24: Boolean) {
                            widget.setTimeFormat24(is24)
                            // Reselecting the format that is already chosen still counts as a
                            // change.
                            changed = true
                        }
                    })
                })
                else -> {}
            }
        }
    }

    fun isChanged(): Boolean = changed

    /**
     * Lets callers set the flag either way; markSaved is the same as passing false.
     */
    fun setChange(changed: Boolean) {
        this.changed = changed
    }

    /** 已保存：之后返回不再提示 */
    fun markSaved() {
        changed = false
    }
}
