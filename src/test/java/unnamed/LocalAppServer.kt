/*
 * Test helpers that run real HTTP servers on the loopback address and set up app state for
 * Robolectric tests. LocalAppServer answers API calls from a queue that the test fills before it
 * calls, and keeps every request body; the system property it sets is what steers BaseApiClient to
 * it. LocalFileServer serves one fixed body for every path and keeps the paths. Both bind in
 * before and stop in after, as JUnit rules. StartedAppInstance installs and clears
 * MainApplication's static instance, and waitFor pumps the main looper so that callbacks posted
 * there run while the test polls.
 */
package unnamed

import android.os.Looper
import com.dalritro.pipi.wallpaper.MainApplication
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The app server on this machine for a test: hands out the queued [answers] one per request, in order (404 "{}" when
 * none is left), keeps each request's body in [bodies], and points [BaseApiClient] at itself while the test runs.
 */
class LocalAppServer : ExternalResource() {
    /**
     * Each pair is (HTTP status, response body), taken from the head one per request, so queue
     * them before the call that uses them.
     */
    val answers = ConcurrentLinkedQueue<Pair<Int, String>>()
    val bodies = ConcurrentLinkedQueue<String>()
    private lateinit var server: HttpServer

    override fun before() {
        // Port 0 lets the system pick a free port; server.address gives it back when the property
        // is built.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val (status, answer) = answers.poll() ?: (404 to "{}")
            bodies.add(String(exchange.requestBody.readBytes())) // after the poll: a kept body's answer is taken
            val bytes = answer.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The declared length is the byte count of the encoded body, so the client reads
            // exactly those bytes.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty(BaseApiClient.SERVER_PROPERTY, "http://127.0.0.1:${server.address.port}")
    }

    override fun after() {
        // The property is cleared before the stop, so code run after the test does not find the
        // address of a stopped server.
        System.clearProperty(BaseApiClient.SERVER_PROPERTY)
        server.stop(0)
    }
}

/** A file server on this machine for a test: answers every path with [body] and keeps the paths asked in [served]. */
class LocalFileServer(private val body: String) : ExternalResource() {
    val served = ConcurrentLinkedQueue<String>()
    private lateinit var server: HttpServer

    override fun before() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            served.add(exchange.requestURI.path)
            exchange.sendResponseHeaders(200, body.length.toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        server.start()
    }

    override fun after() = server.stop(0)

    /**
     * This is valid only between before and after, because server is lateinit and is bound in
     * before.
     */
    fun url(name: String) = "http://127.0.0.1:${server.address.port}/$name"
}

/** MainApplication's instance on the test's application, as once the app has started; forgotten after the test. */
class StartedAppInstance : ExternalResource() {
    override fun before() =
        MainApplication.setAppInstance(MainApplication().apply { attachBaseContext(RuntimeEnvironment.getApplication()) })

    override fun after() = MainApplication.setAppInstance(null)
}

/** Runs the main looper until [done] holds; fails after 10 s. */
fun waitFor(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    // Each pass runs the tasks that are due on the main looper, then yields so that server and
    // worker threads can make progress.
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.yield()
    }
    // done is asked once more after the loop, so the assertion reports the final state and not the
    // last loop check.
    assertTrue("no answer within 10 s", done())
}
