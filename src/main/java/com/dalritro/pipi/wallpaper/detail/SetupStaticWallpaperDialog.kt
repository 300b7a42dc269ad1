package com.dalritro.pipi.wallpaper.detail

class SetupStaticWallpaperDialog {

    /**
     * 静态壁纸设置到：桌面 / 锁屏 / 桌面和锁屏
     */
    enum class StaticWallpaperType {
        DESKTOP, LOCK, ALL
    }
}
