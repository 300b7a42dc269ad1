/*
 * Home-screen renderer for the spaceman widget. It plugs CreativityFlyingSpacemanEditProvider into
 * EditPreviewAdapter, which binds that preview from the saved config and sends its snapshot to the
 * launcher.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFlyingSpacemanEditProvider
import unnamed.BaseEditWidget
import unnamed.WallpaperItem

/** 桌面上的创意宇航员 */
class CreativityFlyingSpacemanAdapter(appWidgetId: Int, info: WallpaperItem) : EditPreviewAdapter(appWidgetId, info) {
    override fun createPreview(info: WallpaperItem): BaseEditWidget = CreativityFlyingSpacemanEditProvider(info)
}
