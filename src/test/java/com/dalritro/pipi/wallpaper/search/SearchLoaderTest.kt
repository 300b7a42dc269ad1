package com.dalritro.pipi.wallpaper.search

import android.os.Looper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ApiClient2
import unnamed.ISearchView
import unnamed.WallpaperListView
import unnamed.WallpaperSearchLoader
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentLinkedQueue

/** Search by keyword and the guess words, through WallpaperSearchLoader, RequestApi and a local server. */
@RunWith(RobolectricTestRunner::class)
class SearchLoaderTest {

    private lateinit var server: HttpServer
    private val answers = ConcurrentLinkedQueue<Pair<Int, String>>()
    private val bodies = ConcurrentLinkedQueue<String>()

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            bodies.add(String(exchange.requestBody.readBytes()))
            val (status, answer) = answers.poll() ?: (404 to "{}")
            val bytes = answer.toByteArray()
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

    @Test
    fun searchByKeywordAndGuessWords() {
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
        var guessCalls = 0
        loader.setSearchListener(object : ISearchView {
            override fun showGuessWords(bean: SearchGuessParentBean?) {
                guess = bean
                guessCalls++
            }

            override fun onStatusChanged(statusType: Int) {}
        })

        answers.add(200 to JSONObject().put("", JSONArray().put(JSONObject().put("id", 8))).toString())
        loader.searchWallpapers("cat", 0, 10, 1)
        waitFor { results.isNotEmpty() }
        assertEquals(8, results[0].id)
        assertEquals("cat", resultKeyword)

        // a failed search tells the list which channel failed
        answers.add(500 to "{}")
        loader.searchWallpapers("cat", 10, 10, 1)
        waitFor { errors.isNotEmpty() }
        assertEquals(1, errors[0])

        val words = JSONObject().put("configHotWords", JSONArray().put(JSONObject().put("guessName", "sky").put("type", 0)))
        answers.add(200 to JSONObject().put("", words.toString()).toString())
        loader.loadSearchGuess()
        waitFor { guessCalls == 1 }
        assertEquals("sky", guess!!.configHotWords!![0].guessName)

        answers.add(500 to "{}")
        loader.loadSearchGuess()
        waitFor { guessCalls == 2 }
        assertNull(guess)
    }
}
