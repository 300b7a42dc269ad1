/*
 * Turns Gregorian dates into Chinese lunar dates through android.icu ChineseCalendar and names
 * lunar months and days in Chinese for the calendar widgets. toLunarDate yields the 1-based month
 * and day that the naming and month-length calls expect. No state is kept between calls.
 */
package unnamed

import android.icu.util.ChineseCalendar
import android.icu.util.GregorianCalendar

/** Chinese lunar calendar dates for the calendar widgets. */
object NumberFormatter {
    private val monthNames = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    private val dayTens = arrayOf("初", "十", "廿", "三")
    private val digits = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")

    /** A month, day or time number with two digits (3 -> "03"). */
    fun format(number: Int): String = number.toString().padStart(2, '0')

    /** The lunar date of a Gregorian date (month 1-12) as [lunar year, lunar month 1-12, lunar day]. */
    fun toLunarDate(year: Int, month: Int, day: Int): IntArray {
        // GregorianCalendar wants a 0-based month, hence month - 1, and ICU's MONTH is 0-based
        // too, hence + 1 below.
        val lunar = ChineseCalendar(GregorianCalendar(year, month - 1, day).time)
        return intArrayOf(
            lunar.get(ChineseCalendar.EXTENDED_YEAR),
            lunar.get(ChineseCalendar.MONTH) + 1,
            lunar.get(ChineseCalendar.DAY_OF_MONTH)
        )
    }

    /** Days of the (non-leap) lunar month [lunarMonth] of [lunarYear] as [toLunarDate] gives them. */
    fun getLunarMonthDays(lunarYear: Int, lunarMonth: Int): Int {
        val lunar = ChineseCalendar()
        lunar.clear()
        lunar.set(ChineseCalendar.EXTENDED_YEAR, lunarYear)
        lunar.set(ChineseCalendar.MONTH, lunarMonth - 1)
        lunar.set(ChineseCalendar.IS_LEAP_MONTH, 0)
        lunar.set(ChineseCalendar.DAY_OF_MONTH, 1)
        return lunar.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)
    }

    fun getLunarMonthName(lunarMonth: Int, isLeap: Boolean): String =
        (if (isLeap) "闰" else "") + monthNames[lunarMonth - 1] + "月"

    /**
     * Tens come from lunarDay / 10 and units from lunarDay % 10: 5 gives 初五, 23 gives 廿三. Days 10,
     * 20 and 30 are listed apart because % 10 gives 0, and digits[-1] would throw.
     */
    fun getLunarDayName(lunarDay: Int): String = when (lunarDay) {
        10 -> "初十"
        20 -> "二十"
        30 -> "三十"
        else -> dayTens[lunarDay / 10] + digits[lunarDay % 10 - 1]
    }
}
