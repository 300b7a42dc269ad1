/*
 * Renders a battery widget by building an off-screen view through BatteryViewLogic, capturing it
 * as a bitmap and pushing that bitmap into RemoteViews for the widget id held in minuteUnit.
 * render must run first, because updateWidget returns early while viewLogic.view is null. After
 * that, DeviceStatusEvent messages on the main thread refresh the battery reading and publish the
 * bitmap again. Colours come from the wallpaper's parsed config, or from per-code defaults when
 * parsing gives null.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.BatteryViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 电池小组件
 */
internal class BatteryWidget(appWidgetId: Int, wallpaperItem: WallpaperItem) :
    BaseWidgetProvider(appWidgetId, wallpaperItem) {


    private val viewLogic: BatteryViewLogic = BatteryViewLogic(wallpaperItem)

    override fun render(
        appContext: Context,
        appWidgetManager: AppWidgetManager,
        record: WidgetRecord,
        wallpaper: WallpaperItem
    ) {
        viewLogic.createView(appContext, wallpaper)
        viewLogic.updateBattery()
        var config = wallpaper.parseConfig<BatteryCustomConfig>(
            BatteryCustomConfig::class.java
        )
        // The fallback keys on secondUnit.code, so config is non-null for the colour calls below.
        if (config == null) {
            config = BatteryCustomConfig.fromWidgetCode(secondUnit.code)
        }
        viewLogic.updateTextColor(config.textColor)
        viewLogic.updateBackgroundColor(config.backgroundColor)
        updateWidget()
    }

    private fun updateWidget() {
        val view = viewLogic.view
        if (view == null) return
        val context = view.context
        // Layout choice: the XPanel_Expression_12 code gives temple_12, XPanel_Expression_21 gives
        // temple_21, and any other code gives temple_22.
        val remote = createRemoteViews(
            context,
            if (secondUnit.code == WidgetType.XPanel_Expression_12.code)
                R.layout.layout_widget_custom_remote_temple_12
            else {
                if (secondUnit.code == WidgetType.XPanel_Expression_21.code) {
                    R.layout.layout_widget_custom_remote_temple_21
                } else {
                    R.layout.layout_widget_custom_remote_temple_22
                }
            }
        )
        val bitmap = WidgetIntentHelper.captureWidgetBitmap(view, secondUnit)
        remote.setImageViewBitmap(2131361982, bitmap)

        remote.setOnClickPendingIntent(
            R.id.clickArea,
            createPendingIntent(context, minuteUnit)
        )
        AppWidgetManager.getInstance(context).updateAppWidget(minuteUnit, remote)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        for (change in event.changes) {
            if (change == StringDecoder.decodeString("")) {
                viewLogic.updateBattery()
            }
        }
        // Runs once per event even when no change matched, so the bitmap is pushed again on every
        // DeviceStatusEvent.
        updateWidget()
    }
}
