/*
 * Gives content items a common base: UnlockableItem ties them into the unlock flow and
 * Serializable lets a whole item be written out. coverAdType is transient, so it is left out and
 * comes back null after reading.
 */
package com.dalritro.pipi.wallpaper.base.bean

import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import unnamed.UnlockableItem
import java.io.Serializable

/** Content item that can be unlocked or paid for; [beanType] tells its kind. */
abstract class BaseBean : UnlockableItem, Serializable {

    /**
     * No author photo by default; a subclass with an author overrides this.
     */
    override fun getExecAuthorPhoto(): AuthorBean? = null

    var beanType: BeanType = BeanType.NONE

    /** Set when a list put an ad slot on this item (ListDataHelper.getMaxList's marking form); not from the server. */
    @Transient
    var coverAdType: ListDataHelper.ListAdType? = null

    /** Server-side list statistics, shown in debug builds (DebugInfoBinder). */
    var pageNo = 0
    var wallpaperExposure = 0
    var wallpaperIntentionPercent = ""
    var primaryLabel = ""
    var secondaryLabel = ""
    var totalWpShowCntStd = ""
    var totalSetWpInteRate = ""
}
