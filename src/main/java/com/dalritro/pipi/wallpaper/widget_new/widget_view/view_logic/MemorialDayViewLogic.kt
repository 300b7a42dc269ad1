/*
 * View logic for the memorial-day widget: fills the title, day count and date from a
 * MemorialDayConfig, and applies text color, background and alpha. refreshView computes the day
 * count through countDays and caches it in codeValue, which getCodeValue returns until the next
 * refresh. The companion functions do the date arithmetic and need no view.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import unnamed.BackgroundApplier
import unnamed.TextColorApplier
import unnamed.ViewAlphaHelper
import unnamed.WidgetIntentHelper

/**
 * 纪念日小组件的视图逻辑：标题、天数、日期、颜色与背景
 *
 * 天数：不重复（cycleTime 0）时为纪念日到今天经过的天数（未到为负，显示绝对值）；
 * 每年(1)/每月(2)/每周(3)重复时为到下一次纪念日还有几天（当天为 0）
 */
class MemorialDayViewLogic {

    private var codeValue = 0

    /** 最近一次计算的天数 */
    fun getCodeValue(): Int = codeValue

    fun refreshView(view: View, context: Context, config: MemorialDayConfig) {
        codeValue = countDays(config.memorialSetting, Calendar.getInstance())
        view.findViewById<TextView>(R.id.tvTitle)?.text = config.text.text
        // Without a repeat, a date three days ahead gives -3 and is shown as 3.
        view.findViewById<TextView>(R.id.tvDays)?.text = Math.abs(codeValue).toString()
        view.findViewById<TextView>(R.id.tvDate)?.text =
            SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(config.memorialSetting.time)
    }

    fun applyTextColor(view: View, context: Context, config: MemorialDayConfig) {
        val textViews = mutableListOf<TextView>()
        WidgetIntentHelper.collectTextViews(view, textViews)
        val defaultColor = MemorialDayConfig().textColor.color
        textViews.forEach { textView ->
            TextColorApplier.applyColor(textView, config.textColor) { textView.setTextColor(defaultColor) }
        }
    }

    fun applyBackgroundColor(view: View, context: Context, config: MemorialDayConfig, defaultConfig: MemorialDayConfig) {
        val ivBg = view.findViewById<ImageView>(R.id.ivBg) ?: return
        BackgroundApplier.applyBackground(context, ivBg, config.backgroundColor) {
            BackgroundApplier.applyBackground(context, ivBg, defaultConfig.backgroundColor) {}
        }
        // Alpha is applied after the background here, whereas applyAlpha only sets alpha.
        ViewAlphaHelper.setAlphaPercent(ivBg, config.alpha)
    }

    fun applyAlpha(view: View, context: Context, config: MemorialDayConfig) {
        view.findViewById<ImageView>(R.id.ivBg)?.let { ViewAlphaHelper.setAlphaPercent(it, config.alpha) }
    }

    companion object {
        /**
         * Both times are cut to midnight first, so the hour of day never shifts the count. Without
         * a repeat, the result is the days from the date to today, negative for a future date.
         * With a repeat, the original date is advanced by n years, months or weeks, always counted
         * from the original and never step by step, until it is not before today. A monthly date
         * on the 31st therefore lands on a shorter month's last day and is back on the 31st in
         * later months. A date falling on today returns 0.
         */
        fun countDays(setting: EditConfig.MemorialDaySetting, today: Calendar): Int {
            val day = startOfDay(today)
            val date = startOfDay(Calendar.getInstance().apply { timeInMillis = setting.time })
            val field = when (setting.cycleTime) {
                1 -> Calendar.YEAR
                2 -> Calendar.MONTH
                3 -> Calendar.WEEK_OF_YEAR
                else -> return daysBetween(date, day)
            }
            var next = date
            var n = 0
            while (next.before(day)) {
                n++
                next = (date.clone() as Calendar).apply { add(field, n) }
            }
            return daysBetween(day, next)
        }

        private fun startOfDay(calendar: Calendar): Calendar = (calendar.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        /**
         * Rounding absorbs days of 23 or 25 hours around clock changes: 23 hours is 0.96 of a day
         * and counts as 1.
         */
        private fun daysBetween(from: Calendar, to: Calendar): Int =
            Math.round((to.timeInMillis - from.timeInMillis) / TimeUnit.DAYS.toMillis(1).toDouble()).toInt()
    }
}
