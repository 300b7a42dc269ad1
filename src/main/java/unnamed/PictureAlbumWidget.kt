/*
 * Renders a photo-album widget. A background view is inflated, coloured and rounded according to a
 * PictureAlbumConfig, and captured as a bitmap. Each configured photo and the border are then set
 * on a RemoteViews. That content is placed inside an outer animation-container RemoteViews, which
 * is pushed to AppWidgetManager. When the item has no parsable config, a default config for the
 * item's code is used.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureScrollViewLogic

/**
 * registerEventBus = false: this widget only redraws when render is called.
 */
class PictureAlbumWidget(appWidgetId: Int, data: WallpaperItem) : BaseWidgetProvider(appWidgetId, data, registerEventBus = false) {

    private val logic = PictureScrollViewLogic()


    override fun render(context: Context, manager: AppWidgetManager, record: WidgetRecord, item: WallpaperItem) {

        val widgetView = LayoutInflater.from(context).inflate(R.layout.layout_widget_custom_remote_temple_42, null)

        var config = item.parseConfig(PictureAlbumConfig::class.java)
        // If the config cannot be parsed, a default is built from item.code, so the code below
        // never sees a null config.
        if (config == null) {
            config = PictureAlbumConfig.createForCode(item.code)
        }

        logic.updateBackgroundColor(widgetView, item, config.backgroundColor)
        // The corner radius is set from config.alpha, not from a dedicated radius field.
        logic.updateCornerRadius(widgetView, config.alpha)

        val remoteViews = createRemoteViews(context, R.layout.layout_widget_picture_scroll_42_1)

        val bitmap = WidgetIntentHelper.captureWidgetBitmap(widgetView, item)
        remoteViews.setImageViewBitmap(R.id.layoutImagePreview, bitmap)

        // updateRemotePhoto runs once for each index of config.photos.photos; the photo element
        // itself is not used.
        config.photos.photos.forEachIndexed { index, it ->
            logic.updateRemotePhoto(remoteViews, context, config, index)
        }

        logic.updateRemoteBorder(remoteViews, context, secondUnit, config)

        remoteViews.setOnClickPendingIntent(R.id.tvAction, createPendingIntent(context, appWidgetId))

        // 外层动画容器承载内容视图
        val allRemoteViews = createRemoteViews(context, R.layout.layout_widget_anim_container_42)
        // The container is cleared before the content is added, so each render holds exactly one
        // content child.
        allRemoteViews.removeAllViews(R.id.flAnimationContainer)
        allRemoteViews.addView(R.id.flAnimationContainer, remoteViews)

        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, allRemoteViews)
    }

}
