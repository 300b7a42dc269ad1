package unnamed;

/** Waits on {@link AdDisplayManager#loadAd}: whether the account state was shown to the user, or released unshown. */
public interface AdLoadListener {
    /** Released while waiting, with nothing shown. */
    void onLoaded();

    /** {@code isSuccess}: the account is blocked or restricted and that was shown. */
    void onShowResult(boolean isSuccess);
}
