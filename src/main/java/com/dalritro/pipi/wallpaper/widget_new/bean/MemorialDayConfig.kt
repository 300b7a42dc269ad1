/*
 * Holds a memorial day widget's text, date setting, background, text color and opacity, and builds
 * a preset for each widget code. fromWidgetCode fills only the fields that differ from the
 * constructor defaults. The cute rabbit presets ask getWeekendMillis for this week's Saturday, so
 * their date depends on the day the preset is built. Background and text color are var, so they
 * can be changed after building.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.Calendar
import unnamed.StringDecoder

/**
 * 纪念日插件的配置
 */
@Keep
class MemorialDayConfig(
    val text: EditConfig.CustomText = EditConfig.CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 10),
    val memorialSetting: EditConfig.MemorialDaySetting = EditConfig.MemorialDaySetting(0, 1684565598L * 1000L),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),
    var alpha: Int = 100
) {

    companion object {
        
        // Saturday of the current week (the day before when today is Sunday)
        private fun getWeekendMillis(): Long {
            val calendar = Calendar.getInstance()
            val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
            if (dayOfWeek == Calendar.SUNDAY) {
                // The calendar is lenient, so going back from the 1st rolls over to the last day
                // of the previous month.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1)
            } else {
                // The week this Monday falls in follows the default locale's first day of week.
                // The get call on the next line forces that Monday's date to be computed before 5
                // days are added.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                // For example, Wednesday the 10th becomes Monday the 8th and then Saturday the
                // 13th. An overflow past the month's end rolls into the next month.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 5)
            }
            // The hour, minute and second of now are kept, not reset to midnight.
            return calendar.timeInMillis
        }
        
        /**
         * Codes are compared as exact strings, and any code not listed falls back to the plain
         * defaults.
         */
        fun fromWidgetCode(code: String): MemorialDayConfig {
            return when(code) {
                // Both rabbit sizes differ only in their background image.
                WidgetType.Memorial_Cute_Rabbit_22.code -> {
                    MemorialDayConfig(
                        text = EditConfig.CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 10),
                        memorialSetting = EditConfig.MemorialDaySetting(3, getWeekendMillis()),
                        backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.img_widget_memorial_day_cuterabbit_22_1)
                    )
                }

                WidgetType.Memorial_Cute_Rabbit_42.code -> {
                    MemorialDayConfig(
                        text = EditConfig.CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 10),
                        memorialSetting = EditConfig.MemorialDaySetting(3, getWeekendMillis()),
                        backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.img_widget_memorial_day_cuterabbit_42_1)
                    )
                }

                WidgetType.Memorial_Love_22.code -> {
                    MemorialDayConfig(backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.img_widget_memorial_love_22_1))
                }

                WidgetType.Memorial_Love_42.code -> {
                    MemorialDayConfig(
                        backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.img_widget_memorial_love_42_1))
                }
                WidgetType.Memorial_Birthday_42.code -> {
                    MemorialDayConfig(
                        text = EditConfig.CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 10),
                        backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.img_widget_memorial_birthday_42_1)
                    )
                }
                else -> {
                    // Covers unknown or empty codes and gives the default text, date, background,
                    // black text and alpha 100.
                    MemorialDayConfig()
                }
            }
        }
    }
}
