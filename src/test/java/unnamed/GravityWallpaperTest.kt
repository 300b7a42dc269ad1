/*
 * Runs GravityResourceLoader against a JDK HttpServer on a free local port and checks the layer
 * files it saves. It also checks how AccelSensorListener turns accelerometer readings into tilt. A
 * GravityBean lists one layer address per GravityGroup. The loader reports a single id to its
 * listener, and a ThemesListObject built from GravityJsonBuilder's JSON tells where each layer was
 * saved.
 */
package unnamed

import android.hardware.Sensor
import android.hardware.SensorManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.GravityGroup
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.io.File
import java.net.InetSocketAddress

/** The gravity (3D) wallpaper: its layer files downloaded before the preview, and the tilt its layers follow. */
@RunWith(RobolectricTestRunner::class)
class GravityWallpaperTest {

    private lateinit var server: HttpServer
    private val served = ArrayList<String>()

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            served.add(path)
            // Paths under /missing answer 404 so a test can force a failed layer. Other paths
            // answer with layer followed by the path; for example, /back gives layer/back.
            val status = if (path.startsWith("/missing")) 404 else 200
            val bytes = "layer$path".toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    private fun url(name: String) = "http://127.0.0.1:${server.address.port}/$name"

    private fun bean(id: Int, vararg layers: String) = GravityBean().apply {
        this.id = id
        imageGroup = ArrayList(layers.map { name -> GravityGroup().apply { maskUrl = url(name) } })
    }

    private fun load(bean: GravityBean): List<Int> {
        val results = ArrayList<Int>()
        GravityResourceLoader(object : GravityResourceListener {
            // A failure is recorded as the negated id, so one list shows both the outcome and
            // which bean it was for.
            override fun onLoadFailed(id: Int) { results.add(-id) }
            override fun onLoadComplete(id: Int) { results.add(id) }
        }).load(bean)
        waitFor { results.isNotEmpty() }
        return results
    }

    @Test
    fun layersAreDownloadedOnceToTheThemesLayerFiles() {
        val bean = bean(31, "back", "front")
        assertEquals(listOf(31), load(bean))
        val theme = ThemesListObject(WallPaperModuleHelper.getCacheVideoDir(), GravityJsonBuilder(bean).toJson())
        // Layer indexes follow the order of imageGroup, so index 0 is back and index 1 is front.
        assertEquals("layer/back", File(theme.getLayerPath(0)).readText())
        assertEquals("layer/front", File(theme.getLayerPath(1)).readText())

        assertEquals(listOf(31), load(bean))
        // The second load finds both files and requests nothing more, so the count of served
        // requests stays at two.
        assertEquals(2, served.size)
    }

    @Test
    fun aLayerThatCannotBeDownloadedFailsTheLoad() {
        assertEquals(listOf(-32), load(bean(32, "missing")))
    }

    @Test
    fun accelerometerTiltIsTheShareOfGravityOnEachAxis() {
        val sensorManager = RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java)
        val listener = AccelSensorListener(sensorManager, RuntimeEnvironment.getApplication())
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        // 9.80665 is standard gravity and -4.903325 is minus half of it. These readings give 0.5
        // on both axes, and the negative x reading becomes a positive tilt.
        listener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(-4.903325f, 9.80665f, 0f)).build())
        assertEquals(0.5f, listener.tiltX, 1e-4f)
        assertEquals(0.5f, listener.tiltY, 1e-4f)
        // Readings of 30 are about three times gravity, and both axes stop at -1, so tilt is held
        // at that bound. A positive x reading again lands on the negative side.
        listener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(30f, -30f, 0f)).build())
        assertEquals(-1f, listener.tiltX, 1e-4f)
        assertEquals(-1f, listener.tiltY, 1e-4f)
    }
}
