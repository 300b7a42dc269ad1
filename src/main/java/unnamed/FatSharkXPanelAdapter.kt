/*
 * Edit-preview adapter whose only change from EditPreviewAdapter is that createPreview builds an
 * XPanelFatSharkEditProvider for the given item.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.EditPreviewAdapter
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelFatSharkEditProvider

/** 桌面上的胖鲨鱼状态面板 */
class FatSharkXPanelAdapter(appWidgetId: Int, info: WallpaperItem) : EditPreviewAdapter(appWidgetId, info) {
    override fun createPreview(info: WallpaperItem): BaseEditWidget = XPanelFatSharkEditProvider(info)
}
