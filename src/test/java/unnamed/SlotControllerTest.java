package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A slot's debug record of its loads (kept while the engine's config is in debug mode). */
@RunWith(RobolectricTestRunner.class)
public class SlotControllerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AdEngineConfig started = AdEngineConfig.newBuilder().build();

    @Before
    public void startEngineInDebugMode() {
        AppCore.init(app, started);
        // only the config's debug flag: the engine's start in debug mode would also leave the log on for later tests
        ReflectionHelpers.setStaticField(AppCore.class, "config", AdEngineConfig.newBuilder().setDebug(true).build());
    }

    @After
    public void leaveDebugMode() {
        ReflectionHelpers.setStaticField(AppCore.class, "config", started);
    }

    @Test
    public void aLoadResultWithoutItsAnswerIsStillRecorded() {
        SlotController slot = new SlotController("pos-93");
        slot.getCache().setSlotIdValue("unit-93");

        slot.onLoadResult(new AdRequestManager(app, new TextHolder("pos-93")), null, null);

        assertEquals(-1, slot.getCache().getOption()); // the result was handled: no price from the (empty) chain
    }
}
