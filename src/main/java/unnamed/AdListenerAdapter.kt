/*
 * An open base class whose event methods are all empty hooks. Each one gets the presenter that
 * raised it, so one listener can serve several slots and tell them apart.
 */
package unnamed

/** Listener of an [AdSlotPresenter]'s ad; override the events wanted. */
open class AdListenerAdapter {
    /**
     * The defaults do nothing, so an event that is not overridden is dropped silently.
     */
    open fun onAdLoaded(presenter: AdSlotPresenter) {}
    open fun onAdFailed(presenter: AdSlotPresenter) {}
    open fun onAdShown(presenter: AdSlotPresenter) {}
    open fun onAdExposed(presenter: AdSlotPresenter) {}
    open fun onAdClicked(presenter: AdSlotPresenter) {}
    open fun onAdClosed(presenter: AdSlotPresenter) {}
    open fun onAdDismissed(presenter: AdSlotPresenter) {}
    open fun onAdShowFailed(presenter: AdSlotPresenter) {}
    open fun onAdSkipped(presenter: AdSlotPresenter) {}
    open fun onAdRewarded(presenter: AdSlotPresenter) {}
    open fun onAdPlayEnd(presenter: AdSlotPresenter) {}
}
