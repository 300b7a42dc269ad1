/*
 * One text colour choice for a widget; fromColor makes an enabled choice because disable defaults
 * to false.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

/** A text colour choice of a widget; [disable] marks the "no colour" choice. */
data class ColorBean(var color: Int, var disable: Boolean = false) {
    companion object {
        fun fromColor(color: Int): ColorBean = ColorBean(color)
    }
}
