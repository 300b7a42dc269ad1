/*
 * Wraps one preview image URL, which may be null.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class PreImgBean(var url: String? = ""
) : Serializable
