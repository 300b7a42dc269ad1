/*
 * Lists user-made picture wallpapers; init sets the decoded keyword and category 1 at
 * construction.
 */
package com.dalritro.pipi.wallpaper.make.history

import com.dalritro.pipi.wallpaper.mine.WallpaperList4MineFragment
import unnamed.StringDecoder

/**
 * 制作记录：自己制作的图片壁纸列表
 */
class MakeHistoryPictureFragment : WallpaperList4MineFragment() {
    init {
        withKeyword(StringDecoder.decode("")).withCategoryId(1)
    }
}
