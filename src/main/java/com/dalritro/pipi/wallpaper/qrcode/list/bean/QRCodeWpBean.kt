/*
 * Template for a QR-code wallpaper, parcelable so it can go into a Bundle or Intent; layerInfo
 * places the QR area on the preview.
 */
package com.dalritro.pipi.wallpaper.qrcode.list.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import unnamed.UnlockableItem

/**
 * 二维码壁纸模板：预览图，以及二维码在图上的位置 [layerInfo]
 */
@Keep
class QRCodeWpBean() : Parcelable, UnlockableItem {
    var id: Int = 0
    var wallpaperName: String = ""
    var previewImage: String = ""
    var layerInfo: LayerInfo = LayerInfo()

    /**
     * The unlock id is the numeric id as text, so 42 becomes "42". There are no VIP features and
     * no author photo.
     */
    override fun getExecId(): String = id.toString()
    override fun getExecVipFeatures(): Int = 0
    override fun getExecAuthorPhoto(): AuthorBean? = null

    /** 二维码区域：中心点 (x, y)、宽高 (w, h) 和旋转角度 t */
    @Keep
    class LayerInfo {
        var x: Float = 0f
        var y: Float = 0f
        var w: Float = 0f
        var h: Float = 0f
        var t: Int = 0
    }

    /**
     * this() first builds a fresh LayerInfo, which the reads below then fill. Null strings become
     * empty.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        wallpaperName = parcel.readString() ?: ""
        previewImage = parcel.readString() ?: ""
        // LayerInfo is not parcelable itself, so its five fields are flattened inline after the
        // two strings.
        layerInfo.x = parcel.readFloat()
        layerInfo.y = parcel.readFloat()
        layerInfo.w = parcel.readFloat()
        layerInfo.h = parcel.readFloat()
        layerInfo.t = parcel.readInt()
    }

    /**
     * The write order is id, name, preview, x, y, w, h, t, and it must match the parcel
     * constructor's read order exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(wallpaperName)
        parcel.writeString(previewImage)
        parcel.writeFloat(layerInfo.x)
        parcel.writeFloat(layerInfo.y)
        parcel.writeFloat(layerInfo.w)
        parcel.writeFloat(layerInfo.h)
        parcel.writeInt(layerInfo.t)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<QRCodeWpBean> {
        override fun createFromParcel(parcel: Parcel): QRCodeWpBean = QRCodeWpBean(parcel)
        override fun newArray(size: Int): Array<QRCodeWpBean?> = arrayOfNulls(size)
    }
}
