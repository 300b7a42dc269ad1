package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import unnamed.ItemTypeProvider
import unnamed.StringDecoder

@Keep
open class WallPaperBean(type: Int = 0) : BaseBean(), ItemTypeProvider {
    override val itemType: Int
        get() = this.type

    var type = type
    var videoUrl: String? = ""
    var downloadUrl: String? = ""
    var collectNum = 0
    var collectNumStr = ""
    var designer = ""
    var likeNum = 0
    var likeNumStr = ""
    var make = false
    var tags: String? = ""
    var downloadNum = 0
    var wallpaperImg = ""
    var likeStatus = false
    var id = 0
    var wallpaperName = ""
    var categoryId = 0
    var collectStatus = false
    var imageGroup: ArrayList<BigImageBean>? = ArrayList()
    var startPlayTime = 0L
    var videoSize = ""
    var reSizeImg = ""
    var vipFeatures = 0
    var userMakeWallpaper = false
    var author: AuthorBean? = null
    var userMakeWallpaperId: String? = null
    var isOccupy = false
    var isSelect = false//是否是选中壁纸
    var isClick = false//是否是正在点击壁纸
    var localPathBean: LocalPathBean? = null//壁纸的本地返回保存地址
    var videoImg: String? = ""
    var imgUrls: ArrayList<String>? = ArrayList()
    var tagDes: String? = ""
    var tagName: String? = ""
    var tagDayStr: String? = ""
    var rowDoc: String? = ""
    var week: String? = ""
    var wds: ArrayList<KeyWordsBean> = arrayListOf()
    var previewImage: String? = ""
    var pageNo = 0
    var wallpaperExposure = 0
    var wallpaperIntentionPercent = ""

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    override fun getExecAuthorPhoto(): AuthorBean? {
        return this.author
    }

    override fun getExecId(): String {
        return this.id.toString()
    }

    val coverUrl: String
        get() = imageGroup?.let {
            if (it.size >= 1) {
                it.get(0)?.imgUrl ?: ""
            } else {
                ""
            }
        } ?: ""

    val bgUrl: String
        get() = imageGroup?.let {
            if (it.size >= 2) {
                it.get(1)?.imgUrl ?: ""
            } else {
                ""
            }
        } ?: ""

    override fun toString(): String {
        return StringDecoder.decode("") + type +
                StringDecoder.decode("") + pageNo +
                StringDecoder.decode("") + videoUrl +
                StringDecoder.decode("") + downloadUrl +
                StringDecoder.decode("") + collectNum +
                StringDecoder.decode("") + collectNumStr +
                StringDecoder.decode("") + designer +
                StringDecoder.decode("") + likeNum +
                StringDecoder.decode("") + likeNumStr +
                StringDecoder.decode("") + tags +
                StringDecoder.decode("") + downloadNum +
                StringDecoder.decode("") + wallpaperImg +
                StringDecoder.decode("") + likeStatus +
                StringDecoder.decode("") + id +
                StringDecoder.decode("") + wallpaperName +
                StringDecoder.decode("") + categoryId +
                StringDecoder.decode("") + collectStatus +
                StringDecoder.decode("") + imageGroup +
                StringDecoder.decode("") + videoSize +
                StringDecoder.decode("") + reSizeImg +
                StringDecoder.decode("") + vipFeatures +
                StringDecoder.decode("") + author +
                StringDecoder.decode("") + wallpaperExposure +
                StringDecoder.decode("") + wallpaperIntentionPercent +
                StringDecoder.decode("") + imgUrls +
                StringDecoder.decode("") + tagDes +
                StringDecoder.decode("") + tagName +
                StringDecoder.decode("") + tagDayStr +
                StringDecoder.decode("") + rowDoc +
                StringDecoder.decode("") + week +
                StringDecoder.decode("") + itemType + ")"
    }
}
