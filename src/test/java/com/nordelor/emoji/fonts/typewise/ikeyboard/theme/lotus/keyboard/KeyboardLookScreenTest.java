/*
 * Robolectric tests of LotusChooseKeypadImageActivity, run with native graphics so drawn pixels
 * can be read. They cover loading the saved look and each control that changes the font, the text
 * and background colours, key transparency and the background photo. They also cover how those
 * choices reach the keyboard service and the reminder alarm. Each test opens the screen through
 * open, which stores it in screen for view, and usually settles the main looper so delayed
 * restyling has run before asserting. State passes between the screen, SharedPreferences and
 * static AppConstants fields: tests that prime preferences call AppConstants.loadSettings before
 * opening.
 */
package com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.manager.LotusStartHomeActivity;
import com.manager.ad_preferences.AllPreferenceKeys;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The keyboard-look screen, started as the home screen and the reminder start it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardLookScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the screen and AppConstants read. Values put here before open are
     * what the screen starts with, and values it saves are read back here.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE);
    private LotusChooseKeypadImageActivity screen;

    @After
    public void resetStatics() {
        // These AppConstants fields are static and outlive a single test. A test that sets the
        // custom theme or the reminder time would otherwise carry it into the next.
        AppConstants.useCustomTheme = false;
        AppConstants.themeName = "";
        AppConstants.notificationMinute = 0;
        AppConstants.notificationSecond = 0;
    }

    /**
     * true stands for a start from the reminder and false for any other start. The built activity
     * is kept in screen for view, tapRow and the photo helpers.
     */
    private LotusChooseKeypadImageActivity open(boolean notificationFlg) {
        Intent intent = new Intent(app, LotusChooseKeypadImageActivity.class).putExtra("NotificationFlg", notificationFlg);
        screen = Robolectric.buildActivity(LotusChooseKeypadImageActivity.class, intent).setup().get();
        return screen;
    }

    // Past the 2 s restyle and the 3 s release of every change
    private void settle() {
        // Moves only the main looper's clock, so the 4 s pass at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    private <T extends View> T view(int id) {
        return screen.findViewById(id);
    }

    /**
     * A down and an up at one point, 50 ms apart in event time, which the view takes as a tap at
     * (x, y) in its own coordinates.
     */
    private void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The idle lets the list lay out its rows first. The tap then goes to the list at the row's
     * centre: a row from x 120 to 240 and 80 high is tapped at (180, 40).
     */
    private void tapRow(int listId, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        HorizontalListView list = view(listId);
        View row = list.getChildAt(position);
        tap(list, (row.getLeft() + row.getRight()) / 2f, row.getHeight() / 2f);
    }

    private static int pixel(Drawable d) {
        // Reads one pixel near the corner; the drawable must be a BitmapDrawable or the cast
        // throws.
        return ((BitmapDrawable) d).getBitmap().getPixel(1, 1);
    }

    private static void writePng(File file, int w, int h, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        // The parent folders are created, so images can go into a folder that does not exist yet,
        // such as a theme's density folder.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // A JPEG, left half red and right half blue, carrying an EXIF orientation
    private static void writeJpeg(OutputStream out, File file, int w, int h, int orientation) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.drawColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        canvas.drawRect(w / 2f, 0, w, h, blue);
        b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // The stream is closed before ExifInterface opens the file by path, so file must be where
        // out wrote. The orientation tag is then saved into that same file.
        out.close();
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
    }

    private void pickColorInPicker(boolean ok) {
        // The picker is the latest dialog, and its first swatch is found by content description.
        // The tests expect that swatch to give Color.RED on OK and no change on cancel. The idle
        // runs what the button posts.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        picker.getWindow().getDecorView().findViewsWithText(found, "swatch 0", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        picker.getButton(ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensWithTheSavedLook() throws Exception {
        // Primes a saved look and a stored photo, then has AppConstants read them. The screen must
        // show a loading dialog at first and close it once the restyle has run.
        prefs.edit().putInt("tmpPos", 2).putInt("KeyTrans", 100).putInt("transparentTopbg", 200)
                .putInt("CurrFontStyle", 3).putInt("textColorCode", Color.GREEN).putBoolean("isPhotoSet", true).commit();
        writePng(new File(app.getFilesDir(), "keyboard_image.png"), 30, 10, Color.MAGENTA);
        AppConstants.loadSettings(app); // what MyApplication does when the app starts
        open(false);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Drawable key = view(R.id.buttonq).getBackground();
        // The key background must come from key_bg3 as a nine-patch. The Enter key must share the
        // very same drawable, so the alpha of 100 shows on both.
        assertSame(app.getResources().getDrawable(R.drawable.key_bg3).getConstantState(), key.getConstantState());
        assertTrue(key instanceof NinePatchDrawable);
        assertSame(key, view(R.id.buttonENter).getBackground());
        assertEquals(100, key.getAlpha());
        assertEquals(200, view(R.id.relativeChangeWight).getBackground().getAlpha());
        TextView q = view(R.id.textViewq);
        assertEquals(Color.GREEN, q.getCurrentTextColor());
        // The font for CurrFontStyle 3 is the one at index 3 of fontAssetPaths.
        assertSame(android.graphics.Typeface.createFromAsset(app.getAssets(), AppConstants.fontAssetPaths[3]), q.getTypeface());
        assertEquals(Color.MAGENTA, pixel(((ImageView) view(R.id.iv_image)).getDrawable()));
    }

    /**
     * Tapping font row 4 saves CurrFontStyle=4 before anything redraws. The progress dialog stays
     * up until the delayed restyle changes the typeface of the key labels.
     */
    @Test
    public void fontTapSavesAndRestylesTheCurrentOneDoesNothing() {
        open(false);
        settle();
        view(R.id.buttonFont).performClick();
        android.graphics.Typeface before = ((TextView) view(R.id.textViewq)).getTypeface();
        tapRow(R.id.FontList, 4);
        assertEquals(4, prefs.getInt("CurrFontStyle", 0));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        settle();
        assertFalse(before.equals(((TextView) view(R.id.textViewq)).getTypeface()));
        HorizontalListView list = view(R.id.FontList);
        // The chosen row's label turns black and the others stay grey.
        assertEquals(Color.BLACK, ((TextView) list.getChildAt(4).findViewById(R.id.Text)).getCurrentTextColor());
        assertEquals(app.getColor(R.color.grey), ((TextView) list.getChildAt(0).findViewById(R.id.Text)).getCurrentTextColor());

        // A second tap on the font already in use must show no new progress dialog, so the latest
        // dialog is still the first one.
        tapRow(R.id.FontList, 4);
        assertSame(progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void textColourSwatchAndPicker() {
        open(false);
        settle();
        view(R.id.buttonColor).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HorizontalListView swatches = view(R.id.FontColorList);
        // Rows 1 and 2 are checked against colorPalette at the same index. Row 0 opens the picker
        // instead, as the taps below show.
        for (int i = 1; i < 3; i++) { // each swatch in its own colour
            Drawable swatch = ((ViewGroup) swatches.getChildAt(i)).getChildAt(0).getBackground();
            assertEquals(screen.colorPalette[i], ((GradientDrawable) swatch).getColor().getDefaultColor());
        }
        tapRow(R.id.FontColorList, 3);
        // The colour is saved at once but reaches the key labels only after settle.
        assertEquals(-1294214, prefs.getInt("textColorCode", 0));
        settle();
        assertEquals(-1294214, ((TextView) view(R.id.textViewm)).getCurrentTextColor());

        tapRow(R.id.FontColorList, 0);
        // Row 0 opens the picker. Cancel keeps the colour from row 3, while OK saves Color.RED and
        // shows it after settle.
        pickColorInPicker(false);
        settle();
        assertEquals(-1294214, ((TextView) view(R.id.textViewm)).getCurrentTextColor());
        tapRow(R.id.FontColorList, 0);
        pickColorInPicker(true);
        assertEquals(Color.RED, prefs.getInt("textColorCode", 0));
        settle();
        assertEquals(Color.RED, ((TextView) view(R.id.textViewm)).getCurrentTextColor());
    }

    @Test
    public void backgroundColourSwatchAndPicker() {
        open(false);
        settle();
        // Row 5 saves its colour, turns on the colour flags for both orientations and records 5 as
        // the chosen set. A colour from the picker records set 0 instead.
        tapRow(R.id.BgColorList, 5);
        assertEquals(-12627531, prefs.getInt("defaultBgColor", 0));
        assertTrue(prefs.getBoolean("ispotraitbgcolorchange", false) && prefs.getBoolean("islandscapebgcolorchange", false));
        assertEquals(5, prefs.getInt("backgroundColorsetid", 0));
        settle();
        assertEquals(-12627531, ((ColorDrawable) view(R.id.iv_image).getBackground()).getColor());
        // It shows between the keys, below the top bar
        View preview = view(R.id.keyboardPreview);
        // Drawing the whole preview and reading its bottom-left pixel checks what is really drawn,
        // not just the ImageView's background.
        Bitmap shown = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(shown));
        assertEquals(-12627531, shown.getPixel(1, preview.getHeight() - 1));

        tapRow(R.id.BgColorList, 0);
        pickColorInPicker(true);
        assertEquals(Color.RED, prefs.getInt("defaultBgColor", 0));
        assertEquals(0, prefs.getInt("backgroundColorsetid", -1));
        settle();
        assertEquals(Color.RED, ((ColorDrawable) view(R.id.iv_image).getBackground()).getColor());
    }

    @Test
    public void transparencySliderShowsPercentAndSavesOnRelease() {
        open(false);
        settle();
        SeekBar bar = view(R.id.setTranparentKeySeekBar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // During the drag only the percentage label changes. KeyTrans is written, along with
        // transparentTopbg of 200, when tracking stops, and the preview keys take alpha 100 too.
        listener.onStartTrackingTouch(bar);
        bar.setProgress(100);
        assertEquals("39%", ((TextView) view(R.id.percentage)).getText().toString());
        assertFalse(prefs.contains("KeyTrans"));
        listener.onStopTrackingTouch(bar);
        assertEquals(100, prefs.getInt("KeyTrans", 0));
        assertEquals(200, prefs.getInt("transparentTopbg", 0));
        assertEquals(100, view(R.id.buttonq).getBackground().getAlpha());
    }

    @Test
    public void fontTextColourAndTransparencyChosenHereReachTheKeyboardWhenItOpensNext() {
        // The keyboard service and its view are made before any change. This shows the new look is
        // read again in onStartInputView, not only when the view is created.
        LotusSimpleIME ime = Robolectric.setupService(LotusSimpleIME.class);
        ThemedKeyboardView keys = ime.onCreateInputView().findViewById(R.id.keyboardView);
        open(false);
        settle();
        view(R.id.buttonFont).performClick();
        tapRow(R.id.FontList, 4);
        settle();
        view(R.id.buttonColor).performClick();
        tapRow(R.id.FontColorList, 3);
        settle();
        SeekBar bar = view(R.id.setTranparentKeySeekBar);
        bar.setProgress(100);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);

        ime.onStartInputView(new EditorInfo(), false);
        assertEquals(100, keys.keyBackground.getAlpha());
        assertSame(Typeface.createFromAsset(app.getAssets(), AppConstants.fontAssetPaths[4]), keys.labelPaint.getTypeface());
        assertEquals(-1294214, keys.labelPaint.getColor());
        // The q key's label is drawn in that colour
        keys.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        keys.layout(0, 0, 480, keys.getMeasuredHeight());
        Bitmap drawn = Bitmap.createBitmap(480, keys.getHeight(), Bitmap.Config.ARGB_8888);
        keys.draw(new Canvas(drawn));
        android.inputmethodservice.Keyboard.Key q = keys.getKeyboard().getKeys().get(0);
        boolean labelled = false;
        // Scans every pixel inside the first key's bounds for the label colour, so the check does
        // not depend on where the glyph lands.
        for (int x = q.x; x < q.x + q.width; x++) for (int y = q.y; y < q.y + q.height; y++) labelled |= drawn.getPixel(x, y) == -1294214;
        assertTrue(labelled);
    }

    @Test
    public void topBarAlphaFollowsKeyAlpha() {
        open(false);
        SeekBar bar = view(R.id.setTranparentKeySeekBar);
        // Each row is a key alpha and the top-bar alpha expected after it, applied in order. 41
        // gives 82 and 127 gives 254, twice the key alpha; 128 would give 256 and is held at 255;
        // 100 gives 200. The 40 row expects 200, the same as the row before it, and the first row,
        // at 30, expects 255.
        int[][] steps = {{30, 255}, {100, 200}, {40, 200}, {41, 82}, {127, 254}, {128, 255}};
        for (int[] step : steps) {
            bar.setProgress(step[0]);
            assertEquals("key alpha " + step[0], step[1], AppConstants.topBgTransparency);
        }
    }

    @Test
    public void portraitAndLandscapeSwitchThePreview() throws Exception {
        // Only a portrait photo and a landscape background colour are saved. Switching to
        // landscape must show no photo and cyan behind it, and switching back brings back the
        // magenta photo. The preview's layout weight is 4 in landscape and 4.5 in portrait.
        prefs.edit().putBoolean("isPhotoSet", true).putBoolean("islandscapebgcolorchange", true).putInt("defaultBgColor", Color.CYAN).commit();
        writePng(new File(app.getFilesDir(), "keyboard_image.png"), 30, 10, Color.MAGENTA);
        AppConstants.loadSettings(app);
        open(false);
        settle();
        ImageView preview = view(R.id.iv_image);
        view(R.id.landscapeButton).performClick();
        settle();
        assertNull(((BitmapDrawable) preview.getDrawable()).getBitmap());
        assertEquals(Color.CYAN, ((ColorDrawable) preview.getBackground()).getColor());
        assertEquals(4f, ((LinearLayout.LayoutParams) view(R.id.keyboardPreview).getLayoutParams()).weight, 0);
        view(R.id.potraitButton).performClick();
        settle();
        assertEquals(Color.MAGENTA, pixel(preview.getDrawable()));
        assertEquals(4.5f, ((LinearLayout.LayoutParams) view(R.id.keyboardPreview).getLayoutParams()).weight, 0);
    }

    // The photo-source dialog's item at position
    private void choosePhotoSource(int position) {
        // Clicks the item through the dialog's list, passing the position as the id as well.
        ListView items = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        items.performItemClick(items.getChildAt(position), position, position);
    }

    // Waits for the copy task to open the crop screen (code 7, after any earlier start such as the
    // permission request), which the test then confirms
    private Intent cropAndReturn() throws Exception {
        ShadowActivity.IntentForResult crop = null;
        // Polls up to 200 times with 50 ms sleeps, about 10 s of real time, idling the main looper
        // each pass. peek leaves the start in the queue, and any start with a request code other
        // than 7 is skipped.
        for (int i = 0; i < 200 && crop == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            crop = shadowOf(screen).peekNextStartedActivityForResult();
            if (crop == null || crop.requestCode != 7) {
                crop = null;
                Thread.sleep(50);
            }
        }
        assertEquals(LotusImageCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(7, crop.requestCode);
        Bitmap upright = BitmapFactory.decodeFile(LotusChooseKeypadImageActivity.tempPhotoFile.getPath());
        // The 2400x1200 photo tagged ROTATE_90 is upright only if it is taller than wide. It is
        // under 2400 high only if it was also scaled down.
        assertTrue(upright.getHeight() > upright.getWidth() && upright.getHeight() < 2400); // upright, downsampled
        int top = upright.getPixel(upright.getWidth() / 2, 5); // the photo's left half, red, turned to the top
        assertTrue(Color.red(top) > 200 && Color.blue(top) < 60);
        Activity cropper = Robolectric.buildActivity(LotusImageCropActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.cropOk).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The cropper's own result is checked first, then the same result is handed to the screen,
        // whose saved and shown photo the tests then check.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);
        return crop.intent;
    }

    @Test
    public void photoFromGalleryAsksPermissionAndIsCropped() throws Exception {
        open(false);
        settle();
        // The first tap only asks for storage permission, here with code 33, and all three
        // permissions are granted. The second tap shows the photo-source dialog, where item 1
        // starts a gallery pick with code 98.
        view(R.id.btnChooseBg).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(33, asked.requestCode);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        screen.onRequestPermissionsResult(33, asked.requestedPermissions, granted);
        assertTrue(prefs.getBoolean("isPermissionGranted", false));

        view(R.id.btnChooseBg).performClick();
        choosePhotoSource(1);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(98, pick.requestCode);
        // A pick that is no image says so and opens no crop screen
        File notAPhoto = new File(app.getCacheDir(), "notes.txt");
        Files.writeString(notAPhoto.toPath(), "not a photo");
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAPhoto)));
        String failed = "Load Image failed. Try again";
        for (int i = 0; i < 200 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        // peek returns the newest start still queued, which must not be a crop screen.
        assertTrue(shadowOf(screen).peekNextStartedActivityForResult().requestCode != 7); // the newest start
        File photo = new File(app.getCacheDir(), "gallery.jpg");
        // Written wide and tagged ROTATE_90, so the crop step receives it upright. In portrait
        // mode the crop intent's flg is false.
        writeJpeg(new FileOutputStream(photo), photo, 2400, 1200, ExifInterface.ORIENTATION_ROTATE_90);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        boolean landscape = cropAndReturn().getBooleanExtra("flg", true);

        assertFalse(landscape);
        Bitmap saved = BitmapFactory.decodeFile(new File(app.getFilesDir(), "keyboard_image.png").getPath());
        // The saved photo's width over height must match the screen width over a third of the
        // screen height, within 0.05. For a 1080 by 1920 screen that is 1080 / 640, about 1.69.
        float aspect = AppConstants.screenWidth / (AppConstants.screenHeight / 3f);
        assertEquals(aspect, saved.getWidth() / (float) saved.getHeight(), 0.05);
        assertTrue(prefs.getBoolean("isPhotoSet", false) && AppConstants.isPortraitPhotoSet);
        Bitmap shown = ((BitmapDrawable) ((ImageView) view(R.id.iv_image)).getDrawable()).getBitmap();
        assertTrue(shown.sameAs(saved));
    }

    @Test
    public void photoFromCameraGoesThroughTheFileProvider() throws Exception {
        // Storage is marked granted in preferences and CAMERA is granted to the app, so the tap
        // asks for nothing. Landscape is chosen first, so the result is saved as the landscape
        // image.
        prefs.edit().putBoolean("isPermissionGranted", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        open(false);
        settle();
        view(R.id.landscapeButton).performClick();
        settle();
        view(R.id.btnChooseBg).performClick();
        assertNull(shadowOf(screen).getLastRequestedPermission());
        choosePhotoSource(0);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(99, camera.requestCode);
        // The camera output is a content URI from the app's FileProvider, named after the package
        // plus .provider. The test writes the photo through the content resolver and tags
        // tempPhotoFile, treating it as the file behind that URI.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(app.getPackageName() + ".provider", output.getAuthority());
        writeJpeg(app.getContentResolver().openOutputStream(output), LotusChooseKeypadImageActivity.tempPhotoFile, 2400, 1200, ExifInterface.ORIENTATION_ROTATE_90);
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(cropAndReturn().getBooleanExtra("flg", false));

        Bitmap saved = BitmapFactory.decodeFile(new File(app.getFilesDir(), "keyboard_image_land.png").getPath());
        // A landscape save is more than twice as wide as it is high.
        assertTrue(saved.getWidth() > 2 * saved.getHeight());
        assertTrue(prefs.getBoolean("isLandScapePhotoSet", false));
        assertTrue(((BitmapDrawable) ((ImageView) view(R.id.iv_image)).getDrawable()).getBitmap().sameAs(saved));
    }

    @Test
    public void exifOrientationTurnsThePhotoUpright() throws Exception {
        File file = new File(app.getCacheDir(), "exif.jpg");
        // A 40x20 photo, red on the left and blue on the right. Turned 90 degrees clockwise, the
        // left half goes to the top, giving width 20 and a red top-left. 180 puts blue at the
        // top-left and keeps width 40. 270 brings the right half to the top: width 20, blue
        // top-left. Every result must be mutable.
        int[][] cases = { // orientation, width after, colour of the top left
                {ExifInterface.ORIENTATION_NORMAL, 40, Color.RED}, {ExifInterface.ORIENTATION_ROTATE_90, 20, Color.RED},
                {ExifInterface.ORIENTATION_ROTATE_180, 40, Color.BLUE}, {ExifInterface.ORIENTATION_ROTATE_270, 20, Color.BLUE}};
        for (int[] c : cases) {
            writeJpeg(new FileOutputStream(file), file, 40, 20, c[0]);
            Bitmap turned = LotusChooseKeypadImageActivity.rotateBitmapByExif(file, BitmapFactory.decodeFile(file.getPath()));
            assertEquals(c[1], turned.getWidth());
            int topLeft = turned.getPixel(2, 2);
            assertEquals(c[2] == Color.RED, Color.red(topLeft) > 200 && Color.blue(topLeft) < 60);
            assertTrue(turned.isMutable());
        }
        // A file that does not exist gives null, not a bitmap.
        assertNull(LotusChooseKeypadImageActivity.rotateBitmapByExif(new File(app.getCacheDir(), "none.jpg"), Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void leavingAfterTheReminderSetsTheDailyAlarmWhoseNotificationReopens() {
        // With minute 17 and second 42, the daily alarm must fire at notificationHour:17:42, read
        // through Calendar in the default time zone.
        AppConstants.notificationMinute = 17;
        AppConstants.notificationSecond = 42;
        open(true);
        // Leaving a screen opened from the reminder schedules the alarm, starts home and finishes
        // the screen.
        view(R.id.btnBack).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(AppConstants.notificationHour + ":17:42", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE) + ":" + at.get(Calendar.SECOND));
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
        Intent started = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(LotusShowPhotoNotification.class.getName(), started.getComponent().getClassName());
        assertEquals(LotusStartHomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // Running the alarm's own intent through the service posts one notification. Its tap
        // reopens this screen with NotificationFlg true, and the service stops itself.
        LotusShowPhotoNotification service = Robolectric.setupService(LotusShowPhotoNotification.class);
        service.onStartCommand(started, 0, 1);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(LotusChooseKeypadImageActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("NotificationFlg", false));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void customThemeKeysComeFromItsRawNinePatch() throws Exception {
        // Points the screen at theme t1 under themeBasePath. Its files are
        // themet1/drawable-<dpi>/key_unpresed.9.png and themet1/top_bg.png.
        AppConstants.useCustomTheme = true;
        AppConstants.themeName = "t1";
        // 12x12 raw nine-patch: green inside, stretch marks on the border at 5..6
        Bitmap raw = Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888);
        raw.eraseColor(Color.TRANSPARENT);
        for (int i = 1; i < 11; i++) for (int j = 1; j < 11; j++) raw.setPixel(i, j, Color.GREEN);
        // Black pixels 5 and 6 on the top row and the left column mark the stretchable part; the
        // rest of the one-pixel border stays transparent.
        for (int i = 5; i < 7; i++) {
            raw.setPixel(i, 0, Color.BLACK);
            raw.setPixel(0, i, Color.BLACK);
        }
        String theme = AppConstants.themeBasePath + "/themet1/";
        // The same image goes into each of the four density folders.
        for (String dpi : new String[]{"mdpi", "hdpi", "xhdpi", "xxhdpi"}) {
            File f = new File(theme + "drawable-" + dpi + "/key_unpresed.9.png");
            f.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(f)) {
                raw.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        writePng(new File(theme + "top_bg.png"), 8, 8, Color.YELLOW);
        open(false);
        settle();
        Drawable key = view(R.id.buttonq).getBackground();
        assertTrue(key instanceof NinePatchDrawable);
        Bitmap drawn = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        key.setBounds(0, 0, 60, 30);
        key.draw(new Canvas(drawn));
        // Drawn at 60x30, both the centre and the pixel at (1,1) are green, so the raw border with
        // its marks is not drawn as part of the key.
        assertEquals(Color.GREEN, drawn.getPixel(30, 15));
        assertEquals(Color.GREEN, drawn.getPixel(1, 1));
        assertEquals(Color.YELLOW, pixel(view(R.id.relativeChangeWight).getBackground()));
    }

    @Test
    public void customThemeWithoutItsKeyImageKeepsTheBuiltInKeys() {
        // A theme name with no files written for it must keep the first built-in key image, both
        // on the keyboard's keys and in the preview.
        AppConstants.useCustomTheme = true;
        AppConstants.themeName = "gone";
        LotusSimpleIME ime = Robolectric.setupService(LotusSimpleIME.class);
        ThemedKeyboardView keys = ime.onCreateInputView().findViewById(R.id.keyboardView);
        ime.onStartInputView(new EditorInfo(), false);
        assertEquals(LotusChooseKeypadImageActivity.KEY_IMAGE_IDS[0], shadowOf(keys.keyBackground).getCreatedFromResId());
        open(false);
        settle();
        Drawable key = view(R.id.buttonq).getBackground();
        assertSame(app.getResources().getDrawable(LotusChooseKeypadImageActivity.KEY_IMAGE_IDS[0]).getConstantState(), key.getConstantState());
    }

    @Test
    public void storagePermissionCodesAndAnswers() {
        open(false);
        settle();
        int sdk = Build.VERSION.SDK_INT;
        try {
            // SDK_INT is forced to 32 through reflection only for the tap and put back in finally,
            // so the rest of the run sees the real level. At 32 the request uses code 32 and four
            // permissions.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
            view(R.id.btnChooseBg).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(32, asked.requestCode);
        assertEquals(4, asked.requestedPermissions.length);

        int g = PackageManager.PERMISSION_GRANTED, d = PackageManager.PERMISSION_DENIED;
        // Each answer is a request code, grant results and the expected flag, applied in order.
        // One denial or an empty result gives false, and all granted gives true for either code.
        // The flag must match in preferences and in AppConstants.isPermissionGranted.
        Object[][] answers = {{32, new int[]{g, g, g, d}, false}, {32, new int[]{g, g, g, g}, true},
                {33, new int[]{g, d, g}, false}, {33, new int[]{g, g, g}, true}, {33, new int[0], false}};
        for (Object[] a : answers) {
            screen.onRequestPermissionsResult((Integer) a[0], new String[0], (int[]) a[1]);
            assertEquals(a[1].toString(), a[2], prefs.getBoolean("isPermissionGranted", false));
            assertEquals(a[2], AppConstants.isPermissionGranted);
        }
    }
}
