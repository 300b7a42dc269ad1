/*
 * Builds the RemoteViews for one dynamic-wallpaper widget instance on the layout_rv_image layout.
 * The widget's name becomes the title, a picture is loaded into imgCover, and a tap on the picture
 * starts the intent that WidgetManager.createLauncherIntent builds.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.WidgetManager

/** Dynamic wallpaper widget (AppWidgetDynamicWallpaper): the picture the server pushed ([WidgetBean.customBean]); a tap opens the app. */
class DynamicWallpaperRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun getPreviewLayoutId(): Int = 2

    override fun getDefaultWidth(): Int = 2

    override fun getDefaultHeight(): Int = 0

    override fun createRemoteViews(): RemoteViews = RemoteViews(context.packageName, R.layout.layout_rv_image)

    override fun bindContent() {
        // A null name shows an empty title.
        remoteViews.setTextViewText(R.id.tvTitle, widgetBean.name ?: "")
    }

    override fun onUpdate() {
        // The pushed background image is used when it is non-null and non-empty. A null
        // customBean, a null image or an empty string falls back to the widget's coverUrl.
        loadImageIntoView(widgetBean.customBean?.backgroundImage?.takeIf { it.isNotEmpty() } ?: widgetBean.coverUrl, R.id.imgCover)
        // The request code is the widget id plus 6000, so widget 12 gets 6012. Each widget id
        // therefore has its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes that intent on
        // every update.
        remoteViews.setOnClickPendingIntent(
            R.id.imgCover,
            PendingIntent.getActivity(
                context, widgetBean.appWidgetId + 6000,
                WidgetManager.createLauncherIntent(context), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }
}
