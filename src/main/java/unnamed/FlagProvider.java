/*
 * Interface: queryFlag delivers a Boolean through its callback, and reset takes a Context.
 */
package unnamed;

import android.content.Context;

/** The server's daily flag ({@link DailyFlagLoader}): asked at most once a day, forgotten on {@link #reset}. */
public interface FlagProvider {
    void queryFlag(DataCallback<Boolean> callback);

    void reset(Context context);
}
