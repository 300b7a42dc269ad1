/*
 * Renders a dinosaur-themed panel widget by inflating an ordinary view layout, styling it through
 * XPanelDinosaurLogic, capturing it as a bitmap and placing that bitmap into a RemoteViews layout
 * chosen for the same widget code. render stores the context and starts a refresh, and a
 * main-thread EventBus subscriber re-runs the same refresh on each DeviceStatusEvent. Both paths
 * go through updateWidgetData, which does nothing until render has stored a context.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelDinosaurLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DinosaurWidget(appWidgetId: Int, widgetItem: WallpaperItem) :
    BaseWidgetProvider(appWidgetId, widgetItem) {

    /**
     * Kept so that event-driven refreshes, which receive no context, can rebuild the widget; it
     * stays null until the first render.
     */
    private var context: Context? = null
    /**
     * One logic instance is reused across refreshes, and collectTextViews is called again on each
     * newly inflated view before any styling call.
     */
    private val dinosaurLogic = XPanelDinosaurLogic()

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetRecord: WidgetRecord,
        widgetItem: WallpaperItem
    ) {
        this.context = context
        updateWidgetData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        updateWidgetData()
    }

    private fun updateWidgetData() {
        // A device status event that arrives before render returns here without drawing anything.
        val context = context ?: return

        // 1. 根据 code 选择 RemoteViews 布局
        val rvResId = when (secondUnit.code) {
            // Any code other than the 42 and 44 variants, including XPanel_Dinosaur_22, falls to
            // the else branch of both layout mappings.
            WidgetType.XPanel_Dinosaur_42.code -> R.layout.layout_widget_xpanel_dinosaur_42_1
            WidgetType.XPanel_Dinosaur_44.code -> R.layout.layout_widget_xpanel_dinosaur_44_1
            else -> R.layout.layout_widget_custom_remote_temple_22
        }

        // 2. 根据 code 选择 Logic 布局
        val logicResId = when (secondUnit.code) {
            WidgetType.XPanel_Dinosaur_42.code -> R.layout.view_widget_xpanel_dinosaur_42_1
            WidgetType.XPanel_Dinosaur_44.code -> R.layout.view_widget_xpanel_dinosaur_44_1
            else -> R.layout.view_widget_xpanel_dinosaur_22_1
        }

        // 3. 加载 Logic 根布局
        val logicView = LayoutInflater.from(context).inflate(logicResId, null)

        // 4. 解析 config
        val config = secondUnit.parseConfig(XPanelConfig::class.java)
            ?: XPanelConfig.fromCode(secondUnit.code)

        // 5. 初始化 Logic
        dinosaurLogic.collectTextViews(logicView)
        // The config is either parsed from secondUnit or, when parseConfig returns null after any
        // parse error, taken from the defaults for the code; the styling calls run on the same
        // logicView before the capture, so the bitmap reflects them.
        dinosaurLogic.updateWidget(logicView, secondUnit)
        dinosaurLogic.updateTextColor(config.textColor, secondUnit)
        dinosaurLogic.updateBackgroundColor(logicView, config.backgroundColor, secondUnit)
        dinosaurLogic.setBackgroundAlpha(logicView, config.alpha)

        // 6. 创建 RemoteViews
        val remoteViews = createRemoteViews(context, rvResId)

        // 7. 用 Logic 布局生成的 Bitmap 更新 RemoteViews
        val bitmap = WidgetIntentHelper.captureWidgetView(logicView, secondUnit)
        // The whole widget face is this single image; the rest of the RemoteViews layout only
        // carries click targets.
        remoteViews.setImageViewBitmap(R.id.tv_widget_image_view, bitmap)

        // 8. 非 22 类型设置蜂窝网络和 WiFi 图标的点击跳转
        if (secondUnit.code != WidgetType.XPanel_Dinosaur_22.code) {
            // For non-22 codes the cellular icon opens the intent from createHomeLaunchIntent and
            // the WiFi icon opens the intent from createNewTaskIntent, both bound with minuteUnit.
            WidgetIntentHelper.setClickIntent(
                remoteViews, context, R.id.ivCellular, minuteUnit,
                WidgetIntentHelper.createHomeLaunchIntent()
            )
            WidgetIntentHelper.setClickIntent(
                remoteViews, context, R.id.ivWifi, minuteUnit,
                WidgetIntentHelper.createNewTaskIntent()
            )
        }

        // 9. 设置点击区域的跳转（所有 code）
        remoteViews.setOnClickPendingIntent(
            R.id.tv_widget_click_view,
            createPendingIntent(context, minuteUnit)
        )

        // 10. 更新 Widget
        val manager = AppWidgetManager.getInstance(context)
        // Each refresh replaces the RemoteViews for minuteUnit as a whole, so every view and click
        // intent must be set again in this method.
        manager.updateAppWidget(minuteUnit, remoteViews)
    }
}
