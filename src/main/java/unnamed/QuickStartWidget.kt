/*
 * Renders one quick-start widget by inflating and styling an ordinary view through the view logic,
 * choosing a RemoteViews layout by the item's widget code, wiring click targets for that code, and
 * then drawing the styled view into a bitmap on the root image. Styling comes from the config
 * parsed from the item, or from the defaults for its widget code when nothing parses. In the
 * WeChat 44 variant, one target is a broadcast whose action onBroadcast recognises and answers by
 * launching the mini program. The steps in render must keep their order, because the bitmap
 * records the view only as it looks at capture time.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType.Quick_Start_Alipay_22
import com.dalritro.pipi.wallpaper.widget_new.WidgetType.Quick_Start_Alipay_42
import com.dalritro.pipi.wallpaper.widget_new.WidgetType.Quick_Start_Alipay_44
import com.dalritro.pipi.wallpaper.widget_new.WidgetType.Quick_Start_WeChat_22
import com.dalritro.pipi.wallpaper.widget_new.WidgetType.Quick_Start_WeChat_42
import com.dalritro.pipi.wallpaper.widget_new.WidgetType.Quick_Start_WeChat_44
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.QuickStartAlipayOrWeChatViewLogic

/**
 * 快启小组件-微信/支付宝小组件
 */
class QuickStartWidget(appWidgetId: Int, item: WallpaperItem) :
    BaseWidgetProvider(appWidgetId, item, false) {
    /**
     * 使用快启viewLogic绑定的特殊处理
     */
    private val viewLogic = QuickStartAlipayOrWeChatViewLogic()

    /**
     * 渲染方法
     *
     * @param context            组件上下文
     * @param appWidgetManager    AppWidget管理器
     */
    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetShowRecord: WidgetRecord,
        wallpaperItem: WallpaperItem
    ) {
        val remoteViews: RemoteViews
        // This view never reaches the launcher directly; it is styled here and rasterised at the
        // capture step below.
        val signWidgetView = viewLogic.inflateView(context, wallpaperItem)
        // A null result means the item holds no usable config, so the defaults tied to the widget
        // code are used instead. The config is therefore non-null for every later step.
        var config = wallpaperItem.parseConfig(QuickStartCustomConfig::class.java)
        if (config == null) {
            config = QuickStartCustomConfig.fromWidgetCode(wallpaperItem.code)
        }
        // Binding runs first, and text colour, background and alpha are applied after it.
        viewLogic.bindWidget(
            context = context, view = signWidgetView,
            wallpaperItem
        )
        viewLogic.updateTextColor(
            signWidgetView,
            config.textColor
        )
        // The background always gets the code's default colour as its second choice, even when the
        // first choice came from the item's own config.
        viewLogic.updateBackground(
            view = signWidgetView,
            choose = config.backgroundColor,
            secondChoose = QuickStartCustomConfig.fromWidgetCode(wallpaperItem.code).backgroundColor
        )
        // Alpha is applied to the offscreen view, so it reaches the widget through the captured
        // bitmap.
        viewLogic.updateAlpha(signWidgetView, config.alpha)
        // Codes for the 42 and 44 variants get their own layouts, and every other code, including
        // both 22 codes, falls back to the 22 layout. A new size therefore needs a branch here as
        // well as in the click wiring below.
        remoteViews = createRemoteViews(
            context,
            when (wallpaperItem.code) {
                Quick_Start_Alipay_42.code, Quick_Start_WeChat_42.code -> R.layout.layout_widget_quick_start_alipay_or_wechat_42
                Quick_Start_Alipay_44.code, Quick_Start_WeChat_44.code -> {
                    R.layout.layout_widget_quick_start_alipay_or_wechat_44
                }
                else -> R.layout.layout_widget_quick_start_alipay_or_wechat_22
            }
        )
        // Every PendingIntent here uses appWidgetId as its request code, so within one widget they
        // stay distinct only if their Intents differ under Intent.filterEquals. FLAG_IMMUTABLE is
        // required when targeting Android 12 and above. A code matched by no branch gets no
        // per-target clicks, only the full-size click set later.
        when (wallpaperItem.code) {
            // Alipay 42 and WeChat 42 share one four-target layout, and each target opens a
            // different helper intent.
            Quick_Start_Alipay_42.code, Quick_Start_WeChat_42.code -> {
                remoteViews.apply {
                    setOnClickPendingIntent(
                        R.id.click1,
                        PendingIntent.getActivity(
                            context,
                            appWidgetId,
                            WidgetIntentHelper.createAutoStartIntent(),
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                    )
                    setOnClickPendingIntent(
                        R.id.click2,
                        PendingIntent.getActivity(
                            context,
                            appWidgetId,
                            WidgetIntentHelper.createViewIntent(),
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                    )
                    setOnClickPendingIntent(
                        R.id.click3,
                        PendingIntent.getActivity(
                            context,
                            appWidgetId,
                            WidgetIntentHelper.createSettingsIntent(),
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                    )
                    setOnClickPendingIntent(
                        R.id.click4,
                        PendingIntent.getActivity(
                            context,
                            appWidgetId,
                            WidgetIntentHelper.createHomeIntent(),
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                    )
                }
            }
            // Alipay 44 wires three targets and has no auto-start entry, unlike the WeChat 44
            // branch below.
            Quick_Start_Alipay_44.code -> {
                remoteViews.apply {
                    setOnClickPendingIntent(
                        R.id.click1,
                        PendingIntent.getActivity(
                            context,
                            appWidgetId,
                            WidgetIntentHelper.createViewIntent(),
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                    )
                    setOnClickPendingIntent(
                        R.id.click2,
                        PendingIntent.getActivity(
                            context,
                            appWidgetId,
                            WidgetIntentHelper.createSettingsIntent(),
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                    )
                    setOnClickPendingIntent(
                        R.id.click3,
                        PendingIntent.getActivity(
                            context,
                            appWidgetId,
                            WidgetIntentHelper.createHomeIntent(),
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                    )

                }
            }
            // WeChat 44 mixes activity targets with one broadcast target on click2.
            Quick_Start_WeChat_44.code -> {
                remoteViews.apply {
                    setOnClickPendingIntent(
                        R.id.click1,
                        PendingIntent.getActivity(
                            context,
                            appWidgetId,
                            WidgetIntentHelper.createAutoStartIntent(),
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                    )
                    // getBroadcast is used instead of getActivity, so the tap returns to the
                    // widget receiver rather than opening a screen.
                    setOnClickPendingIntent(
                        R.id.click2,
                        PendingIntent.getBroadcast(
                            context,
                            appWidgetId,
                            Intent(context, AppWidget22Provider::class.java).apply {
                                putExtra("", appWidgetId)
                                // Setting the action to clickAction is what makes onBroadcast
                                // treat this tap as the mini-program click.
                                action = clickAction
                            },
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                    )
                    setOnClickPendingIntent(
                        R.id.click3,
                        PendingIntent.getActivity(
                            context,
                            appWidgetId,
                            WidgetIntentHelper.createSettingsIntent(),
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                    )
                }
            }
            // The 22 variants have a single target, so the whole root view is made clickable.
            Quick_Start_WeChat_22.code -> {
                remoteViews.apply {
                    setOnClickPendingIntent(
                        R.id.widgetRootView,
                        PendingIntent.getActivity(
                            context,
                            appWidgetId,
                            WidgetIntentHelper.createAutoStartIntent(),
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                    )
                }
            }
            // Alipay 22 opens the view intent, while WeChat 22 opens the auto-start intent.
            Quick_Start_Alipay_22.code -> {
                remoteViews.apply {
                    setOnClickPendingIntent(
                        R.id.widgetRootView,
                        PendingIntent.getActivity(
                            context,
                            appWidgetId,
                            WidgetIntentHelper.createViewIntent(),
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                    )
                }
            }
        }
        // The first two entries of the returned array are passed below as the bitmap dimensions.
        val rootSize = WidgetIntentHelper.getWidgetSizeFor(
            context, wallpaperItem
        )
        // Any change made to signWidgetView after this call is not shown, because only this
        // snapshot is sent to the launcher.
        remoteViews.setImageViewBitmap(
            R.id.widgetRootView,
            WidgetIntentHelper.captureRoundedViewBitmap(signWidgetView, rootSize[0], rootSize[1])
        )
        // The full-size click is set for every code, including codes that matched no branch above.
        remoteViews.setOnClickPendingIntent(
            R.id.fullSizeClick,
            createPendingIntent(context, appWidgetId)
        )
        // Nothing built above reaches the home screen until this update is pushed for the widget
        // id.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
    }

    /**
     * 广播
     * @param context Context
     * @param intent Intent
     */
    override fun onBroadcast(context: Context, intent: Intent) {
        // Calling super first keeps the base class's handling for all other broadcasts.
        super.onBroadcast(context, intent)
        // Only intents whose action equals clickAction, like the WeChat 44 click2 broadcast, start
        // the mini program.
        if (intent.action == clickAction) {
            WidgetIntentHelper.launchMiniProgram()
        }
    }

    companion object {
        /**
         * 点击Action
         */
        @JvmField
        val clickAction = ""

    }

}
