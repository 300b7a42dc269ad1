/*
 * Exposes date and time parts as strings read from one cached Calendar, plus battery level, the
 * used share of the data partition and two lunar values from MyAppWidgetHelper. The calendar is
 * captured when the object loads and replaced only by refreshCalendar, so callers refresh first
 * and then read several getters to get values from the same instant. Reading weekDates moves that
 * shared calendar, so later reads need another refresh.
 */
package unnamed

import android.content.Context
import android.os.BatteryManager
import android.os.Environment
import android.os.StatFs
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import java.util.Calendar

object SystemInfo {

    private var calendar: Calendar

    val maxDayOfMonth: Int
        get() = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)

    val weekdayName: String
        get() {
            val dayOfWeek = dayOfWeek
            // Each DAY_OF_WEEK constant from Sunday to Saturday maps to its own decoded name; any
            // other value gives an empty string.
            return when (dayOfWeek) {
                Calendar.SUNDAY -> StringDecoder.decodeString("")
                Calendar.MONDAY -> StringDecoder.decodeString("")
                Calendar.TUESDAY -> StringDecoder.decodeString("")
                Calendar.WEDNESDAY -> StringDecoder.decodeString("")
                Calendar.THURSDAY -> StringDecoder.decodeString("")
                Calendar.FRIDAY -> StringDecoder.decodeString("")
                Calendar.SATURDAY -> StringDecoder.decodeString("")
                else -> ""
            }
        }

    val day: String
        get() {
            return calendar.get(Calendar.DAY_OF_MONTH).toString()
        }

    val minute: String
        get() {
            val i = calendar.get(Calendar.MINUTE)
            // Values below 10 get a decoded prefix before the digit, so 7 becomes that prefix
            // followed by "7", while 42 stays "42"; hour and second follow the same rule.
            return if (i >= 10) {
                i.toString()
            } else {
                StringDecoder.decodeString("") + i
            }
        }

    val dayOfWeek: Int
        get() = calendar.get(Calendar.DAY_OF_WEEK)

    fun getBatteryLevel(context: Context): Int {
        // The service name is decoded at run time; a missing service raises NullPointerException,
        // otherwise the manager's capacity property gives the charge as a percentage.
        val batteryManager =
            context.getSystemService(StringDecoder.decodeString("")) ?: throw NullPointerException(
                StringDecoder.decodeString("")
            )
        return (batteryManager as BatteryManager).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }

    fun getStorageUsedPercent(): Int {
        val total = getTotalBytes().toFloat()
        // Used share is total minus available, over total, truncated: 100 GB total with 25 GB
        // available gives 75. Each size comes from its own StatFs read of the data directory, as
        // block count times block size.
        return ((total - getAvailableBytes()) / total * 100).toInt()
    }

    private fun getTotalBytes(): Long {
        val path = Environment.getDataDirectory()
        val statFs = StatFs(path.path)
        return statFs.blockCountLong * statFs.blockSizeLong
    }

    private fun getAvailableBytes(): Long {
        val path = Environment.getDataDirectory()
        val statFs = StatFs(path.path)
        return statFs.availableBlocksLong * statFs.blockSizeLong
    }

    val weekOfYear: String
        get() {
            return calendar.get(Calendar.WEEK_OF_YEAR).toString()
        }

    init {
        calendar = Calendar.getInstance()
    }

    fun refreshCalendar() {
        calendar = Calendar.getInstance()
    }

    fun getYear(): String {
        return calendar.get(Calendar.YEAR).toString()
    }

    fun getMonth(): String {
        // Calendar months count from zero, so index 0 becomes "1" and 11 becomes "12".
        return (calendar.get(Calendar.MONTH) + 1).toString()
    }

    val hour: String
        get() {
            val i = calendar.get(Calendar.HOUR_OF_DAY)
            return if (i >= 10) {
                i.toString()
            } else {
                StringDecoder.decodeString("") + i
            }
        }



    val second: String
        get() {
            val i = calendar.get(Calendar.SECOND)
            return if (i >= 10) {
                i.toString()
            } else {
                StringDecoder.decodeString("") + i
            }
        }



    val dayOfYear: String
        get() {
            return calendar.get(Calendar.DAY_OF_YEAR).toString()
        }



    val weekDates: IntArray
        get() {
            // With Sunday as the week start, setting DAY_OF_WEEK to Sunday moves the calendar back
            // to the Sunday of its current week. The loop then records seven days of the month, so
            // a week starting on the 30th of a 31-day month gives 30, 31, 1, 2, 3, 4, 5, leaving
            // the calendar on the following Sunday.
            calendar.firstDayOfWeek = Calendar.SUNDAY // 设置每周的第一天为星期日
            calendar[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY // 设置为这周的第一天

            val weekDates = IntArray(7)
            for (i in 0..6) {
                weekDates[i] = calendar[Calendar.DAY_OF_MONTH]
                calendar.add(Calendar.DAY_OF_MONTH, 1) // 加一天
            }

            return weekDates
        }



    val weekdayShortName: String
        get() {
            val dayOfWeek = dayOfWeek
            return when (dayOfWeek) {
                Calendar.SUNDAY -> StringDecoder.decodeString("")
                Calendar.MONDAY -> StringDecoder.decodeString("")
                Calendar.TUESDAY -> StringDecoder.decodeString("")
                Calendar.WEDNESDAY -> StringDecoder.decodeString("")
                Calendar.THURSDAY -> StringDecoder.decodeString("")
                Calendar.FRIDAY -> StringDecoder.decodeString("")
                Calendar.SATURDAY -> StringDecoder.decodeString("")
                else -> ""
            }
        }

    val widgetCountText: String
        get() {
            val daysToNewYear = MyAppWidgetHelper.getLunarDaysLeftInYear()
            return daysToNewYear.toString()
        }

    val widgetLabel: String
        get() {
            return MyAppWidgetHelper.getLunarDateText()

        }
}
