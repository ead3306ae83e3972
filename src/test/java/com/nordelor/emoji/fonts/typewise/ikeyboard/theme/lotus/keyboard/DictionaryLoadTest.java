/*
 * Checks the dictionary screen against a local theme server that holds only a French word list. An
 * English list is already in the app's storage, and Spanish is in neither place. setUp starts the
 * server, points AppConstants.themeServerUrl at it and builds DictionaryLoad. Tests tap rows by
 * language name, then use waitFor until the background download or load reports back on the main
 * looper.
 */
package com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import Lotus.Dictionary.DictionaryLoad;
import adapters.DictionaryItem;
import themeserver.ThemeServer;

// In the keyboard's package to read the words its hints match against
@RunWith(RobolectricTestRunner.class)
public class DictionaryLoadTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    HttpServer server;
    ListView list;
    List<String> languages;
    File dictionaries;

    /**
     * Polls for up to 15 s of wall time. Each pass advances the main looper by 20 ms so posted
     * results are delivered, then sleeps 10 ms so background threads can progress. It fails with
     * "timed out" if the condition never becomes true.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
        }
        fail("timed out");
    }

    /**
     * The row view comes straight from the adapter at the name's index in the languages array, so
     * no list layout is needed. The returned item is the object the screen updates, so its
     * available flag can be watched after the click.
     */
    DictionaryItem tap(String name) {
        int position = languages.indexOf(name);
        list.getAdapter().getView(position, null, list).findViewById(R.id.llm).performClick();
        return (DictionaryItem) list.getAdapter().getItem(position);
    }

    @Before
    public void setUp() throws Exception {
        File root = tmp.newFolder("server");
        new File(root, "dictionaries").mkdir();
        Files.writeString(new File(root, "dictionaries/French.txt").toPath(), "bonjour\nmerci\n");
        server = ThemeServer.start(root, 0);
        AppConstants.themeServerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // English is written into the local dictionaries folder before the screen is built, so its
        // row starts as available.
        dictionaries = new File(AppConstants.storagePath, "dictionaries");
        dictionaries.mkdirs();
        Files.writeString(new File(dictionaries, "English.txt").toPath(), "hello\nworld\n");

        DictionaryLoad activity = Robolectric.buildActivity(DictionaryLoad.class).setup().get();
        list = activity.findViewById(R.id.dictionary_list);
        languages = Arrays.asList(activity.getResources().getStringArray(R.array.languages));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void missingIsFetchedAndAvailableIsLoaded() throws Exception {
        assertEquals(languages.size(), list.getAdapter().getCount());
        DictionaryItem french = tap("French");
        assertFalse(french.available);
        waitFor(() -> french.available);
        assertEquals("bonjour\nmerci\n", Files.readString(new File(dictionaries, "French.txt").toPath()));

        // A row that is already available is loaded, not fetched, and its lines, without the
        // newlines, become LotusSimpleIME.dictionaryWords.
        assertTrue(tap("English").available);
        waitFor(() -> LotusSimpleIME.dictionaryWords.equals(Arrays.asList("hello", "world")));
    }

    @Test
    public void failedDownloadLeavesRowAsItWas() throws Exception {
        DictionaryItem spanish = tap("Spanish");
        // The server has no Spanish.txt, so the fetch ends in the failure toast. The row stays
        // unavailable and only English.txt remains in the folder.
        waitFor(() -> "Dictionary download failed.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(spanish.available);
        assertEquals(List.of("English.txt"), Arrays.asList(dictionaries.list()));
    }
}
