package Lotus.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.AppConstants;
import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.R;
import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.ThemeNameStore;
import com.manager.ad_preferences.AllPreferenceKeys;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import themeserver.ThemeServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineThemesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    HttpServer server;
    ThemeListFragment fragment;

    static void zip(File zip, String... entries) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : entries) {
                out.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) out.write(("data of " + name).getBytes());
            }
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
        }
        fail("timed out");
    }

    ThemeListFragment.ThemeAdapter.ThemeViewHolder row(int position) {
        return (ThemeListFragment.ThemeAdapter.ThemeViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Before
    public void setUp() throws Exception {
        File root = tmp.newFolder("server");
        new File(root, "Thumb").mkdir();
        String[] names = {"themebad", "themeiris", "themelily", "themerose"};
        for (int i = 0; i < names.length; i++) {
            String n = names[i];
            File z = new File(root, n + ".zip");
            if (n.equals("themebad")) zip(z, "themebad/", "../themes-old/escape.txt", "../escape.txt");
            else zip(z, n + "/", n + "/top_bg.png");
            z.setLastModified(1_000_000_000_000L + i * 1000L); // themerose is the newest
            ImageIO.write(new BufferedImage(37, 23, BufferedImage.TYPE_INT_RGB), "png", new File(root, "Thumb/" + n + ".png"));
        }
        Files.writeString(new File(root, "themeiris.properties").toPath(), "Top_Ribbon=Special\n");
        server = ThemeServer.start(root, 0);
        AppConstants.themeServerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        new File(AppConstants.THEMES_DIR + "themelily").mkdirs(); // installed already
    }

    void open() throws Exception {
        LotusListThemeActivity activity = Robolectric.buildActivity(LotusListThemeActivity.class).setup().get();
        fragment = (ThemeListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.theme_list_container);
        waitFor(() -> fragment.recyclerView.getAdapter().getItemCount() == 3 && row(0) != null && row(1) != null && row(2) != null
                && row(0).progressBar.getVisibility() == View.GONE && row(1).progressBar.getVisibility() == View.GONE
                && row(2).progressBar.getVisibility() == View.GONE);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void listsThemesNotInstalledWithThumbnailsAndRibbons() throws Exception {
        open();
        assertEquals("themebad.zip", fragment.themes.get(0).themeFolder);
        assertEquals("themeiris.zip", fragment.themes.get(1).themeFolder);
        assertEquals("themerose.zip", fragment.themes.get(2).themeFolder);
        for (int i = 0; i < 3; i++) {
            BitmapDrawable thumb = (BitmapDrawable) row(i).thumbnail.getDrawable();
            assertEquals(37, thumb.getBitmap().getWidth());
            assertEquals(23, thumb.getBitmap().getHeight());
        }
        assertEquals(R.drawable.special, shadowOf(row(1).tagView.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.new_tag_icon, shadowOf(row(2).tagView.getBackground()).getCreatedFromResId());
    }

    @Test
    public void tapDownloadsAndInstallsTheme() throws Exception {
        open();
        row(2).thumbnail.performClick();
        waitFor(() -> fragment.themes.size() == 2);
        assertEquals("data of themerose/top_bg.png", Files.readString(new File(AppConstants.THEMES_DIR + "themerose/top_bg.png").toPath()));
        assertFalse(new File(AppConstants.THEMES_DIR + "themerose.zip").exists());
        assertTrue(ThemeNameStore.namesList.contains("themerose.zip"));
        assertTrue(fragment.getActivity().getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE)
                .getStringSet("allthemeName", null).contains("themerose.zip"));
        assertEquals("Successfully Download Theme.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, fragment.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void zipLeavingThemesFolderIsRefused() throws Exception {
        open();
        row(0).thumbnail.performClick();
        File zip = new File(AppConstants.THEMES_DIR + "themebad.zip");
        waitFor(() -> zip.exists() && !ThemeListFragment.getProgressDialog(fragment).isShowing());
        assertFalse(new File(AppConstants.storagePath, "escape.txt").exists());
        assertFalse(new File(AppConstants.storagePath, "themes-old/escape.txt").exists()); // a sibling named like the folder
        assertEquals(3, fragment.themes.size());
        assertFalse(ThemeNameStore.namesList.contains("themebad.zip"));
    }

    @Test
    public void listReplyAfterTheScreenClosedIsDropped() throws Exception {
        CountDownLatch closed = new CountDownLatch(1);
        AtomicInteger replied = new AtomicInteger();
        server.createContext("/GetData.php", exchange -> {
            try {
                closed.await();
            } catch (InterruptedException e) {
                return;
            }
            byte[] body = "{\"DIY_background\":[]}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            replied.incrementAndGet();
        });
        ActivityController<LotusListThemeActivity> screen = Robolectric.buildActivity(LotusListThemeActivity.class).setup();
        screen.pause().stop().destroy();
        closed.countDown();
        waitFor(() -> replied.get() == 1);
        for (int i = 0; i < 40; i++) { // the reply reaches the closed screen without a crash
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void noNetworkMakesNoRequest() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        server.createContext("/GetData.php", exchange -> {
            requests.incrementAndGet();
            exchange.close();
        });
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(LotusListThemeActivity.class).setup();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, requests.get());
    }

    @Test
    public void extractorStopsAtEntryLeavingTarget() throws Exception {
        File target = tmp.newFolder("target");
        tmp.newFolder("target2");
        for (String escape : new String[]{"out.txt", "target2/out.txt"}) {
            File zip = tmp.newFile();
            zip(zip, "a.txt", "../" + escape, "b.txt");
            new ThemeZipExtractor(zip.getPath(), target.getPath() + "/").unzip(target.getPath() + "/", zip.getPath());
            assertTrue(new File(target, "a.txt").exists());
            assertFalse(escape, new File(tmp.getRoot(), escape).exists());
            assertFalse(new File(target, "b.txt").exists());
        }
    }

}
