/*
 * Builds two adapters once, one over the languages array and one over the font names, and swaps
 * which one the single home list shows. The other buttons open input method settings, the look
 * screen, the online themes screen or the dictionaries screen. Creation also sets a one-off
 * reminder alarm while fiveMinNoti is unset or true. The Enable Keyboard button starts a repeating
 * ForegroundWatcher, which onDestroy cancels.
 */
package com.manager;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.ForegroundWatcher;
import com.manager.ad_preferences.AllPreferenceKeys;
import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.LotusChooseKeypadImageActivity;
import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.LotusShowPhotoNotification;
import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.R;

import adapters.FontStyleAdapter;
import adapters.LanguageAdapter;
import Lotus.Dictionary.DictionaryLoad;
import Lotus.online.LotusListThemeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;

/**
 * The launcher screen: opens the other screens, sends the user to enable the keyboard, and shows
 * either the language list or the font list.
 */
public class LotusStartHomeActivity extends Activity implements View.OnClickListener {
    // The first reminder comes this long after the app is used
    static final long FIRST_REMINDER_DELAY_MS = 5 * 60 * 1000L;
    ListView listView;
    LanguageAdapter languageAdapter;
    FontStyleAdapter fontStyleAdapter;
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_home_activity_green);
        // Arrays.asList is fixed-size, so the names are copied into an ArrayList that the adapter
        // can resize.
        languageAdapter = new LanguageAdapter(this, new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.languages))));
        fontStyleAdapter = new FontStyleAdapter(this, new LotusChooseKeypadImageActivity.FontNames().fontNames);
        listView = (ListView) findViewById(R.id.homeList);
        listView.setAdapter(languageAdapter);
        // All six buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        for (int id : new int[]{R.id.btnEnableKeyboard, R.id.btnKeyboardLook, R.id.btnOnlineThemes, R.id.btnDictionaries, R.id.btnLanguages, R.id.btnFonts}) {
            findViewById(id).setOnClickListener(this);
        }
        // Until the look screen, opened from a reminder, clears fiveMinNoti and sets the daily one
        if (getSharedPreferences(AllPreferenceKeys.PREF_KEY, MODE_PRIVATE).getBoolean("fiveMinNoti", true)) {
            // AlarmManager.set replaces an earlier alarm for an equal PendingIntent, so each
            // opening moves the reminder to 300000 ms after that opening rather than adding
            // another.
            PendingIntent reminder = PendingIntent.getService(this, 0, new Intent(this, LotusShowPhotoNotification.class), PendingIntent.FLAG_IMMUTABLE);
            ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + FIRST_REMINDER_DELAY_MS, reminder);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnEnableKeyboard) {
            startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
            // Checks every second until the keyboard is enabled with Settings on top
            if (timer != null) timer.cancel();
            timer = new Timer(true);
            // Runs after 1000 ms and then every 1000 ms on the daemon timer thread; it gets the
            // application context, not this activity.
            timer.schedule(new ForegroundWatcher(getApplicationContext(), true), 1000, 1000);
        } else if (id == R.id.btnKeyboardLook) {
            startActivity(new Intent(this, LotusChooseKeypadImageActivity.class).putExtra("NotificationFlg", false));
        } else if (id == R.id.btnOnlineThemes) {
            startActivity(new Intent(this, LotusListThemeActivity.class));
        } else if (id == R.id.btnDictionaries) {
            startActivity(new Intent(this, DictionaryLoad.class));
        } else if (id == R.id.btnLanguages) {
            // Both adapters are kept for the screen's whole life, so switching back shows the same
            // adapter object, not a rebuilt one.
            listView.setAdapter(languageAdapter);
        } else if (id == R.id.btnFonts) {
            listView.setAdapter(fontStyleAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the watcher so it does not keep running after the screen is gone.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }
}
