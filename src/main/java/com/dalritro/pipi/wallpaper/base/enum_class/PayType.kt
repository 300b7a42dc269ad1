/*
 * The channel codes do not follow declaration order: WX is 1 and ALI is 2.
 */
package com.dalritro.pipi.wallpaper.base.enum_class

/** Payment channels; [code] is sent with the order, [des] names it in logs and reports. */
enum class PayType(val code: Int) {
    NONE(0), ALI(2), WX(1);

    val des: String
        get() = name
}
