/*
 * Receives each crash from CrashReporter and writes the thread's name and the full stack trace
 * through Tag.log.
 */
package com.dalritro.pipi.wallpaper

import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.CrashReporter

/** Debug builds: logs every crash with its stack trace. */
class CrashListener : CrashReporter.Listener {
    override fun onCrash(thread: Thread, throwable: Throwable) {
        Tag.log(thread.name + ": " + android.util.Log.getStackTraceString(throwable))
    }
}
