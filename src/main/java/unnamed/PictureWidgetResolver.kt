/*
 * Maps a picture widget to a mipmap resource id and puts it on an ImageView. applyPictureImage
 * goes through resolvePictureResId, which tries a border-style lookup sized by category and then
 * falls back to the per-code table in getPictureResId. The 0 that the table returns for unknown
 * codes becomes -1 at that step, so -1 is the single "no image" value that callers of
 * resolvePictureResId need to handle.
 */
package unnamed

import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.utils.PictureBorderEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum

/**
 * Picture 系图片尺寸/边框匹配。
 *
 * - [resolvePictureResId]：依 WallpaperItem.category + 边框名 定位最终的 mipmap 资源 id；
 *   找不到边框时退回按 widget code 的默认资源，仍无则返回 -1。
 * - [getPictureResId]：按 widget code 给稳定默认资源，无匹配返回 0。
 * - [findShakeAvatarEnum]：按 resName 精确匹配摇一摇头像，匹配不到返回 null。
 * - [applyPictureImage]：把解析后的资源 id 写回到给定 ImageView；id = -1 表示无图（清空 drawable）。
 */
object PictureWidgetResolver {

    fun resolvePictureResId(
        wallpaperItem: WallpaperItem,
        shakePictureBorderStyle: String
    ): Int {
        // This border value skips the border lookup and goes straight to the per-code default.
        if (shakePictureBorderStyle == StringDecoder.decodeString("")) {
            val defaultId = getPictureResId(wallpaperItem.code)
            return if (defaultId != 0) defaultId else -1
        }
        // firstOrNull takes the first enum entry whose borderName matches, so if names repeat, the
        // earlier declaration wins.
        val border = PictureBorderEnum.values().firstOrNull { it.borderName == shakePictureBorderStyle }
        if (border != null) {
            // Category selects the size variant: the first matching branch gives medium, the
            // second gives large, and any other category gives small.
            return when (wallpaperItem.category) {
                StringDecoder.decodeString("") -> border.mediumResId
                StringDecoder.decodeString("") -> border.largeResId
                else -> border.smallResId
            }
        }
        // An unknown border name is handled like the special value above and falls back to the
        // per-code table.
        val stickerId = getPictureResId(wallpaperItem.code)
        if (stickerId != 0) return stickerId
        return -1
    }

    /**
     * Only the listed codes map to a resource. Any other code returns 0, which is the invalid
     * resource id, so callers must treat it as missing.
     */
    fun getPictureResId(widgetCode: String): Int {
        return when (widgetCode) {
            WidgetType.Picture_Loving_Couple_22.code -> R.mipmap.img_widget_picture_2_22_1
            WidgetType.Picture_Loving_Couple_44.code -> R.mipmap.img_widget_picture_loving_couple_44_1
            WidgetType.Picture_Polaroid_44.code -> R.mipmap.img_widget_picture_polaroid_44_1
            WidgetType.Picture_Film_44.code -> R.mipmap.img_widget_picture_film_44_1
            WidgetType.Picture_Simple_Tv_44.code -> R.mipmap.img_widget_picture_simple_tv_44_1
            WidgetType.Picture_National_Day_44.code -> R.mipmap.img_widget_picture_national_44
            WidgetType.Picture_MidAutumn_Day_44.code -> R.mipmap.img_widget_picture_mid_autumn_44
            WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code -> R.mipmap.img_widget_picture_christmas_cartoon_old_man_22
            WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code -> R.mipmap.img_widget_picture_christmas_cartoon_old_man_44
            WidgetType.Picture_Christmas_Tassel_22.code -> R.mipmap.img_widget_picture_christmas_tassel_22
            WidgetType.Picture_Christmas_Tassel_44.code -> R.mipmap.img_widget_picture_christmas_tassel_44
            WidgetType.Picture_Christmas_Cute_22.code -> R.mipmap.img_widget_picture_christmas_cute_22
            WidgetType.Picture_Christmas_Cute_44.code -> R.mipmap.img_widget_picture_christmas_cute_44
            WidgetType.Picture_Christmas_Boy_22.code -> R.mipmap.img_widget_picture_christmas_boy_22
            WidgetType.Picture_Christmas_Boy_44.code -> R.mipmap.img_widget_picture_christmas_boy_44
            WidgetType.Picture_Christmas_Photos_Frame_22.code -> R.mipmap.img_widget_picture_christmas_photos_frame_22
            WidgetType.Picture_Christmas_Photos_Frame_44.code -> R.mipmap.img_widget_picture_christmas_photos_frame_44
            else -> 0
        }
    }

    fun findShakeAvatarEnum(shakeAvatarStyle: String): ShakeAvatarEnum? {
        // find returns the first entry whose resName is exactly equal to the style string, with
        // case counted, or null if there is none.
        return ShakeAvatarEnum.values().find { it.resName == shakeAvatarStyle }
    }

    fun applyPictureImage(image: ImageView, wallpaperItem: WallpaperItem, borderStyle: String) {
        val resId = resolvePictureResId(wallpaperItem, borderStyle)
        // Example: an unknown border with an unlisted code gives 0, then -1, and the drawable is
        // cleared. An unknown border with Picture_Film_44 gives its film mipmap.
        when (resId) {
            -1 -> image.setImageDrawable(null)
            else -> image.setImageResource(resId)
        }
    }
}
