/*
 * Single shared wrapper around the system Vibrator. The service is looked up from the first
 * context given to getInstance and kept, and later contexts are ignored. Since the instance is
 * reachable only through getInstance, that lookup runs before vibrate can be called.
 */
package com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard;

import android.content.Context;
import android.os.Vibrator;

public class VibratorHelper {

    private static final VibratorHelper INSTANCE;

    private Vibrator vibrator;

    static {
        AppConstants.hasMethod(Vibrator.class, "hasVibrator");
        INSTANCE = new VibratorHelper();
    }

    private VibratorHelper() {}

    public static VibratorHelper getInstance(Context ctx) {
        if (INSTANCE.vibrator == null) {
            INSTANCE.vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        }
        return INSTANCE;
    }

    public void vibrate(long milliseconds) {
        this.vibrator.vibrate(milliseconds);
    }

}
