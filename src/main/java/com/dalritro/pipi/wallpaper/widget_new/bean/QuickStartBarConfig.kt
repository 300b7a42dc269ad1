/*
 * Holds the settings of a quick-start bar widget (the apps it launches, text color, background and
 * alpha) and builds a default one for a given widget code. fromWidgetCode compares the code with
 * three WidgetType entries and sends any other code to a four-app default, so an unknown code
 * still gets a config and never fails the lookup. Each branch builds its app entries from AppEnum
 * package and name pairs, and its colors from StringDecoder output.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import unnamed.StringDecoder

/**
 * 用于快捷启动条配置
 */
@Keep
data class QuickStartBarConfig(

    var barItems: List<QuickStartApp4DbBean>,

    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,

    var alpha: Int,
) {
    companion object {
        /**
         * Every call builds new objects, so a caller can change the var fields of the result
         * without affecting later defaults. Color.parseColor throws IllegalArgumentException when
         * the decoded text is not a color string, and that exception would come out of this call.
         */
        fun fromWidgetCode(widgetCode: String): QuickStartBarConfig {
            // Codes are compared with ==, which is exact, case-sensitive string equality, and the
            // first branch that matches wins.
            return if (widgetCode == WidgetType.Quick_Start_Bar_12.code) {
                // Quick_Start_Bar_12 gets a single AppEnum.WEI_XIN entry. Alpha 100 is the same in
                // every branch.
                QuickStartBarConfig(
                    listOf(
                        QuickStartApp4DbBean(
                            AppEnum.WEI_XIN.appPackage,
                            AppEnum.WEI_XIN.appName
                        )
                    ),

                    ColorBean.fromColor(Color.parseColor(StringDecoder.decodeString(""))),
                    BackgroundColorChoose.createWithColor(StringDecoder.decodeString(""),),
                    100
                )
            } else if (widgetCode == WidgetType.Quick_Start_Bar_21.code) {
                // Quick_Start_Bar_21 also gets one entry, AppEnum.KUAI_SHOU.
                QuickStartBarConfig(
                    listOf(
                        QuickStartApp4DbBean(
                            AppEnum.KUAI_SHOU.appPackage,
                            AppEnum.KUAI_SHOU.appName
                        )
                    ),
                    ColorBean.fromColor(Color.parseColor(StringDecoder.decodeString(""))),
                    BackgroundColorChoose.createWithColor(StringDecoder.decodeString(""),),
                    100
                )
            } else if (widgetCode == WidgetType.Quick_Start_Bar_22.code) {
                // Quick_Start_Bar_22 gets three entries, in list order WEI_XIN,
                // WANG_YI_YUN_YIN_YUE and WEI_BO.
                QuickStartBarConfig(
                    listOf(
                        QuickStartApp4DbBean(
                            AppEnum.WEI_XIN.appPackage,
                            AppEnum.WEI_XIN.appName
                        ),
                        QuickStartApp4DbBean(
                            AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,
                            AppEnum.WANG_YI_YUN_YIN_YUE.appName
                        ),
                        QuickStartApp4DbBean(
                            AppEnum.WEI_BO.appPackage,
                            AppEnum.WEI_BO.appName
                        ),
                    ),
                    ColorBean.fromColor(Color.parseColor(StringDecoder.decodeString(""))),
                    BackgroundColorChoose.createWithColor(StringDecoder.decodeString(""),),
                    100
                )
            } else {
                // Any other code, including an empty one, lands here and gets the three entries
                // above plus KUAI_SHOU, four in all. For example, Quick_Start_Bar_22's code in
                // different letter case returns this four-entry list, not the three-entry one.
                QuickStartBarConfig(
                    listOf(
                        QuickStartApp4DbBean(
                            AppEnum.WEI_XIN.appPackage,
                            AppEnum.WEI_XIN.appName
                        ),
                        QuickStartApp4DbBean(
                            AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,
                            AppEnum.WANG_YI_YUN_YIN_YUE.appName
                        ),
                        QuickStartApp4DbBean(
                            AppEnum.WEI_BO.appPackage,
                            AppEnum.WEI_BO.appName
                        ),
                        QuickStartApp4DbBean(
                            AppEnum.KUAI_SHOU.appPackage,
                            AppEnum.KUAI_SHOU.appName
                        ),
                    ),
                    ColorBean.fromColor(Color.parseColor(StringDecoder.decodeString(""))),
                    BackgroundColorChoose.createWithColor(StringDecoder.decodeString(""),),
                    100
                )
            }
        }
    }
}
