package com.dalritro.pipi.wallpaper.main.bean

import java.io.Serializable

/**
 * 首页红包信息：[nonReceive] 为 true 时还未领取，[redEnvelope] 为红包内容
 */
class HomeRedPackageBean(
    var nonReceive: Boolean = false,
    var redEnvelope: RedPackage? = null
) : Serializable
