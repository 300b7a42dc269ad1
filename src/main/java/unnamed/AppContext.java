/*
 * Holds the process-wide Application in static fields so any code can reach a Context once init
 * has run; init also records a ready flag and then refreshes the storage paths from that
 * application.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Global application context provider.
 */
public class AppContext {
    private static Application application;
    private static boolean initialized;
    private static boolean ready;

    public static Context getAppContext() {
        // Fails fast with IllegalStateException before init, instead of returning null.
        if(application == null) {
            throw new IllegalStateException(StringDecoder.decodeString(""));
        }
        return application.getApplicationContext();
    }

    public static boolean isInitialized() {
        return initialized && ready;
    }

    public static void init(Application application, boolean ready) {
        AppContext.application = application;
        AppContext.initialized = true;
        AppContext.ready = ready;
        StoragePaths.StorageDirs.updatePaths(application);
    }
}
