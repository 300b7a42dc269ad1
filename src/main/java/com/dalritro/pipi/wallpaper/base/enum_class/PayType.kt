package com.dalritro.pipi.wallpaper.base.enum_class

/** Payment channels; [code] is sent with the order, [des] names it in logs and reports. */
enum class PayType(val code: Int) {
    NONE(0), ALI(1), WX(2);

    val des: String
        get() = name
}
