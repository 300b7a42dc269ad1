/*
 * Renders a live wallpaper with OpenGL ES 2.0: a background texture through a matrix shader, an
 * overlay, then one textured quad per particle, with the accelerometer nudging the particles.
 * onSurfaceCreated builds programs, textures and the particle list; onSurfaceChanged sets the
 * projection and MVP matrices, sizes ParticleScene and registers the sensor; onDrawFrame draws
 * background then particles. particleList is shared by the sensor callback, which tilts particles
 * via scene.applyTilt, and the draw loop.
 */
package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class WallpaperRenderer(val context: Context) : GLSurfaceView.Renderer, SensorEventListener {


    private var program: LandingShaderProgram? = null

    private var background: MatrixTextureShaderProgram? = null

    private var particles: GlQuadRenderer? = null
    private var scene = ParticleScene()

    private val projectionMatrix = FloatArray(16)

    private val viewMatrix = FloatArray(16)

    /**
     * Maps materialNo text to a GL texture id, so elements sharing a material load the file once
     * per rebuild.
     */
    private val textureIds = HashMap<String, Int>()

    private val particleList = ArrayList<Particle>()

    private val tempMatrix = FloatArray(16)

    private val mvpMatrix = FloatArray(16)

    private var backgroundTexture = 0

    private var sensorManager: SensorManager? = null

    private var sensor: Sensor? = null

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        val density = context.resources.displayMetrics.density
        scene.setDensity(density)
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        GLES20.glEnable(GLES20.GL_BLEND)
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA is the blend for premultiplied alpha, where colour is
        // stored already multiplied by alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        overlay = OverlayRenderer()
        background = MatrixTextureShaderProgram(context)
        loadBackgroundTexture()
        program = LandingShaderProgram(context)
        particles = GlQuadRenderer()
        rebuildParticles()
        sensorManager = context.getSystemService(StringDecoder.decodeString("")) as SensorManager?
        sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }
    /**
     * Clears and refills particleList from the setUp elements; an element with count 3 adds three
     * particles sharing one texture id, and a count of 0 or less adds none. Sizes come from each
     * particle's index in the whole list, not within its element.
     */
    private fun rebuildParticles() {

        particleList.clear()
        textureIds.clear()

        val elements = LandingWallpaperSettings.getElements(ShowType.setUp)
        for (bean in elements) {

            val key = bean.materialNo.toString()

            if (!textureIds.containsKey(key)) {
                val s = LandingWallpaperSettings.resolvePath(key)
                val space = TextureLoader.loadTextureFromFile(s)
                textureIds.put(key, space)
            }

            repeat((0 until bean.count).count()) {
                val size = particleList.size
                val groupedX = LandingWallpaperSettings.getCyclicSize(size)
                val groupedSize = LandingWallpaperSettings.getGroupedSize(size)
                // The key was inserted just above when absent, so this lookup always finds a
                // value.
                val id = textureIds[key]!!
                particleList.add(Particle(groupedX, groupedSize, id))
            }
        }
    }

    private fun loadBackgroundTexture() {
        val s = LandingWallpaperSettings.getWallpaperPath(ShowType.setUp)
        backgroundTexture = TextureLoader.loadTextureFromFile(s)
    }

    private var overlay: OverlayRenderer? = null

    override fun onDrawFrame(gl: GL10?) {
        updateScene()
        drawParticles()
    }

    private fun updateScene() {
        background?.useProgram()
        background?.drawTexture(projectionMatrix, backgroundTexture)
        overlay?.render(background!!)
        overlay?.draw()
    }

    private fun drawParticles() {
        // The scene is emptied and refilled in draw order every frame, and each particle gets its
        // own setPoint, texture bind and draw call.
        scene.clear()
        program?.useProgram()

        for (particle in particleList) {
            scene.addParticle(particle)
            particles?.setPoint(particle)
            program?.drawTexture(mvpMatrix, particle.getTextureId())
            particles?.attach(program!!)
            particles?.draw()
        }
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        val aspect = width.toFloat() / height.toFloat()
        GLES20.glViewport(0, 0, width, height)
        MatrixHelper.setPerspective(projectionMatrix, 45f, aspect, 1f, 10f)
        // computeMvpMatrix must read the bare projection before updateViewProjection folds the
        // camera translation into projectionMatrix in place; swapped, the particles would get both
        // translations.
        computeMvpMatrix()
        updateViewProjection()
        // Unregistering first leaves a single registration across repeated surface changes, and
        // particles are re-initialised for the new size before tilt updates resume.
        sensorManager?.unregisterListener(this)
        scene.setViewport(width, height)
        for (particle in particleList) {
            scene.initParticle(particle)
        }
        sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI)
    }
    private fun computeMvpMatrix() {

        Matrix.setIdentityM(tempMatrix, 0)
        Matrix.translateM(tempMatrix, 0, 0f, -1.5f, -5f)
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, tempMatrix, 0)
    }

    override fun onSensorChanged(event: SensorEvent) {

        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            val values = event.values
            // x is negated and both axes scaled by 3.5, so accelerometer values of (2, 9.8) give
            // deltas of (-7, 34.3).
            var deltaX = -values[0] * 3.5f
            var deltaY = values[1] * 3.5f
            for (particle in particleList) {
                scene.applyTilt(deltaX, deltaY, particle)
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    private fun updateViewProjection() {
        Matrix.setIdentityM(viewMatrix, 0)
        Matrix.translateM(viewMatrix, 0, 0f, 0f, -2.4f)
        // A separate array is used because Matrix.multiplyMM gives undefined results when the
        // result overlaps an input.
        val temp = FloatArray(16)
        Matrix.multiplyMM(temp, 0, projectionMatrix, 0, viewMatrix, 0)
        System.arraycopy(temp, 0, projectionMatrix, 0, 16)
    }

}
