/*
 * Only picks the preview: createPreview wraps the given item in a vertical album provider, and
 * everything else comes from EditPreviewAdapter.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.EditPreviewAdapter
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureVerticalAlbumEditProvider

/** 桌面上的竖向相册 */
class VerticalAlbumAdapter(appWidgetId: Int, info: WallpaperItem) : EditPreviewAdapter(appWidgetId, info) {
    override fun createPreview(info: WallpaperItem): BaseEditWidget = PictureVerticalAlbumEditProvider(info)
}
