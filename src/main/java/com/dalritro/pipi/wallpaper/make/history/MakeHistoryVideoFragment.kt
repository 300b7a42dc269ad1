/*
 * Lists user-made video wallpapers; init sets the decoded keyword and category 0 at construction.
 */
package com.dalritro.pipi.wallpaper.make.history

import com.dalritro.pipi.wallpaper.mine.WallpaperList4MineFragment
import unnamed.StringDecoder

/**
 * 制作记录：自己制作的视频壁纸列表
 */
class MakeHistoryVideoFragment : WallpaperList4MineFragment() {
    init {
        withKeyword(StringDecoder.decode("")).withCategoryId(0)
    }
}
