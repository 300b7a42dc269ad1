/*
 * Checks that sending an event report while no UserService is in the module registry throws
 * nothing. The setup removes the UserService entry from the static module map, and the teardown
 * puts it back only if there was one. The send runs on a separate thread that stores any
 * throwable, and the test reads it after join.
 */
package unnamed;

import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** The engine's event reports: what goes out when a report is sent. */
@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {

    private Map<String, AppContextHolder> modules;
    private AppContextHolder userService;

    @Before
    public void startEngineWithoutItsUserService() {
        AppCore.init(RuntimeEnvironment.getApplication(), AdEngineConfig.newBuilder().build());
        modules = ReflectionHelpers.getStaticField(ModuleRegistry.class, "moduleInstances");
        // remove returns the entry it removed, or null if none was registered.
        userService = modules.remove(UserService.class.getCanonicalName());
    }

    @After
    public void giveBackTheUserService() {
        if (userService != null) {
            modules.put(UserService.class.getCanonicalName(), userService);
        }
    }

    @Test
    public void anEventIsSentWhileNoUserServiceIsRegistered() throws Exception {
        // A one-element array lets the lambda hand its throwable out; join makes that write
        // visible to the test thread.
        Throwable[] failure = new Throwable[1];
        Thread sender = new Thread(() -> { // off the main thread the report is built in the caller's thread
            try {
                StatsReporter.getReporter().sendData("ev", new JSONObject());
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        sender.start();
        sender.join();

        assertNull(failure[0]);
    }
}
