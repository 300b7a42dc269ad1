/*
 * Wallpaper item bean that extends BaseBean and implements ItemTypeProvider, so list code can read
 * its id, VIP feature value and item type through the overridden methods. The constructor's type
 * doubles as itemType, so one value drives both. toString chains decoded labels with most fields
 * and closes with ")".
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import unnamed.ItemTypeProvider
import unnamed.StringDecoder

@Keep
class GravityBean(var type: Int = 0) : BaseBean() ,ItemTypeProvider{
    var id:Int = 0
    var wallpaperName:String? = null
    var depth:Int = 0
    var likeCount:Int = 0
    var previewImage: String? = null
    var size:Long = 0
    var downloadCount:Int = 0
    /**
     * Nullable list; callers must handle null before reading positions.
     */
    var xlist:ArrayList<Float>? = null
    /**
     * fm defaults to true while mb and maskAble default to false.
     */
    var fm: Boolean = true
    var mb :Boolean = false
    var maskAble :Boolean = false
    var sourceType :Int = 0
    var imageGroup: ArrayList<GravityGroup>? = null
    /**
     * Private setter: outside code can read but not assign it; it starts at 0.
     */
    var vipFeatures:Int = 0
        private set

    /**
     * Id as text, e.g. id 42 gives "42".
     */
    override fun getExecId(): String = id.toString()
    override fun getExecVipFeatures(): Int = vipFeatures
    override val itemType: Int
        get() = type
    /**
     * This item type has no author photo, so it always returns null.
     */
    override fun getExecAuthorPhoto(): AuthorBean? = null

    override fun toString(): String {
        return StringDecoder.decode("") + type + StringDecoder.decode("") + id + StringDecoder.decode("") + depth + StringDecoder.decode("") + downloadCount  + StringDecoder.decode("") + likeCount  + StringDecoder.decode("") + previewImage  + StringDecoder.decode("") + size  + StringDecoder.decode("") + wallpaperName  + StringDecoder.decode("") + imageGroup  + StringDecoder.decode("") + maskAble + StringDecoder.decode("") + sourceType + StringDecoder.decode("") + xlist + StringDecoder.decode("") + fm +StringDecoder.decode("") + mb +StringDecoder.decode("") + vipFeatures + ")"
    }
}
