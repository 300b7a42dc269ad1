/*
 * Accelerometer listener that turns each reading into clamped tiltX and tiltY values.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

/** Tilt from the accelerometer: the share of gravity along the screen's x and y axes. */
public class AccelSensorListener extends MySensorEventListener {

    public AccelSensorListener(SensorManager sensorManager, Context context) {
        super(sensorManager, context);
    }

    @Override
    protected int getSensorType() {
        return Sensor.TYPE_ACCELEROMETER;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings are divided by standard gravity. x is negated, and y is offset by 0.5, so y at
        // half gravity gives 0 and y at full gravity gives 0.5 before clamping.
        this.tiltX = clamp(-event.values[0] / SensorManager.GRAVITY_EARTH);
        this.tiltY = clamp(event.values[1] / SensorManager.GRAVITY_EARTH - 0.5f);
    }
}
