/*
 * Home-screen renderer for the wooden fish widget. It plugs CreativityWoodenFishEditProvider into
 * EditPreviewAdapter, which binds that preview from the saved config and sends its snapshot to the
 * launcher.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityWoodenFishEditProvider
import unnamed.BaseEditWidget
import unnamed.WallpaperItem

/** 桌面上的木鱼 */
class WoodenFishAdapter(appWidgetId: Int, info: WallpaperItem) : EditPreviewAdapter(appWidgetId, info) {
    override fun createPreview(info: WallpaperItem): BaseEditWidget = CreativityWoodenFishEditProvider(info)
}
