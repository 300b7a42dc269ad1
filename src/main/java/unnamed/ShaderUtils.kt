/*
 * Compiles GLSL vertex and fragment shader sources and links them into an OpenGL ES 2.0 program,
 * returning GL object ids where 0 means failure. createProgram runs the steps in order:
 * loadVertexShader, loadFragmentShader, linkProgram, then validateProgram in debug builds only.
 * Every call needs a current GL context on the calling thread. Messages go through Tag under one
 * shared tag, and most of them are written only when AppConfig reports a debug build.
 */
package unnamed

import android.opengl.GLES20

import com.dalritro.pipi.wallpaper.base.constants.Tag

object ShaderUtils {

    private val logTag = StringDecoder.decodeString("")

    /**
     * Returns the compiled shader id, or 0 when creation or compilation fails. A shader that fails
     * to compile is deleted before returning, so its id is not left allocated.
     */
    private fun loadShader(shaderType: Int, source: String): Int {
        val shader = GLES20.glCreateShader(shaderType)
        if (shader == 0) {
            Tag.log(StringDecoder.decodeString(""), logTag)
            return 0
        }

        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)

        // glGetShaderiv writes into an array, so a one-element array receives the compile status,
        // where 0 means failure.
        val compiled = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0)
        if (AppConfig.isDebug()) {
            Tag.log(StringDecoder.decodeString("") + source + StringDecoder.decodeString("") + GLES20.glGetShaderInfoLog(shader), logTag)
        }
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(shader)
            if (AppConfig.isDebug()) {
                Tag.log(StringDecoder.decodeString(""), logTag)
            }
            return 0
        }
        return shader
    }

    fun createProgram(vertexShaderSource: String, fragmentShaderSource: String): Int {
        val vertexShader = loadVertexShader(vertexShaderSource)
        val fragmentShader = loadFragmentShader(fragmentShaderSource)
        val program = linkProgram(vertexShader, fragmentShader)

        // Validation is only logged; the program id is returned whether or not it passes.
        if (AppConfig.isDebug()) {
            validateProgram(program)
        }
        return program
    }

    /**
     * Checks the program against the current GL state and returns true when GL_VALIDATE_STATUS is
     * nonzero. It logs the status and info log in every build, not just debug.
     */
    fun validateProgram(programId: Int): Boolean {
        GLES20.glValidateProgram(programId)
        val validateStatus = IntArray(1)
        GLES20.glGetProgramiv(programId, GLES20.GL_VALIDATE_STATUS, validateStatus, 0)
        Tag.log(StringDecoder.decodeString("") + validateStatus[0] + StringDecoder.decodeString("") + GLES20.glGetProgramInfoLog(programId), logTag)
        return validateStatus[0] != 0
    }

    fun loadVertexShader(vertexShaderSource: String): Int {
        return loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource)
    }

    fun loadFragmentShader(fragmentShaderSource: String): Int {
        return loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource)
    }

    /**
     * Links the two shader ids into a new program and returns it, or 0 if creation or linking
     * fails. A program that failed to link is deleted first. The shaders stay attached and are not
     * deleted here.
     */
    fun linkProgram(verShader: Int, fragShader: Int): Int {
        val program = GLES20.glCreateProgram()
        if (program == 0) {
            if (AppConfig.isDebug()) {
                Tag.log(StringDecoder.decodeString(""), logTag)
            }
            return 0
        }

        GLES20.glAttachShader(program, verShader)
        GLES20.glAttachShader(program, fragShader)
        GLES20.glLinkProgram(program)
        val linkStatus = IntArray(1)
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0)

        if (AppConfig.isDebug()) {
            Tag.log(StringDecoder.decodeString("") + GLES20.glGetProgramInfoLog(program) + "", logTag)
        }

        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(program)
            if (AppConfig.isDebug()) {
                Tag.log(StringDecoder.decodeString(""), logTag)
            }
            return 0
        }
        return program
    }
}
