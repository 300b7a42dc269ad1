/*
 * Home-screen renderer for the dial widget. It plugs DialEditProvider into EditPreviewAdapter,
 * which binds that preview from the saved config and sends its snapshot to the launcher.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import com.dalritro.pipi.wallpaper.widget_new.widget_view.DialEditProvider
import unnamed.BaseEditWidget
import unnamed.WallpaperItem

/** 桌面上的表盘 */
class DialViewAdapter(appWidgetId: Int, info: WallpaperItem) : EditPreviewAdapter(appWidgetId, info) {
    override fun createPreview(info: WallpaperItem): BaseEditWidget = DialEditProvider(info)
}
