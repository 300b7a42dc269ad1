/*
 * Supplies the current date and time as strings or integers for widget drawing. Every property
 * calls Calendar.getInstance() again on each read, so values reflect the moment of access and two
 * reads can fall on either side of a minute or day boundary. weekdayName builds on dayOfWeek, and
 * the two-digit style fields prefix single-digit numbers.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import java.util.Calendar

class DateTimeInfo {

    // 获取完整年份
    val yearText: String
        get() = Calendar.getInstance().get(Calendar.YEAR).toString()

    // 获取月份(1-12)
    val monthText: String
        get() = (Calendar.getInstance().get(Calendar.MONTH) + 1).toString()

    // 获取日期(1-31)
    val dayOfMonthText: String
        get() = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString()

    // 获取星期几（原始值）
    val dayOfWeek: Int
        get() = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)

    // 获取星期几的名称
    val weekdayName: String
        get() = when (dayOfWeek) {
            // Each weekday constant maps to its own decoded string; any value outside SUNDAY
            // through SATURDAY yields an empty string.
            Calendar.SUNDAY -> StringDecoder.decodeString("")
            Calendar.MONDAY -> StringDecoder.decodeString("")
            Calendar.TUESDAY -> StringDecoder.decodeString("")
            Calendar.WEDNESDAY -> StringDecoder.decodeString("")
            Calendar.THURSDAY -> StringDecoder.decodeString("")
            Calendar.FRIDAY -> StringDecoder.decodeString("")
            Calendar.SATURDAY -> StringDecoder.decodeString("")
            else -> ""
        }

    // 获取小时(0-23)
    val hourText: String
        get() {
            val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            // Only hours below 10 get the decoded prefix, so 7 becomes prefix plus "7" while 14
            // stays "14"; minutes and seconds below follow the same rule.
            return if (hour < 10) StringDecoder.decodeString("") + hour else hour.toString()
        }

    // 获取分钟(0-59)
    val minuteText: String
        get() {
            val minute = Calendar.getInstance().get(Calendar.MINUTE)
            return if (minute < 10) StringDecoder.decodeString("") + minute else minute.toString()
        }

    // 获取秒(0-59)
    val secondText: String
        get() {
            val second = Calendar.getInstance().get(Calendar.SECOND)
            return if (second < 10) StringDecoder.decodeString("") + second else second.toString()
        }

    // 获取当前月份的天数
    val daysInMonth: Int
        get() = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)

    // 获取本周的日期数组
    val weekDates: IntArray
        get() {
            val calendar = Calendar.getInstance()
            // Fixing Sunday as the week start and then setting DAY_OF_WEEK to Sunday moves the
            // calendar back to the Sunday opening the current week; for Wednesday the 15th it
            // lands on Sunday the 12th.
            calendar.firstDayOfWeek = Calendar.SUNDAY
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)

            val weekDates = IntArray(7)
            for (i in 0..6) {
                // Only the day of month is stored, so a week crossing a month end wraps, e.g. a
                // Sunday the 28th in a 30-day month gives 28, 29, 30, 1, 2, 3, 4.
                weekDates[i] = calendar.get(Calendar.DAY_OF_MONTH)
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }
            return weekDates
        }

    // MyAppWidgetHelper 提供的数值（文本形式）
    val lunarDate: String
        get() {
            // The text is whatever getLunarDaysLeftInYear returns, converted with toString.
            return MyAppWidgetHelper.getLunarDaysLeftInYear().toString()
        }
}
