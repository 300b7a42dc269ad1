package com.dalritro.pipi.wallpaper.main.bean

import java.io.Serializable

/**
 * 红包：金额与说明
 */
class RedPackage(
    var amount: String? = null,
    var redPackageDes: String? = null
) : Serializable
