/*
 * Tests VipStateManager's free-VIP state against a local HTTP server. The singleton's bean is
 * reset before each test, the server answers with the status and body the test set, and request
 * pumps the main looper until the VipCallback fires. The state is then read through isNotFreeVip.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The free-VIP state the app keeps from the server's VIP answer (the answer's keys are the hidden, empty ones). */
@RunWith(RobolectricTestRunner.class)
public class VipStateManagerTest {

    private HttpServer server;
    private int status = 200;
    private String answer = "";

    @Before
    public void startServer() throws Exception {
        // The manager is a singleton, so its bean is cleared to keep one test's answer from
        // reaching the next.
        VipStateManager.INSTANCE.setVipBean(null);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is read to the end before the answer goes out, so the client's write
            // completes.
            exchange.getRequestBody().readAllBytes();
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The property points the client at this server for the length of the test.
        System.setProperty(BaseApiClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty(BaseApiClient.SERVER_PROPERTY);
        server.stop(0);
    }

    private Recorder request() {
        Recorder recorder = new Recorder();
        VipStateManager.INSTANCE.requestVipBean(recorder);
        // Callbacks come through the main looper, so it is idled until one arrives or 10 s pass.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!recorder.done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("no callback within 10 s", recorder.done);
        return recorder;
    }

    @Test
    public void serverFreeVipStatusThreeEndsTheFreeVipOffer() throws Exception {
        // The VIP fields are sent as a JSON string nested inside the outer object, not as a nested
        // object.
        answer = new JSONObject().put("", "{\"freeVipStatus\":3}").toString();

        assertTrue(request().succeeded);
        // With freeVipStatus 3 stored, isNotFreeVip turns false, which is how the offer ends.
        assertFalse(VipStateManager.INSTANCE.isNotFreeVip());
    }

    @Test
    public void serverErrorKeepsTheOfferOpen() {
        status = 500;
        answer = "{}";

        assertFalse(request().succeeded);
        // The failed request stores nothing, so the reset null bean still reads as not free VIP.
        assertTrue(VipStateManager.INSTANCE.isNotFreeVip());
    }

    private static class Recorder implements VipStateManager.VipCallback {
        /**
         * volatile because it is written in the callback and read by request's loop.
         */
        volatile boolean done;
        boolean succeeded;

        @Override
        public void onFailed() {
            done = true;
        }

        @Override
        public void onSuccess(Object vipInfo) {
            succeeded = true;
            done = true;
        }
    }
}
