package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * An ad network added from outside the engine, registered under its key ({@link #getAdId()}); the engine starts it
 * through a {@link QueuedAdLoader}. Held by {@link AdConfig3}.
 */
public interface AdFactory {

    String getAdId();

    /** Starts the network's SDK and tells the callback whether it started. */
    void load(Context context, AdConfig3 config, AdRequest.AdLoadCallback callback);

    /** Told when an activity of the app resumes. */
    void show(Activity activity);
}
