/*
 * Two server switches, both starting as true.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

/** Main-screen setting from the server: whether the app's own style controls the tabs. */
@Keep
class MainTabBean {
    var controlAppStyle: Boolean = true
    var naturalStatus: Boolean = true
}
