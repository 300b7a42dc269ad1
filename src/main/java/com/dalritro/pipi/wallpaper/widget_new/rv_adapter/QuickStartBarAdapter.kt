/*
 * Home-screen renderer for the quick-start bar widget. It plugs QuickStartBarEditProvider into
 * EditPreviewAdapter, which binds that preview from the saved config and sends its snapshot to the
 * launcher.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import unnamed.BaseEditWidget
import unnamed.WallpaperItem

/** 桌面上的快速启动条 */
class QuickStartBarAdapter(appWidgetId: Int, info: WallpaperItem) : EditPreviewAdapter(appWidgetId, info) {
    override fun createPreview(info: WallpaperItem): BaseEditWidget = QuickStartBarEditProvider(info)
}
