/*
 * Parcelable snapshot of the QR wallpaper container: image size, pan and zoom, the QR area and its
 * rotation, readiness, the chosen image and the template.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.vm

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

/**
 * 二维码壁纸容器的可保存状态：壁纸尺寸与位移缩放、二维码区域和角度、已选图片与模板
 */
class WallpaperQRContainerState(
    val bitmapWidth: Float,
    val bitmapHeight: Float,
    val offsetX: Float,
    val offsetY: Float,
    val scale: Float,
    val qrRect: RectF?,
    val rotation: Float,
    val ready: Boolean,
    val imagePath: String?,
    val imageUrl: String?,
    val materialId: String
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any reordered or added field
     * must change both places, or later values are read as the wrong type.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readParcelable(RectF::class.java.classLoader),
        parcel.readFloat(),
        parcel.readInt() == 1,
        parcel.readString(),
        parcel.readString(),
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(bitmapWidth)
        parcel.writeFloat(bitmapHeight)
        parcel.writeFloat(offsetX)
        parcel.writeFloat(offsetY)
        parcel.writeFloat(scale)
        parcel.writeParcelable(qrRect, flags)
        parcel.writeFloat(rotation)
        // ready travels as an int: 1 reads back as true and 0 as false.
        parcel.writeInt(if (ready) 1 else 0)
        parcel.writeString(imagePath)
        parcel.writeString(imageUrl)
        // writeString accepts null, but the reading side turns a null materialId into an empty
        // string.
        parcel.writeString(materialId)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so the platform finds it as the static creator field when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<WallpaperQRContainerState> {
        override fun createFromParcel(parcel: Parcel): WallpaperQRContainerState = WallpaperQRContainerState(parcel)
        override fun newArray(size: Int): Array<WallpaperQRContainerState?> = arrayOfNulls(size)
    }
}
