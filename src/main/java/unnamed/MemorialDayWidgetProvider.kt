/*
 * Renders the memorial-day widget by inflating an ordinary layout chosen from the widget code in
 * secondUnit, filling it through MemorialDayViewLogic, capturing it as a bitmap and showing that
 * image in a RemoteViews template. render stores the context and draws once. Later redraws come
 * from device-status events on the main thread and reuse that stored context, so no event redraws
 * the widget before the first render.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.MemorialDayViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 纪念日小插件控制器
 */
class MemorialDayWidgetProvider(
    appWidgetId: Int,
    widgetConfig: WallpaperItem,
) : BaseWidgetProvider(appWidgetId, widgetConfig) {

    /**
     * Set only by render, and null until then, which makes refreshView return without doing
     * anything.
     */
    private var appContext: Context? = null
    private val viewLogic = MemorialDayViewLogic()

    /**
     * Each change entry is compared with one decoded key, so an event holding several matching
     * entries triggers one full redraw per match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        event.changes.forEach { statusElement ->
            when (statusElement) {
                StringDecoder.decodeString("") -> {
                    refreshView()
                }
            }
        }
    }

    override fun render(
        context: Context,
        manager: AppWidgetManager,
        record: WidgetRecord,
        config: WallpaperItem
    ) {
        appContext = context
        refreshView()
    }

    /**
     * 刷新当前小插件内容。
     */
    private fun refreshView() {
        val context = appContext ?: return

        // 解析当前小插件配置
        val dataConfig = secondUnit.parseConfig(MemorialDayConfig::class.java)
            ?: MemorialDayConfig.fromWidgetCode(secondUnit.code)

        // 按小插件类型生成的默认配置
        val oldDataConfig = MemorialDayConfig.fromWidgetCode(secondUnit.code)

        // 创建视图
        val inflater = LayoutInflater.from(context)
        // Codes for the 42 variants of Cute Rabbit, Love and Birthday get the 42 layout, while the
        // 22 variants and any other code fall back to the 22 layout. The template choice below
        // repeats this test, so the two code lists must stay in step.
        val view = inflater.inflate(
            if (secondUnit.code == WidgetType.Memorial_Cute_Rabbit_22.code || secondUnit.code == WidgetType.Memorial_Love_22.code) {
                R.layout.view_widget_memorial_day_custom_22_1
            } else if (secondUnit.code == WidgetType.Memorial_Cute_Rabbit_42.code || secondUnit.code == WidgetType.Memorial_Love_42.code || secondUnit.code == WidgetType.Memorial_Birthday_42.code) {
                R.layout.view_widget_memorial_day_custom_42_1
            } else {
                R.layout.view_widget_memorial_day_custom_22_1
            }, null
        )

        // 绑定数据到视图
        viewLogic.refreshView(view, context, dataConfig)
        // Unlike the other two view-logic calls, this one also receives the default config built
        // from the widget code. The parsed config falls back to that same default when parsing
        // returns null.
        viewLogic.applyBackgroundColor(view, context, dataConfig, oldDataConfig)
        viewLogic.applyTextColor(view, context, dataConfig)

        // 截取View为Bitmap
        val bitmap = WidgetIntentHelper.captureWidgetBitmap(view, secondUnit)

        // 通过模板 RemoteViews 显示截图
        val remoteViews = createRemoteViews(context,
            if (secondUnit.code == WidgetType.Memorial_Cute_Rabbit_22.code || secondUnit.code == WidgetType.Memorial_Love_22.code) {
                R.layout.layout_widget_custom_remote_temple_22
            } else if (secondUnit.code == WidgetType.Memorial_Cute_Rabbit_42.code || secondUnit.code == WidgetType.Memorial_Love_42.code || secondUnit.code == WidgetType.Memorial_Birthday_42.code) {
                R.layout.layout_widget_custom_remote_temple_42
            } else {
                R.layout.layout_widget_custom_remote_temple_22
            }
        )
        // The whole widget is one bitmap, so the tap target is the ll_bg container in the
        // template, not any view inside the captured image.
        remoteViews.setImageViewBitmap(R.id.widget_image, bitmap)
        remoteViews.setOnClickPendingIntent(
            R.id.ll_bg,
            createPendingIntent(context, minuteUnit)
        )
        // minuteUnit is passed as the app widget id. updateAppWidget replaces that widget's whole
        // view with this RemoteViews.
        AppWidgetManager.getInstance(context)
            .updateAppWidget(minuteUnit, remoteViews)
    }
}
