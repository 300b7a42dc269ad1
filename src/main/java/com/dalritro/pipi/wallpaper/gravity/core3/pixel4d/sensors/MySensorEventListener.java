/*
 * Tracks device tilt for subclasses that each pick one sensor type: start() registers this
 * listener for that type's default sensor at game rate, subclasses write tiltX and tiltY from
 * their events, and callers poll the getters. The two fields are volatile because sensor callbacks
 * and the readers can run on different threads.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows how the phone is tilted: [getTiltX]/[getTiltY] in -1..1 (0 when held as at the start).
 * Subclasses read one sensor type.
 */
public abstract class MySensorEventListener implements SensorEventListener {
    protected final SensorManager sensorManager;
    protected final Context context;
    protected volatile float tiltX;
    protected volatile float tiltY;

    public MySensorEventListener(SensorManager sensorManager, Context context) {
        this.sensorManager = sensorManager;
        this.context = context;
    }

    protected abstract int getSensorType();

    public void start() {
        Sensor sensor = this.sensorManager.getDefaultSensor(getSensorType());
        // A device without this sensor registers nothing, so the tilt stays 0.
        if (sensor != null) {
            this.sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        this.sensorManager.unregisterListener(this);
    }

    public float getTiltX() {
        return this.tiltX;
    }

    public float getTiltY() {
        return this.tiltY;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Bounds a value to -1..1: 1.4 gives 1, while -0.3 stays -0.3.
     */
    protected static float clamp(float value) {
        return Math.max(-1f, Math.min(1f, value));
    }
}
