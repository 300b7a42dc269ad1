/*
 * Feeds AppStateManager.fetchAppConfig canned answers from LocalAppServer, then checks the VIP and
 * first-day checks it exposes. Those checks read what the fetch saved in SPUtils. For that reason
 * each test clears the store first, and a failed fetch leaves the earlier saved state in force.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The VIP checks read the user info the app config request saves (the hidden keys make every data key ""). */
@RunWith(RobolectricTestRunner::class)
class AppStateManagerTest {

    @get:Rule
    val server = LocalAppServer()

    @Before
    fun clear() {
        SPUtils.getInstance().clear()
    }

    /**
     * -1 means no answer yet; the callback's code replaces it and ends the wait. Across these
     * tests, a full user-info answer gives 2, a server error gives 1 and an answer without data
     * gives 0.
     */
    private fun fetch(): Int {
        var result = -1
        AppStateManager.fetchAppConfig(object : AppStateManager.IndexCallback {
            override fun onResult(code: Int) {
                result = code
            }
        })
        waitFor { result != -1 }
        return result
    }

    /**
     * Builds a 200 answer whose user info sits as JSON text inside the outer object, with one list
     * entry for each vipType given.
     */
    private fun userInfo(vararg vipTypes: Int) = 200 to JSONObject().put("", JSONObject()
        .put("firstDay", true)
        .put("wallpaperVipDto", JSONObject().put("wallpaperVipList",
            JSONArray().apply { vipTypes.forEach { put(JSONObject().put("vipType", it)) } }))
        .toString()).toString()

    @Test
    fun unpaidUserStaysWithoutVip() {
        assertFalse(AppStateManager.hasAnyPrivilege())
        server.answers.add(userInfo())
        assertEquals(2, fetch())
        assertTrue(AppStateManager.isFirstDay())
        assertFalse(AppStateManager.hasAnyPrivilege())
        assertFalse(AppStateManager.hasTypeOneVip())
    }

    @Test
    fun serverVipListGrantsOnlyTheTypesItNames() {
        server.answers.add(userInfo(2))
        assertEquals(2, fetch())
        assertTrue(AppStateManager.hasTypeTwoVip())
        assertFalse(AppStateManager.hasTypeOneVip())
        assertFalse(AppStateManager.hasTypeThreeVip())
        assertTrue(AppStateManager.hasAnyPrivilege())
    }

    @Test
    fun premiumStaysClosedOnThisChannelWhateverVipTheServerGrants() {
        server.answers.add(userInfo(1, 2, 3))
        assertEquals(2, fetch())
        assertTrue(AppStateManager.hasAnyPrivilege())
        // Granting types 1, 2 and 3 turns hasAnyPrivilege on, yet canAccessPremium stays false.
        assertFalse(AppStateManager.canAccessPremium())
    }

    @Test
    fun failedRequestKeepsTheSavedState() {
        server.answers.add(500 to "{}")
        assertEquals(1, fetch())
        assertFalse(AppStateManager.hasAnyPrivilege())
        server.answers.add(200 to "{}")
        assertEquals(0, fetch())
        assertFalse(AppStateManager.hasAnyPrivilege())
    }
}
