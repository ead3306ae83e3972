/*
 * Static shake detection with one shared listener on the first accelerometer. isSupported must run
 * before start, because start reads the context it stores, and the support answer is cached after
 * its first call. start registers the listener at game rate and keeps the callback. The callback
 * then gets every reading, plus a shake report whenever the summed x+y+z changes by more than the
 * threshold between readings, at most once per minimum interval. stop unregisters the listener but
 * leaves its baseline values in place.
 */
package com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

public class ShakeDetector {

    /**
     * Null until isSupported first runs, then fixed for the process.
     */
    private static Boolean supported;
    private static boolean registered;
    private static SensorManager sensorManager;
    private static Sensor sensor;
    private static SensorEventListener listener;

    static int getMinInterval() {
        return minInterval;
    }

    private static int minInterval = 200;

    static SensorCallback getCallback() {
        return callback;
    }

    private static SensorCallback callback;

    static float getThreshold() {
        return threshold;
    }

    // Minimum change of the summed acceleration values that counts as a shake
    private static float threshold = 15.0f;
    private static Context context;

    static {
        listener = new SensorEventListener() {

            private long lastTimestamp = 0;
            private long timeDelta = 0;
            private long lastUpdate = 0;
            private long lastShake = 0;

            private float x = 0, y = 0, z = 0;
            private float lastX = 0, lastY = 0, lastZ = 0;
            private float delta = 0;

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }

            @Override
            public void onSensorChanged(SensorEvent event) {
                lastTimestamp = event.timestamp;
                x = event.values[0];
                y = event.values[1];
                z = event.values[2];
                // The first reading only seeds the baseline, so no shake can be reported for it.
                if (lastUpdate == 0) {
                    lastUpdate = lastTimestamp;
                    lastShake = lastTimestamp;
                    lastX = x;
                    lastY = y;
                    lastZ = z;
                } else {
                    timeDelta = lastTimestamp - lastUpdate;
                    // Readings whose timestamp is not after the last update are ignored and do not
                    // move the baseline.
                    if (timeDelta > 0) {
                        // Axes are summed before comparing, so opposite changes cancel. From (0,
                        // 0, 9.8), the reading (12, 5, 9.8) gives 17, above 15, but (10, -10, 9.8)
                        // gives 0.
                        delta = Math.abs(x + y + z - lastX - lastY - lastZ);
                        if (Float.compare(delta, getThreshold()) > 0) {
                            // A shake too soon after the previous one is not reported, but it
                            // still moves lastShake. Continuous shaking therefore keeps extending
                            // the quiet period. Timestamps are in nanoseconds, the interval in
                            // milliseconds.
                            if ((lastTimestamp - lastShake) >= getMinInterval() * 1000000L) {
                                getCallback().onShake(delta);
                            }
                            lastShake = lastTimestamp;
                        }
                        lastX = x;
                        lastY = y;
                        lastZ = z;
                        lastUpdate = lastTimestamp;
                    }
                }
                // Runs for every event, including the seeding one and readings that are not
                // shakes.
                getCallback().onSensorValues(x, y, z);
            }

        };
    }

    public static boolean isRegistered() {
        return registered;
    }

    public static boolean isSupported(Context ctx) {
        context = ctx;
        if (ShakeDetector.supported == null) {
            if (context != null) {
                sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

                // Look for an accelerometer
                List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);

                ShakeDetector.supported = new Boolean(sensors.size() > 0);
            } else {
                ShakeDetector.supported = Boolean.FALSE;
            }
        }
        return ShakeDetector.supported;
    }

    public static void start(SensorCallback cb) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);

        if (sensors.size() > 0) {
            sensor = sensors.get(0);
            // Only the first accelerometer found is used. If none exists, neither registered nor
            // the callback changes.
            registered = sensorManager.registerListener(
                    listener, sensor, SensorManager.SENSOR_DELAY_GAME
            );
            callback = cb;
        }
    }

    /**
     * The listener's stored baseline and last-shake time are kept, so after a restart the first
     * reading is compared with values from before stop. Exceptions from unregistering are ignored.
     */
    public static void stop() {
        registered = false;
        try {
            if (sensorManager != null && listener != null) {
                sensorManager.unregisterListener(listener);
            }
        } catch (Exception ex) {

        }
    }
}
