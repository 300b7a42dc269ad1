/*
 * Sends one purchase report through ApiRequestClient.reportValue to LocalAppServer and checks
 * which of its two listeners hears back. The server gives out its queued status and body pairs in
 * order and records every request body. Each test therefore queues its reply before calling
 * report.
 */
package unnamed

import org.robolectric.RuntimeEnvironment
import com.android.volley.VolleyError
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A purchase report through ApiRequestClient (BaseReporter's request on the app queue) to a local server. */
@RunWith(RobolectricTestRunner::class)
class ApiRequestClientTest {

    @get:Rule
    val server = LocalAppServer()

    private var answer: JSONObject? = null
    private var error: VolleyError? = null

    private fun report() {
        ApiRequestClient(RuntimeEnvironment.getApplication())
            .reportValue("order-7", { answer = it }, { error = it })
        // Either listener ends the wait. JUnit builds a fresh instance for each test, so both
        // fields start out null.
        waitFor { answer != null || error != null }
    }

    @Test
    fun answerReachesTheListener() {
        server.answers.add(200 to """{"code":0,"data":"paid"}""")
        report()

        // single() also asserts that exactly one request went out.
        assertEquals("order-7", JSONObject(server.bodies.single()).getString(""))
        assertEquals("paid", answer!!.getString("data"))
        assertNull(error)
    }

    @Test
    fun serverErrorReachesTheErrorListener() {
        server.answers.add(500 to """{"code":-1}""")
        report()

        assertNull(answer)
        assertEquals(500, error!!.networkResponse.statusCode)
    }
}
