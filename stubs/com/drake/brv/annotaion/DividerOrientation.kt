// Stand-in for BRV's DividerOrientation (drake BRV is not served): called members only.
package com.drake.brv.annotaion

/** Which lines a divider decoration adds: VERTICAL between columns, HORIZONTAL between rows. */
enum class DividerOrientation {
    /**
     * Unlike BRV's enum, this stub has no GRID value.
     */
    VERTICAL,
    HORIZONTAL
}
