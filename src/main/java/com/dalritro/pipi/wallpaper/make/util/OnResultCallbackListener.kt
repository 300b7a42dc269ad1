/*
 * Base activity for screens that take the media picker's answer. Subclasses implement onResult,
 * which receives the type, the target screen and the media, and onCancel.
 */
package com.dalritro.pipi.wallpaper.make.util

import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.base.BaseActivity

/** A screen told of the media picker's answer: the media type, the make screen chosen and the picked media, or a cancel. */
abstract class OnResultCallbackListener<T> : BaseActivity() {

    abstract fun onResult(typeValue: Int, targetClass: Class<*>, result: ArrayList<LocalMedia>)

    abstract fun onCancel()
}
