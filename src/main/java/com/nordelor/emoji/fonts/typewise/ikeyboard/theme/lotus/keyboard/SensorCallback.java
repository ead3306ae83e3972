/*
 * Receives ShakeDetector's shake reports and every raw accelerometer reading.
 */
package com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard;

public interface SensorCallback {
    void onShake(float force);
    void onSensorValues(float x, float y, float z);
}
