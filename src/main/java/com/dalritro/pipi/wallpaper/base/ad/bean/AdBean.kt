/*
 * One server-set switch; it starts at 1, meaning on.
 */
package com.dalritro.pipi.wallpaper.base.ad.bean

import androidx.annotation.Keep

/** Ad switch from the server: 0 turns ads off, 1 on. */
@Keep
class AdBean {
    var adOpenState: Int = 1
}
