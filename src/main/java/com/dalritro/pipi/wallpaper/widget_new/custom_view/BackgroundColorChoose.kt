package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep
import unnamed.ItemTypeProvider
import unnamed.StringDecoder

/**
 * 展示给用户可选的背景数据项
 **/
@Keep
class BackgroundColorChoose(
    var index: Int,
    private val itemType: Int = -1
): ItemTypeProvider{

    var color: String? = StringDecoder.decode("")
    var resId = -1
    var filePath: String? = ""
    /**
     * @return item 的类型
     * */
    override fun getItemType(): Int = itemType

    /**
     * 创建一个带颜色的item数据类或者带着资源id的item数据类
     * */
    companion object Factory {
        fun createWithColor(color: String) = BackgroundColorChoose(-1, -1)
            .apply {
                this.color = color
            }
        fun createWithResId(resId: Int) = BackgroundColorChoose(-1, -1)
            .apply {
                this.resId = resId
            }
    }

    override fun toString(): String {
        return StringDecoder.decode("") + index +
            StringDecoder.decode("") + getItemType() +
            StringDecoder.decode("") + color +
            StringDecoder.decode("") + resId +
            StringDecoder.decode("") + filePath + ")"
    }
}
