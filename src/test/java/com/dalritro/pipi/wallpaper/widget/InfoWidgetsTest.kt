/*
 * Places an AppWidget3 instance, registers fake storage stats, starts WidgetDataService and waits
 * until its timer has drawn the storage text. It then stops the service and checks the free size,
 * the used percentage and the shape of the date text. The custom shadow passes provider-wide
 * updates on to every placed widget, so the service's redraws reach this widget's view.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Environment
import android.text.format.Formatter
import android.widget.ProgressBar
import android.widget.RemoteViews
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.shadows.ShadowStatFs
import unnamed.waitFor

/** The info widgets are redrawn by WidgetDataService's timer: date with the lunar date, free storage. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [InfoWidgetsTest.ProviderUpdates::class])
class InfoWidgetsTest {

    /** Android sends a provider-wide update to each placed widget of that provider; Robolectric's shadow lacks it. */
    @Implements(AppWidgetManager::class)
    class ProviderUpdates : ShadowAppWidgetManager() {
        @Implementation
        fun updateAppWidget(provider: ComponentName, views: RemoteViews) = updateAppWidget(getAppWidgetIds(provider), views)
    }

    @Test
    fun serviceTimerDrawsDateLunarDateAndStorage() {
        val app = RuntimeEnvironment.getApplication()
        MyAppWidgetHelper.contextRef = null // set by the service, from Utils.getApp()
        Utils.init(app) // as at the app's start; else Utils keeps an earlier test's application
        SPUtils.getInstance().clear() // the prefs' keys are all "" (hidden): start from none
        // 1000 blocks in total, 200 free and 250 available. The widget shows available space, and
        // used is (1000 - 250) / 1000 = 75 percent.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 200, 250)
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(AppWidget3::class.java, R.layout.app_widget3)

        val service = Robolectric.buildService(WidgetDataService::class.java).create()
        val view = { widgets.getViewFor(id) }
        val free = Formatter.formatFileSize(app, 250L * ShadowStatFs.BLOCK_SIZE)
        waitFor { view().findViewById<TextView>(R.id.tvStorageNum).text.isNotEmpty() }
        // The service is destroyed once the view is drawn, so its timer stops before the
        // assertions read the view.
        service.destroy()

        assertEquals(free, view().findViewById<TextView>(R.id.tvStorageNum).text.toString())
        assertEquals(75, view().findViewById<ProgressBar>(R.id.pbStorage).progress)
        // The date itself is not fixed, so only its shape is checked: some text, then 月, then
        // exactly two more characters, like a lunar day.
        assertTrue(Regex(".+月.{2}$").containsMatchIn(view().findViewById<TextView>(R.id.tvDate).text))
    }
}
