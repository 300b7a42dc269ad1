/*
 * Registers the application with Utils so that Utils.getApp works for DeviceInformation.
 */
package com.pipi.wallpaper.networkv2

import android.app.Application
import com.blankj.utilcode.util.Utils

/**
 * 网络框架初始化：登记应用，供请求及设备信息取用。
 */
object NetConfigHelper {

    @JvmStatic
    fun init(app: Application) {
        Utils.init(app)
    }
}
