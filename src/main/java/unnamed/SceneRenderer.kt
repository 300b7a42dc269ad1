/*
 * Works as a GLSurfaceView renderer that draws a textured background with an overlay and then a
 * particle system on top of it. onSurfaceCreated builds the shader programs, a 10000-particle
 * batch, the emitter and the two textures. onSurfaceChanged sets the viewport and derives two
 * matrices from one perspective projection. onDrawFrame clears the screen, draws the background,
 * and then emits and draws particles, using the touch state that setTouchPosition and clearTouch
 * write.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import java.util.Random
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class SceneRenderer(
    val context: Context,
) : GLSurfaceView.Renderer {

    // 粒子使用的纹理
    fun loadColor() {
        // The returned id is stored in colorValue, which is handed to the particle program's
        // bindUniforms on every frame.
        colorValue = TextureLoader.loadTextureFromFile(WallpaperSettings.getDownloadPath(ShowType.preview))
    }

    fun loadTexture() {
        // mTextureId is the background texture that renderFrame draws through drawTexture.
        mTextureId = TextureLoader.loadTextureFromFile(WallpaperSettings.getPreviewPath(ShowType.preview))
    }

    /**
     * Set with System.nanoTime in onSurfaceCreated. The particle time uniform is measured in
     * seconds from this value, and the value itself is also passed to emitSparkles.
     */
    private var startTime: Long = 0
    /**
     * These nullable fields are filled in onSurfaceCreated. The !! uses on the frame path rely on
     * GLSurfaceView calling onSurfaceCreated before onDrawFrame.
     */
    private var particleProgram: ParticleProgram? = null
    private var particleBatch: ParticleBatch? = null
    private var emitter: SparkleEmitter? = null
    private var random: Random? = null
    private var touchPending = false
    private var overlayRenderer: OverlayRenderer? = null
    private var textureShaderProgram: MatrixTextureShaderProgram? = null
    /**
     * After onSurfaceChanged this holds the perspective multiplied by a -2.4 z translation. It is
     * used for the background texture, not as the raw projection.
     */
    private val mProjectionMatrix = FloatArray(16)
    private val mModelMatrix = FloatArray(16)
    private var mTextureId = 0
    private var colorValue = 0

    private val mSceneMatrix = FloatArray(16)
    /**
     * Holds the perspective multiplied by the scene translation (0, -1.5, -5), and is used only
     * for the particles.
     */
    private val mModelViewProjectionMatrix = FloatArray(16)

    private var point: Geometry.Vector3? = null
    private var surfaceHeight = 0
    private var surfaceWidth = 0
    private var touchX = 0f
    private var touchY = 0f


    override fun onSurfaceChanged(glUnused: GL10?, width: Int, height: Int) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        // 在视窗中定义 OpenGL 场景的大小
        GLES20.glViewport(0, 0, width, height)
        // Sets a 45 degree field of view, the surface's aspect ratio, and near and far planes at 1
        // and 10. The float division keeps a ratio such as 1080/1920 at 0.5625 instead of
        // truncating it.
        MatrixHelper.setPerspective(mProjectionMatrix, 45f, width.toFloat() / height, 1f, 10f)


        // The order matters. updateModelMatrix reads mProjectionMatrix before updateViewMatrix
        // multiplies the -2.4 translation into it, so the particle matrix does not include that
        // translation.
        updateModelMatrix()
        updateViewMatrix()

    }

    override fun onSurfaceCreated(glUnused: GL10?, config: EGLConfig?) {

        // Set the background clear color to transparent.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f)
        GLES20.glEnable(GLES20.GL_BLEND)
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA is the blend used for premultiplied-alpha colours.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)


        overlayRenderer = OverlayRenderer()

        textureShaderProgram = MatrixTextureShaderProgram(context)

        loadTexture()


        particleProgram = ParticleProgram(context)
        particleBatch = ParticleBatch(10000)


        emitter = SparkleEmitter()

        loadColor()
        random = Random()
        startTime = System.nanoTime()

    }

    override fun onDrawFrame(glUnused: GL10?) {
        // 清空颜色缓冲区
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

        // 渲染纹理
        renderFrame()

        // Particles are drawn after the background and overlay, so they appear on top of both.
        updateSimulation()

    }

    // 有触摸时发射粒子，然后绘制并更新粒子
    private fun updateSimulation() {

        if (touchPending) {
            // nextFloat returns a value in [0, 1), so z lands in [-1, 1). A new burst is emitted
            // on every frame for as long as touchPending stays true.
            point = Geometry.Vector3(touchX, touchY, random!!.nextFloat() * 2f - 1)
            emitter!!.emitSparkles(particleBatch!!, point!!, startTime)
        }

        // Gives elapsed seconds since onSurfaceCreated; for example, 2,500,000,000 ns gives 2.5.
        val currentTime = (System.nanoTime() - startTime) / 1000000000f

        particleProgram!!.useProgram();
        particleProgram!!.bindUniforms(mModelViewProjectionMatrix, currentTime,colorValue)
        particleBatch!!.bind(particleProgram!!)
        particleBatch!!.draw()

    }





    private fun renderFrame() {

        textureShaderProgram?.useProgram()
        textureShaderProgram?.drawTexture(mProjectionMatrix, mTextureId)
        // The overlay draws with the same texture program after the background, so it sits above
        // the background and below the particles.
        overlayRenderer?.render(textureShaderProgram!!)
        overlayRenderer?.draw()


    }

    private fun updateModelMatrix() {
        Matrix.setIdentityM(mSceneMatrix, 0)
        Matrix.translateM(mSceneMatrix, 0, 0.0f, -1.5f, -5.0f)

        Matrix.multiplyMM(
            mModelViewProjectionMatrix,
            0,
            mProjectionMatrix,
            0,
            mSceneMatrix,
            0
        )

    }

    private fun updateViewMatrix() {
        // 重新设置单位矩阵
        Matrix.setIdentityM(mModelMatrix, 0)
        // 沿 Z 轴后移 2.4
        Matrix.translateM(mModelMatrix, 0, 0f, 0f, -2.4f)
        val temp = FloatArray(16)
        Matrix.multiplyMM(temp, 0, mProjectionMatrix, 0, mModelMatrix, 0)
        // The product goes through temp because multiplyMM's result must not overlap its inputs.
        // Copying it back replaces mProjectionMatrix in place.
        System.arraycopy(temp, 0, mProjectionMatrix, 0, 16)
    }

    fun setTouchPosition(pressure: Float, position: Float) {
        // Before onSurfaceChanged both sizes are 0, and returning here avoids dividing by them.
        if (surfaceHeight == 0 || surfaceWidth == 0) return
        touchPending = true
        // Maps 0..width onto -1..1; for example, on a 1080-wide surface, 540 gives 0.
        touchX = pressure / surfaceWidth * 2 - 1
        // Maps position 0 to 4 and a position equal to the height to -1. Halfway down, for example
        // 960 of 1920, gives -(-0.5 * 5) - 1 = 1.5.
        touchY = -((position / surfaceHeight - 1) * 5) - 1
    }

    fun clearTouch() {
        // Stops new emission on later frames, while the batch is still drawn on every frame.
        touchPending = false
    }
}
