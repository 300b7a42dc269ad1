/*
 * Popup style choices. Each constant's three strings (widget code, resource folder name and
 * tracking name) are decoded by StringDecoder when the enum class initializes.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import unnamed.StringDecoder

/** AirPods 弹窗样式：服务端小组件代码、动画资源目录名、埋点名 */
enum class AirpodsStyleEnum(val widgetCode: String, val resName: String, val recordName: String) {
    Xiao(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
    Taikongren(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
}
