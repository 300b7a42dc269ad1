package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 多张照片的插件的照片bean
 */
@Keep
data class MultiPhotoBean(
    val fileUrl: String = "",
    override var itemType: Int = 0
) : MultiItemEntity
