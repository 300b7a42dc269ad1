/*
 * Draws a week-calendar widget from an ordinary inflated layout. Weekday labels are filled from
 * WidgetIntentHelper.getWeekDays, the dateBack marker is re-anchored under today's slot, and a
 * lunar days-left count is shown. The view is then drawn to a bitmap sized to the widget and sent
 * via RemoteViews. render stores the Context and refreshes, and onDeviceStatusChangeMsg refreshes
 * again with that stored Context, so it draws nothing until render has run.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TaiKongRenWidget(appWidgetId: Int, item: WallpaperItem, ) :

    BaseWidgetProvider(appWidgetId, item) {

    private var mContext: Context? = null

    @Subscribe(threadMode = ThreadMode.MAIN)

    fun onDeviceStatusChangeMsg(device: DeviceStatusEvent) {

        val set = device.changes

        for (change in set) {

            // Each matching entry triggers a full redraw, so a duplicated entry in changes redraws
            // more than once.
            if (change == StringDecoder.decode("")) {

                refreshDateView()

            }

        }

    }

    override fun render(context: Context, manager: AppWidgetManager, record: WidgetRecord, item: WallpaperItem) {

        this.mContext = context

        refreshDateView()

    }

    private fun refreshDateView() {

        val context = mContext ?: return

        // 1. 使用 View 代替 RemoteViews 进行绘制
        val view = LayoutInflater.from(context).inflate(R.layout.view_super_widget_taikongren_46_1, null)

        val systemInfo = SystemInfo

        systemInfo.refreshCalendar()

        val day = systemInfo.day

        val weekDates = WidgetIntentHelper.getWeekDays()

        var index = 0

        for (date in weekDates) {

            // index is post-incremented, so the first date reads 0 and falls to else (tvSunday),
            // the second reads 1 (tvMonday), and so on through the seventh at 6 (tvSaturday).
            val ids = when (index++) {

                1 -> {
                    R.id.tvMonday
                }

                2 -> {
                    R.id.tvTuesday
                }

                3 -> {
                    R.id.tvWednesday
                }

                4 -> {
                    R.id.tvThursday
                }

                5 -> {
                    R.id.tvFriday
                }

                6 -> {
                    R.id.tvSaturday
                }

                else -> {
                    R.id.tvSunday
                }

            }

            view.findViewById<TextView>(ids).text = date.toString()

            // Today is matched by comparing strings. The name passed to getIdentifier uses index
            // after its increment, so the first date builds suffix 1 and the second suffix 2.
            if (date.toString() == day) {

                //  日期所在图片位置
                val targetImageViewId =
                    view.context.resources.getIdentifier(
                        "${StringDecoder.decode("")}${index}",
                        StringDecoder.decode(""), view.context.packageName
                    )

                // Clones the root's constraints, re-anchors dateBack to the target view's start,
                // end and bottom, and applies them back; the cast requires the layout root to be a
                // ConstraintLayout.
                val constraintSet = ConstraintSet().apply {

                    val constraintLayout = view as ConstraintLayout

                    clone(constraintLayout)

                    // 与目标日期水平对齐，并放在其下方

                    connect(R.id.dateBack, ConstraintSet.START, targetImageViewId, ConstraintSet.START)

                    connect(R.id.dateBack, ConstraintSet.END, targetImageViewId, ConstraintSet.END)

                    connect(R.id.dateBack, ConstraintSet.TOP, targetImageViewId, ConstraintSet.BOTTOM)

                    applyTo(constraintLayout)

                }
            }

        }

        view.findViewById<TextView>(R.id.tvLeftDay).text = "${MyAppWidgetHelper.getLunarDaysLeftInYear()}"

        // 2. 创建 RemoteViews

        val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_taikongren_46_1)

        // 3. 使用 setImageViewBitmap 填充背景
        val bgImg = 2131362752

        val widgetSize = WidgetIntentHelper.getWidgetSizeFor(context, secondUnit)

        val measuredWidth = widgetSize[0]

        val measuredHeight = widgetSize[1]

        // The view is drawn at widgetSize[0] by widgetSize[1], the size looked up for secondUnit.
        val bitmap = WidgetIntentHelper.drawViewToBitmap(view, measuredWidth, measuredHeight)

        remoteViews.setImageViewBitmap(bgImg, bitmap)

        // 4. 设置交互（点击事件）
        val pendingIntent: PendingIntent = PendingIntent.getActivity(

            context, minuteUnit + 1000, WidgetIntentHelper.createLauncherIntent(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The request code minuteUnit + 1000 keys the PendingIntent above, and FLAG_UPDATE_CURRENT
        // replaces the extras of an existing one with that key.
        remoteViews.setOnClickPendingIntent(R.id.frameLayout2, pendingIntent)

        // 5. 更新到桌面
        val appWidgetManager = AppWidgetManager.getInstance(context)

        appWidgetManager.updateAppWidget(minuteUnit, remoteViews)

    }

}
