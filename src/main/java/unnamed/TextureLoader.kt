/*
 * Creates OpenGL ES 2.0 textures from an app resource or a file path and returns the texture name,
 * or 0 on failure. Both methods follow the same order: generate a name, decode the bitmap, bind,
 * set filters, upload level 0, build mipmaps, recycle the bitmap and unbind. They must run on a
 * thread with a current GL context, or glGenTextures cannot produce a valid name. When decoding
 * fails, the name already generated is deleted before returning 0.
 */
package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.GLUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag

object TextureLoader {
    private val TAG = StringDecoder.decodeString("")

    // 从资源加载纹理
    fun loadTextureFromResource(context: Context, resourceId: Int): Int {
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        // 0 is never a valid texture name, so it also serves as the failure result for callers.
        if (textures[0] == 0) {
            if (AppConfig.isDebug()) Tag.logError(StringDecoder.decodeString(""), TAG)
            return 0
        }

        // 加载位图
        val options = BitmapFactory.Options()
        // Keeps the texture at the image's stored pixel size instead of a size scaled for screen
        // density.
        options.inScaled = false // 不缩放
        val bitmap = BitmapFactory.decodeResource(context.resources, resourceId, options)
        if (bitmap == null) {
            if (AppConfig.isDebug()) Tag.logError(StringDecoder.decodeString("") + resourceId, TAG)
            GLES20.glDeleteTextures(1, textures, 0)
            return 0
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0])
        // 设置纹理参数
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR)
        // The minification filter samples mipmap levels, so the glGenerateMipmap call below must
        // run, or the texture would be incomplete.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)


        // 加载位图到纹理
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D) // 生成Mipmap

        // After texImage2D the pixels are held by GL, so the bitmap is no longer needed.
        bitmap.recycle() // 回收位图
        // Unbinding leaves texture unit state clear for later GL calls; callers bind the returned
        // name themselves.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0) // 解绑纹理
        return textures[0]
    }

    // 从文件路径加载纹理
    fun loadTextureFromFile(filePath: String): Int {
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        if (textures[0] == 0) {
            if (AppConfig.isDebug()) Tag.logError(StringDecoder.decodeString(""), TAG)
            return 0
        }

        val options = BitmapFactory.Options()
        options.inScaled = false
        val bitmap = BitmapFactory.decodeFile(filePath, options)
        // decodeFile returns null for a missing or unreadable file, which ends in the same cleanup
        // as the resource path.
        if (bitmap == null) {
            if (AppConfig.isDebug()) Tag.logError(StringDecoder.decodeString("") + filePath, TAG)
            GLES20.glDeleteTextures(1, textures, 0)
            return 0
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0])
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D)

        bitmap.recycle()
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        return textures[0]
    }
}
