/*
 * Home-screen renderer for the record-player widget. It plugs CreativityRecordEditProvider into
 * EditPreviewAdapter, which binds that preview from the saved config and sends its snapshot to the
 * launcher.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityRecordEditProvider
import unnamed.BaseEditWidget
import unnamed.WallpaperItem

/** 桌面上的唱片机 */
class CreativityRecordAdapter(appWidgetId: Int, info: WallpaperItem) : EditPreviewAdapter(appWidgetId, info) {
    override fun createPreview(info: WallpaperItem): BaseEditWidget = CreativityRecordEditProvider(info)
}
