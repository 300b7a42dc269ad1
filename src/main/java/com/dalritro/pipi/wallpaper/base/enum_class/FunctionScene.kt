/*
 * One scene; getCode exposes the private code, which is 1 for SET_MULTICLASS_WALLPAPER.
 */
package com.dalritro.pipi.wallpaper.base.enum_class

/** Feature a permission or action is asked for; its code goes into the event's action type. */
enum class FunctionScene(private val code: Int) {
    SET_MULTICLASS_WALLPAPER(1);

    fun getCode(): Int = code
}
