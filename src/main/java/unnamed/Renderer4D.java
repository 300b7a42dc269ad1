/*
 * Implements GLSurfaceView.Renderer for a layered tilt wallpaper. onSurfaceCreated sets alpha
 * blending, builds the shader program and loads one texture per theme layer. onSurfaceChanged sets
 * the viewport and asks the frame listener for a frame. onDrawFrame reads the tilt from the sensor
 * listener and draws every loaded layer over the shared quad, each with its own offset. The
 * listeners are volatile because they are set from outside while the GL thread reads them.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.common.ShadersNew;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a gravity theme: its layers (back, middle, front) on top of each other, each shifted by the
 * phone's tilt times the layer's strength from RenderObject.gyro (the front layer moves most).
 */
public class Renderer4D implements GLSurfaceView.Renderer {

    /** Told when the renderer wants frames drawn. */
    public interface FrameListener {
        void requestFrame();
    }

    private static final int LAYERS = 3;
    // x, y, u, v of a triangle strip a little larger than the screen, so shifted layers keep covering it
    private static final float[] QUAD = {
            -1.1f, -1.1f, 0f, 1f,
            1.1f, -1.1f, 1f, 1f,
            -1.1f, 1.1f, 0f, 0f,
            1.1f, 1.1f, 1f, 0f
    };

    private final Context context;
    private final RenderSetup.RenderConfig config;
    private final int[] textures = new int[LAYERS];
    private final FloatBuffer vertices;
    private volatile FrameListener frameListener;
    private volatile MySensorEventListener sensorListener;
    /**
     * Stays 0 until onSurfaceCreated builds the program; while it is 0, onDrawFrame only clears
     * the screen.
     */
    private int program;

    public Renderer4D(Context context, RenderSetup.RenderConfig config) {
        this.context = context;
        this.config = config;
        // GL reads vertices from a direct buffer in native byte order, and 4 is a float's size in
        // bytes; rewinding after the put makes reads start at the first vertex.
        this.vertices = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.vertices.put(QUAD).position(0);
    }

    public void setFrameListener(FrameListener listener) {
        this.frameListener = listener;
    }

    public void setSensorListener(MySensorEventListener listener) {
        this.sensorListener = listener;
    }

    /** Stops asking for frames; the GL objects go with the surface's context. */
    public void release() {
        // With both listeners null, a later onSurfaceChanged requests no frame and onDrawFrame
        // draws with zero tilt.
        this.frameListener = null;
        this.sensorListener = null;
    }

    /** How far layer [layer] moves with the tilt. */
    private float strength(int layer) {
        float[] gyro = this.config.render != null ? this.config.render.gyro : null;
        // A missing render or an empty gyro array leaves every layer fixed.
        if (gyro == null || gyro.length == 0) {
            return 0f;
        }
        // Layers read gyro from its end: with three values, layer 0 takes gyro[2] and layer 2
        // takes gyro[0]. A shorter array is clamped; with two values, layers 0 and 1 both take
        // gyro[1].
        return gyro[Math.max(0, Math.min(gyro.length - 1, LAYERS - 1 - layer))];
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Alpha compositing lets the transparent parts of upper layers show the layers beneath
        // them.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        this.program = ShaderUtils.INSTANCE.createProgram(ShadersNew.INSTANCE.getVertexShader4D(), ShadersNew.INSTANCE.getFragmentShader4D());
        for (int i = 0; i < LAYERS; i++) {
            // A missing theme or layer leaves 0, GL's no-texture name, which onDrawFrame skips.
            this.textures[i] = this.config.theme != null && this.config.theme.hasLayer(i)
                    ? TextureLoader.INSTANCE.loadTextureFromFile(this.config.theme.getLayerPath(i)) : 0;
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        FrameListener listener = this.frameListener;
        if (listener != null) {
            listener.requestFrame();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (this.program == 0) {
            return;
        }
        MySensorEventListener sensor = this.sensorListener;
        float tiltX = sensor != null ? sensor.getTiltX() : 0f;
        // Without a sensor listener the tilt is zero, so the layers are drawn unshifted.
        float tiltY = sensor != null ? sensor.getTiltY() : 0f;
        GLES20.glUseProgram(this.program);
        // The attribute and uniform names come from StringDecoder and are looked up again on every
        // frame.
        int position = GLES20.glGetAttribLocation(this.program, StringDecoder.decodeString(""));
        int texCoord = GLES20.glGetAttribLocation(this.program, StringDecoder.decodeString(""));
        int offset = GLES20.glGetUniformLocation(this.program, StringDecoder.decodeString(""));
        int sampler = GLES20.glGetUniformLocation(this.program, StringDecoder.decodeString(""));
        this.vertices.position(0);
        // A stride of 16 bytes is one vertex of four floats; positions start at float 0 and
        // texture coordinates at float 2 of the same buffer.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, this.vertices);
        GLES20.glEnableVertexAttribArray(position);
        this.vertices.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, this.vertices);
        GLES20.glEnableVertexAttribArray(texCoord);
        for (int i = 0; i < LAYERS; i++) {
            if (this.textures[i] == 0) {
                continue;
            }
            // The offset is tilt times the layer's strength; for example, tiltX 0.5 and strength
            // 0.2 give 0.1. Layers are drawn in index order, so later ones blend over earlier
            // ones.
            GLES20.glUniform2f(offset, tiltX * strength(i), tiltY * strength(i));
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[i]);
            // The sampler reads texture unit 0, the unit just activated.
            GLES20.glUniform1i(sampler, 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }
}
