/*
 * Checks, under Robolectric, four rules the keyboard's parts keep: what WordMatcher returns and
 * lists as candidates for a misspelt word, the key sizes ScaledKeyboard gives per layout number,
 * the counts and stored filter text of TemplateAdapter's filter, and the label, id, name and index
 * a KeypadLanguageAdapter row shows and saves. The tests share state only through static
 * AppConstants fields, which they set before building a part or read after acting on it. The
 * template and language tests start the IME and build its input view before creating their
 * adapter.
 */
package com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import adapters.KeypadLanguageAdapter;
import adapters.TemplateAdapter;

/** Rules the keyboard rests on: word matching, row heights, template filter, language labels. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardRulesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Builds a growable ArrayList, the type the dictionary and adapter arguments take;
     * Arrays.asList alone would give a fixed-size list.
     */
    private static ArrayList<String> list(String... s) {
        return new ArrayList<>(Arrays.asList(s));
    }

    @Test
    public void wordMatcherKeepsFirstAndLastTypedLettersAndFallsBackToTheLongestPrefix() {
        ArrayList<String> dict = list("hello", "help", "world");
        WordMatcher m = new WordMatcher(new String[]{"hwello"});
        // "hwello" keeps h first and o last, and "hello" is the only dictionary word that starts
        // with h and ends with o ("help" ends in p, "world" starts with w), so it is expected as
        // both the result and the only candidate.
        assertEquals("hello", m.findWord(dict, 1, "hwello".toCharArray()));
        assertEquals(list("hello"), m.getCandidates());
        // "hepo": "he" fits a word ending in o, "hep" none: the last round's text is the result
        m = new WordMatcher(new String[]{"hepo"});
        assertEquals("he", m.findWord(dict, 1, "hepo".toCharArray()));
        assertEquals(list("he"), m.getCandidates());
        // No word starts with the first letter and a later one and ends with the last: words[0]
        m = new WordMatcher(new String[]{"hel"});
        // "hel" must end in l, which neither "hello" nor "help" does.
        assertEquals("hel", m.findWord(dict, 1, "hel".toCharArray()));
        assertEquals(Collections.emptyList(), m.getCandidates());
    }

    @Test
    public void scaledKeyboardUsesFiveRowsForLayouts21_37_44AndFourOtherwise() {
        // Each row is {layout number, mode argument, expected row height} for a keyboard 500 px
        // high: 500 / 5 rows = 100 and 500 / 4 = 125. The last case shows that layout 21 with mode
        // 1 gets four rows, so the five-row rule is expected only with mode 0.
        int[][] layoutModeRowHeight = {{21, 0, 100}, {37, 0, 100}, {44, 0, 100}, {2, 0, 125}, {21, 1, 125}};
        for (int[] c : layoutModeRowHeight) {
            // Set before each construction because the expected heights depend on the layout that
            // is current when the keyboard is built.
            AppConstants.keyboardLayout = c[0];
            ScaledKeyboard kb = new ScaledKeyboard(ctx, R.xml.keys_qwerty, 500, c[1]);
            List<Keyboard.Key> keys = kb.getKeys();
            Keyboard.Key last = keys.get(keys.size() - 1);
            assertEquals(c[2], keys.get(0).height);
            assertEquals(0, keys.get(0).y);
            // The last key sits on row index 3 in both cases: 300 of 500 px with five rows,
            // leaving one row's height below the keys, and 375 with four.
            assertEquals(3 * c[2], last.y);
            assertEquals(500, kb.getHeight());
        }
    }

    private LotusSimpleIME startIme() {
        LotusSimpleIME ime = Robolectric.setupService(LotusSimpleIME.class);
        ime.onCreateInputView();
        return ime;
    }

    @Test
    public void templateFilterMatchesPrefixIgnoringCaseAndOneLeadingSpace() throws InterruptedException {
        startIme();
        TemplateAdapter adapter = new TemplateAdapter(ctx, list("Good morning", "good night", "Thanks"));
        // Rows are {filter text, expected match count, expected AppConstants.templateFilterText}.
        // "GO" matches both "good" templates regardless of case and is stored as "go". One leading
        // space is dropped, so " go" behaves like "go". With two spaces only one is removed, so "
        // go" is stored and nothing matches. An empty filter keeps all three.
        String[][] filterCountKept = {{"GO", "2", "go"}, {" go", "2", "go"}, {"  go", "0", " go"}, {"", "3", ""}};
        for (String[] c : filterCountKept) {
            // -1 marks "not yet published"; the filter listener overwrites it with the result
            // count.
            final int[] published = {-1};
            adapter.getFilter().filter(c[0], count -> published[0] = count);
            // The filter works off the calling thread and publishes its results through the main
            // looper, which Robolectric leaves paused, so it is idled for up to 500 rounds of 10
            // ms (about 5 s) until the count arrives.
            for (int i = 0; i < 500 && published[0] < 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // The filter text is the assert message, so a failure names its row.
            assertEquals(c[0], Integer.parseInt(c[1]), adapter.getCount());
            assertEquals(c[2], AppConstants.templateFilterText);
        }
    }

    @Test
    public void languageLabelShowsTextBeforeLastDotAndSavesIdAndName() {
        startIme();
        // Entries have the form "label.id". The row shows the text before the last dot, so
        // "Deutsch.de.7" shows "Deutsch.de" and saves id 7.
        KeypadLanguageAdapter adapter = new KeypadLanguageAdapter(ctx, list("Deutsch.de.7", "English (US).3"));
        FrameLayout parent = new FrameLayout(ctx);
        // The expected saved name stops at the first dot for "Deutsch.de" and before the
        // parenthesis for "English (US)", keeping the trailing space.
        String[][] shownIdName = {{"Deutsch.de", "7", "Deutsch"}, {"English (US)", "3", "English "}};
        for (int i = 0; i < 2; i++) {
            View row = adapter.getView(i, null, parent);
            assertEquals(shownIdName[i][0], ((TextView) row.findViewById(R.id.textlang)).getText().toString());
            // A click is expected to store the entry's id, its short name and the row's position
            // as the selected index.
            row.performClick();
            assertEquals(Integer.parseInt(shownIdName[i][1]), AppConstants.currentLang);
            assertEquals(shownIdName[i][2], AppConstants.selectedLangName);
            assertEquals(i, AppConstants.selectedLangIndex);
        }
    }
}
