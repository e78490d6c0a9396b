/*
 * Keeps a rolling window of the latest 50 accelerometer readings, each a JSONArray of three string
 * values. The first getInstance call creates the listener and registers it with the sensor
 * service. The sensor thread then appends samples under the instance lock, so code that reads
 * samples should lock on the instance too.
 */
package app.nativelib;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last accelerometer samples, each a JSONArray [x, y, z].
 */
public final class SensorCollector implements SensorEventListener {
    private static SensorCollector instance;

    public final List<JSONArray> samples = new ArrayList<>();

    /**
     * Registration happens once, on creation. Without a sensor service or an accelerometer the
     * instance still exists, but samples stays empty.
     */
    public static synchronized SensorCollector getInstance(Context context) {
        if (instance == null) {
            instance = new SensorCollector();
            SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                manager.registerListener(instance, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        return instance;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The array is built outside the lock so that only the list update is held under it.
        JSONArray sample = new JSONArray();
        for (int i = 0; i < 3; i++) {
            // Each axis is stored as its string form, e.g. 9.81f becomes "9.81".
            sample.put(String.valueOf(event.values[i]));
        }
        synchronized (this) {
            samples.add(sample);
            // Drops the oldest entry once the list reaches 51, so it holds at most 50 samples;
            // remove(0) shifts every remaining element.
            if (samples.size() > 50) {
                samples.remove(0);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
