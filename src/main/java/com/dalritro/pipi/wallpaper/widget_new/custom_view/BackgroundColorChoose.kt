/*
 * Describes one background option in a multi-type list. An option is identified by a color string,
 * a resource id or a file path, along with its list index and view type. The factory methods
 * create color-only or resource-only items whose index and itemType are both -1.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.StringDecoder

/**
 * 展示给用户可选的背景数据项
 **/
@Keep
class BackgroundColorChoose(
    var index: Int,
    override val itemType: Int = -1
): MultiItemEntity {

    var color: String? = StringDecoder.decode("")
    /**
     * The value -1 means no resource is set.
     */
    var resId = -1
    var filePath: String? = ""
    /**
     * 创建一个带颜色的item数据类或者带着资源id的item数据类
     * */
    companion object Factory {
        /**
         * Only the color is filled in; resId stays -1.
         */
        fun createWithColor(color: String) = BackgroundColorChoose(-1, -1)
            .apply {
                this.color = color
            }
        fun createWithResId(resId: Int) = BackgroundColorChoose(-1, -1)
            .apply {
                this.resId = resId
            }
    }

    /**
     * Joins every field into one debug string.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + index +
            StringDecoder.decode("") + itemType +
            StringDecoder.decode("") + color +
            StringDecoder.decode("") + resId +
            StringDecoder.decode("") + filePath + ")"
    }
}
