/*
 * Serializable holder pairing a gravity wallpaper list with its start index, which
 * GravityPreviewActivity clamps to the list's bounds.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import java.io.Serializable

/**
 * 重力壁纸预览页收到的列表和当前位置
 */
@Keep
class GravityBeanList : Serializable {
    var position: Int = 0
    var listData: List<GravityBean>? = null
}
