/*
 * Feeds PetLoader answers from a local server and records what reaches its two callback views. The
 * feed test loads page 1 with a two-pet answer and expects both pets in order. It then loads page
 * 2 with a 500 and expects a single reload and no second page. The second test answers loadPets
 * with an empty 200 object and expects a reload rather than a list.
 */
package com.dalritro.pipi.wallpaper.pet

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.LocalAppServer
import unnamed.PetLoader
import unnamed.PetFeedView
import unnamed.PetView
import unnamed.waitFor

/** The pet catalogue the pet screen pages through: PetLoader, RequestApi and a local server. */
@RunWith(RobolectricTestRunner::class)
class PetLoaderTest {

    @get:Rule
    val server = LocalAppServer()

    @Test
    fun catalogPage_deliversThePets_andAFailedPageAsksForReload() {
        val pages = ArrayList<List<PetBean>>()
        var reloads = 0
        // setFeedCallback returns the loader, as the chained assignment needs.
        val loader = PetLoader().setFeedCallback(object : PetFeedView {
            override fun setFeeds(list: ArrayList<PetBean>) {
                pages.add(list)
            }

            override fun reload() {
                reloads++
            }
        })

        val pets = JSONArray()
            .put(JSONObject().put("id", 3).put("wallpaperName", "cat"))
            .put(JSONObject().put("id", 4).put("wallpaperName", "dog"))
        // The pet list travels as a JSON string inside the answer, not as a nested array.
        server.answers.add(200 to JSONObject().put("", pets.toString()).toString())
        loader.loadPage(1)
        waitFor { pages.isNotEmpty() }
        assertEquals(listOf(3, 4), pages[0].map { it.id })
        assertEquals("cat", pages[0][0].wallpaperName)

        server.answers.add(500 to "{}")
        loader.loadPage(2)
        waitFor { reloads == 1 }
        // Still one page: the failed page must call reload and must not call setFeeds.
        assertEquals(1, pages.size)
    }

    @Test
    fun petsAnswerWithoutTheList_asksForReload() {
        var reloads = 0
        val loader = PetLoader().setPetsCallback(object : PetView {
            override fun setPets(list: ArrayList<PetBean>) {}

            override fun reload() {
                reloads++
            }
        })

        server.answers.add(200 to "{}")
        loader.loadPets()
        waitFor { reloads == 1 }
    }
}
