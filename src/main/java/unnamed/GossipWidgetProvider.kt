/*
 * Renders a home-screen widget by building the gossip content RemoteViews and attaching a click
 * intent from createLauncherIntent to its body. The content is then nested inside an animation
 * container layout, and only that container is pushed to the widget.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R

class GossipWidgetProvider(
  widgetId: Int,
  resolvePreview: WallpaperItem
) : BaseWidgetProvider(widgetId, resolvePreview, false) {

  override fun render(
    context: Context,
    appWidgetManager: AppWidgetManager,
    widgetItem: WidgetRecord,
    resolvePreview: WallpaperItem
  ) {


    val layoutId = createRemoteViews(context, R.layout.layout_super_widget_gossip_46_1)
    WidgetIntentHelper.apply {
      // 设置点击事件
      setClickIntent(
        views = layoutId,
        context = context,
        viewId = R.id.rl_bodyContent,
        requestCode = appWidgetId + 1000,
        intent = createLauncherIntent()
      )
    }
    val remoteViewAdd = createRemoteViews(context, R.layout.layout_widget_anim_container_46)
    remoteViewAdd.apply {
      // Clearing the container first keeps repeated renders from stacking copies of the content.
      removeAllViews(R.id.flAnimationContainer)
      addView(R.id.flAnimationContainer, layoutId)
    }.also {
      // The content reaches the widget only as a child of this container.
      appWidgetManager.updateAppWidget(appWidgetId, it)
    }
  }
}
