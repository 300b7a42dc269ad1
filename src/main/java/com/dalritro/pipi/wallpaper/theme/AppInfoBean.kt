/*
 * Holds one app row for the icon lists; the adapters load url into the icon, show label, and read
 * select and enable2Set for the checkmark and clickability.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.drawable.Drawable

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class AppInfoBean(var label: String = "",
                       var packageName: String = "",
                       var themeId: Long = 0,
                       var icon: Drawable? = null,
                       var url: String? = "",
                       var select: Boolean = false,
                       var enable2Set: Boolean = false) : Serializable
