/*
 * Checks that AppCore.init creates the host's modules in ModuleRegistry only once, and that each
 * service interface maps to its expected implementation.
 */
package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad engine's modules: the engine's start makes the host's modules, once, and hands them to its parts. */
@RunWith(RobolectricTestRunner.class)
public class ModuleRegistryTest {

    @Test
    public void theEngineStartMakesTheHostModulesOnce() {
        AppCore.init(RuntimeEnvironment.getApplication(), null);
        UserService user = ModuleRegistry.getModule(UserService.class);
        // The second init must not replace the modules: the assertSame below compares against the
        // instance fetched between the two calls.
        AppCore.init(RuntimeEnvironment.getApplication(), null);

        assertTrue(user instanceof UserInfoManager);
        assertSame("made once", user, ModuleRegistry.getModule(UserService.class));
        assertTrue(ModuleRegistry.getModule(AppConfig3.class) instanceof SdkConfigProvider);
        assertTrue(ModuleRegistry.getModule(AdSwitchService.class) instanceof CityInfoProvider);
    }
}
