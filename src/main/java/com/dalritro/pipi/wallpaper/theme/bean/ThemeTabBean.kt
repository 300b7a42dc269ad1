/*
 * Serializable tab holding a display name and the code sent with theme list requests.
 */
package com.dalritro.pipi.wallpaper.theme.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class ThemeTabBean(
    var name: String? = "",
    var code: String = ""
) : Serializable
