/*
 * Builds the RemoteViews for an icon widget on layout_rv_image. The title and picture come from
 * the shared AppIconWidgetUpdater.timeWidgetsInfo, not from the widget's own bean. A tap on the
 * picture launches the app with a flag set on the launch intent.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.AppIconWidgetUpdater
import unnamed.WidgetManager

/** Icon widget (AppIconWidget): the picture and title the server set for it; a tap opens the app. */
class IconRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun getPreviewLayoutId(): Int = 2

    override fun getDefaultWidth(): Int = 2

    override fun getDefaultHeight(): Int = 0

    override fun createRemoteViews(): RemoteViews = RemoteViews(context.packageName, R.layout.layout_rv_image)

    override fun bindContent() {
        // With no timeWidgetsInfo, the title is empty.
        remoteViews.setTextViewText(R.id.tvTitle, AppIconWidgetUpdater.timeWidgetsInfo?.title ?: "")
    }

    override fun onUpdate() {
        // With no timeWidgetsInfo, a null URL is passed to loadImageIntoView.
        loadImageIntoView(AppIconWidgetUpdater.timeWidgetsInfo?.bgUrl, R.id.imgCover)
        // The boolean extra under AppIconWidgetUpdater.extraKey marks launches that come from this
        // widget.
        val intent = WidgetManager.createLauncherIntent(context).putExtra(AppIconWidgetUpdater.extraKey, true)
        // The request code is the widget id plus 5000, so widget 12 gets 5012. The
        // dynamic-wallpaper widget with the same id uses 6012.
        remoteViews.setOnClickPendingIntent(
            R.id.imgCover,
            PendingIntent.getActivity(context, widgetBean.appWidgetId + 5000, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        )
    }
}
