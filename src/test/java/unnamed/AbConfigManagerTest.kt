package unnamed

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentLinkedQueue

/** AB values come from one config request; requests made while it loads wait for it (hidden keys are all ""). */
@RunWith(RobolectricTestRunner::class)
class AbConfigManagerTest {

    private lateinit var server: HttpServer
    private val answers = ConcurrentLinkedQueue<Pair<Int, String>>()
    private val requests = java.util.concurrent.atomic.AtomicInteger()

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            exchange.requestBody.readBytes()
            requests.incrementAndGet()
            val (status, answer) = answers.poll() ?: (404 to "{}")
            val bytes = answer.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty(ApiClient2.SERVER_PROPERTY, "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stopServer() {
        System.clearProperty(ApiClient2.SERVER_PROPERTY)
        server.stop(0)
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.yield()
        }
        assertTrue("no answer within 10 s", done())
    }

    private val results = mutableListOf<Pair<Int, String?>>()
    private val callback = object : AbCallback {
        override fun onResult(code: Int, value: String?) {
            results.add(code to value)
        }
    }

    @Test
    fun requestsWhileLoadingGetTheirValuesOnceTheConfigArrives() {
        val config = JSONArray().put(JSONObject().put("code", 7).put("configData", JSONObject().put("", "B").toString()))
        answers.add(200 to JSONObject().put("", config.toString()).toString())
        AbConfigManager.load(callback)
        AbConfigManager.requestAb(7, callback)
        waitFor { results.size == 2 }
        assertEquals(listOf(0 to "", 7 to "B"), results)

        // loaded: answered at once, without another request
        AbConfigManager.requestAb(7, callback)
        assertEquals(7 to "B", results[2])
        assertEquals("", AbConfigManager.getAbValue(8))
        assertEquals(1, requests.get())
    }

    @Test
    fun failedLoadStillAnswersTheWaitingRequests() {
        answers.add(500 to "{}")
        AbConfigManager.load(callback)
        AbConfigManager.requestAb(9, callback)
        waitFor { results.size == 2 }
        assertEquals(listOf(0 to "", 9 to ""), results)
    }
}
