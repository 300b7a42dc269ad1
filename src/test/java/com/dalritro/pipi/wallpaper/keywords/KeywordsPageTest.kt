/*
 * Opens KeywordsActivity twice through its start helper, first from a plain host and then from the
 * first keyword screen, replaying each started intent with Robolectric. The second screen must
 * show its own keyword. The first screen is then recreated from its saved state and intent, and it
 * must still carry the first keyword in its title.
 */
package com.dalritro.pipi.wallpaper.keywords

import android.app.Activity
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.LocalAppServer

/** A keyword's screen: its title and list are the keyword it was opened with. */
@RunWith(RobolectricTestRunner::class)
class KeywordsPageTest {

    @get:Rule
    val server = LocalAppServer()

    /**
     * Builds the bean the start helper takes; only id and wd are set.
     */
    private fun keyword(id: Int, wd: String) = KeyWordsBean().apply { this.id = id; this.wd = wd }

    @Test
    fun keywordScreenKeepsItsKeywordWhenAnotherIsOpenedFromIt() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        KeywordsActivity.start(host, keyword(1, "sea"))
        val first = Robolectric.buildActivity(KeywordsActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        KeywordsActivity.start(first.get(), keyword(2, "forest"))
        val second = Robolectric.buildActivity(KeywordsActivity::class.java, shadowOf(first.get()).nextStartedActivity).setup()
        assertEquals("forest", second.get().findViewById<TextView>(R.id.tvTitle).text.toString())

        // back on the first screen, which the system has re-created meanwhile
        first.recreate()
        assertEquals("sea", first.get().findViewById<TextView>(R.id.tvTitle).text.toString())
    }
}
