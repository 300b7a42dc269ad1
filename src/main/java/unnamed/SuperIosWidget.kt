/*
 * Draws a fixed launcher-style widget. Each refresh inflates a preview view, keeps it in
 * previewHolder, captures it to one bitmap and sends RemoteViews with a separate click intent for
 * each icon. render stores the context and redraws. The EventBus subscriber redraws on the main
 * thread when a device status change lists one of its keys. Until render has run, the context is
 * null and refreshes do nothing.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperIosWidget(
    appWidgetId: Int,
    widgetConfig: WallpaperItem
) : BaseWidgetProvider(appWidgetId, widgetConfig) {


    /**
     * Holds the most recently inflated view; each refresh replaces it.
     */
    private val previewHolder = ViewSnapshotHolder()
    private var context: Context? = null

    override fun render(context: Context, appWidgetManager: AppWidgetManager, g: WidgetRecord, h: WallpaperItem) {
        this.context = context
        refreshWidgetViews()
    }

    private fun refreshWidgetViews() {
        val ctx = context ?: return
        val inflater = LayoutInflater.from(ctx)
        //  Layout
        val layoutId = R.layout.view_super_widget_ios_46_1
        val view = inflater.inflate(layoutId, null)
        previewHolder.setView(view)

        val rv = createRemoteViews(ctx, R.layout.layout_super_widget_ios_46_1)
        // The whole widget face is one captured bitmap, and the icon ids below only receive taps.
        rv.setImageViewBitmap(R.id.ivImage, WidgetIntentHelper.captureWidgetView(view, secondUnit))

        //  设置点击事件
        WidgetIntentHelper.setClickIntent(rv, ctx, R.id.ivAlbum, minuteUnit, WidgetIntentHelper.createGalleryIntent())
        WidgetIntentHelper.setClickIntent(rv, ctx, R.id.ivCamera, minuteUnit, WidgetIntentHelper.getDefaultLauncherIntent())
        WidgetIntentHelper.setClickIntent(rv, ctx, R.id.ivSetting, minuteUnit, WidgetIntentHelper.getDefaultLaunchIntent())
        WidgetIntentHelper.setClickIntent(rv, ctx, R.id.ivWechat, minuteUnit, WidgetIntentHelper.createComponentIntent())
        WidgetIntentHelper.setClickIntent(rv, ctx, R.id.ivWechatScan, minuteUnit, WidgetIntentHelper.createAutoStartIntent())
        WidgetIntentHelper.setClickIntent(rv, ctx, R.id.ivAlipayScan, minuteUnit, WidgetIntentHelper.createViewIntent())
        // Unlike the other icons, ivAdd passes minuteUnit + 1000, for example 1042 when minuteUnit
        // is 42.
        WidgetIntentHelper.setClickIntent(rv, ctx, R.id.ivAdd, minuteUnit + 1000, WidgetIntentHelper.createLauncherIntent())
        AppWidgetManager.getInstance(ctx).updateAppWidget(minuteUnit, rv)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(q: DeviceStatusEvent) {
        // Items that match no key are ignored. Each matching item triggers its own redraw, so two
        // matching items in one event redraw twice.
        for (item: String in q.changes) {
            when (item) {
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                    -> refreshWidgetViews()
            }
        }
    }


}
