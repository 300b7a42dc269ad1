/*
 * Places an AppWidgetDynamicWallpaper in the shadow widget manager and hands
 * WallpaperJPushReceiver a custom message of type 2 carrying a background image URL. It checks
 * that Widget4DynamicWallpaperManager keeps that URL and that tapping the widget's cover starts
 * MyLauncherActivity. Preferences are cleared first, so the stored widget bean can only come from
 * this push.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.view.View
import cn.jpush.android.api.CustomMessage
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.push.WallpaperJPushReceiver
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The dynamic wallpaper widget takes the picture a custom push (type 2) brings; a tap on it opens the app. */
@RunWith(RobolectricTestRunner::class)
class DynamicWallpaperWidgetTest {

    @Test
    fun pushedPictureIsKeptForTheWidgetAndATapOpensTheApp() {
        val app = RuntimeEnvironment.getApplication()
        SPUtils.getInstance().clear() // the prefs' keys are all "" (hidden): start from none
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // The widget is created first, so its drawn view can be read back by this id after the
        // push.
        val id = widgets.createWidget(AppWidgetDynamicWallpaper::class.java, R.layout.layout_rv_image)

        // the push's type and id share the hidden key "": type 2 with a non-empty id
        val push = CustomMessage().apply {
            extra = JSONObject().put("", 2).put("backgroundImage", "http://127.0.0.1/p.webp").toString()
        }
        WallpaperJPushReceiver().onMessage(app, push)

        assertEquals("http://127.0.0.1/p.webp", Widget4DynamicWallpaperManager.loadWidgetBean().customBean!!.backgroundImage)
        widgets.getViewFor(id).findViewById<View>(R.id.imgCover).performClick()
        // The tap starts the activity from the application context, so the started intent is read
        // from the application's shadow rather than from an activity's.
        assertEquals(MyLauncherActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
