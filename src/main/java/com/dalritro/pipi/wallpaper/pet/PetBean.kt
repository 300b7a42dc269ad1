/*
 * Server pet model exposed as an unlockable item. Its id as text is the unlock id, and it has no
 * VIP features and no author photo.
 */
package com.dalritro.pipi.wallpaper.pet

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import unnamed.UnlockableItem

/** A desktop pet from the server: its name, preview and the Lottie file of each of its moves. */
@Keep
class PetBean : UnlockableItem {
    var id: Int = 0
    var wallpaperName: String? = null
    var previewImage: String? = null
    var actions: ArrayList<PetAction>? = null

    override fun getExecId(): String = id.toString()
    override fun getExecVipFeatures(): Int = 0
    override fun getExecAuthorPhoto(): AuthorBean? = null

    @Keep
    class PetAction {
        /**
         * actionCode and actionUrl pair one move's code with the address of its Lottie file.
         */
        var actionCode: String? = null
        var actionUrl: String? = null
    }
}
