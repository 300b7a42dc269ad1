/*
 * Places quick-start grid widgets through PlacedWidget, with the app instance the rule starts. It
 * checks two things: a tap on the first icon of a Quick_Start_Grid_22 widget starts the launcher
 * activity of the app stored in its config, and each grid size inflates a layer1 layout named
 * after that size. Every placed widget's handler is destroyed once its check is done.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.PlacedWidget
import unnamed.StartedAppInstance

@RunWith(RobolectricTestRunner::class)
class QuickStartGridAdapterTest {

    @get:Rule
    val appInstance = StartedAppInstance()

    @Test
    fun anIconOnThePlacedGridLaunchesTheChosenApp() {
        val app = RuntimeEnvironment.getApplication()
        // the launcher query's action and category are hidden (""): the chosen app answers that query
        val launcher = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.notes"; name = "org.notes.Main" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent("").addCategory(""), launcher)
        // createForWidgetType gives the default config for this size; its app list is then
        // replaced so the first slot holds Notes.
        val config = QuickStartGridConfig.createForWidgetType(WidgetType.Quick_Start_Grid_22.code)
            .apply { appList = mutableListOf(QuickStartApp4DbBean("org.notes", "Notes")) }

        val placed = PlacedWidget(WidgetType.Quick_Start_Grid_22.code, config)
        placed.view().findViewById<View>(R.id.tvIndex1).performClick()

        // The started class comes from the resolve info, not from the stored label Notes, so the
        // click must have gone through the package lookup.
        assertEquals(ComponentName("org.notes", "org.notes.Main"), shadowOf(app).nextStartedActivity.component)
        placed.handler.destroy()
    }

    @Test
    fun eachGridSizeDrawsTheFaceOfItsSize() {
        // the three faces look alike here, so the face is told by the layout it was inflated from
        val face = QuickStartGridAdapter::class.java.getDeclaredField("rootView").apply { isAccessible = true }
        for (size in listOf("22", "42", "44")) {
            // The constant name is built from the size, e.g. Quick_Start_Grid_42, and valueOf
            // throws if a size has no constant.
            val code = WidgetType.valueOf("Quick_Start_Grid_$size").code
            val placed = PlacedWidget(code, QuickStartGridConfig.createForWidgetType(code))
            val layout = (face.get(placed.handler) as View).sourceLayoutResId
            // The layout is compared by entry name rather than id, e.g. size 44 must give
            // view_widget_quick_start_grid_44_layer1.
            assertEquals("view_widget_quick_start_grid_${size}_layer1", placed.app.resources.getResourceEntryName(layout))
            placed.handler.destroy()
        }
    }
}
