/*
 * Draws a calendar widget. A full view is inflated off-screen, filled with the current week's
 * dates and the month's progress, rendered to a bitmap and pushed into the widget's RemoteViews.
 * render stores the context and triggers a redraw. DeviceStatusEvent messages redraw again when a
 * matching change arrives, but only after render has supplied a context. Tapping the widget opens
 * the launcher intent from WidgetIntentHelper.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.RemoteViews
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dalritro.pipi.wallpaper.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AppWidgetUpdater(appWidgetId: Int, widgetInfo: WallpaperItem) :
    BaseWidgetProvider(appWidgetId, widgetInfo) {
    /**
     * Null until render runs; updateWidgetViews returns without drawing while it is null.
     */
    private var context: Context? = null
    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidget: WidgetRecord,
        widgetInfo: WallpaperItem
    ) {
        this.context = context
        updateWidgetViews()
    }

    /**
     * 更新Widget视图
     */
    private fun updateWidgetViews() {
        val context = this.context ?: return

        // Inflated without a parent and never attached; it exists only to be drawn into the
        // bitmap, so each update builds it fresh.
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_super_widget_caihui_46_1, null)

        // 刷新日历数据
        SystemInfo.refreshCalendar()

        // 设置当前日期数据
        val date = SystemInfo.day
        // Example: day 15 of a 30-day month gives 15 / 30 * 100 = 50, shown as 50% and set as the
        // bar progress; the Int cast truncates, so day 1 of 31 gives 3.
        val maxDayOfMonth = SystemInfo.maxDayOfMonth
        //当前日期占所在月份百分比
        val monthProgress: Int = (date.toFloat() / maxDayOfMonth.toFloat() * 100).toInt()
        val dates = SystemInfo.weekDates
        // 更新星期视图
        dates.forEachIndexed { index, value ->
            val tvId = when (index) {
                // Index 0, and any index past 6, falls to tv0, so seven entries fill tv0 to tv6 in
                // order.
                1 -> R.id.tv1
                2 -> R.id.tv2
                3 -> R.id.tv3
                4 -> R.id.tv4
                5 -> R.id.tv5
                6 -> R.id.tv6
                else -> R.id.tv0
            }
            val tv1 = rootView.findViewById<TextView>(tvId)
            tv1.text = value.toString()
            tv1.setTextColor(Color.parseColor(StringDecoder.decodeString("")))
            // For the entry equal to today, the ivTctt marker is re-anchored under the view found
            // by name with index + 1, and the text takes the highlight color instead of the
            // default set just above.
            if (value.toString() == date) {
                val resourceId = rootView.context.resources.getIdentifier(
                    StringDecoder.decodeString("") + (index + 1),
                    StringDecoder.decodeString(""),
                    rootView.context.packageName
                )
                val constraintSet = ConstraintSet()
                val rootLayout: ConstraintLayout = rootView as ConstraintLayout
                // Cloning from the live layout keeps all other constraints, so only the marker's
                // start, end and top links change.
                constraintSet.clone(rootLayout)
                constraintSet.connect(R.id.ivTctt, ConstraintSet.START, resourceId, ConstraintSet.START)
                constraintSet.connect(R.id.ivTctt, ConstraintSet.END, resourceId, ConstraintSet.END)
                constraintSet.connect(R.id.ivTctt, ConstraintSet.TOP, resourceId, ConstraintSet.BOTTOM)
                constraintSet.applyTo(rootLayout)
                tv1.setTextColor(Color.parseColor(StringDecoder.decodeString("")))
            }
        }

        // 设置月份百分比
        val progressBar = rootView.findViewById<ProgressBar>(R.id.progress)
        rootView.findViewById<TextView>(R.id.tvProgressText).text =
            StringDecoder.decodeString("") + monthProgress + "%"
        progressBar.progress = monthProgress

        // 创建RemoteViews
        val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_caihui_46_1)

        // 获取尺寸并绘制Bitmap
        val sizes = WidgetIntentHelper.getWidgetSizeFor(context, widgetInfo)
        val bitmap = WidgetIntentHelper.drawViewToBitmap(rootView, sizes[0], sizes[1])

        // Request code appWidgetId + 1000 keeps each widget's PendingIntent distinct, so
        // FLAG_UPDATE_CURRENT on one widget does not replace another's.
        remoteViews.setOnClickPendingIntent(
            R.id.fl_root, PendingIntent.getActivity(
                context,
                appWidgetId + 1000,
                WidgetIntentHelper.createLauncherIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // 设置图片到RemoteViews
        remoteViews.setImageViewBitmap(R.id.imageView, bitmap)

        // 触发Widget更新
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Replaces this widget's whole RemoteViews, so the click intent and the bitmap must be set
        // together on every update.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
    }

    /**
     * 设备状态变化事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(q: DeviceStatusEvent) {
        // Redraws once per matching entry, so a change list that holds the matching value twice
        // redraws twice.
        q.changes.forEach {
            if (it == StringDecoder.decodeString("")) {
                updateWidgetViews()
            }
        }
    }
}
