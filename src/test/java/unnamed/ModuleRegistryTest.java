package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad engine's modules: registered classes are created and started with the application, once. */
@RunWith(RobolectricTestRunner.class)
public class ModuleRegistryTest {

    public static class CountingModule implements AppContextHolder {
        static int created;
        Application app;

        public CountingModule() {
            created++;
        }

        @Override
        public void init(Application app) {
            this.app = app;
        }
    }

    /** Cannot be created (no public constructor): left out, the others still start. */
    public static class BrokenModule implements AppContextHolder {
        private BrokenModule() {
        }

        @Override
        public void init(Application app) {
        }
    }

    @Test
    public void registeredModulesStartOnceWithTheApplication() {
        Application app = RuntimeEnvironment.getApplication();
        ModuleRegistry.register(BrokenModule.class.getCanonicalName(), BrokenModule.class);
        ModuleRegistry.register(CountingModule.class.getCanonicalName(), CountingModule.class);

        ModuleRegistry.initAll(app);
        ModuleRegistry.initAll(app);

        CountingModule module = ModuleRegistry.getModule(CountingModule.class);
        assertNotNull(module);
        assertSame(app, module.app);
        assertEquals("started once", 1, CountingModule.created);
        assertNull(ModuleRegistry.getModule(BrokenModule.class));
    }
}
