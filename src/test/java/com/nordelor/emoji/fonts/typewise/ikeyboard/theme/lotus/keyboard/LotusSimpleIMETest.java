/*
 * Runs LotusSimpleIME as Robolectric creates it and types into a real EditText. start() builds the
 * input view, binds the service to the EditText's input connection and starts the input view, so
 * onKey, hint taps and template taps all land in that EditText. Tests press keys by their code on
 * whichever layout is shown and tap buttons and list rows in the input view. They then check the
 * text, panel visibility, saved preferences, vibration and background. Static AppConstants fields,
 * dictionaries and background images are prepared before start(), since the tests expect them to
 * be read then. Hint and template lists fill off the main thread, so waitFor pumps the main looper
 * until they settle.
 */
package com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.AdapterView;
import android.widget.EditText;

import com.manager.ad_preferences.AllPreferenceKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The keyboard as Robolectric creates it, typing into a real EditText's input connection. */
@RunWith(RobolectricTestRunner.class)
public class LotusSimpleIMETest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private LotusSimpleIME ime;
    private View view;
    /**
     * The KeyboardView inside the input view; press() looks up keys on the keyboard it currently
     * shows.
     */
    private KeyboardView keys;
    private EditText edit;

    /**
     * Order matters: the input view must exist before its views are looked up, and the connection
     * is handed over before onStartInputView, so committed text goes into edit.
     */
    private void start() {
        ime = Robolectric.setupService(LotusSimpleIME.class);
        view = ime.onCreateInputView();
        keys = view.findViewById(R.id.keyboardView);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        edit = new EditText(activity);
        activity.setContentView(edit);
        EditorInfo info = new EditorInfo();
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(edit.onCreateInputConnection(info), info);
        ime.onStartInputView(info, false);
    }

    // Presses the key of the shown layout that sends this code
    private void press(int... codes) {
        for (int code : codes) {
            Keyboard.Key key = null;
            // Keeps the last key whose first code matches. Because it scans the keyboard shown
            // now, a layout switch changes which keys exist, and a missing key fails the test
            // instead of sending a code no key has.
            for (Keyboard.Key k : keys.getKeyboard().getKeys()) if (k.codes[0] == code) key = k;
            if (key == null) fail("no key " + code);
            ime.onKey(code, key.codes);
        }
    }

    private void type(String letters) {
        // Each char is used as its own key code, so only characters that appear as codes on the
        // shown layout can be typed.
        for (char c : letters.toCharArray()) press(c);
    }

    private View panel(int id) {
        return view.findViewById(id);
    }

    private AdapterView<?> list(int id) {
        return (AdapterView<?>) view.findViewById(id);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Idles the main looper and sleeps 10 ms, up to 500 times (about 5 s), so background work
        // can post its results; the final assert fails the test if the condition never holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private void writeDictionary(String name, String words) throws Exception {
        // Dictionaries are read from <storage>/dictionaries/<language name>.txt, one word per
        // line.
        File dir = new File(AppConstants.getStoragePath(ctx), "dictionaries");
        dir.mkdirs();
        Files.write(new File(dir, name + ".txt").toPath(), words.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void keysCommitLettersShiftDeleteAndSpaceAndVibrate() {
        // Set before start() so the input view picks up the portrait colour as a plain
        // ColorDrawable background.
        AppConstants.isPortraitBgColorChanged = true;
        AppConstants.defaultBgColor = Color.RED;
        start();
        assertEquals(Color.RED, ((ColorDrawable) view.getBackground()).getColor());

        // Shift followed by "hi" gives "Hi", and shift is off again afterwards. Space and "yo"
        // follow, then delete removes the o, leaving "Hi y". Each press is expected to vibrate for
        // 25 ms.
        press(Keyboard.KEYCODE_SHIFT);
        type("hi");
        press(' ');
        type("yo");
        press(Keyboard.KEYCODE_DELETE);
        assertEquals("Hi y", edit.getText().toString());
        assertFalse(keys.isShifted());
        Vibrator vibrator = ctx.getSystemService(Vibrator.class);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(25, shadowOf(vibrator).getMilliseconds());
    }

    /**
     * "land" puts the device in landscape. Native graphics keeps real pixels in the decoded
     * bitmap, so getPixel can tell the two images apart.
     */
    @Test
    @Config(qualifiers = "land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void landscapeShowsTheLandscapePhotoThoughPortraitHasAColour() throws Exception {
        AppConstants.isPortraitBgColorChanged = true;
        // Writes a magenta portrait photo and a blue landscape photo, 4×4 PNGs each. Blue at (1,1)
        // means landscape uses its own photo over both the portrait photo and the portrait colour.
        for (String name : new String[]{"keyboard_image.png", "keyboard_image_land.png"}) {
            Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            photo.eraseColor(name.contains("land") ? Color.BLUE : Color.MAGENTA);
            try (FileOutputStream out = new FileOutputStream(new File(AppConstants.getStoragePath(ctx), name))) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        start();
        assertEquals(Color.BLUE, ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(1, 1));
    }

    @Test
    public void hintsComeFromTheSavedLanguagesDictionaryAndATapCommitsOne() throws Exception {
        // No language is chosen in this test, so English.txt is expected to feed the hints.
        writeDictionary("English", "hello\nworld\n");
        start();
        // A stray letter inside and one deleted at the end still give the word
        type("hwellox");
        // Deleting the trailing x leaves "hwello", which matches "hello" as in KeyboardRulesTest.
        press(Keyboard.KEYCODE_DELETE);
        AdapterView<?> hints = list(R.id.hintStrip);
        waitFor(() -> hints.getAdapter().getCount() == 1);
        assertEquals("hello", hints.getAdapter().getItem(0));

        // The tap commits the word plus a space and empties the hint strip.
        hints.performItemClick(null, 0, 0);
        assertEquals("hello ", edit.getText().toString());
        assertEquals(0, hints.getAdapter().getCount());
    }

    @Test
    public void layoutButtonSwitchesTheKeysAndSavesTheLayout() {
        start();
        view.findViewById(R.id.btnLayouts).performClick();
        AdapterView<?> grid = list(R.id.layoutPanel);
        assertEquals(View.VISIBLE, grid.getVisibility());

        // Builds cell 2 afresh from the adapter and clicks its button; layout 2 is expected to be
        // saved both in AppConstants and in the preferences under "keyboardLayout".
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.GridItemButton).performClick();
        assertEquals(2, AppConstants.keyboardLayout);
        assertEquals(2, ctx.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE)
                .getInt("keyboardLayout", -1));
        // QWERTZ: the sixth key of the first row is z
        assertEquals("z", keys.getKeyboard().getKeys().get(5).label.toString());
        assertEquals(View.GONE, grid.getVisibility());
        type("z");
        assertEquals("z", edit.getText().toString());
    }

    @Test
    public void languageTapLoadsItsDictionaryForTheHints() throws Exception {
        // Cleared first because the static list may still hold entries from earlier tests; each
        // entry has the form "name.id".
        AppConstants.selectedLanguages.clear();
        AppConstants.selectedLanguages.addAll(Arrays.asList("English.0", "French.1"));
        writeDictionary("French", "bonjour\nmerci\n");
        start();
        view.findViewById(R.id.btnLanguages).performClick();
        AdapterView<?> langs = list(R.id.languagePanel);
        // Tapping the second row selects French, saved as "SelectLangName", so the hints then come
        // from French.txt.
        langs.getAdapter().getView(1, null, langs).performClick();
        assertEquals("French", ctx.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE)
                .getString("SelectLangName", null));

        type("bxonjour");
        AdapterView<?> hints = list(R.id.hintStrip);
        waitFor(() -> hints.getAdapter().getCount() == 1);
        assertEquals("bonjour", hints.getAdapter().getItem(0));
    }

    @Test
    public void templatesFilterByTypedTextCommitOnTapAndCloseWhenNoneMatch() throws Exception {
        start();
        // The typed "go" becomes the template filter, which is expected to leave two templates.
        type("go");
        view.findViewById(R.id.btnTemplates).performClick();
        AdapterView<?> templates = list(R.id.templatePanel);
        waitFor(() -> templates.getAdapter().getCount() == 2);

        templates.getAdapter().getView(1, null, templates).findViewById(R.id.llItem).performClick();
        // The template replaces the typed "go" rather than following it, and the panel closes.
        assertEquals("Good night!", edit.getText().toString());
        assertEquals(View.GONE, panel(R.id.templatePanel).getVisibility());

        view.findViewById(R.id.btnTemplates).performClick();
        assertEquals(View.VISIBLE, panel(R.id.templatePanel).getVisibility());
        // Appending "q" leaves a filter that matches no template, and the panel is expected to
        // close on its own.
        type("q");
        waitFor(() -> panel(R.id.templatePanel).getVisibility() == View.GONE);
    }
}
