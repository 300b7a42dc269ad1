/*
 * Theme data read from the server: title, cover, author, usage text and the apps, widgets,
 * wallpapers and carousel images it bundles. As a BaseBean it reports its id and VIP flag to
 * shared code.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

@Keep
class ThemeBean(
    var id: Int = 0,
    var themeTitle: String? = "",
    var coverImg: String? = "",
    var author: Author? = null,
    var usedCountStr: String? = "",
    var vipFeatures: Int = 0,
    var apps: ArrayList<AppInfoBean>? = null,
    var widgets: ArrayList<WidgetBean>? = null,
    var wps: ArrayList<ThemeWallpaperBean>? = null,
    var carousels: ArrayList<PreImgBean>? = null
) : BaseBean() {
    override fun getExecId(): String = id.toString()
    /**
     * ThemeDetailAct treats a value of 1 as a VIP theme.
     */
    override fun getExecVipFeatures(): Int = vipFeatures
}
