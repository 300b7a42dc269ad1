/*
 * Has one method per ad lifecycle event. A failure comes either as a plain string through
 * onAdFailed or as an AdResult through onAdFailedInfo. Reward events carry an AdResult.
 */
package unnamed;

/** Events of one ad: load, show, click, close, video play and reward. AdListenerImpl gives empty bodies. */
public interface AdListener {
    void onAdLoaded();

    void onAdFailed(String error);

    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onSkippedVideo();

    void onAdPlayStart();

    void onAdReward(AdResult result);

    void onAdExposed();

    void onAdDismissed();

    void onAdRewardVerify(AdResult adError);

    void onAdPlayEnd();

    void onAdFailedInfo(AdResult error);
}
