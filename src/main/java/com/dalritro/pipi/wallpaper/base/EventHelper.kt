/*
 * A serializable bag of mutable event and payment context fields with no logic; callers fill in
 * the item, source page, scene and pay type before passing it on.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import unnamed.UnlockableItem
import java.io.Serializable

class EventHelper : Serializable {

    var beanType: String? = ""
    var bean: UnlockableItem? = null


    /**
     * Starts at -1 until a caller assigns it.
     */
    var actionType: Int = -1
    var fromPage: String? = ""
    var functionScene: FunctionScene? = null

    var payScene: PayScene = PayScene.PAY_VIEW

    var payMode: PayType? = null


    var fromPageTag: PageTag? = null


    var eventName: String = ""
    var activityType: String = ""
    var objectId: String = ""

    var isDetain4DetailVip: Boolean = true
}
