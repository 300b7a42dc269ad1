/*
 * Has one method, through which implementers receive the chosen bean itself rather than its
 * position.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

/** Told which landing wallpaper the user picked in a list, so the list can load items for it. */
interface LandingListCallback {
    fun onItemSelected(bean: LandingBean)
}
