/*
 * Shows an XPanel device-status panel as a home-screen widget. render inflates the layout variant
 * that matches the widget code, binds it to XPanelCoolViewLogic, applies colours and alpha from
 * the config, and then pushes the widget. updateWidgetViews draws that view into a rounded bitmap
 * inside a RemoteViews layout of the same variant, sets the clock colours and click intents, and
 * updates the host. EventBus status events refresh only the changed sections and then push again
 * the same way. config is shared by render and updateWidgetViews, and no update is pushed until
 * render has bound a view.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelCoolViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XPanelWidgetProvider(
    appWidgetId: Int, widgetInfo: WallpaperItem
) : BaseWidgetProvider(appWidgetId, widgetInfo) {

    /**
     * Holds the view bound in render, which updateWidgetViews reads back through getView.
     */
    private val viewLogic = XPanelCoolViewLogic(widgetInfo)
    /**
     * Default built from the widget code; render replaces it with the parsed stored config when
     * one is present.
     */
    private var config = XPanelConfig.fromCode(widgetInfo.code)

    /**
     * Runs on the main thread because it touches the bound view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // One snapshot, read once and shared by every section updated for this event.
        val monitorState = NewAppWidgetManager.getMonitorState()
        // Refresh only the parts of the panel whose status key changed
        for (change in event.changes) {
            // Each change key is compared with a decoded key. Unmatched keys are ignored, and a
            // repeated key updates the same section again.
            when (change) {
                StringDecoder.decodeString("") -> viewLogic.updateBatteryStatus(monitorState)
                StringDecoder.decodeString("") -> viewLogic.updateWifiStatus(monitorState)
                StringDecoder.decodeString("") -> viewLogic.updateCellularStatus(monitorState)
                StringDecoder.decodeString("") -> viewLogic.updateBluetoothStatus(monitorState)
                StringDecoder.decodeString("") -> viewLogic.updateStorageStatus(monitorState)
            }
        }
        // Pushed once after all changes, even when no key matched.
        updateWidgetViews()
    }

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetRecord: WidgetRecord,
        widgetInfo: WallpaperItem
    ) {
        // Codes other than the two named types fall back to the 22 layout.
        val view = when (widgetInfo.code) {
            WidgetType.XPanel_Cool_44.code -> {
                View.inflate(context, R.layout.view_xpanel_cool_44_1, null)
            }

            WidgetType.XPanel_Cool_42.code -> {
                View.inflate(context, R.layout.view_xpanel_cool_42_1, null)
            }

            else -> {
                View.inflate(context, R.layout.view_xpanel_cool_22_1, null)
            }
        }
        viewLogic.bindView(view, widgetInfo)
        // The stored config is preferred. If parsing gives null, defaults are built from the code
        // of the provider's own widgetInfo.
        config = widgetInfo.parseConfig(XPanelConfig::class.java)
            ?: XPanelConfig.fromCode(this.widgetInfo.code)
        // These steps come after bindView because they act on the bound view.
        viewLogic.refreshAllStatus()
        viewLogic.applyTextColor(config.textColor)
        viewLogic.applyBackgroundColor(config.backgroundColor)
        viewLogic.applyAlpha(config.alpha)
        updateWidgetViews()
    }

    private fun updateWidgetViews() {
        val ret = viewLogic.getView()
        // Nothing can be drawn before render has bound a view.
        ret ?: return
        val context = ret.context
        // Uses the same code branches as render, so the host layout matches the inflated view
        // variant.
        val remoteViews = when (widgetInfo.code) {
            WidgetType.XPanel_Cool_44.code -> {
                createRemoteViews(context, R.layout.layout_widget_xpanel_cool_44_1).also {
                    // Dimension resources are turned into pixels for the current density. The
                    // panel is drawn at this size into the bg_top image.
                    val customWidth = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
                    val customHeight =
                        context.resources.getDimensionPixelSize(R.dimen.pipi_dp_320)
                    val bitmap =
                        WidgetIntentHelper.captureRoundedViewBitmap(ret, customWidth, customHeight)
                    it.setImageViewBitmap(R.id.bg_top, bitmap)
                }
            }
            WidgetType.XPanel_Cool_42.code -> {
                createRemoteViews(context, R.layout.layout_widget_xpanel_cool_42_1).also {
                    val customWidth = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_145)
                    val customHeight =
                        context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
                    val bitmap =
                        WidgetIntentHelper.captureRoundedViewBitmap(ret, customHeight, customWidth)

                    it.setImageViewBitmap(R.id.bg_top, bitmap)
                }
            }
            else -> {
                createRemoteViews(context, R.layout.layout_widget_xpanel_cool_22_1).also {
                    val customWidth = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140)
                    val customHeight =
                        context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140)
                    val bitmap =
                        WidgetIntentHelper.captureRoundedViewBitmap(ret, customWidth, customHeight)
                    it.setImageViewBitmap(R.id.bg_top, bitmap)
                }
            }
        }

        // The clock texts are views of the RemoteViews layout, not part of the captured bitmap, so
        // their colour is set separately from the resolved config value.
        val textColor = viewLogic.resolveTextColor(config.textColor)
        remoteViews.setTextColor(R.id.textClock1, textColor)
        remoteViews.setTextColor(R.id.textClock2, textColor)
        remoteViews.setTextColor(R.id.textClock3, textColor)
        remoteViews.setTextColor(R.id.textClock4, textColor)

        // FLAG_IMMUTABLE keeps the host from changing the wrapped intent; FLAG_UPDATE_CURRENT
        // refreshes extras of an existing matching PendingIntent.
        remoteViews.setOnClickPendingIntent(
            R.id.clickCellular,
            PendingIntent.getActivity(
                context,
                100,
                WidgetIntentHelper.createHomeLaunchIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        remoteViews.setOnClickPendingIntent(
            R.id.clickWifi,
            PendingIntent.getActivity(
                context,
                100,
                WidgetIntentHelper.createNewTaskIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // A tap anywhere else on the panel uses the intent from createPendingIntent for
        // minuteUnit.
        remoteViews.setOnClickPendingIntent(
            R.id.llParent,
            createPendingIntent(context, minuteUnit)
        )
        // Sends the finished views for the widget id held in minuteUnit.
        AppWidgetManager.getInstance(context).updateAppWidget(minuteUnit, remoteViews)
    }
}
