/*
 * Draws a quick-launch widget by inflating an ordinary view, letting StepCardRenderer fill it, and
 * capturing it as a bitmap. The bitmap becomes the background of a RemoteViews that has click
 * intents for several app icons and an action label. render saves the context and draws the
 * widget. The EventBus handler redraws it when a device status change matches one of two values.
 * Redraws before the first render do nothing because the context is still null.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IosQuoteWidget(appWidgetId: Int, data: WallpaperItem) : BaseWidgetProvider(appWidgetId, data) {

    private val statsHelper = StepCardRenderer()

    private fun updateWidget() {
        // The context is only set by render, so an event that arrives before the first render is
        // ignored.
        val context = this.context ?: return


        val widgetView = LayoutInflater.from(context).inflate(R.layout.view_super_widget_ios_quaiobject_46_1, null)

        statsHelper.render(widgetView)

        val rv = createRemoteViews(context, R.layout.layout_super_widget_ios_quaiobject_46_1)

        // The remote widget cannot host the inflated view itself, so the view is captured as a
        // bitmap and shown in the background image view.
        val bitmap = WidgetIntentHelper.captureWidgetView(widgetView, secondUnit)
        rv.setImageViewBitmap(R.id.ivSuperWidgetBg, bitmap)

        WidgetIntentHelper.setClickIntent(rv, context, R.id.ivAlbum, appWidgetId, WidgetIntentHelper.createGalleryIntent())
        WidgetIntentHelper.setClickIntent(rv, context, R.id.ivCamera, appWidgetId, WidgetIntentHelper.getDefaultLauncherIntent())
        WidgetIntentHelper.setClickIntent(rv, context, R.id.ivSetting, appWidgetId, WidgetIntentHelper.getDefaultLaunchIntent())
        WidgetIntentHelper.setClickIntent(rv, context, R.id.ivWechat, appWidgetId, WidgetIntentHelper.createComponentIntent())
        WidgetIntentHelper.setClickIntent(rv, context, R.id.ivTel, appWidgetId, WidgetIntentHelper.createUriIntent())
        WidgetIntentHelper.setClickIntent(rv, context, R.id.ivDouyin, appWidgetId, WidgetIntentHelper.createShortcutLaunchIntent(AppEnum.DOU_YIN.appPackage))


        // This click uses appWidgetId + 1000 where the icon clicks use appWidgetId, so the action
        // label gets its own number; for example, widget 7 uses 1007.
        WidgetIntentHelper.setClickIntent(rv, context, R.id.tvAction, appWidgetId + 1000, WidgetIntentHelper.createLauncherIntent())
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, rv)
    }


    /**
     * 收到指定的状态变化时刷新小组件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        val changes = event.changes
        // A redraw happens once for each matching entry, so an event that lists both values
        // redraws the widget twice.
        for (change in changes) {
            if (change == StringDecoder.decodeString("") || change == StringDecoder.decodeString("")) {
                updateWidget()
            }
        }

    }


    /**
     * Set by render and read by updateWidget, which lets event-driven redraws reuse the last
     * context.
     */
    private var context: Context? = null

    override fun render(context: Context, manager: AppWidgetManager, record: WidgetRecord, item: WallpaperItem) {
        this.context = context
        updateWidget()
    }


}
