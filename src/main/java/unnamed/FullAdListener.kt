package unnamed

import android.app.Activity
import android.view.ViewGroup

/** Shows a full-screen ad in [group] once it has loaded; [onDone] runs when the ad is over: closed, failed or not shown. */
class FullAdListener(
    private val group: ViewGroup,
    private val activity: Activity,
    private val onDone: ZeroArgFunction<Unit>
) : AdListenerAdapter() {

    override fun onAdLoaded(presenter: AdPresenter2) {
        val slot = AdSlotState()
        slot.container = group
        presenter.showAd(activity, slot)
    }

    override fun onAdFailed(presenter: AdPresenter2) {
        onDone()
    }

    override fun onAdClosed(presenter: AdPresenter2) {
        onDone()
    }

    override fun onAdDismissed(presenter: AdPresenter2) {
        onDone()
    }
}
