/*
 * Checks that Tag's logging calls write under the expected tag at debug level, and that PageTag
 * values do not share ids or names.
 */
package com.dalritro.pipi.wallpaper.base

import android.util.Log
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BaseConstantsTest {

    @Test
    fun tagFormsLogUnderTheirChannel() {
        // Cleared so that only this test's lines are compared.
        ShadowLog.clear()
        Tag.wallpaper.log("a")
        Tag.log("b")
        Tag.log(Tag.THEME, "c")
        Tag.log("d", "Free")
        Tag.report("e")
        val logs = ShadowLog.getLogs().map { it.tag + ":" + it.msg }
        // Tag.log with one argument and Tag.report both go to DEFAULT. A second string argument
        // names the channel, so log("d", "Free") is logged under Free.
        assertEquals(listOf("wallpaper:a", "DEFAULT:b", "THEME:c", "Free:d", "DEFAULT:e"), logs)
        assertEquals(Log.DEBUG, ShadowLog.getLogs()[0].type)
    }

    @Test
    fun pageTagsHaveDistinctIdsAndNames() {
        // ids travel in intents and are looked up again; names are compared in reports
        val tags = PageTag.values()
        assertEquals(tags.size, tags.map { it.id }.toSet().size)
        assertEquals(tags.size, tags.map { it.info }.toSet().size)
    }
}
