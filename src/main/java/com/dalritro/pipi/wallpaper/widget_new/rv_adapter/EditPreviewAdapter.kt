/*
 * Base class for widgets whose home-screen image is a snapshot of the in-app edit preview. render
 * asks the subclass for a preview, then initializes and binds it inside a detached FrameLayout. It
 * picks a RemoteViews template from the size suffix of the code, puts the captured bitmap into it,
 * wires taps to the widget's pending intent, and pushes the update. Subclasses only choose which
 * preview to build.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import unnamed.BaseEditWidget
import unnamed.BaseWidgetProvider
import unnamed.WallpaperItem
import unnamed.WidgetIntentHelper
import unnamed.WidgetRecord

/**
 * 2x2（及 4x2、4x4）小组件：按保存的配置绘制与详情页相同的预览，截图放进模板布局，点击打开详情
 */
abstract class EditPreviewAdapter(appWidgetId: Int, info: WallpaperItem) :
    BaseWidgetProvider(appWidgetId, info, false) {

    abstract fun createPreview(info: WallpaperItem): BaseEditWidget

    override fun render(context: Context, appWidgetManager: AppWidgetManager, item: WidgetRecord, info: WallpaperItem) {
        val preview = createPreview(info)
        preview.initWidget(context, FrameLayout(context))
        preview.updateWidget(context)
        // The size comes from the code suffix. A code ending in _42 uses the 4x2 template, _44
        // uses the 4x4 one, and anything else falls back to the 2x2 template.
        val template = when {
            info.code.endsWith("_42") -> R.layout.layout_widget_custom_remote_temple_42
            info.code.endsWith("_44") -> R.layout.layout_widget_custom_remote_temple_44
            else -> R.layout.layout_widget_custom_remote_temple_22
        }
        val views = createRemoteViews(context, template)
        views.setImageViewBitmap(R.id.ivTemplet, WidgetIntentHelper.captureWidgetBitmap(preview.rootView, info))
        views.setOnClickPendingIntent(R.id.touchView, createPendingIntent(context, appWidgetId))
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
