package com.manager.ad_class;

import android.content.Context;
import android.content.SharedPreferences;

import com.manager.ad_preferences.AllPreferenceKeys;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Caps how many interstitials are shown a day. The count of the current day is kept in the
 * preferences.
 */
public class AdManager {
    static final int CAP_LIMIT = 5;
    // An interstitial on a screen's opening is offered on every CREATE_INTERVAL-th opening
    static final int CREATE_INTERVAL = 2;

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE);
    }

    public boolean Show_AD(Context ctx) {
        SharedPreferences prefs = prefs(ctx);
        return !today().equals(prefs.getString("adCapDay", "")) || prefs.getInt("adCapCount", 0) < CAP_LIMIT;
    }

    public boolean IS_CREATE(Context ctx) {
        SharedPreferences prefs = prefs(ctx);
        int opened = prefs.getInt("adCreateCount", 0) + 1;
        prefs.edit().putInt("adCreateCount", opened).apply();
        return opened % CREATE_INTERVAL == 0;
    }

    public void CAP_LIMIT_UPDATE(Context ctx) {
        SharedPreferences prefs = prefs(ctx);
        int count = today().equals(prefs.getString("adCapDay", "")) ? prefs.getInt("adCapCount", 0) : 0;
        prefs.edit().putString("adCapDay", today()).putInt("adCapCount", count + 1).apply();
    }
}
