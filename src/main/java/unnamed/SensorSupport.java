/*
 * Asks the held SensorManager for the default sensor of each type to tell whether a gyroscope or
 * an accelerometer exists. A null manager, or no such sensor, gives false.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorManager;

/** Which motion sensors the phone has. */
public class SensorSupport {
    private final SensorManager sensorManager;

    public SensorSupport(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }

    public boolean hasGyroscope() {
        return this.sensorManager != null && this.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
    }

    public boolean hasAccelerometer() {
        return this.sensorManager != null && this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }
}
