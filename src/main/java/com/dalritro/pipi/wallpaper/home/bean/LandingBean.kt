/*
 * Wallpaper item bean shaped like GravityBean: it extends BaseBean and implements
 * ItemTypeProvider, returning its id as a string, vipFeatures, the constructor type as itemType
 * and a null author photo. It also holds element groups, source and preview image URLs, and make
 * flags. toString joins decoded labels with field values and ends with ")".
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import unnamed.ItemTypeProvider
import unnamed.StringDecoder

@Keep
class LandingBean(var type: Int = 0) : BaseBean() ,ItemTypeProvider{
    var id:Int = 0
    var auhor:String? = null
    var likeCount:Int = 0
    var vipFeatures:Int = 0
    /**
     * Starts as an empty list, not null, so callers can iterate it without a null check.
     */
    var elementGroup:ArrayList<LandingElementGroupBean> = arrayListOf()
    var wallpaperName:String? = null
    var sourceImage:String? = null//原图
    var previewImage:String? = null//预览图
    /**
     * Int here, while GravityBean stores size as Long.
     */
    var size:Int = 0//大小
    var downloadCount:Int = 0
    var userMake :Boolean = false
    /**
     * Private setter: outside code can only read make, which starts false; userMake above is
     * publicly writable.
     */
    var make:Boolean = false
        private set

    override fun getExecId(): String = id.toString()
    override fun getExecVipFeatures(): Int = vipFeatures
    override val itemType: Int
        get() = type
    override fun getExecAuthorPhoto(): AuthorBean? = null

    override fun toString(): String {
        return StringDecoder.decode("") + type +StringDecoder.decode("") + auhor +StringDecoder.decode("") + downloadCount +StringDecoder.decode("") + elementGroup +StringDecoder.decode("") + id +StringDecoder.decode("") + likeCount +StringDecoder.decode("") + previewImage +StringDecoder.decode("") + sourceImage +StringDecoder.decode("") + size +StringDecoder.decode("") + vipFeatures +StringDecoder.decode("") + wallpaperName +StringDecoder.decode("") + userMake +StringDecoder.decode("") + make +")"}

}
