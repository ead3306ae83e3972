package com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.manager.ad_preferences.AllPreferenceKeys;

import Lotus.Dictionary.DictionaryLoad;
import adapters.KeypadLanguageAdapter;
import adapters.LayoutButtonAdapter;
import adapters.SuggestionAdapter;
import adapters.TemplateAdapter;
import tasks.DictionaryLoadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The keyboard: a ThemedKeyboardView over a ScaledKeyboard, word hints from the loaded dictionary, and
 * panels that switch the key layout and the language and insert template texts.
 */
public class LotusSimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    public static LotusSimpleIME instance;

    // Words of the loaded dictionary; DictionaryLoadTask replaces them
    static ArrayList<String> dictionaryWords = new ArrayList<String>();

    // One key layout per lay1..lay5 button of LayoutButtonAdapter
    private static final int[] KEY_LAYOUTS = {R.xml.keys_qwerty, R.xml.keys_azerty, R.xml.keys_qwertz,
            R.xml.keys_abc, R.xml.keys_colemak};

    private static final int VIBRATE_MS = 25;

    private View root;
    private ThemedKeyboardView keyboardView;
    private View layoutPanel, languagePanel, templatePanel;
    private KeypadLanguageAdapter languageAdapter;
    private TemplateAdapter templateAdapter;
    private SuggestionAdapter suggestionAdapter;
    private final ArrayList<String> hints = new ArrayList<String>();
    // The letters typed since the last space, enter or committed hint
    private final StringBuilder typedWord = new StringBuilder();
    private boolean shifted;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Loads the saved language's dictionary, as KeypadLanguageAdapter does when it is picked
        File dictionary = DictionaryLoad.dictionaryFile(AppConstants.selectedLangName);
        if (dictionary.exists()) {
            new DictionaryLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dictionary);
        }
    }

    @Override
    public void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    public View onCreateInputView() {
        root = getLayoutInflater().inflate(R.layout.ime_keyboard, null);
        keyboardView = (ThemedKeyboardView) root.findViewById(R.id.keyboardView);
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.setKeyboard(buildKeyboard());
        keyboardView.applyLook();

        GridView layoutGrid = (GridView) root.findViewById(R.id.layoutPanel);
        layoutGrid.setAdapter(new LayoutButtonAdapter(this,
                new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.ime_layout_names)))));
        layoutPanel = layoutGrid;

        ListView languageList = (ListView) root.findViewById(R.id.languagePanel);
        languageAdapter = new KeypadLanguageAdapter(this, AppConstants.selectedLanguages);
        languageList.setAdapter(languageAdapter);
        languagePanel = languageList;

        ListView templateList = (ListView) root.findViewById(R.id.templatePanel);
        templateAdapter = new TemplateAdapter(this,
                new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.ime_template_texts))));
        templateList.setAdapter(templateAdapter);
        templatePanel = templateList;

        HorizontalListView hintStrip = (HorizontalListView) root.findViewById(R.id.hintStrip);
        suggestionAdapter = new SuggestionAdapter(this, hints, 0, getResources().getDisplayMetrics().widthPixels);
        hintStrip.setAdapter(suggestionAdapter);
        hintStrip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                commitHint(hints.get(position));
            }
        });

        root.findViewById(R.id.btnLayouts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(layoutPanel);
            }
        });
        root.findViewById(R.id.btnLanguages).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(languagePanel);
            }
        });
        root.findViewById(R.id.btnTemplates).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(templatePanel);
                if (templatePanel.getVisibility() == View.VISIBLE) filterTemplates();
            }
        });
        applyBackground();
        return root;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        typedWord.setLength(0);
        shifted = false;
        hints.clear();
        if (suggestionAdapter != null) suggestionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // The look may have been changed in the app since the view was made
        applyBackground();
        keyboardView.applyLook();
        keyboardView.setShifted(shifted);
    }

    // The saved photo of the orientation, unless a plain colour was chosen for it
    private void applyBackground() {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        File photo = new File(AppConstants.getStoragePath(this) + (landscape ? "/keyboard_image_land.png" : "/keyboard_image.png"));
        if (landscape ? AppConstants.isLandscapeBgColorChanged : AppConstants.isPortraitBgColorChanged) {
            root.setBackgroundColor(AppConstants.defaultBgColor);
        } else if (photo.exists()) {
            root.setBackground(Drawable.createFromPath(photo.getAbsolutePath()));
        }
    }

    // The ScaledKeyboard of AppConstants.keyboardLayout, a third of the screen high
    private ScaledKeyboard buildKeyboard() {
        return new ScaledKeyboard(this, KEY_LAYOUTS[AppConstants.keyboardLayout],
                getResources().getDisplayMetrics().heightPixels / 3, 0);
    }

    /**
     * Switches to the key layout of the button at position, keeps it in the preferences and
     * redraws the keys.
     */
    public void setKeyboardLayout(int position) {
        AppConstants.keyboardLayout = position;
        getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE).edit()
                .putInt("keyboardLayout", position).apply();
        keyboardView.setKeyboard(buildKeyboard());
        keyboardView.setShifted(shifted);
        layoutPanel.setVisibility(View.GONE);
    }

    /**
     * Redraws the language list after the selection or the list of languages changed. The
     * dictionary of a picked language is loaded by KeypadLanguageAdapter.
     */
    public void reloadLanguage() {
        if (languageAdapter != null) languageAdapter.notifyDataSetChanged();
    }

    /**
     * Puts a tapped template in place of the text the templates were filtered with, and closes
     * the templates.
     */
    public static void commitTemplateText(String text) {
        LotusSimpleIME ime = instance;
        InputConnection ic = ime.getCurrentInputConnection();
        if (ic != null) {
            ic.deleteSurroundingText(AppConstants.templateFilterText.length(), 0);
            ic.commitText(text, 1);
        }
        ime.typedWord.setLength(0);
        ime.updateHints();
        ime.templatePanel.setVisibility(View.GONE);
    }

    public void onNoTemplateMatches() {
        templatePanel.setVisibility(View.GONE);
    }

    /**
     * Takes the words DictionaryLoadTask read and matches the word being typed against them.
     */
    public static void setDictionaryWords(ArrayList<String> words) {
        dictionaryWords = words;
        if (instance != null) instance.updateHints();
    }

    // Shows one panel, or closes it when it is already open
    private void togglePanel(View panel) {
        boolean open = panel.getVisibility() == View.VISIBLE;
        layoutPanel.setVisibility(View.GONE);
        languagePanel.setVisibility(View.GONE);
        templatePanel.setVisibility(View.GONE);
        if (!open) panel.setVisibility(View.VISIBLE);
    }

    private void filterTemplates() {
        templateAdapter.getFilter().filter(typedWord.toString());
    }

    // Candidates of WordMatcher for the typed word, shown in the hint strip
    private void updateHints() {
        hints.clear();
        if (typedWord.length() > 0 && !dictionaryWords.isEmpty()) {
            String typed = typedWord.toString();
            WordMatcher matcher = new WordMatcher(new String[]{typed});
            matcher.findWord(dictionaryWords, 1, typed.toCharArray());
            hints.addAll(matcher.getCandidates());
        }
        if (suggestionAdapter != null) suggestionAdapter.notifyDataSetChanged();
    }

    // Replaces the typed letters with the hint and a space
    private void commitHint(String word) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.deleteSurroundingText(typedWord.length(), 0);
            ic.commitText(word + " ", 1);
        }
        onWordChanged(0);
    }

    // Keeps the first length letters of the typed word and refreshes what depends on it
    private void onWordChanged(int length) {
        typedWord.setLength(length);
        updateHints();
        if (templatePanel != null && templatePanel.getVisibility() == View.VISIBLE) filterTemplates();
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        VibratorHelper.getInstance(this).vibrate(VIBRATE_MS);
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;
        switch (primaryCode) {
            case Keyboard.KEYCODE_SHIFT:
                shifted = !shifted;
                keyboardView.setShifted(shifted);
                break;
            case Keyboard.KEYCODE_DELETE:
                ic.deleteSurroundingText(1, 0);
                if (typedWord.length() > 0) onWordChanged(typedWord.length() - 1);
                break;
            case 10:
                sendKeyChar('\n');
                onWordChanged(0);
                break;
            default:
                char c = (char) primaryCode;
                if (Character.isLetter(c)) {
                    if (shifted) {
                        c = Character.toUpperCase(c);
                        shifted = false;
                        keyboardView.setShifted(false);
                    }
                    ic.commitText(String.valueOf(c), 1);
                    typedWord.append(c);
                    onWordChanged(typedWord.length());
                } else {
                    // Space and punctuation end the word
                    ic.commitText(String.valueOf(c), 1);
                    onWordChanged(0);
                }
                break;
        }
    }

    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) ic.commitText(text, 1);
        onWordChanged(0);
    }

    // Presses, releases and swipes do nothing of their own: keys act in onKey
    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
