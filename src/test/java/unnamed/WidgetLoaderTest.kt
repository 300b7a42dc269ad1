/*
 * Checks how WidgetLoader fetches one widget's info by id against the LocalAppServer rule. Each
 * test queues a status and a body, calls loadWidgetInfo, then waits for the listener to record a
 * result. A 200 answer should reach onWidgetInfoLoaded as a parsed bean. A 500 answer should reach
 * only showIndex.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** One catalogue widget's info through WidgetLoader and a local app server (the hidden keys make every data key ""). */
@RunWith(RobolectricTestRunner::class)
class WidgetLoaderTest {

    @get:Rule
    val server = LocalAppServer()

    private val loaded = ArrayList<WidgetInfoBean>()
    private var failures = 0

    private val loader = WidgetLoader().setListener(object : ItemCallback {
        override fun onWidgetInfoLoaded(bean: WidgetInfoBean) {
            loaded.add(bean)
        }

        override fun showIndex() {
            failures++
        }
    })

    @Test
    fun widgetInfoIsLoadedByItsId() {
        // The widget JSON is stored under the data key as a string rather than as a nested object,
        // so the loader gets a string-wrapped payload to parse.
        server.answers.add(200 to JSONObject().put("", JSONObject()
            .put("widgetCode", "Clock_Simple_22").put("widgetName", "Simple clock").put("vipStatus", 1).toString()).toString())

        loader.loadWidgetInfo("42")

        waitFor { loaded.isNotEmpty() }
        assertEquals("Clock_Simple_22", loaded[0].widgetCode)
        assertEquals(1, loaded[0].vipStatus)
        assertEquals("42", JSONObject(server.bodies.last()).getString(""))
        assertEquals(0, failures)
    }

    @Test
    fun aFailedRequestGoesBackToTheIndex() {
        server.answers.add(500 to "{}")

        loader.loadWidgetInfo("42")

        waitFor { failures == 1 }
        assertEquals(0, loaded.size)
    }
}
