/*
 * Maps weather tag strings to display text and to mipmap resource ids for three icon sets:
 * apparent-temperature tags, the simple widget and the big widget. Each method is a when over
 * labels that StringDecoder.decodeString produces at call time. Labels are compared with String
 * equality from top to bottom, and the first match wins. A tag that matches nothing never throws;
 * it gets a fixed default icon or the caller's default text. The object keeps no state, so its
 * methods can be called in any order.
 */
package unnamed

import com.dalritro.pipi.wallpaper.R

/**
 * 天气图标映射工具类
 * 负责天气标签到图标资源的映射，以及天气文本的解析
 */
object WeatherIconMapper {

    /**
     * 根据天气标签获取对应的提示文本
     * @param tag 天气标签
     * @param defaultText 默认文本
     * @return 处理后的提示文本
     */
    fun resolveTagText(tag: String, defaultText: String): String {
        // Only labels up to the matching branch are decoded, so one call may run decodeString many
        // times. If two labels decode to equal strings, the earlier branch shadows the later one.
        return when (tag) {
            // Three tags share one result here, so changing that result changes the text for all
            // three.
            StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            else -> defaultText // 其他情况使用传入的默认文本
        }
    }

    /**
     * 获取体感温度标签图标
     */
    fun getApparentTagIcon(tag: String): Int {
        // The resource suffixes do not follow the branch order. When reordering or editing, keep
        // each label paired with its own icon rather than renumbering.
        return when(tag) {
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_apparent_tag_14
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_apparent_tag_13
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_apparent_tag_12
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_apparent_tag_11
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_apparent_tag_1
            // This branch gives the same icon as else. It only stays equivalent if the default
            // icon is left unchanged.
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_apparent_tag_10 // 与默认相同
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_apparent_tag_9
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_apparent_tag_8
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_apparent_tag_7
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_apparent_tag_3
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_apparent_tag_2
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_apparent_tag_6
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_apparent_tag_4
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_apparent_tag_5
            else -> R.mipmap.img_widget_simple_weather_apparent_tag_10 // 默认
        }
    }

    /**
     * 获取简约天气组件的天气标签图标
     */
    fun getSimpleTagIcon(tag: String): Int {
        // Several tags share an icon: tag_6 is returned by three branches and tag_11 by two.
        return when (tag) {
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_tag_3
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_tag_5
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_tag_4
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_tag_1
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_tag_6
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_tag_10
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_tag_15
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_tag_11
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_tag_11
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_tag_6
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_tag_9
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_tag_14
            // This branch and the one at 100 return the same icon as else. Changing the default
            // would separate these two tags from unknown tags.
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_tag_7 // 与默认相同
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_tag_16
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_tag_17
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_tag_7 // 与默认相同
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_tag_6
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_tag_13
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_tag_8
            StringDecoder.decodeString("") -> R.mipmap.img_widget_simple_weather_tag_12
            else -> R.mipmap.img_widget_simple_weather_tag_7
        }
    }

    /**
     * 获取大号天气组件的天气图标
     */
    fun getBigTagIcon(tag: String): Int {
        // This works like getSimpleTagIcon but returns big-widget icons. Shared icons here include
        // big_tag_4 for three branches and big_tag_2 for two.
        return when (tag) {
            StringDecoder.decodeString("") -> R.mipmap.ic_widget_weather_big_tag_9
            StringDecoder.decodeString("") -> R.mipmap.ic_widget_weather_big_tag_14
            StringDecoder.decodeString("") -> R.mipmap.ic_widget_weather_big_tag_15
            StringDecoder.decodeString("") -> R.mipmap.ic_widget_weather_big_tag_16
            StringDecoder.decodeString("") -> R.mipmap.ic_widget_weather_big_tag_4
            StringDecoder.decodeString("") -> R.mipmap.ic_widget_weather_big_tag_5
            StringDecoder.decodeString("") -> R.mipmap.ic_widget_weather_big_tag_10
            StringDecoder.decodeString("") -> R.mipmap.ic_widget_weather_big_tag_2
            StringDecoder.decodeString("") -> R.mipmap.ic_widget_weather_big_tag_2
            StringDecoder.decodeString("") -> R.mipmap.ic_widget_weather_big_tag_4
            StringDecoder.decodeString("") -> R.mipmap.ic_widget_weather_big_tag_6
            StringDecoder.decodeString("") -> R.mipmap.ic_widget_weather_big_tag_11
            // This branch and the one at 129 equal the default big_tag_1. Keep them if the else
            // value might change.
            StringDecoder.decodeString("") -> R.mipmap.ic_widget_weather_big_tag_1 // 与默认相同
            StringDecoder.decodeString("") -> R.mipmap.ic_widget_weather_big_tag_8
            StringDecoder.decodeString("") -> R.mipmap.ic_widget_weather_big_tag_13
            StringDecoder.decodeString("") -> R.mipmap.ic_widget_weather_big_tag_1 // 与默认相同
            StringDecoder.decodeString("") -> R.mipmap.ic_widget_weather_big_tag_4
            StringDecoder.decodeString("") -> R.mipmap.ic_widget_weather_big_tag_7
            StringDecoder.decodeString("") -> R.mipmap.ic_widget_weather_big_tag_12
            // This is the last explicit label. Any tag not matched above, including an empty
            // string that equals none of the labels, falls through to big_tag_1.
            StringDecoder.decodeString("") -> R.mipmap.ic_widget_weather_big_tag_3
            else -> R.mipmap.ic_widget_weather_big_tag_1    // 默认
        }
    }
}
