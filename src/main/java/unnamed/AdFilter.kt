package unnamed

import android.view.ViewGroup

/** Ad slots for the ad rows of the wallpaper lists. */
object AdFilter {
    /** Slot that shows its ad in [container]. */
    fun createAlternateAdapter(container: ViewGroup): AdSlotState = AdSlotState().apply { setContainer(container) }
}
