/*
 * Keeps the Application passed to init for subclasses to use.
 */
package unnamed;

import android.app.Application;

/** Base of the host's location and account module ({@link AdSwitchService}): keeps the application it is started with. */
public abstract class BaseLocationService implements AppContextHolder {

    /**
     * Null until init is called.
     */
    protected Application application;

    @Override
    public void init(Application app) {
        this.application = app;
    }
}
