/*
 * Serves themes from a local HTTP server for the length of one run, then builds the chosen
 * activity inside Robolectric with native graphics. It lets the main looper and background work
 * run for a while, then renders the activity's decor view into a PNG. The keyboard's input view is
 * rendered the same way after its input is started by hand.
 */
package com.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.AppConstants;
import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.LotusSimpleIME;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import themeserver.ThemeServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the theme server of stubs/ on a folder (-Dthemes.dir), points
 * the app at it, opens the launcher activity (or -Dactivity=class name) and writes target/screen.png.
 * With -Dkeyboard it also starts the keyboard on a text field and writes target/keyboard.png.
 * Its name does not end in Test, so the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Defaults to target/themes and is created if missing, so the server always has a folder
        // to serve.
        File themes = new File(System.getProperty("themes.dir", "target/themes"));
        themes.mkdirs();
        // Port 0 lets the system pick a free port, which is read back from the server's address to
        // build the base URL the app uses.
        HttpServer server = ThemeServer.start(themes, 0);
        try {
            AppConstants.themeServerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            String name = System.getProperty("activity", "");
            if (!name.isEmpty()) intent = new Intent().setClassName(app, name);
            // Set explicitly, so that a look screen started this way does not act as if it was
            // opened from the reminder.
            intent.putExtra("NotificationFlg", false);
            // buildActivity needs the class itself, so the name from the intent is loaded and
            // checked to be an Activity; any other class makes asSubclass throw.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // 50 passes of 100 ms of looper time plus 20 ms of real sleep. That gives about 5 s
            // for posted delayed work, and about 1 s of wall time for background threads to post
            // their results.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            write(activity.getWindow().getDecorView(), "target/screen.png", "Screen of " + cls.getName());
            if (System.getProperty("keyboard") != null) {
                // As Android does: the service, its input view, then input started on a text field
                LotusSimpleIME ime = Robolectric.setupService(LotusSimpleIME.class);
                View keyboard = ime.onCreateInputView();
                EditText field = new EditText(activity);
                EditorInfo info = new EditorInfo();
                ((InputMethod) ime.onCreateInputMethodInterface()).startInput(field.onCreateInputConnection(info), info);
                ime.onStartInputView(info, false);
                // An input view that is not attached to a window has no size. It is measured at
                // the screen width with its height left free, then laid out, so write gets a
                // non-empty view.
                int width = activity.getResources().getDisplayMetrics().widthPixels;
                keyboard.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
                keyboard.layout(0, 0, width, keyboard.getMeasuredHeight());
                write(keyboard, "target/keyboard.png", "The keyboard");
            }
        } finally {
            // Runs even when a step above throws, so the port is always released.
            server.stop(0);
        }
    }

    /**
     * Draws the view into an ARGB bitmap of its current size and saves it as PNG; the quality of
     * 100 has no effect for that lossless format. A view of zero width or height makes
     * createBitmap throw.
     */
    private static void write(View view, String path, String what) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File png = new File(path);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(what + " written to " + png.getAbsolutePath());
    }
}
