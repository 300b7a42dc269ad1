/*
 * Draws a home-screen widget by inflating an ordinary layout, binding network icons and any cached
 * weather to it, capturing it as a bitmap and sending that bitmap through RemoteViews to
 * AppWidgetManager. The same RemoteViews also carries the click intents, and minuteUnit serves as
 * the widget id. render stores the context, draws at once with whatever weather is cached, then
 * queues a weather request. The request's callback redraws only when the result's id matches this
 * widget. Device status events also trigger a redraw, but updateViews does nothing until render
 * has set the context.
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

class MoonnightWidget(minuteUnit: Int, widgetInfo: WallpaperItem) : BaseWidgetProvider(minuteUnit, widgetInfo) {
    /**
     * This stays null until render runs, and updateViews returns early while it is null, so status
     * events that arrive before render draw nothing.
     */
    private var context: Context? = null

    private val weatherViewLogic = WeatherWidgetBinder()

    private fun updateViews() {
        val context = this.context ?: return
        // The layout is inflated fresh on each update with no parent, and it is used only as the
        // source for the captured bitmap.
        val layout = LayoutInflater.from(context).inflate(R.layout.view_super_widget_simple_moonnight_46_1, null)

        // 绑定网络状态icon
        weatherViewLogic.bindNetworkIcons(layout);

        // 使用已有的天气数据
        val localWeather = WeatherQueryManager.getInstance().getWeatherResult(minuteUnit)
        // If there is no cached result for this id, the weather views keep their inflated state
        // until the query callback redraws them.
        localWeather?.let{
            weatherViewLogic.bindWeather(layout, it);
        }

        val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_simple_moonnight_46_1)
        // The launcher never receives the live views, only this bitmap of them, which is shown in
        // widgetImageView.
        val bitmap = WidgetIntentHelper.captureWidgetView(layout, widgetInfo)
        remoteViews.setImageViewBitmap(R.id.widgetImageView, bitmap)

        // 设置按钮的点击事件
        WidgetIntentHelper.setClickIntent(remoteViews, context, R.id.ivTel, minuteUnit, WidgetIntentHelper.createUriIntent())
        WidgetIntentHelper.setClickIntent(remoteViews, context, R.id.ivSms, minuteUnit, WidgetIntentHelper.buildAppLaunchIntent())
        WidgetIntentHelper.setClickIntent(remoteViews, context, R.id.ivWechat, minuteUnit, WidgetIntentHelper.createComponentIntent())
        WidgetIntentHelper.setClickIntent(remoteViews, context, R.id.ivAlipay, minuteUnit, WidgetIntentHelper.createViewUriIntent())
        WidgetIntentHelper.setClickIntent(remoteViews, context, R.id.ivWangyiyun, minuteUnit, WidgetIntentHelper.createShortcutLaunchIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage))
        WidgetIntentHelper.setClickIntent(remoteViews, context, R.id.ivKuaishou, minuteUnit, WidgetIntentHelper.createShortcutLaunchIntent(AppEnum.KUAI_SHOU.appPackage))
        WidgetIntentHelper.setClickIntent(remoteViews, context, R.id.ivDouyin, minuteUnit, WidgetIntentHelper.createShortcutLaunchIntent(AppEnum.DOU_YIN.appPackage))

        // 设置 Widget 点击事件
        WidgetIntentHelper.setClickIntent(remoteViews, context, R.id.iv_user_avatar, minuteUnit + 1000, WidgetIntentHelper.createLauncherIntent())

        val instance = AppWidgetManager.getInstance(context)
        // Because minuteUnit is passed as the appWidgetId, each instance updates only its own
        // widget.
        instance.updateAppWidget(minuteUnit, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(q: DeviceStatusEvent) {
        // A redraw happens only when the change set holds all three decoded keys; a change that
        // holds just one or two of them is ignored.
        if (q.changes.containsAll(listOf(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("")))) {
            updateViews()
        }
    }

    private val queryCallback: WeatherQueryManager.QueryCallback = object : WeatherQueryManager.QueryCallback {
        // The parameter shadows the property, so the property is read through
        // this@MoonnightWidget, and results queued for other ids are ignored.
        override fun onResult(minuteUnit: Int, result: WeatherFetcher.LocationQuery) {
            if (this@MoonnightWidget.minuteUnit == minuteUnit) {
                updateViews()
            }
        }
    }

    /**
     * The context must be set before updateViews is called, or that call returns early. The first
     * draw uses cached weather, and the query refreshes it later.
     */
    override fun render(context: Context, appWidgetManager: AppWidgetManager, widgetData: WidgetRecord, widget: WallpaperItem) {
        this.context = context
        updateViews()
        // 查询天气信息
        WeatherQueryManager.getInstance().addRequest(minuteUnit, null, 4, queryCallback)
    }
}
