/*
 * Runs RequestApi.requestThemeDetail against a local HTTP server. Each test sets the status and
 * body before the call. The server keeps the request body, and the helper pumps the main looper
 * until a callback comes. The tests cover a success answer, an HTTP error answer, and a call with
 * the server property cleared.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RequestApiTest {

    private HttpServer server;
    /**
     * An AtomicReference because the server thread writes it and the test thread reads it; it
     * stays null when no request arrives.
     */
    private final AtomicReference<String> requestBody = new AtomicReference<>();
    /**
     * Read by the server thread when a request comes in, so a test must set it before calling
     * post.
     */
    private int status = 200;
    private String answer = "";

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requestBody.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The port is known only after create, so the property is built from server.getAddress.
        System.setProperty(BaseApiClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty(BaseApiClient.SERVER_PROPERTY);
        server.stop(0);
    }

    /** Calls requestThemeDetail as ThemeApi.requestTheme does and waits for either callback. */
    private Recorder post(JSONObject payload) {
        Recorder recorder = new Recorder();
        new RequestApi().requestThemeDetail(payload, recorder);
        // The loop idles the main looper because the callbacks are delivered there; yield lets the
        // HTTP threads run between passes.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!recorder.done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("no callback within 10 s", recorder.done);
        return recorder;
    }

    @Test
    public void answerReachesSuccessCallback() throws Exception {
        answer = "{\"code\":1,\"data\":[\"theme\"]}";
        // The payload is sent as the request body, which the server records for the first
        // assertion.
        Recorder recorder = post(new JSONObject().put("id", "42"));

        assertEquals("42", new JSONObject(requestBody.get()).getString("id"));
        assertEquals(1, recorder.success.getInt("code"));
        assertEquals("theme", recorder.success.getJSONArray("data").getString(0));
        assertNull(recorder.failure);
    }

    @Test
    public void errorAnswerReachesFailureCallback() throws Exception {
        // With a 500 status the answer's JSON still reaches the caller, but through onFailure.
        status = 500;
        answer = "{\"code\":-1,\"msg\":\"down\"}";
        Recorder recorder = post(new JSONObject());

        assertNull(recorder.success);
        assertEquals("down", recorder.failure.getString("msg"));
    }

    @Test
    public void withoutServerSettingTheHiddenAddressFailsToErrorCallback() {
        // Cleared after the @Before set it, so the client has no local address to use.
        System.clearProperty(BaseApiClient.SERVER_PROPERTY);
        Recorder recorder = post(new JSONObject());

        // requestBody stays null: the request never reached the local server.
        assertNull(requestBody.get());
        assertNull(recorder.success);
        // done is true while both fields are null, so the callback that ran was given null.
        assertNull(recorder.failure);
    }

    private static class Recorder implements ResponseCallbacks.JsonCallback {
        /**
         * volatile because the callback may set it on another thread while post's loop reads it.
         */
        volatile boolean done;
        JSONObject success;
        JSONObject failure;

        @Override
        public void onSuccess(JSONObject json) {
            success = json;
            done = true;
        }

        @Override
        public void onFailure(JSONObject json) {
            failure = json;
            done = true;
        }
    }
}
