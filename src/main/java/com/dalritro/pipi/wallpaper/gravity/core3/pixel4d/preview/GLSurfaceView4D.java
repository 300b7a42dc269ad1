/*
 * Shows a 4D scene through a GLSurfaceView with an OpenGL ES 2 context and a Renderer4D. The view
 * renders only on demand, so frames come from a Timer that calls requestRender at a fixed period.
 * That timer starts only when the renderer calls back through requestFrame. Pausing, detaching,
 * hiding the window, resizing and destroying the surface all stop it. At construction the view
 * hooks one motion sensor listener to the renderer, preferring the gyroscope and falling back to
 * the accelerometer.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview;

import android.content.Context;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AccelSensorListener;
import unnamed.GlobalSettings;
import unnamed.GyroSensorListener;
import unnamed.RenderSetup;
import unnamed.Renderer4D;
import unnamed.SensorSupport;
import unnamed.StringDecoder;

public class GLSurfaceView4D extends GLSurfaceView implements Renderer4D.FrameListener {
    private Timer                frameTimer;
    private MySensorEventListener sensorListener = null;
    private final Renderer4D             renderer;
    private       SurfaceHolder          surfaceHolder;

    public GLSurfaceView4D(Context t_context, ThemesListObject t_theme, RenderSetup.RenderConfig t_config) {
        super(t_context);
        // This must come before setRenderer, because GLSurfaceView fixes the context version when
        // the renderer is set.
        setEGLContextClientVersion(2);
        this.renderer = new Renderer4D(t_context, t_config);
        this.renderer.setFrameListener(this);
        setRenderer(this.renderer);
        // In on-demand mode the GL thread draws only after requestRender, so the frame rate is set
        // entirely by frameTimer.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        registerSensors();
    }

    /**
     * Tears down any earlier listener first, so that at most one listener runs and the renderer
     * never holds a stopped one. Errors from stop, start or attach are swallowed, which leaves the
     * view running without sensor input.
     */
    private void registerSensors() {
        if (this.sensorListener != null) {
            try {
                this.sensorListener.stop();
                this.sensorListener = null;
            } catch (Exception e) {
            }
        }
        try {
            if (this.renderer != null) {
                this.renderer.setSensorListener(null);
            }
        } catch (Exception e) {
        }
        SensorSupport sensorSupport = new SensorSupport((SensorManager) getContext().getSystemService(StringDecoder.decodeString("")));
        // The gyroscope wins when present; the accelerometer is used only without one, and with
        // neither, sensorListener stays null.
        if (sensorSupport.hasGyroscope()) {
            MySensorEventListener listener = new GyroSensorListener((SensorManager) getContext().getSystemService(StringDecoder.decodeString("")), getContext());
            this.sensorListener = listener;
            if (listener == null || this.renderer == null) {
            } else {
                try {
                    this.sensorListener.start();
                    this.renderer.setSensorListener(this.sensorListener);
                } catch (Exception e) {
                    String message = e.getMessage();
                }
            }
        } else if (!sensorSupport.hasAccelerometer()) {
        } else {
            MySensorEventListener listener = new AccelSensorListener((SensorManager) getContext().getSystemService(StringDecoder.decodeString("")), getContext());
            this.sensorListener = listener;
            if (listener == null || this.renderer == null) {
            } else {
                try {
                    this.sensorListener.start();
                    this.renderer.setSensorListener(this.sensorListener);
                } catch (Exception e) {
                    String message = e.getMessage();
                }
            }
        }
    }

    /**
     * @param type 1 stops the frame timer, any other value (re)starts it
     */
    private void updateRenderTimer(int type) {
        // Cancelling first means each call leaves at most one timer alive. A cancelled Timer
        // cannot be rescheduled, so a new one is made for every start.
        if (this.frameTimer != null) {
            this.frameTimer.cancel();
            this.frameTimer = null;
        }
        if (type == 1) {
            return;
        }
        this.frameTimer = new Timer();
        // The first frame is requested at once and then every getFrameCost milliseconds.
        // scheduleAtFixedRate throws IllegalArgumentException if that period is zero or negative.
        // The task runs on the Timer's own thread, which requestRender permits.
        this.frameTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                GLSurfaceView4D.this.requestRender();
            }
        }, 0, GlobalSettings.settings.getFrameCost());
    }

    @Override
    public void onDetachedFromWindow() {
        updateRenderTimer(1);
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stores the same size that super.onMeasure just measured, so the measured size stays
        // unchanged.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void onPause() {
        updateRenderTimer(1);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resuming does not restart the timer; drawing restarts only when the renderer next calls
        // requestFrame.
        super.onResume();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (visibility == INVISIBLE || visibility == GONE) {
            updateRenderTimer(1);
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Stopping before the resize passes to super keeps timed renders from being queued while
        // the surface size changes; the renderer must call requestFrame again to resume.
        updateRenderTimer(1);
        super.surfaceChanged(holder, format, width, height);
        String message = StringDecoder.decodeString("") + width
                + StringDecoder.decodeString("") + height;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        this.surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The timer is stopped and the renderer released before super tears down the GL thread.
        updateRenderTimer(1);
        if (this.renderer != null) {
            this.renderer.release();
        }
        super.surfaceDestroyed(holder);
    }

    @Override
    public void requestFrame() {
        // Each callback cancels and recreates the timer, so repeated calls restart the schedule
        // with an immediate frame rather than adding timers.
        updateRenderTimer(0);
    }

    public void releaseSurface() {
        // Passes the holder kept by surfaceCreated, which is still null if the surface was never
        // created.
        surfaceDestroyed(this.surfaceHolder);
    }
}
