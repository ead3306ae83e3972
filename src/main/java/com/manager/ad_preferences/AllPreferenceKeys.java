package com.manager.ad_preferences;

/**
 * Name of the one preferences file that every screen and the keyboard share.
 */
public class AllPreferenceKeys {
    public static final String PREF_KEY = "lotus_keyboard_prefs";
}
