/*
 * Checks that when the server fails the ad config request, RemoteConfigManager2 answers the
 * ad-config callbacks waiting on it and leaves the user-config callbacks waiting. A local server
 * rule serves the queued status and body pairs. Before each test a SdkConfigProvider is registered
 * as the AppConfig3 module and the manager's singleton is cleared, so getInstance builds a new
 * manager; afterwards the former module is restored and the singleton cleared again. Pending
 * callbacks and flags are set by reflection on private members, so renaming one of them breaks the
 * test when it runs, not when it compiles.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/** The engine's remote config (RemoteConfigManager2): which waiting requests an answer from the server goes to. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {

    @Rule
    public final LocalAppServer server = new LocalAppServer();

    private final Application app = RuntimeEnvironment.getApplication();
    private Map<String, AppContextHolder> modules;
    private AppContextHolder appConfig;

    @Before
    public void startANewConfigManager() {
        AppCore.initSdk(app, false);
        SdkConfigProvider config = new SdkConfigProvider(); // the host's app config, which the failure's report asks
        config.init(app);
        // The registry is a static map keyed by canonical class name; put returns the previous
        // entry, which is kept in appConfig for the teardown.
        modules = ReflectionHelpers.getStaticField(ModuleRegistry.class, "moduleInstances");
        appConfig = modules.put(AppConfig3.class.getCanonicalName(), config);
        // Clears the singleton so that no manager left by an earlier test, with its pending
        // callbacks and flags, carries over.
        ReflectionHelpers.setStaticField(RemoteConfigManager2.class, "instance", null);
    }

    @After
    public void giveBackTheAppConfig() {
        modules.put(AppConfig3.class.getCanonicalName(), appConfig);
        ReflectionHelpers.setStaticField(RemoteConfigManager2.class, "instance", null);
    }

    @Test
    public void aFailedAdConfigLoadAnswersTheWaitingAdConfigRequests() {
        RemoteConfigManager2 manager = RemoteConfigManager2.getInstance();
        List<AdResponse> adAnswers = new ArrayList<>();
        List<UserConfig> userAnswers = new ArrayList<>();
        // Each list collects the answers for one kind of request, which lets the test tell which
        // callbacks were answered.
        ReflectionHelpers.callInstanceMethod(manager, "addPendingRequest",
                ClassParameter.from(AdResponseCallback.class, (AdResponseCallback) adAnswers::add));
        ReflectionHelpers.callInstanceMethod(manager, "addPendingCallback",
                ClassParameter.from(RemoteConfigManager2.ResponseCallback.class, (RemoteConfigManager2.ResponseCallback) userAnswers::add));
        // below Android 10 without the phone-state permission, with the user known and a network: the ad config loads
        ReflectionHelpers.setField(manager, "permissionGranted", false);
        ReflectionHelpers.setField(manager, "hasUserInfo", true);
        ReflectionHelpers.setField(manager, "networkReady", true);
        // The failing status is queued before the request so that the server has it ready when the
        // request arrives.
        server.getAnswers().add(new Pair<>(500, "{}"));

        manager.requestAdConfig();
        // The answer comes asynchronously, so the test waits until adAnswers has an entry before
        // reading it.
        LocalAppServerKt.waitFor(() -> !adAnswers.isEmpty());

        // The server's 500 must reach the waiting ad callback unchanged.
        assertEquals(500, adAnswers.get(0).statusCode);
        assertTrue("the user-config request waits for its own answer", userAnswers.isEmpty());
    }
}
