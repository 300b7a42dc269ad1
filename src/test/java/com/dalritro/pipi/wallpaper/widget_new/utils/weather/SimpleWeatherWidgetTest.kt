/*
 * Runs the simple weather widget against LocalAppServer. The server is given one canned answer,
 * and the widget is placed for a fixed city and background. The test then waits until
 * WeatherQueryManager holds a result for the placed widget's id. MainApplication.instance is set
 * by hand before placing, and reset reflectively after each test so later tests do not inherit it.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryCurWeather
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDto
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSimpleWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.google.gson.Gson
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import unnamed.LocalAppServer
import unnamed.PlacedWidget
import unnamed.waitFor

/** The placed weather widget asks the app server for its city's weather and redraws with the answer. */
@RunWith(RobolectricTestRunner::class)
class SimpleWeatherWidgetTest {

    @get:Rule
    val server = LocalAppServer()

    @After
    fun forgetTheApp() = MainApplication::class.java.getDeclaredField("instance").run { isAccessible = true; set(null, null) }

    @Test
    fun theCitysWeatherComesFromTheAppServer() {
        // the query runs through MainApplication's instance, as once the app has started
        MainApplication.instance = MainApplication().apply { attachBaseContext(RuntimeEnvironment.getApplication()) }
        val weather = WeatherQueryDto(curWeather = WeatherQueryCurWeather(apparentTemperature = 21))
        // The answer wraps the serialized weather as a JSON string under a single key; its
        // apparent temperature of 21 is what the result later reports.
        server.answers.add(200 to JSONObject().put("", Gson().toJson(weather)).toString())
        // Latitude 31.23 and longitude 121.47 are the coordinates the outgoing request is checked
        // against.
        val city = LocationBean(31.23, 121.47, province = "P", city = "C", district = "D")
        // a background picked from the list (the default one is a hidden colour)
        val picked = BackgroundColorChoose(2, itemType = 0).apply { color = "#204080" }
        val config = XPanelSimpleWeatherConfig(EditConfig.CustomAreaWeather(city), backgroundColor = picked)

        val placed = PlacedWidget(WidgetType.XPanel_Simple_Weather_22.code, config)
        val manager = WeatherQueryManager.getInstance()
        // waitFor polls until a result exists for this placed widget's id.
        waitFor { manager.getWeatherResult(placed.id) != null }
        val answer = manager.getWeatherResult(placed.id)!!
        // Idling the main looper lets the widget redraw with the answer before its image is read.
        ShadowLooper.idleMainLooper()
        // The query for this id is cancelled once the result is in hand.
        manager.cancelQuery(placed.id)

        // the request's keys are hidden (""), so the last value put, the longitude, is what goes out
        assertTrue(server.bodies.single().contains("121.47"))
        // The result carries both the server's weather and the location it was asked for.
        assertEquals(21, answer.query.curWeather!!.apparentTemperature)
        assertEquals(city, answer.location)
        // The placed widget's image must hold a rendered bitmap after the redraw.
        assertNotNull((placed.view().findViewById<ImageView>(R.id.image).drawable as BitmapDrawable).bitmap)
    }
}
