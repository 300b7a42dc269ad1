/*
 * Integrates gyroscope rates into the inherited tiltX and tiltY, bounded by clamp.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

/** Tilt from the gyroscope: turn rates summed up, drifting back to the middle when the phone is still. */
public class GyroSensorListener extends MySensorEventListener {
    private static final float DECAY = 0.98f;
    private long lastTimestamp;

    public GyroSensorListener(SensorManager sensorManager, Context context) {
        super(sensorManager, context);
    }

    @Override
    protected int getSensorType() {
        return Sensor.TYPE_GYROSCOPE;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The first event only records its timestamp, since there is no earlier time to measure dt
        // from.
        if (this.lastTimestamp != 0) {
            // Timestamps are in nanoseconds, so a gap of 20 000 000 gives dt 0.02 s. Each step
            // also keeps 98% of the old tilt, pulling it back toward zero.
            float dt = (event.timestamp - this.lastTimestamp) / 1_000_000_000f;
            // Rotation about axis 1 drives tiltX, and rotation about axis 0 drives tiltY.
            this.tiltX = clamp(this.tiltX * DECAY + event.values[1] * dt);
            this.tiltY = clamp(this.tiltY * DECAY + event.values[0] * dt);
        }
        this.lastTimestamp = event.timestamp;
    }
}
