package com.dalritro.pipi.wallpaper.desktop.pet

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/** One choice of the island's pet: the pet and the server widget that unlocks it. */
class IslandPetBean {
    var pet: IslandPetEnum = IslandPetEnum.Null
    var widgetInfoBean: WidgetInfoBean? = null

    companion object {
        /** The "no pet" choice at the head of the list. */
        fun createDefault() = IslandPetBean()
    }
}
