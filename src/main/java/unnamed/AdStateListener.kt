/*
 * A single callback; the end state arrives as an AdStateEnum value.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum

/** Told how a shown ad ended (closed, played to the end, failed to show). */
interface AdStateListener {
    fun onStateChanged(ase: AdStateEnum)
}
