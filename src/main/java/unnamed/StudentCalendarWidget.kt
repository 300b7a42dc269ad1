/*
 * Draws a student calendar widget in two sizes. It inflates a view, styles it from the item's
 * stored config, captures it as a bitmap and sends that bitmap, together with clock text colors
 * and a click intent, to AppWidgetManager. render chooses and inflates the view layout by widget
 * code, clears its texts, keeps the view and calls updateWidget. Later device status events reuse
 * the kept view. The inflated layout and the RemoteViews layout are chosen separately, and both
 * fall back to the 2x2 variant for codes they do not match.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarStudentViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StudentCalendarWidget(minuteUnit: Int, widgetInfo: WallpaperItem) : BaseWidgetProvider(minuteUnit, widgetInfo) {
    private val viewLogic = CalendarStudentViewLogic()
    /**
     * This is set only by render, and updateWidget returns early while it is null, so an event
     * that arrives before render is ignored.
     */
    private var view: View? = null

    private fun getTextColor(colorBean: ColorBean): Int {
        // A disabled color gives black whatever its stored value is; for example, disable=true
        // with red still gives Color.BLACK.
        return if (colorBean.disable) {
            Color.BLACK
        } else {
            colorBean.color;
        }
    }


    private fun updateWidget() {
        val view = view ?: return
        val context: Context = view.context
        val widget: WallpaperItem = widgetInfo

        // 从 WallpaperItem 中读取配置信息，如果没有的话就使用默认配置
        val config: StudentCalendarConfig = widget.parseConfig(StudentCalendarConfig::class.java)
            ?: StudentCalendarConfig.createDefault()

        // Any code other than the 4x2 one, including unknown codes, gets the 2x2 RemoteViews
        // layout.
        val resId = if (widgetInfo.code == WidgetType.Calender_Student_42.code) {
            R.layout.layout_widget_student_calendar_42
        } else {
            R.layout.layout_widget_student_calendar_22
        }

        val remoteViews = createRemoteViews(context, resId)
        viewLogic.updateBackground(context, view, config, widget)
        viewLogic.updateTexts(view, widget)
        viewLogic.updateTextColor(
            view,
            config.textColor,  // 主色
            StudentCalendarConfig.createDefault().textColor  // 备选颜色
        )

        // 截图
        val size = WidgetIntentHelper.getWidgetSizeFor(context, widgetInfo)
        // The capture runs after the background, texts and colors are applied, so the bitmap shows
        // the styled view.
        val bitmap = WidgetIntentHelper.drawViewToBitmap(view, size[0], size[1])

        // The two clocks are colored through RemoteViews rather than through the captured view,
        // and they follow the same disable rule that getTextColor applies.
        val iColor = getTextColor(config.textColor)
        remoteViews.setTextColor(R.id.textClock1, iColor)
        remoteViews.setTextColor(R.id.textClock2, iColor)

        remoteViews.setImageViewBitmap(R.id.widgetImageView, bitmap)

        // 设置 Widget 点击事件
        val pendingIntent = createPendingIntent(context, minuteUnit)

        remoteViews.setOnClickPendingIntent(R.id.iv_user_avatar, pendingIntent)

        // minuteUnit is the appWidgetId here, so only this instance's widget is replaced.
        AppWidgetManager.getInstance(context).updateAppWidget(minuteUnit, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(q: DeviceStatusEvent) {
        // A redraw happens only when the change set contains this one decoded key.
        if (q.changes.contains(StringDecoder.decodeString(""))) {
            updateWidget()
        }
    }

    override fun render(context: Context, appWidgetManager: AppWidgetManager, widgetData: WidgetRecord, widget: WallpaperItem) {

        // Despite its name, this holds a layout resource id for the view that gets inflated, not a
        // RemoteViews.
        val remoteViews = when (widgetInfo.code) {
            WidgetType.Calender_Student_22.code -> {
                // 学生课表2*2 小部件
                R.layout.view_widget_student_calendar_22
            }
            WidgetType.Calender_Student_42.code -> {
                // 学生课表4*2 小部件
                R.layout.view_widget_student_calendar_42
            }
            else -> {
                R.layout.view_widget_student_calendar_22
            } // 学生课表2*2 小部件
        }

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(remoteViews, null)
        // Texts are cleared only here, before the view is kept, so later redraws reuse the view
        // without clearing it again.
        viewLogic.clearTextViews(view)
        this@StudentCalendarWidget.view = view
        updateWidget()
    }
}
