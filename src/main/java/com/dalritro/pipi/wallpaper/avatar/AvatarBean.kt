/*
 * Avatar record with a string id, a preview URL and a VIP flag, exposed to BaseBean's shared
 * handling.
 */
package com.dalritro.pipi.wallpaper.avatar

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** An avatar of the avatar lists: its picture and whether it is for VIP members. */
@Keep
class AvatarBean : BaseBean() {

    var id: String = ""

    /**
     * 预览图
     */
    var previewImage: String? = ""
    var vipFeatures = 0

    /**
     * The item's key, used for example by ListShowEffectHelper.
     */
    override fun getExecId(): String = id

    override fun getExecVipFeatures(): Int = vipFeatures
}
