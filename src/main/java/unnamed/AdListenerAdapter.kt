package unnamed

/** Listener of an [AdPresenter2]'s ad; override the events wanted. */
open class AdListenerAdapter {
    open fun onAdLoaded(presenter: AdPresenter2) {}
    open fun onAdFailed(presenter: AdPresenter2) {}
    open fun onAdShown(presenter: AdPresenter2) {}
    open fun onAdExposed(presenter: AdPresenter2) {}
    open fun onAdClicked(presenter: AdPresenter2) {}
    open fun onAdClosed(presenter: AdPresenter2) {}
    open fun onAdDismissed(presenter: AdPresenter2) {}
    open fun onAdShowFailed(presenter: AdPresenter2) {}
    open fun onAdSkipped(presenter: AdPresenter2) {}
    open fun onAdRewarded(presenter: AdPresenter2) {}
    open fun onAdPlayEnd(presenter: AdPresenter2) {}
}
