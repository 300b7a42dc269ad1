/*
 * Stores app-wide listeners once each: register skips a listener already present by equals and
 * keeps registration order. The list is not synchronized.
 */
package unnamed

import com.dalritro.pipi.wallpaper.AppEventListener

/** Keeps the app-wide event listeners registered at start. */
object AppEventBus {
    private val listeners = mutableListOf<AppEventListener>()

    fun register(listener: AppEventListener) {
        if (listener !in listeners) listeners.add(listener)
    }
}
