/*
 * Serializable theme wallpaper that enters the unlock flow as an item needing no VIP features and
 * having no author photo.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import java.io.Serializable
import unnamed.UnlockableItem

@Keep
class ThemeWallpaperBean(
    var wpId: Int = 0,
    var wpType: Int = 0,
    var wpUrl: String = "",
    var coverUrl: String? = "",
) : Serializable, UnlockableItem {

    override fun getExecId(): String = wpId.toString()
    override fun getExecVipFeatures(): Int = 0
    override fun getExecAuthorPhoto(): AuthorBean? = null

    /**
     * Not set by the constructor, so it starts false.
     */
    var isCustom = false
}
