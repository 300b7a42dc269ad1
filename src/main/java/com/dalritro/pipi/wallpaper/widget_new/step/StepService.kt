/*
 * Service that listens to the step-counter sensor and turns its running total into today's count.
 * onCreate registers the listener and onDestroy removes it. Each sensor event goes to saveCount,
 * which keeps a per-day baseline in SPUtils preferences and stores the difference through
 * TodaySteps. Because saveCount lives in the companion, it can also be called without a running
 * service.
 */
package com.dalritro.pipi.wallpaper.widget_new.step

import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.IBinder
import com.blankj.utilcode.util.SPUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.TodaySteps

/** Counts today's steps from the step-counter sensor and keeps them in [TodaySteps] for the step widgets. */
class StepService : Service(), SensorEventListener {
    private var sensorManager: SensorManager? = null

    override fun onCreate() {
        super.onCreate()
        val manager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Without a step-counter sensor the service stays idle and sensorManager stays null, so
        // onDestroy has nothing to unregister.
        val sensor = manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) ?: return
        manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        sensorManager = manager
    }

    override fun onSensorChanged(event: SensorEvent) {
        saveCount(event.values[0].toInt())
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        sensorManager?.unregisterListener(this)
        super.onDestroy()
    }

    companion object {
        private const val KEY_DAY = "step_base_day"
        private const val KEY_BASE = "step_base_count"

        /** The sensor counts since boot: today's steps are the count less the first count seen today. */
        fun saveCount(count: Int) {
            val sp = SPUtils.getInstance()
            val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
            // A new baseline is taken on the first event of a day, or whenever the count falls
            // below the stored base, as it does after the sensor restarts from zero. For example,
            // base 5000 and count 5200 give 200 steps. A later count of 30 then becomes the new
            // base and gives 0.
            if (sp.getString(KEY_DAY) != today || count < sp.getInt(KEY_BASE)) {
                sp.put(KEY_DAY, today)
                sp.put(KEY_BASE, count)
            }
            // After the check above the base never exceeds count, so the stored step total is
            // never negative.
            TodaySteps.saveSteps(today, count - sp.getInt(KEY_BASE))
        }
    }
}
