/*
 * Holds one magic wallpaper's data (name, images, counters, VIP features and its ElementBean
 * group) and answers the BaseBean and ItemTypeProvider queries from those fields. The mutable type
 * given at construction is what itemType reports, and toString lists all thirteen properties in a
 * fixed order.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.magic.element.ElementBean

import unnamed.StringDecoder
import unnamed.ItemTypeProvider

@Keep
class MagicBean( var type: Int = 0) : BaseBean(), ItemTypeProvider {

    var auhor: String? = null
    var downloadCount: Int = 0
    var id: Int = 0
    var likeCount: Int = 0
    var previewImage: String? = null
    var sourceImage: String? = null
    var size: Int = 0
    var vipFeatures: Int = 0
    var wallpaperName: String? = null
    /**
     * Starts as an empty list rather than null, so callers can iterate over it without a null
     * check.
     */
    var elementGroup: ArrayList<ElementBean> = ArrayList()
    var userMake: Boolean = false
    var make: Boolean = false
        private set


    override fun getExecVipFeatures(): Int = vipFeatures

    /**
     * Always returns null, so this bean supplies no author photo.
     */
    override fun getExecAuthorPhoto(): AuthorBean? {

        return null
    }

    /**
     * Renders the numeric id as decimal text; for example, id 1024 gives "1024".
     */
    override fun getExecId(): String = id.toString()



    /**
     * Reads type on each access, so reassigning type later changes the item type reported.
     */
    override val itemType: Int
        get() = type

    override fun toString(): String {
        // Alternates a StringDecoder label with each value in the order type, auhor,
        // downloadCount, elementGroup, id, likeCount, previewImage, sourceImage, size,
        // vipFeatures, wallpaperName, userMake, make, then closes with ")"; null strings append as
        // "null".
        return StringBuilder().append(StringDecoder.decode(""))
            .append(this.type)
            .append(StringDecoder.decode(""))
            .append(this.auhor)
            .append(StringDecoder.decode(""))
            .append(this.downloadCount)
            .append(StringDecoder.decode(""))
            .append(this.elementGroup)
            .append(StringDecoder.decode(""))
            .append(this.id)
            .append(StringDecoder.decode(""))
            .append(this.likeCount)
            .append(StringDecoder.decode(""))
            .append(this.previewImage)
            .append(StringDecoder.decode(""))
            .append(this.sourceImage)
            .append(StringDecoder.decode(""))
            .append(this.size)
            .append(StringDecoder.decode(""))
            .append(this.vipFeatures)
            .append(StringDecoder.decode(""))
            .append(this.wallpaperName)
            .append(StringDecoder.decode(""))
            .append(this.userMake)
            .append(StringDecoder.decode(""))
            .append(this.make)
            .append(")")
            .toString()
    }
}
