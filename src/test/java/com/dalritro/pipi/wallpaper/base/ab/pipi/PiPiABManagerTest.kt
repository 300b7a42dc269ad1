/*
 * Fetches one experiment from the local server and checks that a bean with empty configData
 * matches no group. fetchAB reports success, then isAbMatch and verificationAB both answer false
 * from the cached bean.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.LocalAppServer
import unnamed.waitFor

/** Group experiments come from the AB request (hidden keys are all ""); the cached bean's value decides the group. */
@RunWith(RobolectricTestRunner::class)
class PiPiABManagerTest {

    @get:Rule
    val server = LocalAppServer()

    @Test
    fun experimentWithoutConfigDataMatchesNoGroup() {
        val ab = PiPiABEnum.CHECK_IS_AGREE_PROXY
        val beans = JSONArray().put(JSONObject().put("code", ab.code).put("id", 3).put("configData", ""))
        // The bean array goes in as a JSON string, not as a nested array.
        server.answers.add(200 to JSONObject().put("", beans.toString()).toString())
        var fetched: Boolean? = null
        PiPiABManager.fetchAB(ab) { fetched = it }
        // The fetch answers off the test thread, so the test polls for its callback.
        waitFor { fetched != null }
        assertEquals(true, fetched)

        assertFalse(PiPiABManager.isAbMatch(ab, "0"))
        var verified: Boolean? = null
        PiPiABManager.verificationAB(ab, "1") { verified = it } // cached: answered at once
        assertEquals(false, verified)
    }
}
