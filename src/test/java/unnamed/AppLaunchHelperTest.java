/*
 * Calls AppLaunchHelper.launch with JSON text and reads back, through the shadow application,
 * which activity it started, if any.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A launch request goes down the launch chain (hidden keys are all ""). */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aRequestNamingAPageOpensIt() throws Exception {
        // A JSON object that carries a web address must come out as an ACTION_VIEW intent for that
        // address.
        AppLaunchHelper.launch(app, new JSONObject().put("", "https://example.com/renew").toString());

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/renew", opened.getDataString());
    }

    @Test
    public void aRequestNoLinkTakesLaunchesNothing() {
        // Neither an empty object nor text that is not JSON throws; both simply start nothing.
        AppLaunchHelper.launch(app, "{}");
        AppLaunchHelper.launch(app, "not json");

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
