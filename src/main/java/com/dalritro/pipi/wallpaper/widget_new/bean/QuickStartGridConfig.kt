/*
 * Holds the editable settings of a quick-start grid widget and builds a default set for a given
 * widget type code. The settings are text color, background, alpha, column settings, icon corner
 * and app list. createForWidgetType compares the type string against the codes of three grid sizes
 * in turn. Every branch shares white text, the same background, alpha 100, a default icon corner
 * and a fresh default app list; only the IconColumnNumBean arguments differ. As a data class with
 * var fields, equality and copy cover all six properties.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder

/**
 * 描述：快速启动网格小组件配置
 */
@Keep
data class QuickStartGridConfig(
    // 文字颜色
    var textColor: ColorBean,
    // 背景颜色
    var backgroundColor: BackgroundColorChoose,
    // 透明度
    var alpha: Int,
    // 列数
    var iconColumnNum : IconColumnNumBean,
    // 图标圆角
    var iconCorner: EditConfig.IconCorner,
    // 列表
    var appList: MutableList<QuickStartApp4DbBean>
){
    companion object {
        /**
         * 创建默认配置
         */
        fun createForWidgetType(type: String): QuickStartGridConfig {
            // The type is matched by plain string equality against each WidgetType code, so an
            // unknown or misspelled code does not fail but falls through to the last branch.
            return if (type == WidgetType.Quick_Start_Grid_22.code) {
                QuickStartGridConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decodeString("")),
                    alpha = 100,
                    iconColumnNum = IconColumnNumBean(2, 2, 4),
                    iconCorner = EditConfig.IconCorner(),
                    appList = QuickStartWidgetHelper.defaultAppList()
                )
            } else if (type == WidgetType.Quick_Start_Grid_42.code) {
                // The 42 code passes 5, 4, 6 to the column bean instead of the 2, 2, 4 used above.
                QuickStartGridConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decodeString("")),
                    alpha = 100,
                    iconColumnNum = IconColumnNumBean(5, 4, 6),
                    iconCorner = EditConfig.IconCorner(),
                    appList = QuickStartWidgetHelper.defaultAppList()
                )
            } else if (type == WidgetType.Quick_Start_Grid_44.code) {
                // The 44 code passes 5, 5, 5.
                QuickStartGridConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decodeString("")),
                    alpha = 100,
                    iconColumnNum = IconColumnNumBean(5, 5, 5),
                    iconCorner = EditConfig.IconCorner(),
                    appList = QuickStartWidgetHelper.defaultAppList()
                )
            } else {
                // Any other type string, including an empty one, gets IconColumnNumBean's own
                // default arguments.
                QuickStartGridConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decodeString("")),
                    alpha = 100,
                    iconColumnNum = IconColumnNumBean(),
                    iconCorner = EditConfig.IconCorner(),
                    appList = QuickStartWidgetHelper.defaultAppList()
                )
            }

        }
    }
}
