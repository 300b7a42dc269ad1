/*
 * Draws the classic white XPanel widget in three sizes. render inflates an ordinary View for the
 * widget's code, lets the logic object bind and style it, and refreshRemoteViews draws that view
 * into a bitmap used as the widget background. Device-status events on the main thread update
 * parts of the logic by change name and then redraw. Nothing is pushed until the logic has a root
 * view.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelClassicWhiteLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XPanelClassicWhiteWidget(
    appWidgetId: Int,
    item: WallpaperItem,
) : BaseWidgetProvider(appWidgetId, item) {

    private val logic = XPanelClassicWhiteLogic(widgetInfo)
    /**
     * The starting value comes from the widget code, and render replaces it with the stored config
     * or the logic's default.
     */
    private var config: XPanelConfig = XPanelConfig.fromCode(widgetInfo.code)

    private fun refreshRemoteViews() {
        val rootView = logic.rootView
        // With no root view there is nothing to draw yet, so the widget is left as it is.
        if (rootView == null) {
            return
        }
        val context = rootView.context
        val code = widgetInfo.code
        val remoteViews: RemoteViews
        // Codes other than the 44 and 42 types all fall back to the 22 layout.
        if (code == WidgetType.XPanel_Classic_44.code) {
            remoteViews = createRemoteViews(context, R.layout.layout_widget_xpanel_classic_white_44_1)
            remoteViews.setImageViewBitmap(
                R.id.widgetBg,
                WidgetIntentHelper.drawViewToBitmap(
                    rootView,
                    context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305),
                    context.resources.getDimensionPixelSize(R.dimen.pipi_dp_320)
                )
            )

        } else if (code == WidgetType.XPanel_Classic_42.code) {
            remoteViews = createRemoteViews(context, R.layout.layout_widget_xpanel_classic_white_42_1)
            val left = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_145)
            val right = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
            // The 305dp size is passed first and the 145dp size second, the same order as the 4x4
            // branch's 305dp and 320dp.
            remoteViews.setImageViewBitmap(
                R.id.widgetBg,
                WidgetIntentHelper.drawViewToBitmap(rootView, right, left)
            )
        } else {
            remoteViews = createRemoteViews(context, R.layout.layout_widget_xpanel_classic_white_22_1)
            // The 2x2 bitmap is square, 140dp on each side.
            val px = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140)
            remoteViews.setImageViewBitmap(
                R.id.widgetBg,
                WidgetIntentHelper.drawViewToBitmap(rootView, px, px)
            )
        }
        // The config is parsed again on each refresh, falling back to logic.config when parsing
        // gives null, so the text color follows the stored config rather than the config field.
        val current = widgetInfo.parseConfig(XPanelConfig::class.java) ?: logic.config
        val textColor = logic.getTextColor(current.textColor)
        remoteViews.setTextColor(R.id.textClock1, textColor)
        remoteViews.setTextColor(R.id.textClock2, textColor)
        remoteViews.setTextColor(R.id.textClock3, textColor)
        // Both launch intents are immutable and update any matching existing PendingIntent.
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
        // The alpha area uses the base class's intent for this widget id.
        remoteViews.setOnClickPendingIntent(
            R.id.sbAlpha,
            createPendingIntent(context, appWidgetId)
        )
        // Pushing the views replaces everything currently shown for this widget id.
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews)
    }

    /**
     * EventBus delivers this on the main thread, so the logic's view updates run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusEvent) {

        // Logs the list of changed names.
        Tag.log(
            StringDecoder.decodeString("") + msg.changes.joinToString(StringDecoder.decodeString("")),
            StringDecoder.decodeString("")
        )
        // The monitor state is read once, so every update in this event sees the same snapshot.
        val info = NewAppWidgetManager.getMonitorState()
        // Each name goes to its matching update. Unmatched names are ignored, and a repeated name
        // updates twice.
        msg.changes.forEach {
            when (it) {
                StringDecoder.decodeString("") -> {
                    logic.updateBluetooth(info)
                }

                StringDecoder.decodeString("") -> {
                    logic.updateWifi(info)
                }

                StringDecoder.decodeString("") -> {
                    logic.updateBrightness(info)
                }

                StringDecoder.decodeString("") -> {
                    logic.updateCellular(info)
                }

                StringDecoder.decodeString("") -> {
                    logic.updateStorage(info)
                }
            }
        }
        // One redraw after the loop covers all the changes.
        refreshRemoteViews()
    }

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widget: WidgetRecord,
        widgetInfo: WallpaperItem
    ) {
        val code = widgetInfo.code
        // This is the same three-way split by code as in refreshRemoteViews.
        val widgetView = if (code == WidgetType.XPanel_Classic_44.code) {
            View.inflate(context, R.layout.view_xpanel_classic_white_44_1, null)
        } else if (code == WidgetType.XPanel_Classic_42.code) {
            View.inflate(context, R.layout.view_xpanel_classic_white_42_1, null)
        } else {
            View.inflate(context, R.layout.view_xpanel_classic_white_22_1, null)
        }
        // bind hands the new view to the logic, and the styling steps that follow run before
        // refreshRemoteViews so the bitmap shows them.
        logic.bind(widgetView, widgetInfo)
        // The widgetInfo parameter is used here, not the widget's own property of the same name.
        config = widgetInfo.parseConfig(XPanelConfig::class.java) ?: logic.config
        logic.refresh()
        logic.updateTextColor(config.textColor)
        logic.updateBackgroundColor(config.backgroundColor)
        logic.updateAlpha(config.alpha)
        refreshRemoteViews()
    }
}
