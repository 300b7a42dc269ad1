/*
 * Serializable holder in which position indexes listData; the preview screen treats an
 * out-of-range position as having no wallpaper.
 */
package com.dalritro.pipi.wallpaper.landing.data

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import java.io.Serializable

/**
 * 落地壁纸预览页收到的列表和当前位置
 */
@Keep
class LandingBeanList : Serializable {
    var position: Int = 0
    var listData: List<LandingBean>? = null
}
