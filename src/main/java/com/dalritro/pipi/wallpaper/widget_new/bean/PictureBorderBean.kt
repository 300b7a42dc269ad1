/*
 * Describes one picture border choice: a display name, a record name and a drawable resource id.
 * Both picture configs use the default instance as their starting border.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

@Keep
data class PictureBorderBean(
    val borderName: String,
    val recordName: String,
    val resId: Int
) {

    /**
     * Builds the text by joining decoded prefixes with each field in order, then closes it with
     * ")".
     */
    override fun toString(): String {
        return StringDecoder.decodeString("") + borderName +
                StringDecoder.decodeString("") + recordName +
                StringDecoder.decodeString("") + resId + ")"
    }

    companion object PictureBorderBeanFactory {

        @JvmField
        val DEFAULT_BORDER_NAME: String = StringDecoder.decodeString("")

        /**
         * Returns a new instance on each call, so configs never share one border object. The
         * record name is empty.
         */
        fun createDefault(): PictureBorderBean {
            return PictureBorderBean(
                borderName = StringDecoder.decodeString(""),
                recordName = "",
                resId = R.mipmap.img_widget_detail_config_reduce
            )
        }

    }
}
