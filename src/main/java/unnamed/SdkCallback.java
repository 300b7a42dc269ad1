/*
 * Adds to AppContextHolder a Boolean query answered through a DataCallback, and a reset taking a
 * Context.
 */
package unnamed;

import android.content.Context;

/** The host's once-a-day flag module: asks for the day's flag and resets it. */
public interface SdkCallback extends AppContextHolder {

    void queryFlag(DataCallback<Boolean> callback);

    void reset(Context context);
}
