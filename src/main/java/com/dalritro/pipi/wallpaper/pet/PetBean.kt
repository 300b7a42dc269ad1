package com.dalritro.pipi.wallpaper.pet

import androidx.annotation.Keep

/** A desktop pet from the server: its name, preview and the Lottie file of each of its moves. */
@Keep
class PetBean {
    var id: Int = 0
    var wallpaperName: String? = null
    var previewImage: String? = null
    var actions: ArrayList<PetAction>? = null

    @Keep
    class PetAction {
        var actionCode: String? = null
        var actionUrl: String? = null
    }
}
