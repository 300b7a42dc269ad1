/*
 * GL renderer that draws two full-screen textured quads each frame: an opaque background and,
 * above it, a cover. The cover's alpha moves toward 0 while touching is true and back toward 1
 * when it is false. The touch methods run on the UI thread and only flip a volatile flag that the
 * GL thread reads. The finger guide is an ordinary ImageView added to a RelativeLayout, separate
 * from the GL drawing.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import unnamed.CoverShaderProgram
import unnamed.TextureLoader
import unnamed.VertexBuffer
import unnamed.WallpaperHelper
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Touch wallpaper: the background image lies under the cover image; while the finger is down the cover
 * fades away and shows the background, after the finger lifts it comes back. Images are the ones
 * WallpaperCacheTask saved for the bean [WallpaperHelper] holds for [type].
 */
class TouchWallpaperRenderer(private val context: Context, private val type: Type) : GLSurfaceView.Renderer {

    enum class Type { PREVIEW, DESKTOP_WALLPAPER }

    /**
     * Four vertices of x, y, u, v that cover clip space. v is flipped so that the image's top row
     * appears at the top.
     */
    private val quad = VertexBuffer(
        floatArrayOf(
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            1f, 1f, 1f, 0f,
            -1f, 1f, 0f, 0f
        )
    )
    /**
     * Identity matrix, so the quad fills the viewport unchanged, whatever its aspect ratio.
     */
    private val matrix = FloatArray(16).also { Matrix.setIdentityM(it, 0) }
    private var program: CoverShaderProgram? = null
    private var bgTexture = 0
    private var coverTexture = 0

    /**
     * Volatile because the UI thread writes it and the GL thread reads it every frame.
     */
    @Volatile
    private var touching = false
    private var coverAlpha = 1f
    private var guideView: ImageView? = null

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glEnable(GLES20.GL_BLEND)
        // Standard alpha blending, so a cover drawn at alpha a hides the background by that same
        // share.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        program = CoverShaderProgram(context)
        // With no bean for the type, both textures stay 0 and frames show only the black clear
        // color.
        WallpaperHelper.getWallpaperBean(type)?.let { bean ->
            bgTexture = TextureLoader.loadTextureFromFile(WallpaperHelper.buildPreviewCachePath(bean.id))
            coverTexture = TextureLoader.loadTextureFromFile(WallpaperHelper.buildDesktopCachePath(bean.id))
        }
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        // Alpha moves by 0.05 per frame and is clamped to 0..1, so a full fade takes 20 frames,
        // about a third of a second at 60 fps.
        coverAlpha = if (touching) maxOf(0f, coverAlpha - FADE_STEP) else minOf(1f, coverAlpha + FADE_STEP)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // Alpha keeps moving even before the program exists.
        val shader = program ?: return
        shader.useProgram()
        drawLayer(shader, bgTexture, 1f)
        drawLayer(shader, coverTexture, coverAlpha)
    }

    private fun drawLayer(shader: CoverShaderProgram, texture: Int, alpha: Float) {
        // 0 is never a valid GL texture name, so it marks a layer that was not loaded or was
        // released.
        if (texture == 0) return
        GLES20.glUniformMatrix4fv(shader.matrixLocation, 1, false, matrix, 0)
        GLES20.glUniform1f(shader.alphaLocation, alpha)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
        GLES20.glUniform1i(shader.samplerLocation, 0)
        // Both attributes read from the same 16-byte rows: positions come from the first float
        // pair and texture coordinates from the second.
        quad.bindAttribute(0, shader.positionLocation, 2, STRIDE)
        quad.bindAttribute(2, shader.texCoordLocation, 2, STRIDE)
        // A fan over the four corners draws the quad as two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4)
    }

    fun handleTouch(x: Float, y: Float) {
        touching = true
    }

    fun handleTouchUp() {
        touching = false
    }

    /** Shows the finger guide (a pulsing finger) in [container] until [removeLottieView]. */
    fun addGuideAnimation(container: RelativeLayout) {
        // Removing first keeps at most one guide in the container.
        removeLottieView()
        guideView = ImageView(container.context).apply {
            setImageResource(R.mipmap.ic_make_finger)
            startAnimation(AlphaAnimation(1f, 0.2f).apply {
                duration = 800
                repeatMode = Animation.REVERSE
                repeatCount = Animation.INFINITE
            })
        }
        container.addView(guideView, RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply { addRule(RelativeLayout.CENTER_IN_PARENT) })
    }

    fun haveLottieView(): Boolean = guideView != null

    fun removeLottieView() {
        guideView?.let {
            // Stops the endless alpha animation before the view is removed.
            it.clearAnimation()
            (it.parent as? RelativeLayout)?.removeView(it)
        }
        guideView = null
    }

    /** Called off the GL thread: drops the guide and the texture ids (the textures go with the surface's GL context). */
    fun release() {
        removeLottieView()
        bgTexture = 0
        coverTexture = 0
    }

    private companion object {
        const val STRIDE = 4 * 4
        const val FADE_STEP = 0.05f
    }
}
