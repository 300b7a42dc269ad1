/*
 * Points EventCacheReporter.uploadEvents at LocalAppServer and waits until the server has recorded
 * a request body, then checks that exactly one arrived. kotlin.Pair and LocalAppServerKt.waitFor
 * are how this Java test reaches the Kotlin helper's reply queue and wait function.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Uploading events: the request built through BaseReporter reaches the server at the given address. */
@RunWith(RobolectricTestRunner.class)
public class EventCacheReporterTest {
    @Rule
    public LocalAppServer server = new LocalAppServer();

    @Test
    public void uploadEventsSendsARequestToTheGivenAddress() {
        server.getAnswers().add(new kotlin.Pair<>(200, "{\"ok\":true}"));

        new EventCacheReporter(RuntimeEnvironment.getApplication())
                .uploadEvents(System.getProperty(BaseApiClient.SERVER_PROPERTY) + "/events");

        LocalAppServerKt.waitFor(() -> !server.getBodies().isEmpty());
        assertEquals(1, server.getBodies().size());
    }
}
