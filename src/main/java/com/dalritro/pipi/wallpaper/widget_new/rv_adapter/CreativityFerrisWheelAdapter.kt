/*
 * Home-screen renderer for the Ferris wheel widget. It plugs CreativityFerrisWheelEditProvider
 * into EditPreviewAdapter, which binds that preview from the saved config and sends its snapshot
 * to the launcher.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFerrisWheelEditProvider
import unnamed.BaseEditWidget
import unnamed.WallpaperItem

/** 桌面上的创意摩天轮 */
class CreativityFerrisWheelAdapter(appWidgetId: Int, info: WallpaperItem) : EditPreviewAdapter(appWidgetId, info) {
    override fun createPreview(info: WallpaperItem): BaseEditWidget = CreativityFerrisWheelEditProvider(info)
}
