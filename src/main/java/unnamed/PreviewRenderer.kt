/*
 * Renders a live wallpaper preview with OpenGL ES 2.0: a full-screen background texture, then
 * textured particles, each followed by a light quad, that the accelerometer pushes around.
 * onSurfaceCreated builds the shader programs, loads textures and creates the particles.
 * onSurfaceChanged then sets up the matrices, sizes the scene, places the particles and registers
 * the sensor listener. onDrawFrame draws the background first and the particles over it. The
 * particle list is read on the GL thread and in sensor callbacks, which is why it is a
 * copy-on-write list.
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
import java.util.concurrent.CopyOnWriteArrayList
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class PreviewRenderer(val context: Context) : GLSurfaceView.Renderer, SensorEventListener {

    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null
    private var elementRenderer: LandingShaderProgram? = null
    private var textureProgram: MatrixTextureShaderProgram? = null
    private var previewTextureId = 0
    private var overlayRenderer: OverlayRenderer? = null
    private var lightRenderer: GlQuadRenderer? = null
    private var sceneRenderer = ParticleScene()
    private val projectionMatrix = FloatArray(16)
    private val viewMatrix: FloatArray? = FloatArray(16)
    /**
     * Maps a material number string to its GL texture id, so particles sharing a material reuse
     * one loaded texture; it is cleared together with elements on every rebuild.
     */
    private var textureIdMap = HashMap<String, Int>()
    /**
     * A copy-on-write list lets the draw loop and the sensor loop walk the particles while a
     * rebuild clears and refills it, without a ConcurrentModificationException.
     */
    private val elements = CopyOnWriteArrayList<Particle>()
    private val tempMatrix = FloatArray(16)
    /**
     * Projection times model translation, used for the particles; it is computed before the view
     * translation is folded into projectionMatrix.
     */
    private val mvpMatrix = FloatArray(16)

    /**
     * Must run before updateViewMatrix, because that call overwrites projectionMatrix with
     * projection times view and this product needs the bare projection.
     */
    private fun updateModelMatrix() {
        Matrix.setIdentityM(tempMatrix, 0)
        Matrix.translateM(
            tempMatrix, 0,
            0f,
            -1.5f,
            -5f
        )
        Matrix.multiplyMM(
            mvpMatrix, 0,
            projectionMatrix, 0,
            tempMatrix, 0
        )
    }

    /**
     * Multiplies into a temporary array and copies it back, so projectionMatrix ends up as the
     * projection shifted 2.4 units back; from here on it is used only for the background.
     */
    private fun updateViewMatrix() {
        Matrix.setIdentityM(viewMatrix, 0)
        Matrix.translateM(
            viewMatrix, 0,
            0f,
            0f,
            -2.4f
        )
        val temp = FloatArray(16)
        Matrix.multiplyMM(temp, 0, projectionMatrix, 0, viewMatrix, 0)
        System.arraycopy(temp, 0, projectionMatrix, 0, temp.size)
    }

    /**
     * Each frame starts with an empty scene list, and each particle is re-added and drawn in turn;
     * the light quad is placed at the particle and drawn through the element program.
     */
    private fun drawElements() {
        sceneRenderer.clear()
        elementRenderer?.useProgram()
        for (item in elements) {
            sceneRenderer.addParticle(item)
            lightRenderer?.setPoint(item)
            elementRenderer?.drawTexture(mvpMatrix,item.getTextureId())
            lightRenderer?.attach(elementRenderer!!)
            lightRenderer?.draw()
        }
    }

    /**
     * Example: item A with count 2 and item B with count 3 give five particles sized from indices
     * 0 to 4, while A's texture and B's texture are each loaded once.
     */
    private fun rebuildElements() {
        elements.clear()
        textureIdMap.clear()
        val items = LandingWallpaperSettings.getElements(ShowType.preview)
        items.forEach { item ->
            val itemNo = item.materialNo.toString()
            if (!textureIdMap.containsKey(itemNo)) {
                textureIdMap[itemNo] = TextureLoader.loadTextureFromFile(LandingWallpaperSettings.resolvePath(itemNo))
            }
            repeat(item.count) {
                val elementCount = elements.size
                val cyclicSize = LandingWallpaperSettings.getCyclicSize(elementCount)
                val groupedSize = LandingWallpaperSettings.getGroupedSize(elementCount)
                val texture = textureIdMap[itemNo]!!
                val element = Particle(cyclicSize, groupedSize, texture)
                elements.add(element)
            }
        }
    }

    /**
     * Draws the background texture and then the overlay with the same program, before any particle
     * is drawn.
     */
    private fun updateShaders() {
        textureProgram?.useProgram()
        textureProgram?.drawTexture(projectionMatrix, previewTextureId)
        this.overlayRenderer?.render(textureProgram!!)
        this.overlayRenderer?.draw()
    }

    private fun reloadPreviewTexture() {
        previewTextureId = TextureLoader.loadTextureFromFile(LandingWallpaperSettings.getWallpaperPath(ShowType.preview))
    }

    override fun onDrawFrame(gl: GL10?) {
        updateShaders()
        drawElements()
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Device tilt pushes every particle
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            // Raw acceleration is scaled by 3.5, so 2 on x becomes a push of -7, because x is
            // negated below; y keeps its sign.
            val accX = event.values[0] * 3.5f
            val accY = event.values[1] * 3.5f
            for (item in elements) {
                sceneRenderer.applyTilt(-accX, accY, item)
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        MatrixHelper.setPerspective(projectionMatrix, 45f, width.toFloat() / height.toFloat(), 1f, 10f)
        updateModelMatrix()
        updateViewMatrix()
        // Unregistering first keeps repeated surface changes from stacking listeners, and no tilt
        // arrives while particles are re-initialised for the new viewport.
        sensorManager?.unregisterListener(this)
        sceneRenderer.setViewport(width, height)
        for (item in elements) {
            sceneRenderer.initParticle(item)
        }
        sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI)
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        sceneRenderer.setDensity(context.resources.displayMetrics.density)
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        GLES20.glEnable(GLES20.GL_BLEND)
        // Blends with premultiplied alpha over a fully transparent clear colour.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        overlayRenderer = OverlayRenderer()
        textureProgram = MatrixTextureShaderProgram(context)
        reloadPreviewTexture()
        elementRenderer = LandingShaderProgram(context)
        lightRenderer = GlQuadRenderer()
        // Needs the texture loader and the programs created above; the particles get their
        // positions only later, in onSurfaceChanged.
        rebuildElements()
        sensorManager = context.getSystemService(StringDecoder.decodeString("")) as SensorManager?
        val sensorManager = sensorManager
        sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }
}
