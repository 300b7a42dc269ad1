/*
 * Home-screen renderer for the fan widget. It plugs CreativityFanEditProvider into
 * EditPreviewAdapter, which binds that preview from the saved config and sends a snapshot of it to
 * the launcher.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFanEditProvider
import unnamed.BaseEditWidget
import unnamed.WallpaperItem

/** 桌面上的创意风扇 */
class CreativityFanAdapter(appWidgetId: Int, info: WallpaperItem) : EditPreviewAdapter(appWidgetId, info) {
    override fun createPreview(info: WallpaperItem): BaseEditWidget = CreativityFanEditProvider(info)
}
