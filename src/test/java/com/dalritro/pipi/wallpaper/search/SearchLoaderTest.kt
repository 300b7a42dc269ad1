/*
 * Drives WallpaperSearchLoader through four requests in a row against one local server: a keyword
 * search, a failing second search, a guess-word load and a failing guess-word load. The answer for
 * each request is queued just before its call. Results and errors reach the test through the
 * WallpaperListView listener, and guess words come through the ISearchView listener. Both
 * listeners fill locals that waitFor polls. Answers are consumed in order, so each queued answer
 * must stay paired with its call.
 */
package com.dalritro.pipi.wallpaper.search

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ISearchView
import unnamed.WallpaperListView
import unnamed.WallpaperSearchLoader
import org.junit.Rule
import unnamed.LocalAppServer
import unnamed.waitFor

/** Search by keyword and the guess words, through WallpaperSearchLoader, RequestApi and a local server. */
@RunWith(RobolectricTestRunner::class)
class SearchLoaderTest {

    @get:Rule
    val server = LocalAppServer()


    @Test
    fun searchByKeywordAndGuessWords() {
        // The listener callbacks fill these, and the test thread reads them only after waitFor has
        // seen them change.
        val results = ArrayList<WallPaperBean>()
        var resultKeyword = ""
        val errors = ArrayList<Int>()
        val loader = WallpaperSearchLoader()
        loader.setWallpaperListener(object : WallpaperListView {
            override fun showSearchResult(list: ArrayList<WallPaperBean>, keyword: String) {
                results.addAll(list)
                resultKeyword = keyword
            }

            override fun onLoadError(type: Int) {
                errors.add(type)
            }
        })
        var guess: SearchGuessParentBean? = null
        // Counted apart from guess because the failure case sets guess back to null, and only the
        // count shows that the second callback arrived.
        var guessCalls = 0
        loader.setSearchListener(object : ISearchView {
            override fun showGuessWords(bean: SearchGuessParentBean?) {
                guess = bean
                guessCalls++
            }

            override fun onStatusChanged(statusType: Int) {}
        })

        server.answers.add(200 to JSONObject().put("", JSONArray().put(JSONObject().put("id", 8))).toString())
        loader.searchWallpapers("cat", 0, 10, 1)
        waitFor { results.isNotEmpty() }
        assertEquals(8, results[0].id)
        assertEquals("cat", resultKeyword)

        // a failed search tells the list which channel failed
        server.answers.add(500 to "{}")
        // This call differs from the first only in its second argument, 10 instead of 0.
        loader.searchWallpapers("cat", 10, 10, 1)
        waitFor { errors.isNotEmpty() }
        // The reported error type is 1, the same value given as the last argument of
        // searchWallpapers.
        assertEquals(1, errors[0])

        val words = JSONObject().put("configHotWords", JSONArray().put(JSONObject().put("guessName", "sky").put("type", 0)))
        // Unlike the search answer, whose list is nested directly, the guess words arrive as a
        // JSON string inside the outer object, so the loader has to parse that string again.
        server.answers.add(200 to JSONObject().put("", words.toString()).toString())
        loader.loadSearchGuess()
        waitFor { guessCalls == 1 }
        assertEquals("sky", guess!!.configHotWords!![0].guessName)

        server.answers.add(500 to "{}")
        loader.loadSearchGuess()
        waitFor { guessCalls == 2 }
        // A failed guess-word load still calls showGuessWords, passing null, and guessCalls
        // reaching 2 shows that this call happened.
        assertNull(guess)
    }
}
