/*
 * Redraws a home-screen widget from a context saved during render: it inflates a layout, lets a
 * StepStatsBinder fill it, captures it as a bitmap into RemoteViews, attaches click intents to
 * five icons and pushes the result through AppWidgetManager. EventBus device-status events trigger
 * the same redraw on the main thread. Redraws do nothing until render has stored a context.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ComicStyleWidget(
    appWidgetId: Int,
    wallpaperItem: WallpaperItem
) : BaseWidgetProvider(appWidgetId, wallpaperItem) {

    /**
     * Null until the first render call, so event-driven redraws that arrive earlier return without
     * drawing.
     */
    private var context: Context? = null
    /**
     * One binder is kept for the widget's lifetime and reused on every redraw.
     */
    private val previewCache = StepStatsBinder()

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetRecord: WidgetRecord,
        wallpaperItem: WallpaperItem
    ) {
        // Saved because the event handler receives no context and must reuse this one.
        this.context = context
        updateWidgetViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(q: DeviceStatusEvent) {
        // Each change is compared with two decoded strings; a change matching either one redraws
        // the widget, and any other change is ignored.
        q.changes.forEach { state ->
            when (state) {
                StringDecoder.decodeString("") -> updateWidgetViews()
                StringDecoder.decodeString("") -> updateWidgetViews()
            }
        }
    }

    // Renders the inflated view into a bitmap and wires the app shortcut click intents.
    private fun updateWidgetViews() {
        val context = context ?: return
        // Inflated without a parent because the view is only captured as a bitmap and never
        // attached to a window.
        val composedView = LayoutInflater.from(context)
            .inflate(R.layout.view_super_widget_comic_style_46_1, null)
        previewCache.bindStepViews(composedView)
        val widgetViews: RemoteViews = createRemoteViews(context, R.layout.layout_super_widget_comic_style_46_1)
        // The whole composed layout reaches the widget as one image, so its contents can change
        // only through a full redraw.
        widgetViews.setImageViewBitmap(
            R.id.rvWidget,
            WidgetIntentHelper.captureWidgetView(composedView, secondUnit)
        )

        WidgetIntentHelper.setClickIntent(widgetViews, context, R.id.ivAlipay, minuteUnit, WidgetIntentHelper.createViewUriIntent())
        WidgetIntentHelper.setClickIntent(widgetViews, context, R.id.ivWechat, minuteUnit, WidgetIntentHelper.createComponentIntent())
        WidgetIntentHelper.setClickIntent(widgetViews, context, R.id.ivQQ, minuteUnit, WidgetIntentHelper.createShortcutLaunchIntent(AppEnum.QQ.appPackage))
        WidgetIntentHelper.setClickIntent(widgetViews, context, R.id.ivTel, minuteUnit, WidgetIntentHelper.createUriIntent())
        // The camera icon passes minuteUnit + 1000, while the other four icons pass minuteUnit
        // unchanged.
        WidgetIntentHelper.setClickIntent(widgetViews, context, R.id.ivCamera, minuteUnit + 1000, WidgetIntentHelper.createLauncherIntent())
        // minuteUnit is passed where AppWidgetManager expects the widget id, so that widget's
        // views are replaced.
        AppWidgetManager.getInstance(context)
            .updateAppWidget(minuteUnit, widgetViews)
    }
}
