/*
 * Ad listener for a rewarded unlock: the activity's progress bar is hidden once the ad loads or
 * fails, and the reward passes the stored type to the presenter's dispatchResult. Other events
 * keep AdListenerAdapter's behaviour.
 */
package unnamed

import android.app.Activity

/** The widget unlock's rewarded ad: the loading goes once the ad is in (or failed); the earned reward passes the unlock on. */
class RewardAdListener(
    private val activity: Activity,
    private val widgetPresenter: WidgetActionPresenter,
    private val type: Int
) : AdListenerAdapter() {

    override fun onAdLoaded(presenter: AdSlotPresenter) {
        AppStateManager.hideProgressBar(activity)
    }

    override fun onAdFailed(presenter: AdSlotPresenter) {
        AppStateManager.hideProgressBar(activity)
    }

    override fun onAdRewarded(presenter: AdSlotPresenter) {
        widgetPresenter.dispatchResult(type)
    }
}
