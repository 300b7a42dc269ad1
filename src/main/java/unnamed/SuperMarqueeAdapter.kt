/*
 * Draws a marquee widget by inflating a preview view, passing it to a StepStorageBinder and
 * copying it as a bitmap into RemoteViews with click intents. render stores the context and draws
 * once, and DeviceStatusEvent messages redraw through the same path.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperMarqueeAdapter(widgetId: Int, config: WallpaperItem) :
    BaseWidgetProvider(widgetId, config) {

    private val previewHelper = StepStorageBinder()

    /**
     * Set in render; updateWidget does nothing until then.
     */
    private var appContext: Context? = null

    /**
     * 更新组件内容
     * 绑定预览视图并生成新的RemoteViews
     */
    private fun updateWidget() {
        val context = appContext ?: return
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_super_widget_marquee_46_1, null)
        previewHelper.计步存储绑定器(view)

        val v = createRemoteViews(context, R.layout.layout_super_widget_marquee_46_1)

        val p = WidgetIntentHelper

        v.setImageViewBitmap(R.id.iv_marquee, p.captureWidgetView(view, secondUnit))

        // Each icon passes minuteUnit to setClickIntent with its own target: a component intent
        // for the first icon and package launch intents for the rest.
        p.setClickIntent(v, context, R.id.ivWechat, minuteUnit, p.createComponentIntent())
        p.setClickIntent(
            v,
            context,
            R.id.ivWangyiyun,
            minuteUnit,
            p.createShortcutLaunchIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage)
        )
        p.setClickIntent(
            v,
            context,
            R.id.ivWeibo,
            minuteUnit,
            p.createShortcutLaunchIntent(AppEnum.WEI_BO.appPackage)
        )
        p.setClickIntent(
            v,
            context,
            R.id.ivKuaishou,
            minuteUnit,
            p.createShortcutLaunchIntent(AppEnum.KUAI_SHOU.appPackage)
        )

        // The root click passes minuteUnit + 1000, e.g. 1005 for widget 5, keeping it apart from
        // the value used by the icon clicks.
        p.setClickIntent(v, context, R.id.fl_root, minuteUnit + 1000, p.createLauncherIntent())

        AppWidgetManager.getInstance(context).updateAppWidget(minuteUnit, v)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(q: DeviceStatusEvent) {
        // Each change entry that matches a key triggers a full redraw, so an event with two
        // matching entries redraws twice.
        for (s in q.changes) {
            when (s) {
                StringDecoder.decode("") -> updateWidget()
                StringDecoder.decode("") -> updateWidget()
            }
        }
    }

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widget: WidgetRecord,
        config: WallpaperItem
    ) {
        appContext = context
        updateWidget()
    }
}
