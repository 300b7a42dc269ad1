/*
 * Pairs each code-driven widget kind with its own pin request code and the label logged with its
 * add-widget event.
 */
package com.dalritro.pipi.wallpaper.widget

/** Request codes of the pin requests for the code-driven widgets; [des] goes into the add-widget event. */
enum class AddWidgetRequestCode(val code: Int, val des: String) {
    PUSH(30001, "push"),
    QUICK_ENTRY(30002, "quick_entry"),
    WEEK(30003, "week"),
    ICON(30004, "icon"),
}
