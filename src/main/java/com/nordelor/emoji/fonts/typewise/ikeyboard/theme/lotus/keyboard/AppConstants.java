package com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.manager.ad_preferences.AllPreferenceKeys;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Settings shared by the screens and the keyboard. The saved ones are read back from the
 * preferences by loadSettings when the app starts.
 */
public class AppConstants {

    // apply() is there from API 9 and the thread pool executor from API 11
    public static final boolean SUPPORTS_NEW_APIS = Build.VERSION.SDK_INT >= 11;
    public static boolean useApply = SUPPORTS_NEW_APIS;

    /**
     * Base address of the theme and dictionary server, ending with "/". Runs and tests point it
     * at the server of stubs/ on this machine.
     */
    public static String themeServerUrl = "https://themes.example/app/KeyData/";

    public static String storagePath;
    public static String themeBasePath;
    // Ends with a separator, so a folder name can be appended directly
    public static String THEMES_DIR;
    public static boolean useCustomTheme = false;
    public static String themeName = "";

    // One path per name of LotusChooseKeypadImageActivity.populateFontNames
    public static final String[] fontAssetPaths = new String[33];

    static {
        for (int i = 0; i < fontAssetPaths.length; i++) {
            fontAssetPaths[i] = "fonts/font" + i + ".ttf";
        }
    }

    public static int currentFontStyle = 0;
    public static int fontStyleState = 0;
    public static int textColor = Color.BLACK;
    public static boolean isColorCodeChanged = false;
    public static int keyTransparency = 255;
    public static int topBgTransparency = 255;
    public static int defaultBgColor = Color.WHITE;
    public static boolean isPortraitBgColorChanged = false;
    public static boolean isLandscapeBgColorChanged = false;
    public static int portraitBgColorSetId = 0;
    public static int landscapeBgColorSetId = 0;
    public static boolean isPortraitPhotoSet = false;
    public static boolean isLandscapePhotoSet = false;
    public static boolean isPermissionGranted = false;
    public static boolean isPhotoPickerOpen = false;

    public static ArrayList<String> selectedLanguages = new ArrayList<>();
    public static int currentLang = 0;
    public static int selectedLangIndex = 0;
    public static String selectedLangName = "English";
    public static int langChangeFlag = 0;

    public static int keyboardLayout = 0;
    public static int hintTextColor = Color.BLACK;
    public static float hintTextSize = 18;
    public static String templateFilterText = "";

    public static int screenWidth = 480;
    public static int screenHeight = 800;

    // The daily reminder: the next day at notificationHour:notificationMinute:notificationSecond
    public static long notificationDelayMillis = 24 * 60 * 60 * 1000L;
    public static int notificationHour = 10;
    public static int notificationMinute = 0;
    public static int notificationSecond = 0;

    /**
     * Reads the saved settings back. MyApplication calls it when the app starts.
     */
    public static void loadSettings(Context ctx) {
        getStoragePath(ctx);
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        SharedPreferences prefs = ctx.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE);
        currentFontStyle = prefs.getInt("CurrFontStyle", 0);
        textColor = prefs.getInt("textColorCode", textColor);
        isColorCodeChanged = prefs.getBoolean("isColorCodeChange", false);
        keyTransparency = prefs.getInt("KeyTrans", 255);
        topBgTransparency = prefs.getInt("transparentTopbg", 255);
        defaultBgColor = prefs.getInt("defaultBgColor", Color.WHITE);
        isPortraitBgColorChanged = prefs.getBoolean("ispotraitbgcolorchange", false);
        isLandscapeBgColorChanged = prefs.getBoolean("islandscapebgcolorchange", false);
        portraitBgColorSetId = prefs.getInt("backgroundColorsetid", 0);
        landscapeBgColorSetId = prefs.getInt("backgroundColorsetidLand", 0);
        isPortraitPhotoSet = prefs.getBoolean("isPhotoSet", false);
        isLandscapePhotoSet = prefs.getBoolean("isLandScapePhotoSet", false);
        isPermissionGranted = prefs.getBoolean("isPermissionGranted", false);
        currentLang = prefs.getInt("CurrLang", 0);
        selectedLangIndex = prefs.getInt("SelectLang", 0);
        selectedLangName = prefs.getString("SelectLangName", "English");
        langChangeFlag = prefs.getInt("flg_lang_change", 0);
        keyboardLayout = prefs.getInt("keyboardLayout", 0);
        selectedLanguages.clear();
        try {
            JSONArray arr = new JSONArray(prefs.getString("SelectedLanguages", "[\"English.0\"]"));
            for (int i = 0; i < arr.length(); i++) {
                selectedLanguages.add(arr.getString(i));
            }
        } catch (JSONException e) {
            selectedLanguages.add("English.0");
        }
    }

    /**
     * The app's own folder, which also sets storagePath and the theme folders under it.
     */
    public static String getStoragePath(Context ctx) {
        storagePath = ctx.getFilesDir().getAbsolutePath();
        themeBasePath = storagePath + "/themes";
        THEMES_DIR = themeBasePath + File.separator;
        return storagePath;
    }

    public static int dpToPx(Context ctx, int dp) {
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }

    public static boolean hasMethod(Class<?> c, String name) {
        for (Method m : c.getMethods()) {
            if (m.getName().equals(name)) return true;
        }
        return false;
    }

    /**
     * The largest power of two that keeps both sides at least as large as asked.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (options.outHeight / (inSampleSize * 2) >= reqHeight
                && options.outWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * The file path behind a picked image: a file Uri's own path, else the media store's DATA
     * column. Throws when neither gives a readable file.
     */
    public static String getPathFromUri(Context ctx, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = ctx.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) return path;
            }
        }
        throw new IOException("No file path for " + uri);
    }

    /**
     * Copies the image behind the Uri into the app's cache and returns the copy's path.
     */
    public static String getImagePathFallback(Context ctx, Uri uri) throws IOException {
        File copy = new File(ctx.getCacheDir(), "picked_image");
        try (InputStream in = ctx.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            copyStream(in, out);
        }
        return copy.getAbsolutePath();
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
    }

    public static void applyPortraitImage(Context ctx, int pos) {
        writeThemeImage(ctx, builtInBackground(ctx, pos), "/keyboard_image.png");
    }

    public static void applyLandscapeImage(Context ctx, int pos) {
        writeThemeImage(ctx, builtInBackground(ctx, pos), "/keyboard_image_land.png");
    }

    public static void applyPortraitDefault(Context ctx) {
        writeThemeImage(ctx, customBackground(), "/keyboard_image.png");
    }

    public static void applyLandscapeDefault(Context ctx) {
        writeThemeImage(ctx, customBackground(), "/keyboard_image_land.png");
    }

    // Built-in theme pos has its background in drawable top_bg<(pos + 1) * 10>
    private static Drawable builtInBackground(Context ctx, int pos) {
        return ctx.getResources().getDrawable(ctx.getResources().getIdentifier("top_bg" + (pos + 1) * 10, "drawable", ctx.getPackageName()));
    }

    // A custom theme has its background in its own folder
    private static Drawable customBackground() {
        return Drawable.createFromPath(themeBasePath + "/theme" + themeName + "/top_bg.png");
    }

    private static void writeThemeImage(Context ctx, Drawable drawable, String name) {
        if (drawable == null) return;
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight / 3, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(getStoragePath(ctx) + name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the running keyboard's language list in step with selectedLanguages.
     */
    public static void onLanguageSelectionChanged(Context ctx) {
        if (LotusSimpleIME.instance != null) {
            LotusSimpleIME.instance.reloadLanguage();
        }
    }
}
