/*
 * Loads a full-screen ad slot through AdSlotPresenter. It either attaches a FullAdListener bound
 * to the container, activity and callback, or attaches no listener at all.
 */
package unnamed

import android.app.Activity
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.base.ad.AdType

object FullAdLauncher {
    fun showAd(activity: Activity, group: ViewGroup, ol: ZeroArgFunction<Unit>) {
        AdSlotPresenter.Builder(
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""), AdType.FULL
        )
            .withListener(FullAdListener(group, activity, ol))
            .build().load(activity)
    }

    /**
     * Same slot setup as showAd, but no listener is attached, so no callback is wired to this
     * load.
     */
    fun showAdSimple(activity: Activity) {
        AdSlotPresenter.Builder(StringDecoder.decodeString(""), StringDecoder.decodeString(""), AdType.FULL).build().load(activity)
    }
}
