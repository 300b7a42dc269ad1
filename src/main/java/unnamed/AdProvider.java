/*
 * The host answers through the callback instead of a return value, so the check may complete
 * later.
 */
package unnamed;

/** The host's check of a user config the engine got from its server ({@link AdEngineConfig#getProvider()}). */
public interface AdProvider {

    void requestAd(UserConfig config, BoolCallback callback);

    /** Told the check's result. */
    interface BoolCallback {
        void onResult(boolean result);
    }
}
