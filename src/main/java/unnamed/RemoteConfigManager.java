/*
 * Shared instance whose getSelectedKey always answers null, so fetchRemoteConfig calls back with a
 * null token; the context argument is not used.
 */
package unnamed;

import android.content.Context;

/**
 * The key the host selected for the engine's requests. The host selects none in this build: requests carry no key
 * and {@link #fetchRemoteConfig} answers no token.
 */
public class RemoteConfigManager {
    private static final RemoteConfigManager instance = new RemoteConfigManager();

    public static RemoteConfigManager getInstance() {
        return instance;
    }

    public String getSelectedKey() {
        return null;
    }

    /** Answers the selected key as the token. */
    public void fetchRemoteConfig(Context context, TokenCallback callback) {
        // The callback runs synchronously on the caller's thread before fetchRemoteConfig returns,
        // and it must be non-null.
        callback.onToken(getSelectedKey());
    }

    /** Given the token, null when there is none. */
    public interface TokenCallback {
        void onToken(String token);
    }
}
