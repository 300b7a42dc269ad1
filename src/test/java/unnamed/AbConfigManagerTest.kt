/*
 * Checks AbConfigManager against LocalAppServer, which answers the config request and records
 * every request body. A single callback records each answer as a code and value pair in arrival
 * order. The two tests cover a successful load and a failed one.
 */
package unnamed

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.junit.Rule

/** AB values come from one config request; requests made while it loads wait for it (hidden keys are all ""). */
@RunWith(RobolectricTestRunner::class)
class AbConfigManagerTest {

    @get:Rule
    val server = LocalAppServer()


    /**
     * Answers are kept in order, so list equality checks both what was reported and in which
     * order.
     */
    private val results = mutableListOf<Pair<Int, String?>>()
    private val callback = object : AbCallback {
        override fun onResult(code: Int, value: String?) {
            results.add(code to value)
        }
    }

    @Test
    fun requestsWhileLoadingGetTheirValuesOnceTheConfigArrives() {
        // The config holds one entry with code 7, whose configData is itself a JSON string holding
        // the value B.
        val config = JSONArray().put(JSONObject().put("code", 7).put("configData", JSONObject().put("", "B").toString()))
        server.answers.add(200 to JSONObject().put("", config.toString()).toString())
        AbConfigManager.load(callback)
        AbConfigManager.requestAb(7, callback)
        waitFor { results.size == 2 }
        // load reports first under code 0, then the request for 7 that waited for the load
        // receives B.
        assertEquals(listOf(0 to "", 7 to "B"), results)

        // loaded: answered at once, without another request
        AbConfigManager.requestAb(7, callback)
        assertEquals(7 to "B", results[2])
        assertEquals("", AbConfigManager.getAbValue(8))
        // One request body across load and both requestAb calls shows the second request for 7 was
        // served without the server.
        assertEquals(1, server.bodies.size)
    }

    @Test
    fun failedLoadStillAnswersTheWaitingRequests() {
        server.answers.add(500 to "{}")
        AbConfigManager.load(callback)
        AbConfigManager.requestAb(9, callback)
        waitFor { results.size == 2 }
        // After a 500, the waiting request for 9 is still answered, with the same value as load's
        // own report, so no caller is left waiting.
        assertEquals(listOf(0 to "", 9 to ""), results)
    }
}
