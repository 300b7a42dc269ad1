/*
 * Mutable holder pairing a device user's info with a VIP info string.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo

data class UserVipInfo(
    var userInfo: DevicesUserInfo? = null,
    var vipInfo: String = ""
)
