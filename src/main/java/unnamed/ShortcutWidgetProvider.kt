/*
 * Renders a shortcut-grid home-screen widget by inflating a preview layout, filling it, capturing
 * it as a bitmap inside a RemoteViews layout, and attaching a launch intent to each shortcut icon.
 * The result is nested in an animation container and pushed through AppWidgetManager. render
 * stores the Context and triggers the first update. Later updates come from EventBus
 * DeviceStatusEvent messages whose changes include a matching entry, and those are ignored until
 * render has stored a Context.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShortcutWidgetProvider(
    appWidgetId: Int,
    item: WallpaperItem,
) : BaseWidgetProvider(appWidgetId, item) {
    /**
     * Stays null until render runs, and updateWidget returns without doing anything while it is
     * null.
     */
    private var context: Context? = null
    private val viewCapture = StepWidgetFiller()

    private fun updateWidget() {
        val ctx = context ?: return
        // 1) 填充预览用的 View 层级
        val contentView = LayoutInflater.from(ctx).inflate(R.layout.view_super_widget_quaiobject_46_1, null)
        // StepWidgetFiller writes its values into the inflated views before they are captured, so
        // the bitmap shows the filled state.
        viewCapture.updateStepViews(contentView)
        // 2) 将预览 View 转成 Bitmap
        val remoteViews = createRemoteViews(ctx, R.layout.layout_super_widget_quaiobject_46_1)
        // The inflated View is never attached to the widget. Only this bitmap of it reaches the
        // home screen, with secondUnit passed to the capture.
        remoteViews.setImageViewBitmap(R.id.iv_display, WidgetIntentHelper.captureWidgetView(contentView, secondUnit))
        // 3) 给最终真实 RemoteViews 层级设置点击交互
        WidgetIntentHelper.setClickIntent(
            remoteViews,
            ctx,
            R.id.ivAlipay,
            minuteUnit,
            WidgetIntentHelper.createViewUriIntent()
        )
        WidgetIntentHelper.setClickIntent(
            remoteViews,
            ctx,
            R.id.ivWechat,
            minuteUnit,
            WidgetIntentHelper.createComponentIntent()
        )
        WidgetIntentHelper.setClickIntent(
            remoteViews,
            ctx,
            R.id.ivQQ,
            minuteUnit,
            WidgetIntentHelper.createShortcutLaunchIntent(AppEnum.QQ.appPackage)
        )
        WidgetIntentHelper.setClickIntent(
            remoteViews,
            ctx,
            R.id.ivAlbum,
            minuteUnit,
            WidgetIntentHelper.createGalleryIntent()
        )
        WidgetIntentHelper.setClickIntent(
            remoteViews,
            ctx,
            R.id.ivCamera,
            minuteUnit,
            WidgetIntentHelper.getDefaultLauncherIntent()
        )
        WidgetIntentHelper.setClickIntent(
            remoteViews,
            ctx,
            R.id.ivSetting,
            minuteUnit,
            WidgetIntentHelper.getDefaultLaunchIntent()
        )
        WidgetIntentHelper.setClickIntent(
            remoteViews,
            ctx,
            R.id.ivTel,
            minuteUnit,
            WidgetIntentHelper.createUriIntent()
        )
        WidgetIntentHelper.setClickIntent(
            remoteViews,
            ctx,
            R.id.ivSMS,
            minuteUnit,
            WidgetIntentHelper.buildAppLaunchIntent()
        )
        WidgetIntentHelper.setClickIntent(
            remoteViews,
            ctx,
            R.id.ivDouyin,
            minuteUnit,
            WidgetIntentHelper.createShortcutLaunchIntent(AppEnum.DOU_YIN.appPackage)
        )
        // ivContactSync is the only icon here given minuteUnit + 1000 instead of minuteUnit.
        WidgetIntentHelper.setClickIntent(
            remoteViews,
            ctx,
            R.id.ivContactSync,
            minuteUnit + 1000,
            WidgetIntentHelper.createLauncherIntent()
        )
        // 4) 包一层容器，并把最终 RemoteViews 放入容器
        val container = createRemoteViews(ctx, R.layout.layout_widget_anim_container_46)
        // Clearing the container first keeps repeated updates from stacking a new copy of the grid
        // beside or over the old one.
        container.removeAllViews(R.id.flAnimationContainer)
        container.addView(R.id.flAnimationContainer, remoteViews)
        // The widget that gets updated is the one whose id is minuteUnit.
        AppWidgetManager.getInstance(ctx).updateAppWidget(minuteUnit, container)
    }

    /**
     * Messages arrive only while this object is registered with EventBus, and ThreadMode.MAIN runs
     * the handler on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusEvent) {
        for (type in msg.changes) {
            // Each matching entry calls updateWidget, so a message that lists the matching change
            // twice rebuilds the widget twice.
            if (type == StringDecoder.decodeString("")) {
                updateWidget()
            }
        }
    }

    override fun render(context: Context, manager: AppWidgetManager, id: WidgetRecord, item: WallpaperItem) {
        // The Context is kept so that later event-driven updates can rebuild the widget without a
        // new render call.
        this.context = context
        updateWidget()
    }

}
