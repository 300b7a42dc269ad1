/*
 * Draws two XPanel home-screen widgets, the Apple colour panel and the Apple Watch dial. It
 * inflates an ordinary layout, styles it with XPanelIOSStyleLogic from the saved config, captures
 * it as a bitmap and sends that in RemoteViews to AppWidgetManager. render stores the context and
 * draws. The EventBus handler redraws later through the same path when device-status changes
 * arrive, and does nothing useful until render has stored a context.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XPanelIOSStyleWidgetProvider(
    appWidgetId: Int,
    widgetInfo: WallpaperItem
) : BaseWidgetProvider(appWidgetId, widgetInfo) {

    private val logic = XPanelIOSStyleLogic()
    /**
     * Kept from render so the event handler can redraw without a context of its own. While it is
     * null, updateWidgetViews returns at once.
     */
    private var context: Context? = null

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        adCacheEntity: WidgetRecord,
        widgetInfo: WallpaperItem
    ) {
        this.context = context
        updateWidgetViews()
    }

    /**
     * 统一刷新入口：从 widgetInfo 单一来源读配置并渲染
     */
    private fun updateWidgetViews() {
        val ctx = context ?: return
        // The first test adds nothing: the Apple Watch layout is picked only for the
        // Dial_AppleWatch code. Every other code, Apple colour included, inflates the colour
        // layout.
        val layoutId = if(widgetInfo.code != WidgetType.XPanel_Apple_Color_42.code && widgetInfo.code == WidgetType.XPanel_Dial_AppleWatch.code)
            R.layout.view_widget_xpanel_applewatch_22_1 else R.layout.view_widget_xpanel_color_42_1
        val compView = LayoutInflater.from(ctx).inflate(layoutId, null)

        // The Apple colour code reads an XPanelConfig, falling back to its code defaults. Every
        // other code reads an XPanelAppleWatchConfig, falling back to a fresh one, which the
        // declared type shows is also an XPanelConfig.
        val config: XPanelConfig = if(widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code){
            widgetInfo.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.fromCode(widgetInfo.code)
        } else {
            widgetInfo.parseConfig(XPanelAppleWatchConfig::class.java) ?: XPanelAppleWatchConfig()
        }


        // Collecting comes first, then the content refresh, then background, alpha and text
        // colour. All of these act on the same inflated view before it is captured.
        logic.collectTextViews(compView)
        logic.refreshAll(compView, widgetInfo)

        logic.updateBackgroundColor(compView, config.backgroundColor, widgetInfo)
        logic.updateBackgroundAlpha(compView, config.alpha)
        logic.updateTextColor(compView, config.textColor, widgetInfo)

        // A code that is neither of the two XPanel codes is styled above but never sent to
        // AppWidgetManager.
        if(widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code){
            val rv = createRemoteViews(ctx, R.layout.layout_widget_xpanel_color_42_1)
            // The styled view becomes one bitmap. The four click areas and the root then carry
            // their own intents over it, and two of them launch other apps by package.
            val bg = WidgetIntentHelper.captureWidgetView(compView, widgetInfo)
            rv.setImageViewBitmap(R.id.image_view_background, bg)
            WidgetIntentHelper.setClickIntent(rv, ctx, R.id.click1, appWidgetId, WidgetIntentHelper.createComponentIntent())
            WidgetIntentHelper.setClickIntent(rv, ctx, R.id.click2, appWidgetId, WidgetIntentHelper.createViewUriIntent())
            WidgetIntentHelper.setClickIntent(rv, ctx, R.id.click3, appWidgetId, WidgetIntentHelper.createShortcutLaunchIntent(
                AppEnum.WANG_YI_YUN_YIN_YUE.appPackage
            ))
            WidgetIntentHelper.setClickIntent(rv, ctx, R.id.click4, appWidgetId, WidgetIntentHelper.createShortcutLaunchIntent(
                AppEnum.DOU_YIN.appPackage
            ))
            rv.setOnClickPendingIntent(R.id.root, createPendingIntent(ctx, appWidgetId))
            AppWidgetManager.getInstance(ctx).updateAppWidget(appWidgetId, rv)
        }else if(widgetInfo.code == WidgetType.XPanel_Dial_AppleWatch.code){
            // The avatar is drawn before capture so it is part of the bitmap. The three text views
            // are then coloured on the RemoteViews itself, white while the text colour is
            // disabled.
            logic.updateDialAvatar(compView, config, widgetInfo)
            val rv = createRemoteViews(ctx, R.layout.layout_widget_xpanel_applewatch_22_1)
            val bg = WidgetIntentHelper.captureWidgetView(compView, widgetInfo)
            rv.setImageViewBitmap(R.id.image_view_background, bg)
            var solidColor:Int = Color.WHITE
            if(!config.textColor.disable){
                solidColor = config.textColor.color
            }
            rv.setTextColor(R.id.textClock1, solidColor)
            rv.setTextColor(R.id.textClock2, solidColor)
            rv.setTextColor(R.id.textClock3, solidColor)
            rv.setOnClickPendingIntent(R.id.root, createPendingIntent(ctx, appWidgetId))
            AppWidgetManager.getInstance(ctx).updateAppWidget(appWidgetId, rv)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg:DeviceStatusEvent){
        if(widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code){
            msg.changes.forEach {
                when(it){
                    StringDecoder.decodeString("") -> {
                        updateWidgetViews()
                    }
                    StringDecoder.decodeString("") -> {
                        updateWidgetViews()
                    }
                    StringDecoder.decodeString("") -> {
                        updateWidgetViews()
                    }
                    StringDecoder.decodeString("") -> {
                        updateWidgetViews()
                    }
                    StringDecoder.decodeString("") -> {
                        updateWidgetViews()
                    }
                    StringDecoder.decodeString("") -> {
                        updateWidgetViews()
                    }
                }
                
            }
        }else if(widgetInfo.code == WidgetType.XPanel_Dial_AppleWatch.code){
            msg.changes.forEach {
                if(it == StringDecoder.decodeString("") || it == StringDecoder.decodeString("")){
                    updateWidgetViews()
                }
            }
        }
     
    }
}
