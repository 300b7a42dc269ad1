/*
 * Fixed list of apps the quick-start widget can open, each with a package name, a display name and
 * an icon resource id. Every entry here leaves resId at 0. QuickStartWidgetHelper maps values() in
 * declaration order, so this order is the order users see.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import unnamed.StringDecoder

/**
 * 快启小组件可直接打开的应用：包名、名称、内置图标（0 表示无内置图标，取应用自身图标）
 */
enum class AppEnum(val appPackage: String, val appName: String, val resId: Int = 0) {
    WEI_XIN(StringDecoder.decodeString(""), StringDecoder.decodeString("")),
    QQ(StringDecoder.decodeString(""), StringDecoder.decodeString("")),
    DOU_YIN(StringDecoder.decodeString(""), StringDecoder.decodeString("")),
    KUAI_SHOU(StringDecoder.decodeString(""), StringDecoder.decodeString("")),
    WEI_BO(StringDecoder.decodeString(""), StringDecoder.decodeString("")),
    WANG_YI_YUN_YIN_YUE(StringDecoder.decodeString(""), StringDecoder.decodeString("")),
    TAO_BAO(StringDecoder.decodeString(""), StringDecoder.decodeString("")),
    XIAO_HONG_SHU(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
}
