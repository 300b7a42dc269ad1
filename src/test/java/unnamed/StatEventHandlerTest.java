/*
 * Checks that StatEventHandler retries a forced flush when the event database is locked. A
 * SdkConfigProvider subclass, registered as the AppConfig3 module, throws
 * SQLiteDatabaseLockedException from shouldQueueEvents on its first two calls and counts every
 * call. The count therefore equals the number of flush attempts. The test drives the handler's own
 * looper through the first attempt and two delayed retries, expects exactly three attempts, and
 * restores the former module afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** The statistics events' handler thread: what it does when the event database is locked. */
@RunWith(RobolectricTestRunner.class)
public class StatEventHandlerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Map<String, AppContextHolder> modules;
    private AppContextHolder appConfig;
    /**
     * Calls 1 and 2 throw and call 3 returns true, so a count of 3 means two locked attempts and
     * one that got through.
     */
    private final AtomicInteger flushes = new AtomicInteger();

    @Before
    public void startEngineWithADatabaseLockedTwice() {
        AppCore.init(app, AdEngineConfig.newBuilder().build());
        // put returns the module it replaced, which the teardown puts back.
        modules = ReflectionHelpers.getStaticField(ModuleRegistry.class, "moduleInstances");
        appConfig = modules.put(AppConfig3.class.getCanonicalName(), new SdkConfigProvider() {
            @Override
            public boolean shouldQueueEvents() { // asked as a flush starts: the database is locked on the first two
                if (flushes.incrementAndGet() <= 2) {
                    throw new SQLiteDatabaseLockedException();
                }
                return true;
            }
        });
    }

    @After
    public void giveBackTheAppConfig() {
        modules.put(AppConfig3.class.getCanonicalName(), appConfig);
    }

    @Test
    public void aFlushLockedTwiceIsTriedAThirdTime() {
        StatEventHandler events = new StatEventHandler(app, null);
        // The handler field is read by reflection because the events run on its looper, not on the
        // main looper.
        Looper looper = ReflectionHelpers.<Handler>getField(events, "handler").getLooper();

        events.requestForcedFlush();
        // Runs the first attempt, which meets the lock.
        shadowOf(looper).idle();
        shadowOf(looper).idleFor(Duration.ofSeconds(3)); // the first retry, locked again
        shadowOf(looper).idleFor(Duration.ofSeconds(5)); // the second retry

        assertEquals(3, flushes.get());
    }
}
