/*
 * Turns the load event into a show call, and turns each of the three ending events into a call to
 * onDone.
 */
package unnamed

import android.app.Activity
import android.view.ViewGroup

/** Shows a full-screen ad in [group] once it has loaded; [onDone] runs when the ad is over: closed, failed or not shown. */
class FullAdListener(
    private val group: ViewGroup,
    private val activity: Activity,
    private val onDone: ZeroArgFunction<Unit>
) : AdListenerAdapter() {

    override fun onAdLoaded(presenter: AdSlotPresenter) {
        // Each load gets a fresh AdSlotState, which carries the container to show into; the slot's
        // other fields keep their defaults.
        val slot = AdSlotState()
        slot.container = group
        presenter.showAd(activity, slot)
    }

    override fun onAdFailed(presenter: AdSlotPresenter) {
        onDone()
    }

    /**
     * Closed and dismissed both call onDone, so an ad that reports both runs onDone twice.
     */
    override fun onAdClosed(presenter: AdSlotPresenter) {
        onDone()
    }

    override fun onAdDismissed(presenter: AdSlotPresenter) {
        onDone()
    }
}
