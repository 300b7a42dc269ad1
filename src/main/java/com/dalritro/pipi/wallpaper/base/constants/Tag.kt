/*
 * Every form ends in android.util.Log. The instance log writes a debug line under the constant's
 * name, and the companion forms either pick a constant or take a free tag. logError writes at
 * error level instead.
 */
package com.dalritro.pipi.wallpaper.base.constants

import android.util.Log

/**
 * Log channels of the app. `Tag.X.log(msg)` writes under channel X; `Tag.log(msg)` under [DEFAULT];
 * `Tag.log(msg, tag)` under a free tag. The other one-word forms callers use are the same log.
 */
enum class Tag {
    DEFAULT, TAG, wallpaper, DOWNLOAD, THEME;

    fun log(msg: Any?) {
        // toString on a null message gives "null", so a null message still logs.
        Log.d(name, msg.toString())
    }

    fun logThinking(msg: Any?) = log(msg)

    companion object {
        fun log(tag: Tag, msg: Any?) = tag.log(msg)

        fun log(msg: Any?) = log(DEFAULT, msg)

        // Takes the tag as text, so no enum constant is needed.
        fun log(msg: String?, tag: String) {
            Log.d(tag, msg.toString())
        }

        fun logError(msg: String?, tag: String) {
            Log.e(tag, msg.toString())
        }

        fun d(msg: Any?) = log(msg)
        fun l(msg: Any?) = log(msg)
        fun info(msg: Any?) = log(msg)
        fun debug(msg: Any?) = log(msg)
        fun print(msg: Any?) = log(msg)
        fun report(msg: Any?) = log(msg)
        fun logEvent(msg: Any?) = log(msg)
        fun logDebug(msg: Any?) = log(msg)
        fun logDetail(msg: Any?) = log(msg)
    }
}
