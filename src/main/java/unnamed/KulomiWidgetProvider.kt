/*
 * Renders a desktop widget by inflating an ordinary view tree, letting WidgetViewBinder fill it,
 * and capturing it to a bitmap that becomes the image of containerRoot in a RemoteViews. It then
 * attaches click intents to five buttons and pushes the result through AppWidgetManager.
 * minuteUnit serves as both the widget id and the base pending-intent request code. render must
 * run first, because it stores the context that updateWidget needs. After that, main-thread
 * EventBus device-status events trigger a full redraw.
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

/**
 * 桌面小组件处理器，设备状态变更时刷新组件
 */
class KulomiWidgetProvider (
    appWidgetId: Int,
    configBundle: WallpaperItem
) : BaseWidgetProvider(appWidgetId, configBundle) {

    private val imageCache = WidgetViewBinder()
    /**
     * Stays null until render is called. Until then, every updateWidget call, including ones
     * started by events, does nothing.
     */
    private var context: Context? = null

    private fun updateWidget() {
        val context = context ?: return

        // The layout is inflated with no parent, because it is only drawn to a bitmap and is never
        // attached to a window.
        val contentView = LayoutInflater.from(context).inflate(R.layout.view_super_widget_kulomi_46_1, null)

        imageCache.updateViews(contentView)

        // Because the content arrives as a bitmap, only the click targets set below remain
        // interactive views.
        val views: RemoteViews = createRemoteViews(context,R.layout.layout_super_widget_kulomi_46_1)
        views.setImageViewBitmap(R.id.containerRoot, WidgetIntentHelper.captureWidgetView(contentView, secondUnit))

        WidgetIntentHelper.setClickIntent(views, context, R.id.ivAlipay, minuteUnit, WidgetIntentHelper.createViewUriIntent())
        WidgetIntentHelper.setClickIntent(views, context, R.id.ivWechat, minuteUnit, WidgetIntentHelper.createComponentIntent())
        WidgetIntentHelper.setClickIntent(views, context, R.id.ivQQ, minuteUnit, WidgetIntentHelper.createShortcutLaunchIntent(AppEnum.QQ.appPackage))

        WidgetIntentHelper.setClickIntent(views, context, R.id.ivTel, minuteUnit, WidgetIntentHelper.createUriIntent())

        // 请求码加 1000，与其他点击区分
        WidgetIntentHelper.setClickIntent(views, context, R.id.btnStartMulti, minuteUnit + 1000, WidgetIntentHelper.createLauncherIntent())


        // The update goes to the id minuteUnit rather than to the appWidgetId passed to the
        // constructor.
        AppWidgetManager.getInstance(context).updateAppWidget(minuteUnit, views)
    }

    override fun render(context: Context, manager: AppWidgetManager, record: WidgetRecord, config: WallpaperItem) {
        this.context = context
        updateWidget()
    }

    /**
     * 监听设备状态变更事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Each matching flag causes its own complete redraw, so an event listing two matching
        // flags redraws twice.
        for (flag in event.changes) {
            when (flag) {
                // The when takes the first branch whose decoded string equals the flag. All three
                // branches do the same redraw.
                StringDecoder.decodeString("") -> {
                    updateWidget()
                }
                StringDecoder.decodeString("") -> {
                    updateWidget()
                }
                StringDecoder.decodeString("") -> {
                    updateWidget()
                }
            }
        }
    }
}
