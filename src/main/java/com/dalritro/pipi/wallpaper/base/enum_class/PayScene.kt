/*
 * Four payment entry points; info lowercases the name, so PAY_DIALOG reports as pay_dialog.
 */
package com.dalritro.pipi.wallpaper.base.enum_class

/** Where a payment was started: the pay screen, the pay dialog, a single purchase or the detain dialog. */
enum class PayScene {
    PAY_VIEW, PAY_DIALOG, SINGLE_PAY, PAY_FAILED_DETAIN_DIALOG;

    /** The scene's name in reports. */
    val info: String
        get() = name.lowercase()
}
