/*
 * Renders a widget combining a status panel, an optional weather card and a row of tappable app
 * shortcuts. render stores the context, draws once with whatever weather result is already cached,
 * then queues a weather request. A redraw also happens when the WeatherQueryManager callback
 * reports a result for this widget id, or when an EventBus device status event carries one of the
 * listed change keys. Each redraw inflates a fresh view, binds it, captures it as a bitmap,
 * attaches a click intent per icon and pushes the RemoteViews. Until render sets the context,
 * callbacks and events draw nothing.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperSmartWidget(
    minuteUnit: Int,
    secondUnit: WallpaperItem
) : BaseWidgetProvider(minuteUnit, secondUnit) {

    private val viewBinder = SmartPurpleWidgetBinder()
    /**
     * Set only in render; updateSuperWidget returns early while it is still null.
     */
    private var context: Context? = null

    /**
     * The delivered result is not read here; the redraw fetches the cached result from the manager
     * by widget id instead.
     */
    private val weatherListener = object : WeatherQueryManager.QueryCallback {
        override fun onResult(widgetId: Int, result: WeatherFetcher.LocationQuery) {
            // 只处理本小组件的查询结果
            if (this@SuperSmartWidget.minuteUnit != widgetId) {
                return
            }
            updateSuperWidget()
        }
    }

    private fun updateSuperWidget() {
        val context = this.context ?: return
        val inflatedView = LayoutInflater.from(context).inflate(R.layout.view_super_widget_smart_purple_46_1, null)
        viewBinder.bindStatusPanel(inflatedView)
        // The weather card is bound only when a cached result exists; otherwise it stays as
        // inflated.
        WeatherQueryManager.getInstance().getWeatherResult(minuteUnit)?.let {
            viewBinder.bindWeatherCard(inflatedView, it)
        }

        val views = createRemoteViews(context, R.layout.layout_super_widget_smart_purple_46_1)
        views.setImageViewBitmap(R.id.iv_view, WidgetIntentHelper.captureWidgetView(inflatedView, secondUnit))
        // Every icon is registered with minuteUnit as its request code, and each icon targets a
        // different intent builder.
        WidgetIntentHelper.setClickIntent(views, context, R.id.ivTaobao, minuteUnit, WidgetIntentHelper.createShortcutLaunchIntent(AppEnum.TAO_BAO.appPackage))
        WidgetIntentHelper.setClickIntent(views, context, R.id.ivWangyiyun, minuteUnit, WidgetIntentHelper.createShortcutLaunchIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage))
        WidgetIntentHelper.setClickIntent(views, context, R.id.ivTel, minuteUnit, WidgetIntentHelper.createUriIntent())
        WidgetIntentHelper.setClickIntent(views, context, R.id.ivWeibo, minuteUnit, WidgetIntentHelper.createShortcutLaunchIntent(AppEnum.WEI_BO.appPackage))
        WidgetIntentHelper.setClickIntent(views, context, R.id.ivXiaohongshu, minuteUnit, WidgetIntentHelper.createShortcutLaunchIntent(AppEnum.XIAO_HONG_SHU.appPackage))
        WidgetIntentHelper.setClickIntent(views, context, R.id.ivSms, minuteUnit, WidgetIntentHelper.buildAppLaunchIntent())
        WidgetIntentHelper.setClickIntent(views, context, R.id.ivWechat, minuteUnit, WidgetIntentHelper.createComponentIntent())
        WidgetIntentHelper.setClickIntent(views, context, R.id.ivAlipay, minuteUnit, WidgetIntentHelper.createViewUriIntent())
        WidgetIntentHelper.setClickIntent(views, context, R.id.ivAlbum, minuteUnit, WidgetIntentHelper.createGalleryIntent())
        WidgetIntentHelper.setClickIntent(views, context, R.id.ivDouyin, minuteUnit, WidgetIntentHelper.createShortcutLaunchIntent(AppEnum.DOU_YIN.appPackage))
        // 容器点击使用与图标不同的请求码
        WidgetIntentHelper.setClickIntent(views, context, R.id.clContainer, minuteUnit + 1000, WidgetIntentHelper.createLauncherIntent())
        // minuteUnit is the app widget id that receives the update, and the manager is obtained
        // from the stored context.
        AppWidgetManager.getInstance(context).updateAppWidget(minuteUnit, views)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // The seven-key list is rebuilt for each change; any number of matching changes still
        // triggers a single redraw.
        if (event.changes.any { it in listOf(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("")) }) {
            updateSuperWidget()
        }
    }

    override fun render(context: Context, appWidgetManager: AppWidgetManager, widgetId: WidgetRecord, widgetCode: WallpaperItem) {
        this.context = context
        updateSuperWidget()
        // Queued after the first draw, so the widget shows immediately with cached or no weather
        // and is redrawn when the listener accepts a result for this widget id.
        WeatherQueryManager.getInstance().addRequest(minuteUnit, null, 3, weatherListener)
    }
}
