package com.dalritro.pipi.wallpaper.launcher

import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {

    /** First run: launcher, privacy dialog accepted, main screen with one bar item per tab MainTabProvider builds. */
    @Test
    fun launcherOpensTheMainScreenWithItsTabs() {
        val main = StartApp.startApp()
        assertEquals(StartApp.MAIN, main.javaClass.name)
        val provider = Class.forName("unnamed.MainTabProvider").getField("INSTANCE").get(null)
        val tabs = provider.javaClass.getMethod("getTabs").invoke(provider) as List<*>
        val bar = main.findViewById<ViewGroup>(R.id.llMainTabs)
        assertTrue(tabs.isNotEmpty())
        assertEquals(tabs.size, bar.childCount)
    }
}
