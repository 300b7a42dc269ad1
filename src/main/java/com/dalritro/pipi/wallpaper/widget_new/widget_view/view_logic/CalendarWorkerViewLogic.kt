/*
 * Fills a calendar-style widget layout from today's day of the week and recolors its text.
 * bindWeekLayout switches between a workday container and a weekend container. On weekdays it also
 * writes the Monday–Friday dates, a per-day image and a countdown to Friday. updateTitleLayout
 * picks a background, a title label and title margins from the same day index (Monday 1 to Friday
 * 5, weekend 6). The textViews list is shared state: collectTextViews fills it and updateTextColor
 * reads it, so collection must run on the current root view before colors are applied. Per-day
 * views and drawables are found by name, with the day number appended.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import java.util.Calendar
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WallpaperItem
import unnamed.WidgetIntentHelper

/**
 * 日历工作日小部件视图逻辑类
 */
class CalendarWorkerViewLogic {

    /**
     * Filled only by collectTextViews and read by updateTextColor; it holds views from the last
     * root passed in, so recoloring a different root needs a fresh collect first.
     */
    private val textViews = mutableListOf<TextView>()

    // 按星期显示的标题文本
    private val dateLabels: List<String> = listOf(
        StringDecoder.decodeString(""),
        StringDecoder.decodeString(""),
        StringDecoder.decodeString(""),
        StringDecoder.decodeString(""),
        StringDecoder.decodeString(""),
        StringDecoder.decodeString("")
    )

    /**
     * 根据星期绑定对应的周布局
     * @param context 上下文
     * @param rootView 根视图
     */
    fun bindWeekLayout(context: Context, rootView: View) {
        // Reads the date in the default time zone at call time, so the layout shows the day only
        // as of the last bind.
        val calendar = Calendar.getInstance()
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)

        // 获取布局引用
        val clWorkDay = rootView.findViewById<ConstraintLayout>(R.id.clWorkDay)
        val clWeekends = rootView.findViewById<ConstraintLayout>(R.id.clWeekends)

        // Saturday and Sunday show only the weekend container and skip every date, image and
        // countdown update below.
        if (dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY) {
            clWorkDay.visibility = View.GONE
            clWeekends.visibility = View.VISIBLE
        } else {
            clWorkDay.visibility = View.VISIBLE
            clWeekends.visibility = View.GONE

            // 计算并显示日期
            val datels = getWeekDateLabels()

            // 更新日期文本 - 从TextView中获取，从位置1开始（日期表从周日开始，位置1是周一）
            for (i in 1..5) {
                // Looks up each weekday's TextView by a name built from a prefix plus the digit
                // 1–5; getIdentifier returns 0 when no such resource exists, and the next check
                // skips that case.
                val textViewId = context.resources.getIdentifier(
                    StringDecoder.decodeString("") + i,
                    StringDecoder.decodeString(""),
                    context.packageName
                )
                if (textViewId != 0) {
                    val textView = rootView.findViewById<TextView>(textViewId)
                    // Index i maps straight onto getWeekDateLabels, whose list starts with Sunday
                    // at 0, so i = 1 is Monday and i = 5 is Friday.
                    textView?.text = datels[i]
                }
            }

            // 计算和更新ivImage显示的图片
            val currentDayIndex = when (dayOfWeek) {
                Calendar.MONDAY -> 1
                Calendar.TUESDAY -> 2
                Calendar.WEDNESDAY -> 3
                Calendar.THURSDAY -> 4
                Calendar.FRIDAY -> 5
                else -> 6
            }

            // currentDayIndex is always 1–5 here because weekends took the other branch; the
            // drawable name gets that number appended.
            val ivImageId = context.resources.getIdentifier(
                StringDecoder.decodeString("") + currentDayIndex,
                StringDecoder.decodeString(""),
                context.packageName
            )

            val ivImage = rootView.findViewById<ImageView>(R.id.ivImage)
            ivImage?.setImageResource(ivImageId)

            // 更新tvUntilFriday文本 (5-当前日期数) - 从layout文件获取对应的TextView
            val daysUntilFriday = 5 - currentDayIndex
            val tvUntilFriday = rootView.findViewById<TextView>(R.id.tvUntilFriday)
            // The countdown runs from 4 on Monday down to 0 on Friday (Wednesday: 5 - 3 = 2);
            // Friday gets its own text instead of a number, and other days show the count inside
            // fixed text.
            tvUntilFriday?.text = if (daysUntilFriday == 0) {
                StringDecoder.decodeString("")
            } else {
                StringDecoder.decodeString("") + daysUntilFriday + ""
            }
        }
    }

    /**
     * 根据颜色更新文字颜色
     *
     * @param rootView 根视图
     * @param wallpaperItem 壁纸项
     * @param textColor 文字颜色
     * @param highLightColor 高亮颜色
     */
    fun updateTextColor(
        rootView: View,
        wallpaperItem: WallpaperItem,
        textColor: ColorBean,
        highLightColor: ColorBean
    ) {
        // Only the two worker widget codes are handled; any other code leaves all colors
        // unchanged.
        if (wallpaperItem.code == WidgetType.Calendar_Worker_22.code) {
            // 工作日布局
            textViews.forEach { textView ->
                TextColorApplier.applyColor(textView, textColor) {
                    // The trailing block passed to TextColorApplier sets the highlight color; that
                    // helper decides when the block runs.
                    textView.setTextColor(highLightColor.color)
                }
            }
        } else if (wallpaperItem.code == WidgetType.Calendar_Worker_42.code) {
            // Calendar_Worker_42布局 - 分别处理周末和普通textView
            val context = rootView.context
            // Resolves the five numbered day-label IDs by name so they can be split out of the
            // collected list; any name not found maps to 0.
            val weekendViewIds = (1..5).map { index ->
                context.resources.getIdentifier(
                    StringDecoder.decodeString("") + index,
                    StringDecoder.decodeString(""),
                    context.packageName
                )
            }

            // 获取作为正常TextView的textView（不属于weekend的textView）
            val normalTextViews = textViews.filter { it.id !in weekendViewIds }

            // 正常textView: 替换文字颜色
            normalTextViews.forEach { textView ->
                TextColorApplier.applyColor(textView, textColor) {
                    textView.setTextColor(highLightColor.color)
                }
            }

            // 周末textView: 文字颜色降低饱和度、提高亮度后单独更新文字颜色
            val weekendTextColor = ColorBean(
                color = adjustColorHsv(textColor.color),
                disable = textColor.disable
            )
            // Day labels are looked up directly on rootView, so they get the adjusted color even
            // if collectTextViews missed them; their fallback block sets a fixed parsed color
            // rather than the highlight.
            weekendViewIds.forEach { viewId ->
                val weekendTextView = rootView.findViewById<TextView>(viewId)
                weekendTextView?.let { textView ->
                    TextColorApplier.applyColor(textView, weekendTextColor) {
                        textView.setTextColor(Color.parseColor(StringDecoder.decodeString("")))
                    }
                }
            }
        }
    }

    /**
     * 收集所有TextView
     */
    fun collectTextViews(rootView: View) {
        // Clearing first keeps views from an earlier root from piling up when this is called
        // again.
        textViews.clear()
        WidgetIntentHelper.collectTextViews(rootView, textViews)
    }

    /**
     * 更新tvTitle文本和在clRootView中的位置
     *
     * @param context 上下文
     * @param rootView 根视图
     */
    fun updateTitleLayout(context: Context, rootView: View) {
        val calendar = Calendar.getInstance()
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)

        // 根据星期几确定日期标签索引
        val dateLabelIndex = when (dayOfWeek) {
            Calendar.MONDAY -> 1    // 周一
            Calendar.TUESDAY -> 2   // 周二
            Calendar.WEDNESDAY -> 3 // 周三
            Calendar.THURSDAY -> 4  // 周四
            Calendar.FRIDAY -> 5    // 周五
            else -> 6               // 周六、周日
        }

        // 根据天数切换背景图片
        val bgImageBasId = context.resources.getIdentifier(
            StringDecoder.decodeString("") + dateLabelIndex,
            StringDecoder.decodeString(""),
            context.packageName
        )
        // Weekdays pick backgrounds numbered 1–5, and both weekend days share number 6.
        val ivViewBg: ImageView? = rootView.findViewById(R.id.ivViewBg)
        ivViewBg?.setImageResource(bgImageBasId)

        // 获取布局引用
        val clRootView = rootView.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clRootView)
        // Without the root ConstraintLayout the title is left untouched, though the background
        // above has already been set.
        if (clRootView == null) return

        // 更新tvTitle文本和位置
        val tvTitle = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.utils.R.id.tvTitle)
        tvTitle?.let {
            // 通过ConstraintSet修改tvTitle在clRootView中的位置
            val constraintSet = androidx.constraintlayout.widget.ConstraintSet()
            // Cloning copies the current constraints of every child, so applying the set later
            // changes only the four tvTitle margins set below.
            constraintSet.clone(clRootView)

            val startMargin: Int
            val topMargin: Int
            val endMargin: Int
            val bottomMargin: Int
            // Each day index has its own margin set in dimension resources; index 6 covers
            // Saturday and Sunday.
            when (dateLabelIndex) {
                1 -> {
                    startMargin = context.getDimenPixelSize(R.dimen.pipi_dp_70)
                    topMargin = context.getDimenPixelSize(R.dimen.pipi_dp_59)
                    endMargin = context.getDimenPixelSize(R.dimen.pipi_dp_26)
                    bottomMargin = context.getDimenPixelSize(R.dimen.pipi_dp_70)
                }
                2 -> {
                    // 周二：
                    startMargin = context.getDimenPixelSize(R.dimen.pipi_dp_81)
                    topMargin = context.getDimenPixelSize(R.dimen.pipi_dp_76)
                    endMargin = context.getDimenPixelSize(R.dimen.pipi_dp_9)
                    bottomMargin = context.getDimenPixelSize(R.dimen.pipi_dp_44)
                }
                3,4 -> {
                    // 周三四:
                    startMargin = context.getDimenPixelSize(R.dimen.pipi_dp_14)
                    topMargin = context.getDimenPixelSize(R.dimen.pipi_dp_75)
                    endMargin = context.getDimenPixelSize(R.dimen.pipi_dp_76)
                    bottomMargin = context.getDimenPixelSize(R.dimen.pipi_dp_45)
                }
                5 -> {
                    // 周五:
                    startMargin = context.getDimenPixelSize(R.dimen.pipi_dp_14)
                    topMargin = context.getDimenPixelSize(R.dimen.pipi_dp_75)
                    endMargin = context.getDimenPixelSize(R.dimen.pipi_dp_76)
                    bottomMargin = context.getDimenPixelSize(R.dimen.pipi_dp_45)
                }
                else -> {
                    startMargin = context.getDimenPixelSize(R.dimen.pipi_dp_39)
                    topMargin = context.getDimenPixelSize(R.dimen.pipi_dp_63)
                    endMargin = context.getDimenPixelSize(R.dimen.pipi_dp_57)
                    bottomMargin = context.getDimenPixelSize(R.dimen.pipi_dp_66)
                }
            }

            // 根据星期几调整tvTitle的margin
            constraintSet.setMargin(com.dalritro.pipi.wallpaper.utils.R.id.tvTitle, ConstraintSet.START, startMargin)
            constraintSet.setMargin(com.dalritro.pipi.wallpaper.utils.R.id.tvTitle, ConstraintSet.TOP, topMargin)
            constraintSet.setMargin(com.dalritro.pipi.wallpaper.utils.R.id.tvTitle, ConstraintSet.END, endMargin)
            constraintSet.setMargin(com.dalritro.pipi.wallpaper.utils.R.id.tvTitle, ConstraintSet.BOTTOM, bottomMargin)

            // 应用约束变更
            constraintSet.applyTo(clRootView)


            // dateLabels has six entries, so subtracting one from index 1–6 selects 0–5: Monday
            // reads the first label and both weekend days read the last.
            it.text = dateLabels[dateLabelIndex - 1]

            // 强制重新测量和布局
            it.requestLayout()
        }
    }


    /**
     * 计算本周的日期标签列表
     * @return 包含本周每天日期的列表，从周日到周六
     */
    private fun getWeekDateLabels(): List<String> {
        val calendar = Calendar.getInstance()
        // With Sunday as the first day of the week, setting DAY_OF_WEEK to Sunday moves back to
        // this week's Sunday; on Wednesday the 10th it lands on the 7th, and the loop produces the
        // 7th through the 13th.
        calendar.firstDayOfWeek = Calendar.SUNDAY
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)

        val weekDates = mutableListOf<String>()

        for (i in 0 until 7) {
            // Calendar.MONTH is zero-based, hence the +1; each label is the month number followed
            // directly by the day of month, and adding one day at a time rolls over month ends.
            val month = calendar.get(Calendar.MONTH) + 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            weekDates.add("$month$day")
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }

        return weekDates
    }

    /**
     * 将颜色值的饱和度降低0.2、亮度提高0.2
     * @param color 原始颜色值
     * @return 调整后的颜色值
     */
    private fun adjustColorHsv(color: Int): Int {
        val hsv = FloatArray(3)
        // Converts to hue, saturation and value floats so two components can be shifted on their
        // own; saturation 0.8 and value 0.5 become 0.6 and 0.7. HSVToColor returns an opaque
        // color, so the input's alpha is not carried over.
        Color.colorToHSV(color, hsv)
        // 饱和度（Saturation）减少0.2，亮度（Value）增加0.2
        hsv[1] = hsv[1] - 0.2f
        hsv[2] = hsv[2] + 0.2f
        return Color.HSVToColor(hsv)
    }

}
