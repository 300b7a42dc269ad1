/*
 * The constant names are lowercase, so valueOf lookups must use that exact case.
 */
package com.dalritro.pipi.wallpaper.magic.core.util

/** 区分预览中的数据与已设置为壁纸的数据 */
enum class ShowType {
    preview, setUp
}
