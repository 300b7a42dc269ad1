/*
 * Home-screen renderer for the shaking avatar widget. It plugs PictureShakeAvatarEditProvider into
 * EditPreviewAdapter, which binds that preview from the saved config and sends its snapshot to the
 * launcher.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureShakeAvatarEditProvider
import unnamed.BaseEditWidget
import unnamed.WallpaperItem

/** 桌面上的摇头大头照 */
class PictureShakeAvatarAdapter(appWidgetId: Int, info: WallpaperItem) : EditPreviewAdapter(appWidgetId, info) {
    override fun createPreview(info: WallpaperItem): BaseEditWidget = PictureShakeAvatarEditProvider(info)
}
