/*
 * Refreshes ad config on demand: from wraps an AdEngineConfig, and refresh, when that config is
 * enabled, asks DataRepository for fresh data and stores only a non-null result.
 */
package unnamed;

/** Pulls the global ad config again (through {@link DataRepository}) and keeps it in {@link AdPositionCache}. */
public class ConfigRefresher {
    private final AdEngineConfig config;

    private ConfigRefresher(AdEngineConfig config) {
        this.config = config;
    }

    public static ConfigRefresher from(AdEngineConfig config) {
        return new ConfigRefresher(config);
    }

    public void refresh() {
        if (!config.isEnabled()) return;
        DataRepository.getInstance(AppCore.getAppContext()).refresh(new DataCallback<GlobalAdConfig>() {
            @Override
            public void onSuccess(GlobalAdConfig data) {
                if (data != null) AdPositionCache.saveAdConfig(data);
            }

            @Override
            public void onFail(String message) {
                // On failure the message is only logged, and the cache keeps whatever it held.
                Logger2.w(StringDecoder.decodeString(""), message);
            }
        });
    }
}
