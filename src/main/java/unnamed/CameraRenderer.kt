/*
 * Shows the live camera preview on a GLSurfaceView. When the GL surface is created, it makes an
 * external OES texture and wraps it in a SurfaceTexture that asks the view to redraw whenever a
 * camera frame arrives. It then prepares the drawer and opens the camera onto that texture. Each
 * drawn frame copies the newest camera image into the texture and draws it. pause releases the
 * camera, and the next drawn frame opens it again.
 */
package unnamed

import android.content.Context
import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/** 透明壁纸：把后置相机的取景画面画到壁纸上 */
class CameraRenderer(val context: Context, private val glView: GLSurfaceView) : GLSurfaceView.Renderer {
    private val camera = CameraPreview()
    private var drawer: OesTextureDrawer? = null
    private var surfaceTexture: SurfaceTexture? = null
    /**
     * Tracks whether the camera is open, so onDrawFrame can reopen it after pause.
     */
    private var cameraOpened = false

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        // Camera frames need the external OES texture target, not a plain 2D texture.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, ids[0])
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        // Each new camera frame triggers a render request on the view.
        surfaceTexture = SurfaceTexture(ids[0]).apply { setOnFrameAvailableListener { glView.requestRender() } }
        drawer = OesTextureDrawer(context).apply {
            initProgram()
            setTextureId(ids[0])
            // 相机传感器横置，竖屏显示时旋转 90 度
            setMvpMatrix(getIdentityMatrix().also { Matrix.rotateM(it, 0, -90f, 0f, 0f, 1f) })
        }
        openCamera()
    }

    private fun openCamera() {
        // The texture is bound before the preview starts, so the preview's frames land in the GL
        // texture from the first one.
        camera.open()
        camera.bindPreviewTexture(surfaceTexture)
        camera.startPreview()
        cameraOpened = true
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        drawer?.onSurfaceChanged(width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        if (!cameraOpened) openCamera()
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // updateTexImage runs on the GL thread inside onDrawFrame, the thread that owns the
        // texture.
        surfaceTexture?.updateTexImage()
        drawer?.draw()
    }

    /** 壁纸不可见时释放相机 */
    fun pause() {
        camera.release()
        cameraOpened = false
    }
}
