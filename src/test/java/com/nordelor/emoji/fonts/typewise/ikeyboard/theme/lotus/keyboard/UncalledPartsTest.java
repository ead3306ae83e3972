/*
 * Tests three classes on their own, each built from the Robolectric application. ShakeDetector is
 * fed accelerometer events through Robolectric's sensor manager shadow. ColorAdapter's views are
 * checked for swatch colour and size. LinkOpenClient is checked for how it handles a URL in a
 * WebView. ShakeDetector is driven through static start, stop and isRegistered calls, so the test
 * stops it before returning.
 */
package com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;

import adapters.ColorAdapter;

/**
 * The parts that nothing of the app starts yet: their own rules.
 */
@RunWith(RobolectricTestRunner.class)
public class UncalledPartsTest {

    @Test
    public void shakeNeedsMoreThanTheThresholdAndAQuietInterval() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's sensor manager has no sensors until one is added; with the accelerometer
        // added, isSupported is expected to be true.
        ShadowSensorManager sensors = shadowOf(app.getSystemService(SensorManager.class));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        final ArrayList<Float> shakes = new ArrayList<>();
        final int[] readings = {0};
        assertTrue(ShakeDetector.isSupported(app));
        ShakeDetector.start(new SensorCallback() {
            public void onShake(float force) {
                shakes.add(force);
            }

            public void onSensorValues(float x, float y, float z) {
                readings[0]++;
            }
        });
        // The only counted jump is (10,12,14) to (1,2,3) at 1400 ms. The axis changes sum to
        // -9-10-11 = -30, reported as a force of 30. This implies that the readings skipped at
        // 1100 ms still become the comparison point.
        float[][] values = {{1, 2, 3}, {10, 12, 14}, {1, 2, 3}, {10, 12, 14}, {5, 0, 0}, {0, 5, 0}};
        // Multiplied by 1,000,000 when sent, because event timestamps are nanoseconds.
        long[] times = {1000, 1100, 1400, 1450, 1500, 2100}; // milliseconds; events carry nanoseconds
        for (int i = 0; i < values.length; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(values[i]).setTimestamp(times[i] * 1000000L).build());
        }
        // The first jump comes too soon after the baseline, the second counts, the next two come
        // too soon after the one before, and (5,0,0) to (0,5,0) sums to no change at all.
        assertEquals(1, shakes.size());
        assertEquals(30f, shakes.get(0), 0.001f);
        // Every reading reaches onSensorValues, whether or not it counts as a shake.
        assertEquals(values.length, readings[0]);
        ShakeDetector.stop();
        assertTrue(!ShakeDetector.isRegistered());
    }

    @Test
    public void colorAdapterShowsOneSwatchPerColour() {
        Application app = RuntimeEnvironment.getApplication();
        ColorAdapter adapter = new ColorAdapter(app, new int[]{Color.RED, Color.GREEN});
        // Each view is expected to be a group whose first child is the swatch, with a
        // GradientDrawable in that colour and the color_size dimension as its width.
        ViewGroup first = (ViewGroup) adapter.getView(0, null, null);
        ViewGroup second = (ViewGroup) adapter.getView(1, null, null);
        assertEquals(2, adapter.getCount());
        assertEquals(Color.RED, ((GradientDrawable) first.getChildAt(0).getBackground()).getColor().getDefaultColor());
        assertEquals(Color.GREEN, ((GradientDrawable) second.getChildAt(0).getBackground()).getColor().getDefaultColor());
        assertEquals((int) app.getResources().getDimension(R.dimen.color_size), first.getChildAt(0).getLayoutParams().width);
    }

    @Test
    public void linkOpenClientLoadsLinksInTheSameView() {
        Application app = RuntimeEnvironment.getApplication();
        WebView webView = new WebView(app);
        // Returning true means the WebView does not handle the URL itself; the client loads it
        // into the same view, which the shadow records as the last loaded URL.
        assertTrue(new LinkOpenClient(app).shouldOverrideUrlLoading(webView, "https://example.com/help"));
        assertEquals("https://example.com/help", shadowOf(webView).getLastLoadedUrl());
    }
}
