/*
 * Gives every engine module one start hook that receives the application.
 */
package unnamed;

import android.app.Application;

/** A module of the ad engine that ModuleRegistry creates and starts with the application. */
public interface AppContextHolder {
    void init(Application app);
}
