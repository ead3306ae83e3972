package com.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.ForegroundWatcher;
import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.LotusChooseKeypadImageActivity;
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
    ListView listView;
    LanguageAdapter languageAdapter;
    FontStyleAdapter fontStyleAdapter;
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_home_activity_green);
        languageAdapter = new LanguageAdapter(this, new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.languages))));
        fontStyleAdapter = new FontStyleAdapter(this, new LotusChooseKeypadImageActivity.FontNames().fontNames);
        listView = (ListView) findViewById(R.id.homeList);
        listView.setAdapter(languageAdapter);
        for (int id : new int[]{R.id.btnEnableKeyboard, R.id.btnKeyboardLook, R.id.btnOnlineThemes, R.id.btnDictionaries, R.id.btnLanguages, R.id.btnFonts}) {
            findViewById(id).setOnClickListener(this);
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
            timer.schedule(new ForegroundWatcher(getApplicationContext(), true), 1000, 1000);
        } else if (id == R.id.btnKeyboardLook) {
            startActivity(new Intent(this, LotusChooseKeypadImageActivity.class).putExtra("NotificationFlg", false));
        } else if (id == R.id.btnOnlineThemes) {
            startActivity(new Intent(this, LotusListThemeActivity.class));
        } else if (id == R.id.btnDictionaries) {
            startActivity(new Intent(this, DictionaryLoad.class));
        } else if (id == R.id.btnLanguages) {
            listView.setAdapter(languageAdapter);
        } else if (id == R.id.btnFonts) {
            listView.setAdapter(fontStyleAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        if (timer != null) timer.cancel();
        super.onDestroy();
    }
}
