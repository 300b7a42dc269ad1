/*
 * Renders a worker-calendar app widget in one of two layouts. It inflates an ordinary view, fills
 * it through CalendarWorkerViewLogic, draws it to a bitmap sized for the widget, and pushes that
 * bitmap through RemoteViews to AppWidgetManager. render chooses the 42 layout when the item code
 * equals WidgetType.Calendar_Worker_42 and the 22 layout for any other code. The last inflated
 * view is kept in rootView so the EventBus handler can borrow its context to redraw, which means
 * events arriving before the first render are ignored.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CalendarWorkerWidget(
    minuteUnit: Int,
    secondUnit: WallpaperItem
) : BaseWidgetProvider(minuteUnit, secondUnit) {

    /**
     * Shared by both layouts and every redraw; on each fresh view collectTextViews runs first,
     * before the layout and color calls that follow it.
     */
    private val calendarLogic = CalendarWorkerViewLogic()
    private var rootView: View? = null

    /**
     * A disabled bean maps to black, otherwise its own color; only the two clock text views of the
     * 22 layout use this value.
     */
    private fun getTextColorValue(colorBean: ColorBean): Int {
        return if (colorBean.disable) Color.BLACK else colorBean.color
    }

    private fun updateCalendar42Widget(context: Context, appWidgetManager: AppWidgetManager, widgetCode: WallpaperItem) {
        val buildView = LayoutInflater.from(context).inflate(R.layout.view_widget_worker_calendar_42, null)
        calendarLogic.collectTextViews(buildView)
        // The config is parsed from secondUnit, not from the widgetCode parameter; a null parse
        // result falls back to a freshly created default config.
        val config = secondUnit.parseConfig(WorkerCalendarConfig::class.java) ?: WorkerCalendarConfig.createDefault()
        calendarLogic.bindWeekLayout(context, buildView)
        // The parsed text color is passed together with the default config's text color.
        calendarLogic.updateTextColor(buildView, secondUnit, config.textColor, WorkerCalendarConfig.createDefault().textColor)
        this.rootView = buildView

        val views = createRemoteViews(context, R.layout.layout_widget_worker_calendar_42)
        // The widget size is looked up per redraw, and its first two entries set the bitmap
        // dimensions.
        val size = WidgetIntentHelper.getWidgetSizeFor(context, widgetCode)
        val bitmap = WidgetIntentHelper.drawViewToBitmap(buildView, size[0], size[1])
        views.setImageViewBitmap(R.id.iv_view, bitmap)
        // minuteUnit serves both as the pending intent key and as the app widget id being updated.
        views.setOnClickPendingIntent(R.id.clContainer, createPendingIntent(context, minuteUnit))
        appWidgetManager.updateAppWidget(minuteUnit, views)
    }

    private fun updateCalendar22Widget(context: Context, appWidgetManager: AppWidgetManager, widgetCode: WallpaperItem) {
        val buildView = LayoutInflater.from(context).inflate(R.layout.view_widget_worker_calendar_22, null)
        calendarLogic.collectTextViews(buildView)
        val config = secondUnit.parseConfig(WorkerCalendarConfig::class.java) ?: WorkerCalendarConfig.createDefault()
        calendarLogic.updateTitleLayout(context, buildView)
        calendarLogic.updateTextColor(buildView, secondUnit, config.textColor, WorkerCalendarConfig.createDefault().textColor)
        this.rootView = buildView

        val views = createRemoteViews(context, R.layout.layout_widget_worker_calendar_22)
        val size = WidgetIntentHelper.getWidgetSizeFor(context, widgetCode)
        val bitmap = WidgetIntentHelper.drawViewToBitmap(buildView, size[0], size[1])
        // The two clocks live in the RemoteViews rather than in the bitmap, so their color is set
        // here directly and becomes black when the config color is disabled.
        val colorValue = getTextColorValue(config.textColor)
        views.setTextColor(R.id.textClock1, colorValue)
        views.setTextColor(R.id.textClock2, colorValue)
        views.setImageViewBitmap(R.id.iv_view, bitmap)
        views.setOnClickPendingIntent(R.id.clContainer, createPendingIntent(context, minuteUnit))
        appWidgetManager.updateAppWidget(minuteUnit, views)
    }

    /**
     * Runs on the main thread and redraws only when the change set contains this one key; the
     * layout choice repeats render's check against secondUnit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        if (event.changes.contains(StringDecoder.decodeString(""))) {
            val buildView = rootView ?: return
            val context = buildView.context ?: return
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val widgetCode = secondUnit
            if (widgetCode.code == WidgetType.Calendar_Worker_42.code) {
                updateCalendar42Widget(context, appWidgetManager, widgetCode)
            } else {
                updateCalendar22Widget(context, appWidgetManager, widgetCode)
            }
        }
    }

    override fun render(context: Context, appWidgetManager: AppWidgetManager, widgetId: WidgetRecord, widgetCode: WallpaperItem) {
        if (widgetCode.code == WidgetType.Calendar_Worker_42.code) {
            updateCalendar42Widget(context, appWidgetManager, widgetCode)
        } else {
            updateCalendar22Widget(context, appWidgetManager, widgetCode)
        }
    }
}
