/*
 * Lets the user restyle a keyboard preview (key font, key text color, key transparency, background
 * color and background photo) separately for portrait and landscape. The live settings sit in
 * static AppConstants fields, and each change is also written through one shared SharedPreferences
 * editor. Most edits follow the same sequence: showProgress puts up a non-cancelable dialog and
 * disables the tab and orientation buttons, a Handler runs applyKeyStyle, clearKeyBackgrounds and
 * applyKeyBackgrounds 2000 ms later, and showInterstitialAd at 3000 ms dismisses the dialog and
 * re-enables the buttons. A photo comes from the camera (request 99) or the gallery (request 98);
 * an AsyncTask downsamples it, turns it upright from its EXIF tag and writes it to tempPhotoFile,
 * and then the crop screen opens with request 7, whose result reloads the orientation's saved
 * keyboard image. Leaving the screen after it was opened from a notification reschedules a daily
 * repeating alarm for LotusShowPhotoNotification.
 */
package com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.manager.LotusStartHomeActivity;
import com.manager.ad_class.ADMOB_Manager;
import com.manager.ad_class.AdManager;
import com.manager.ad_preferences.AllPreferenceKeys;

import adapters.CustomColorAdapter;
import adapters.FontListAdapter;
import colorpicker.ColorPickedCallback;
import colorpicker.ColorPickerBuilder;
import colorwheel.ColorChangedListener;
import colorwheel.ColorPickerStyles;
import dialogs.ItemClickCallback;
import ninepatch.NinePatchFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

@TargetApi(9)
public class LotusChooseKeypadImageActivity extends Activity {
    /**
     * Set in onCreate to temp_photo.jpeg under AppConstants.getStoragePath. The camera writes its
     * capture here through EXTRA_OUTPUT, and both image tasks in onActivityResult overwrite it
     * with the downsampled, upright JPEG before the crop screen is started. It is static, so it
     * outlives this instance and is replaced on every onCreate.
     */
    public static File tempPhotoFile;
    /**
     * Created in onCreate. Its Interstitial_Initalize is called after an interstitial is dismissed
     * so that another can load.
     */
    public ADMOB_Manager admobManager;
    /**
     * Created in onCreate. Show_AD decides whether an interstitial may be shown at all, and
     * CAP_LIMIT_UPDATE is reported each time one is actually shown.
     */
    public AdManager adManager;

    /**
     * Letter and symbol captions drawn on the preview keys. applyKeyStyle gives all 29 labels the
     * current typeface and AppConstants.textColor.
     */
    TextView qLabel;
    TextView wLabel;
    TextView eLabel;
    TextView rLabel;
    TextView tLabel;
    TextView yLabel;
    TextView uLabel;
    TextView iLabel;
    TextView oLabel;
    TextView pLabel;
    TextView aLabel;
    TextView sLabel;
    TextView dLabel;
    TextView fLabel;
    TextView gLabel;
    TextView hLabel;
    TextView jLabel;
    TextView kLabel;
    TextView lLabel;
    TextView zLabel;
    TextView xLabel;
    TextView cLabel;
    TextView vLabel;
    TextView bLabel;
    TextView nLabel;
    TextView mLabel;
    TextView dotLabel;
    TextView commaLabel;
    TextView numLabel;
    /**
     * Shows the key transparency as a whole percentage of 255, both at start and while the seek
     * bar moves.
     */
    TextView percentageText;

    /**
     * Preview key buttons. The 33 character and function keys share keyBgDrawable as their
     * background, while menu, close, emoji and search get tinted icon drawables instead.
     */
    ImageButton qButton;
    ImageButton wButton;
    ImageButton eButton;
    ImageButton rButton;
    ImageButton tButton;
    ImageButton yButton;
    ImageButton uButton;
    ImageButton iButton;
    ImageButton oButton;
    ImageButton pButton;
    ImageButton aButton;
    ImageButton sButton;
    ImageButton dButton;
    ImageButton fButton;
    ImageButton gButton;
    ImageButton hButton;
    ImageButton jButton;
    ImageButton kButton;
    ImageButton lButton;
    ImageButton zButton;
    ImageButton xButton;
    ImageButton cButton;
    ImageButton vButton;
    ImageButton bButton;
    ImageButton nButton;
    ImageButton mButton;
    ImageButton dotButton;
    ImageButton commaButton;
    ImageButton shiftButton;
    ImageButton delButton;
    ImageButton spaceButton;
    ImageButton enterButton;
    ImageButton numButton;
    ImageButton menuButton;
    ImageButton closeButton;
    ImageButton emojiButton;
    ImageButton searchButton;
    /**
     * Portrait and landscape toggles. The one for the current orientation is made unclickable and
     * given the pressed image, so only the other can be tapped.
     */
    ImageButton portraitButton;
    ImageButton landscapeButton;

    /**
     * Icons laid over the shift, delete, space and enter keys. They receive the tinted drawables
     * as backgrounds in applyKeyStyle.
     */
    ImageView shiftIcon;
    ImageView delIcon;
    ImageView spaceIcon;
    ImageView enterIcon;
    /**
     * Opens the photo source dialog through photoChooserClickListener. It is shown in onCreate and
     * on every orientation change.
     */
    ImageView chooseBgButton;
    ImageView fontButton;
    ImageView colorButton;
    ImageView bgColorButton;
    /**
     * Preview backdrop. It shows either a plain background color or the orientation's saved
     * keyboard image over white, as chosen by refreshBackgroundPreview.
     */
    ImageView backgroundImageView;

    /**
     * Icon drawables that applyKeyStyle loads again from resources on every redraw and tints with
     * AppConstants.textColor before handing them to the icon views.
     */
    Drawable closeDrawable;
    Drawable menuDrawable;
    Drawable shiftDrawable;
    Drawable delDrawable;
    Drawable enterDrawable;
    Drawable spaceDrawable;
    Drawable emojiDrawable;
    Drawable searchDrawable;
    /**
     * Background of hackPreviewLayout. Its alpha follows AppConstants.topBgTransparency, and it
     * comes either from topBgDrawableIds or from the custom theme's top_bg.png.
     */
    Drawable layoutBgDrawable;
    /**
     * One drawable instance is the background of every key button, so the single setAlpha call in
     * applyKeyStyle changes the transparency of all keys at once.
     */
    NinePatchDrawable keyBgDrawable;
    /**
     * Holds the nine-patch built from a custom theme's key image; it is only assigned in onCreate,
     * alongside keyBgDrawable.
     */
    NinePatchDrawable keyBgNinePatch;

    Typeface keyTypeface;
    SeekBar transparencySeekBar;
    /**
     * Single editor reused by every save. Each group of put calls ends with apply when
     * AppConstants.useApply is true and commit otherwise, and any entries put earlier but not yet
     * written go out with that same write.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ArrayList<String> fontNames;
    /**
     * Three option panels. The background-color, font and font-color tab buttons each make exactly
     * one of them visible and hide the other two.
     */
    RelativeLayout imageLayout;
    RelativeLayout fontColorLayout;
    RelativeLayout fontSelectLayout;
    RelativeLayout previewLayout;
    RelativeLayout buttonLayout;
    /**
     * Keyboard area inside the preview. Its background is layoutBgDrawable, set again on every
     * redraw.
     */
    LinearLayout hackPreviewLayout;
    /**
     * Replaced by each showProgress call. showInterstitialAd dismisses whichever dialog this field
     * holds at that moment, provided it is still showing.
     */
    ProgressDialog progressDialog;
    /**
     * Scratch field. applyOrientation builds a new params object for each layout it resizes.
     */
    LinearLayout.LayoutParams layoutParams;
    /**
     * Read from the launching intent's "NotificationFlg" extra. When true, onBackPressed and
     * onDestroy reschedule the daily photo notification alarm.
     */
    boolean notificationFlag;
    /**
     * Orientation being edited. It selects the keyboard_image.png or keyboard_image_land.png file,
     * the portrait or landscape preference keys and the "flg" extra sent to the crop screen.
     */
    boolean isLandscape;
    /**
     * Saved "tmpPos" value, defaulting to 0. It indexes bgDrawableIds and topBgDrawableIds, which
     * hold 12 entries each, so valid values run from 0 to 11.
     */
    int savedPosition;
    /**
     * Shared by the font-color and background-color lists. Position 0 in both lists opens a color
     * wheel instead of reading this array, so entry 0 is never applied as a color.
     */
    final int[] colorPalette;
    /**
     * Color most recently chosen from a list or picker. applyTextColor copies it into
     * AppConstants.textColor, and initKeyViews resets it from R.color.top_bg.
     */
    int selectedColor;
    /**
     * Starting color of both color-wheel dialogs. Nothing in this class changes it after
     * construction.
     */
    private int defaultColor;
    int[] bgDrawableIds;
    // The built-in themes' key images by tmpPos, which the keyboard also draws its keys with
    static final int[] KEY_IMAGE_IDS = new int[]{R.drawable.key_bg1, R.drawable.key_bg2, R.drawable.key_bg3, R.drawable.key_bg4, R.drawable.key_bg5, R.drawable.key_bg6, R.drawable.key_bg7, R.drawable.key_bg8, R.drawable.key_bg9, R.drawable.key_bg10, R.drawable.key_bg11, R.drawable.key_bg12};
    /**
     * Parallel to KEY_IMAGE_IDS, so the same tmpPos picks a matching pair of key image and top
     * background image.
     */
    int[] topBgDrawableIds;
    /**
     * Attached to chooseBgButton in onCreate. Each tap opens the Take Photo or Choose from Library
     * dialog.
     */
    View.OnClickListener photoChooserClickListener;
    /**
     * Request code for the camera permission alone. It is distinct from 32 and 33, the storage
     * permission requests, so onRequestPermissionsResult can tell the three apart.
     */
    int cameraPermissionRequestCode;

    /**
     * Runs before onCreate, so it only fills plain fields and builds listeners; no view is looked
     * up here, and the listeners touch views only when clicked.
     */
    public LotusChooseKeypadImageActivity() {
        this.isLandscape = false;
        this.savedPosition = 0;
        // ARGB color ints, 37 in all, shown in list order by CustomColorAdapter. A list position
        // is also saved as the background color set id, so reordering the entries changes which
        // color a saved id refers to.
        this.colorPalette = new int[]{0, -14521120, -1092784, -1294214, -5552196, -12627531, -14575885, -10011977, -14273992, -8825528, -16611119, -16742021, -16757440, -13154481, -10453621, -16728876, -12434878, -10354454, -11922292, -6381922, -8825528, -2937041, -12756226, -12232092, -14983648, -37120, -10011977, -8708190, -16725933, -16540699, -720809, -769226, -16742021, -2818048, -16752540, -14606047, -16728155};
        this.selectedColor = Color.YELLOW;
        this.defaultColor = Color.WHITE;
        this.bgDrawableIds = KEY_IMAGE_IDS;
        this.topBgDrawableIds = new int[]{R.drawable.top_bg10, R.drawable.top_bg20, R.drawable.top_bg30, R.drawable.top_bg40, R.drawable.top_bg50, R.drawable.top_bg60, R.drawable.top_bg70, R.drawable.top_bg80, R.drawable.top_bg90, R.drawable.top_bg100, R.drawable.top_bg110, R.drawable.top_bg120};
        this.photoChooserClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showPhotoSourceDialog();
            }
        };
        // Resets the background to the default image; the listener is created but never attached.
        new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!LotusChooseKeypadImageActivity.this.isLandscape) {
                    AppConstants.isPortraitBgColorChanged = false;
                    LotusChooseKeypadImageActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                } else {
                    AppConstants.isLandscapeBgColorChanged = false;
                    LotusChooseKeypadImageActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
                }
                if (!LotusChooseKeypadImageActivity.this.isLandscape) {
                    AppConstants.portraitBgColorSetId = 0;
                    LotusChooseKeypadImageActivity.this.prefsEditor.putInt("backgroundColorsetid", 0);
                } else {
                    AppConstants.landscapeBgColorSetId = 0;
                    LotusChooseKeypadImageActivity.this.prefsEditor.putInt("backgroundColorsetidLand", 0);
                }
                if (AppConstants.useApply) {
                    LotusChooseKeypadImageActivity.this.prefsEditor.apply();
                } else {
                    LotusChooseKeypadImageActivity.this.prefsEditor.commit();
                }
                if (AppConstants.useApply) {
                    new BackgroundSetupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    new BackgroundSetupTask().execute(new Void[0]);
                }
                if (!AppConstants.isPortraitPhotoSet || !AppConstants.isLandscapePhotoSet) {
                    LotusChooseKeypadImageActivity.this.cancelPhotoNotification();
                }
            }
        };
        this.cameraPermissionRequestCode = 2122;
    }

    /**
     * Opens the flower-pattern color wheel from the font-color list's first entry, starting at
     * defaultColor and with the alpha slider shown, so the picked color can carry transparency. OK
     * stores the pick in selectedColor and calls applyTextColor, which saves it and schedules the
     * redraw; Cancel and live color changes do nothing.
     */
    private void showColorPicker(boolean usealphabar, boolean useDensityInSlider) {
        ColorPickerBuilder.with(this).title("Choose color").initialColor(this.defaultColor).pattern(ColorPickerStyles.ColorPickerPattern.FLOWER).density(12).colorChangedListener(new ColorChangedListener() {
            @Override
            public void onColorChanged(int newColor) {
            }
        }).positiveButton("ok", new ColorPickedCallback() {
            @Override
            public void onColorPicked(DialogInterface dialog, int pickedColor, Integer[] allColors) {
                selectedColor = pickedColor;
                applyTextColor(true);
                if (allColors != null) {
                    int length = allColors.length;
                    StringBuilder stringBuilder = null;
                    int i = 0;
                    while (i < length) {
                        Integer color = allColors[i];
                        if (color != null) {
                            if (stringBuilder == null) {
                                stringBuilder = new StringBuilder("Color List:");
                            }
                            stringBuilder.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                        }
                        i++;
                    }
                }
            }
        }).negativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).showAlphaSlider(true).buttonColor(getResources().getColor(android.R.color.holo_blue_bright)).build().show();
    }

    /**
     * Makes chooseBgButton visible when the background-color flag of the orientation being edited
     * is set; otherwise it returns and leaves visibility as it was, so it never hides the button.
     * Example: landscape with only isPortraitBgColorChanged true passes all three tests and
     * returns early, while portrait with the same flags fails the second test and shows the
     * button.
     */
    private void updateChooseBgVisibility() {
        if ((!AppConstants.isPortraitBgColorChanged || !AppConstants.isLandscapeBgColorChanged) && (!AppConstants.isPortraitBgColorChanged || this.isLandscape) && (!AppConstants.isLandscapeBgColorChanged || !this.isLandscape)) {
            return;
        }
        this.chooseBgButton.setVisibility(View.VISIBLE);
    }

    /**
     * Gives all 33 key buttons the one shared keyBgDrawable and gives hackPreviewLayout
     * layoutBgDrawable. API 16 and above use setBackground and older versions use
     * setBackgroundDrawable, with the same result. Callers run clearKeyBackgrounds first because
     * View ignores a request to set the background it already holds, so clearing makes each key
     * take the drawable again.
     */
    private void applyKeyBackgrounds() {
        if (Build.VERSION.SDK_INT >= 16) {
            this.qButton.setBackground(this.keyBgDrawable);
            this.wButton.setBackground(this.keyBgDrawable);
            this.eButton.setBackground(this.keyBgDrawable);
            this.rButton.setBackground(this.keyBgDrawable);
            this.tButton.setBackground(this.keyBgDrawable);
            this.yButton.setBackground(this.keyBgDrawable);
            this.uButton.setBackground(this.keyBgDrawable);
            this.iButton.setBackground(this.keyBgDrawable);
            this.oButton.setBackground(this.keyBgDrawable);
            this.pButton.setBackground(this.keyBgDrawable);
            this.aButton.setBackground(this.keyBgDrawable);
            this.sButton.setBackground(this.keyBgDrawable);
            this.dButton.setBackground(this.keyBgDrawable);
            this.fButton.setBackground(this.keyBgDrawable);
            this.gButton.setBackground(this.keyBgDrawable);
            this.hButton.setBackground(this.keyBgDrawable);
            this.jButton.setBackground(this.keyBgDrawable);
            this.kButton.setBackground(this.keyBgDrawable);
            this.lButton.setBackground(this.keyBgDrawable);
            this.zButton.setBackground(this.keyBgDrawable);
            this.xButton.setBackground(this.keyBgDrawable);
            this.cButton.setBackground(this.keyBgDrawable);
            this.vButton.setBackground(this.keyBgDrawable);
            this.bButton.setBackground(this.keyBgDrawable);
            this.nButton.setBackground(this.keyBgDrawable);
            this.mButton.setBackground(this.keyBgDrawable);
            this.dotButton.setBackground(this.keyBgDrawable);
            this.commaButton.setBackground(this.keyBgDrawable);
            this.shiftButton.setBackground(this.keyBgDrawable);
            this.delButton.setBackground(this.keyBgDrawable);
            this.spaceButton.setBackground(this.keyBgDrawable);
            this.enterButton.setBackground(this.keyBgDrawable);
            this.numButton.setBackground(this.keyBgDrawable);
            this.hackPreviewLayout.setBackground(this.layoutBgDrawable);
            return;
        }
        this.qButton.setBackgroundDrawable(this.keyBgDrawable);
        this.wButton.setBackgroundDrawable(this.keyBgDrawable);
        this.eButton.setBackgroundDrawable(this.keyBgDrawable);
        this.rButton.setBackgroundDrawable(this.keyBgDrawable);
        this.tButton.setBackgroundDrawable(this.keyBgDrawable);
        this.yButton.setBackgroundDrawable(this.keyBgDrawable);
        this.uButton.setBackgroundDrawable(this.keyBgDrawable);
        this.iButton.setBackgroundDrawable(this.keyBgDrawable);
        this.oButton.setBackgroundDrawable(this.keyBgDrawable);
        this.pButton.setBackgroundDrawable(this.keyBgDrawable);
        this.aButton.setBackgroundDrawable(this.keyBgDrawable);
        this.sButton.setBackgroundDrawable(this.keyBgDrawable);
        this.dButton.setBackgroundDrawable(this.keyBgDrawable);
        this.fButton.setBackgroundDrawable(this.keyBgDrawable);
        this.gButton.setBackgroundDrawable(this.keyBgDrawable);
        this.hButton.setBackgroundDrawable(this.keyBgDrawable);
        this.jButton.setBackgroundDrawable(this.keyBgDrawable);
        this.kButton.setBackgroundDrawable(this.keyBgDrawable);
        this.lButton.setBackgroundDrawable(this.keyBgDrawable);
        this.zButton.setBackgroundDrawable(this.keyBgDrawable);
        this.xButton.setBackgroundDrawable(this.keyBgDrawable);
        this.cButton.setBackgroundDrawable(this.keyBgDrawable);
        this.vButton.setBackgroundDrawable(this.keyBgDrawable);
        this.bButton.setBackgroundDrawable(this.keyBgDrawable);
        this.nButton.setBackgroundDrawable(this.keyBgDrawable);
        this.mButton.setBackgroundDrawable(this.keyBgDrawable);
        this.dotButton.setBackgroundDrawable(this.keyBgDrawable);
        this.commaButton.setBackgroundDrawable(this.keyBgDrawable);
        this.shiftButton.setBackgroundDrawable(this.keyBgDrawable);
        this.delButton.setBackgroundDrawable(this.keyBgDrawable);
        this.spaceButton.setBackgroundDrawable(this.keyBgDrawable);
        this.enterButton.setBackgroundDrawable(this.keyBgDrawable);
        this.numButton.setBackgroundDrawable(this.keyBgDrawable);
        this.hackPreviewLayout.setBackgroundDrawable(this.layoutBgDrawable);
    }

    /**
     * Removes the background from the same 33 key buttons as applyKeyBackgrounds, but leaves
     * hackPreviewLayout untouched. It is always followed by applyKeyBackgrounds so the keys are
     * never left bare.
     */
    private void clearKeyBackgrounds() {
        if (Build.VERSION.SDK_INT >= 16) {
            this.qButton.setBackground(null);
            this.wButton.setBackground(null);
            this.eButton.setBackground(null);
            this.rButton.setBackground(null);
            this.tButton.setBackground(null);
            this.yButton.setBackground(null);
            this.uButton.setBackground(null);
            this.iButton.setBackground(null);
            this.oButton.setBackground(null);
            this.pButton.setBackground(null);
            this.aButton.setBackground(null);
            this.sButton.setBackground(null);
            this.dButton.setBackground(null);
            this.fButton.setBackground(null);
            this.gButton.setBackground(null);
            this.hButton.setBackground(null);
            this.jButton.setBackground(null);
            this.kButton.setBackground(null);
            this.lButton.setBackground(null);
            this.zButton.setBackground(null);
            this.xButton.setBackground(null);
            this.cButton.setBackground(null);
            this.vButton.setBackground(null);
            this.bButton.setBackground(null);
            this.nButton.setBackground(null);
            this.mButton.setBackground(null);
            this.dotButton.setBackground(null);
            this.commaButton.setBackground(null);
            this.shiftButton.setBackground(null);
            this.delButton.setBackground(null);
            this.spaceButton.setBackground(null);
            this.enterButton.setBackground(null);
            this.numButton.setBackground(null);
            return;
        }
        this.qButton.setBackgroundDrawable(null);
        this.wButton.setBackgroundDrawable(null);
        this.eButton.setBackgroundDrawable(null);
        this.rButton.setBackgroundDrawable(null);
        this.tButton.setBackgroundDrawable(null);
        this.yButton.setBackgroundDrawable(null);
        this.uButton.setBackgroundDrawable(null);
        this.iButton.setBackgroundDrawable(null);
        this.oButton.setBackgroundDrawable(null);
        this.pButton.setBackgroundDrawable(null);
        this.aButton.setBackgroundDrawable(null);
        this.sButton.setBackgroundDrawable(null);
        this.dButton.setBackgroundDrawable(null);
        this.fButton.setBackgroundDrawable(null);
        this.gButton.setBackgroundDrawable(null);
        this.hButton.setBackgroundDrawable(null);
        this.jButton.setBackgroundDrawable(null);
        this.kButton.setBackgroundDrawable(null);
        this.lButton.setBackgroundDrawable(null);
        this.zButton.setBackgroundDrawable(null);
        this.xButton.setBackgroundDrawable(null);
        this.cButton.setBackgroundDrawable(null);
        this.vButton.setBackgroundDrawable(null);
        this.bButton.setBackgroundDrawable(null);
        this.nButton.setBackgroundDrawable(null);
        this.mButton.setBackgroundDrawable(null);
        this.dotButton.setBackgroundDrawable(null);
        this.commaButton.setBackgroundDrawable(null);
        this.shiftButton.setBackgroundDrawable(null);
        this.delButton.setBackgroundDrawable(null);
        this.spaceButton.setBackgroundDrawable(null);
        this.enterButton.setBackgroundDrawable(null);
        this.numButton.setBackgroundDrawable(null);
    }

    /**
     * Resizes the preview and button areas for the chosen orientation and stores it in isLandscape
     * before calling refreshBackgroundPreview, which reads that field to pick the color or saved
     * image to show.
     */
    private void applyOrientation(boolean isLandscape) {
        if (isLandscape) {
            // The width matches the parent. A height of 0 lets the weights share the vertical
            // space. Landscape gives the preview 4 of 9 parts (about 44%), and portrait gives it
            // 4.5 of 9.5 (about 47%).
            this.layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            this.layoutParams.weight = 4.0f;
            this.previewLayout.setLayoutParams(this.layoutParams);
            // A fresh params object is needed for the button area; reusing the preview's object
            // would leave both views holding the same instance and the same weight.
            this.layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            this.layoutParams.weight = 5.0f;
            this.buttonLayout.setLayoutParams(this.layoutParams);
            this.isLandscape = true;
        } else {
            this.layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            this.layoutParams.weight = 4.5f;
            this.previewLayout.setLayoutParams(this.layoutParams);
            this.layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            this.layoutParams.weight = 5.0f;
            this.buttonLayout.setLayoutParams(this.layoutParams);
            this.isLandscape = false;
        }
        refreshBackgroundPreview();
    }

    /**
     * Puts up a non-cancelable dialog and disables the tab and orientation buttons. Every caller
     * here schedules showInterstitialAd 3000 ms later, which dismisses this dialog and turns the
     * buttons back on.
     */
    private void showProgress() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Please Wait...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.setTitle(getResources().getString(R.string.app_name));
        this.progressDialog.show();
        disableButtons();
    }

    /**
     * Binds the key buttons, labels, icons and the transparency seek bar. percentageText must
     * already be bound, which onCreate does before calling this. It also replaces the
     * selectedColor set in the constructor with R.color.top_bg.
     */
    private void initKeyViews() {
        this.selectedColor = getResources().getColor(R.color.top_bg);
        this.qButton = (ImageButton) findViewById(R.id.buttonq);
        this.wButton = (ImageButton) findViewById(R.id.buttonw);
        this.eButton = (ImageButton) findViewById(R.id.buttone);
        this.rButton = (ImageButton) findViewById(R.id.buttonr);
        this.tButton = (ImageButton) findViewById(R.id.buttont);
        this.yButton = (ImageButton) findViewById(R.id.buttony);
        this.uButton = (ImageButton) findViewById(R.id.buttonu);
        this.iButton = (ImageButton) findViewById(R.id.buttoni);
        this.oButton = (ImageButton) findViewById(R.id.buttono);
        this.pButton = (ImageButton) findViewById(R.id.buttonp);
        this.aButton = (ImageButton) findViewById(R.id.buttona);
        this.sButton = (ImageButton) findViewById(R.id.buttons);
        this.dButton = (ImageButton) findViewById(R.id.buttond);
        this.fButton = (ImageButton) findViewById(R.id.buttonf);
        this.gButton = (ImageButton) findViewById(R.id.buttong);
        this.hButton = (ImageButton) findViewById(R.id.buttonh);
        this.jButton = (ImageButton) findViewById(R.id.buttonj);
        this.kButton = (ImageButton) findViewById(R.id.buttonk);
        this.lButton = (ImageButton) findViewById(R.id.buttonl);
        this.zButton = (ImageButton) findViewById(R.id.buttonz);
        this.xButton = (ImageButton) findViewById(R.id.buttonx);
        this.cButton = (ImageButton) findViewById(R.id.buttonc);
        this.vButton = (ImageButton) findViewById(R.id.buttonv);
        this.bButton = (ImageButton) findViewById(R.id.buttonb);
        this.nButton = (ImageButton) findViewById(R.id.buttonn);
        this.mButton = (ImageButton) findViewById(R.id.buttonm);
        this.dotButton = (ImageButton) findViewById(R.id.buttondot);
        this.commaButton = (ImageButton) findViewById(R.id.buttoncomma);
        this.shiftButton = (ImageButton) findViewById(R.id.buttonshift);
        this.delButton = (ImageButton) findViewById(R.id.buttonDel);
        this.enterButton = (ImageButton) findViewById(R.id.buttonENter);
        this.numButton = (ImageButton) findViewById(R.id.buttonnum);
        this.menuButton = (ImageButton) findViewById(R.id.MenuButton);
        this.closeButton = (ImageButton) findViewById(R.id.closeButton);
        this.emojiButton = (ImageButton) findViewById(R.id.emojiButton);
        this.searchButton = (ImageButton) findViewById(R.id.searchButton);
        this.spaceButton = (ImageButton) findViewById(R.id.buttonSpace1);
        this.qLabel = (TextView) findViewById(R.id.textViewq);
        this.wLabel = (TextView) findViewById(R.id.textVieww);
        this.eLabel = (TextView) findViewById(R.id.textViewe);
        this.rLabel = (TextView) findViewById(R.id.textViewr);
        this.tLabel = (TextView) findViewById(R.id.textViewt);
        this.yLabel = (TextView) findViewById(R.id.textViewy);
        this.uLabel = (TextView) findViewById(R.id.textViewu);
        this.iLabel = (TextView) findViewById(R.id.textViewi);
        this.oLabel = (TextView) findViewById(R.id.textViewo);
        this.pLabel = (TextView) findViewById(R.id.textViewp);
        this.aLabel = (TextView) findViewById(R.id.textViewa);
        this.sLabel = (TextView) findViewById(R.id.textViews);
        this.dLabel = (TextView) findViewById(R.id.textViewd);
        this.fLabel = (TextView) findViewById(R.id.textViewf);
        this.gLabel = (TextView) findViewById(R.id.textViewg);
        this.hLabel = (TextView) findViewById(R.id.textViewh);
        this.jLabel = (TextView) findViewById(R.id.textViewj);
        this.kLabel = (TextView) findViewById(R.id.textViewk);
        this.lLabel = (TextView) findViewById(R.id.textViewl);
        this.zLabel = (TextView) findViewById(R.id.textViewz);
        this.xLabel = (TextView) findViewById(R.id.textViewx);
        this.cLabel = (TextView) findViewById(R.id.textViewc);
        this.vLabel = (TextView) findViewById(R.id.textViewv);
        this.bLabel = (TextView) findViewById(R.id.textViewb);
        this.nLabel = (TextView) findViewById(R.id.textViewn);
        this.mLabel = (TextView) findViewById(R.id.textViewm);
        this.dotLabel = (TextView) findViewById(R.id.textViewdot);
        this.commaLabel = (TextView) findViewById(R.id.textViewcomma);
        this.numLabel = (TextView) findViewById(R.id.textViewnum);
        this.delIcon = (ImageView) findViewById(R.id.delIcon);
        this.shiftIcon = (ImageView) findViewById(R.id.shiftIcon);
        this.spaceIcon = (ImageView) findViewById(R.id.spaceIcon);
        this.enterIcon = (ImageView) findViewById(R.id.enterIcon);
        this.transparencySeekBar = (SeekBar) findViewById(R.id.setTranparentKeySeekBar);
        // Integer percentage of the 0 to 255 alpha. Example: keyTransparency 200 gives 20000 / 255
        // = 78 after truncation, shown as "78%".
        this.percentageText.setText(((AppConstants.keyTransparency * 100) / 255) + "%");
        this.transparencySeekBar.setProgress(AppConstants.keyTransparency);
        this.transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int arg1, boolean arg2) {

                // Updates the static value live while dragging and derives the top background
                // alpha from it. Above 127 it is 255; from 41 to 127 it is doubled, so 100 gives
                // 200 and 127 gives 254; at 40 or below topBgTransparency keeps whatever value it
                // had before.
                AppConstants.keyTransparency = arg1;
                percentageText.setText(((arg1 * 100) / 255) + "%");
                if (AppConstants.keyTransparency <= 127) {
                    if (AppConstants.keyTransparency > 40) {
                        AppConstants.topBgTransparency = AppConstants.keyTransparency * 2;
                    }
                } else {
                    AppConstants.topBgTransparency = 255;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Redraws only when the finger lifts, not on every step of the drag. applyKeyStyle
                // must run before clearKeyBackgrounds and applyKeyBackgrounds because it is the
                // step that sets the new alphas on the shared drawables. Both alphas are then
                // saved under "transparentTopbg" and "KeyTrans".
                applyKeyStyle();
                clearKeyBackgrounds();
                applyKeyBackgrounds();
                prefsEditor.putInt("transparentTopbg", AppConstants.topBgTransparency);
                prefsEditor.putInt("KeyTrans", AppConstants.keyTransparency);
                if (AppConstants.useApply) {
                    prefsEditor.apply();
                } else {
                    prefsEditor.commit();
                }
            }
        });
    }

    /**
     * Binds the three option panels and fills the font-color list and the font list. The font
     * adapter is a local variable captured by its own click listener, which refreshes it after a
     * change.
     */
    private void initFontViews() {
        this.imageLayout = (RelativeLayout) findViewById(R.id.ImageLayout);
        this.fontColorLayout = (RelativeLayout) findViewById(R.id.FontColorLayout);
        this.fontSelectLayout = (RelativeLayout) findViewById(R.id.FontSelectLayout);
        HorizontalListView hlvColorList = (HorizontalListView) findViewById(R.id.FontColorList);
        HorizontalListView hlvFontList = (HorizontalListView) findViewById(R.id.FontList);
        CustomColorAdapter colorAdapter = new CustomColorAdapter(getApplicationContext(), this.colorPalette);
        hlvColorList.setAdapter(colorAdapter);
        hlvColorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // Position 0 is the color wheel; any other position applies that palette entry
                // directly. Example: position 3 sets selectedColor to colorPalette[3] and calls
                // applyTextColor.
                if (position == 0) {
                    showColorPicker(false, true);
                } else {
                    selectedColor = colorPalette[position];
                    applyTextColor(true);
                }

            }
        });
        populateFontNames();
        FontListAdapter fontListAdapter = new FontListAdapter(getApplicationContext(), this.fontNames);
        hlvFontList.setAdapter(fontListAdapter);
        hlvFontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // Tapping the font already in use does nothing. The list position is saved as
                // CurrFontStyle and becomes AppConstants.currentFontStyle, which applyKeyStyle uses
                // directly as the index into fontAssetPaths.
                if (position != AppConstants.currentFontStyle) {

                    // The language-change flag is zeroed in memory and in preferences, and the new
                    // font goes into the same write, so both are saved together.
                    AppConstants.langChangeFlag = 0;
                    prefsEditor.putInt("flg_lang_change", 0);

                    prefsEditor.putInt("CurrFontStyle", position);
                    if (AppConstants.useApply) {
                        prefsEditor.apply();
                    } else {
                        prefsEditor.commit();
                    }
                    AppConstants.currentFontStyle = position;
                    // Redraws the list rows now that AppConstants.currentFontStyle has changed.
                    // reloadKeyboard then applies the new font, since loadKeyTypeface reads that
                    // same field.
                    fontListAdapter.notifyDataSetChanged();
                    reloadKeyboard();

                }
            }
        });
    }

    /**
     * Takes a new copy of the font name list on each call. Its order has to match the font indexes
     * used by loadKeyTypeface.
     */
    private void populateFontNames() {
        this.fontNames = new FontNames().fontNames;
    }

    /**
     * The font names in that order, also listed by the home screen's font list.
     */
    public static class FontNames {
        public ArrayList<String> fontNames;

        /**
         * Adds 33 names. Position 0, "Default", loads style1.ttf in loadKeyTypeface, and any other
         * position n loads AppConstants.fontAssetPaths[n]. Adding, removing or reordering a name
         * therefore changes which font an already saved CurrFontStyle selects.
         */
        public FontNames() {
        this.fontNames = new ArrayList<>();
        this.fontNames.add("Default");
        this.fontNames.add("Serif-Regular");
        this.fontNames.add("Serif-Bold");
        this.fontNames.add("Serif-Italic");
        this.fontNames.add("Serif-Bolditalic");
        this.fontNames.add("Closeup Font");
        this.fontNames.add("Panefresco Font");
        this.fontNames.add("Aardvark Cafe Font");
        this.fontNames.add("Ultra Font");
        this.fontNames.add("Typewritter Font");
        this.fontNames.add("AYearWithoutRain Font");
        this.fontNames.add("AA TypeWritter Font");
        this.fontNames.add("Abricos Font");
        this.fontNames.add("Texgy Recursor Font");
        this.fontNames.add("King Richard Font");
        this.fontNames.add("Alienoid Flux Font");
        this.fontNames.add("Leander Font");
        this.fontNames.add("Maiden Orange Font");
        this.fontNames.add("Marketing Script Font");
        this.fontNames.add("Becker Font");
        this.fontNames.add("Podkova Font");
        this.fontNames.add("Renault Font");
        this.fontNames.add("X-Files Font");
        this.fontNames.add("Monitorica-Rg Font");
        this.fontNames.add("Johanna Italic Font");
        this.fontNames.add("London Font");
        this.fontNames.add("Sofia Font");
        this.fontNames.add("Slot Font");
        this.fontNames.add("ShortStack Font");
        this.fontNames.add("Rousseau Font");
        this.fontNames.add("Twilight Font");
        this.fontNames.add("Kenny Font");
        this.fontNames.add("Redressed Font");
        }
    }

    /**
     * Reads the EXIF orientation of the file and rotates the bitmap by 90, 180 or 270 degrees. Any
     * other tag value, flips included, counts as 0. It then returns a mutable ARGB_8888 copy. An
     * IOException while reading EXIF returns null, and a null bitmap throws NullPointerException
     * to the caller, which both image tasks catch.
     */
    public static Bitmap rotateBitmapByExif(File imageFile, Bitmap bitmap) {
        try {

            int rotate = 0;

            // A file without an orientation tag reads as ORIENTATION_NORMAL and so is not rotated.
            int orientation = new ExifInterface(imageFile.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:

                default:
                    rotate = 0;
                    break;
            }

            // The rotation covers the whole bitmap and swaps width and height for 90 and 270
            // degrees. Example: a 3000x4000 bitmap tagged ROTATE_90 becomes 4000x3000.
            if (rotate != 0) {

                // Getting width & height of the given image.
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();

                // Setting pre rotate
                Matrix mtx = new Matrix();
                mtx.preRotate(rotate);

                // Rotating Bitmap
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
            }

            // Convert to a mutable ARGB_8888 copy
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        } catch (IOException e) {
            return null;
        }
        return bitmap;
    }

    /**
     * Color wheel for the keyboard background, opened from the background list's first entry. OK
     * saves the color and marks both portrait and landscape as color-changed. It then shows the
     * chooser button, puts up the progress dialog, redraws at 2000 ms and shows the ad and a toast
     * at 3000 ms.
     */
    private void pickBgColor() {
        ColorPickerBuilder.with(this).title("Choose color").initialColor(this.defaultColor).pattern(ColorPickerStyles.ColorPickerPattern.FLOWER).density(12).colorChangedListener(new ColorChangedListener() {
            @Override
            public void onColorChanged(int newColor) {
            }
        }).positiveButton("ok", new ColorPickedCallback() {
            @Override
            public void onColorPicked(DialogInterface dialog, int pickedColor, Integer[] allColors) {
                AppConstants.defaultBgColor = pickedColor;
                AppConstants.isPortraitBgColorChanged = true;
                LotusChooseKeypadImageActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", true);
                AppConstants.isLandscapeBgColorChanged = true;
                LotusChooseKeypadImageActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", true);
                LotusChooseKeypadImageActivity.this.prefsEditor.putInt("defaultBgColor", AppConstants.defaultBgColor);
                // Both set ids go to 0, the list position of the wheel entry itself, because a
                // wheel color has no palette position.
                AppConstants.portraitBgColorSetId = 0;
                LotusChooseKeypadImageActivity.this.prefsEditor.putInt("backgroundColorsetid", 0);
                AppConstants.landscapeBgColorSetId = 0;
                LotusChooseKeypadImageActivity.this.prefsEditor.putInt("backgroundColorsetidLand", 0);
                if (AppConstants.useApply) {
                    LotusChooseKeypadImageActivity.this.prefsEditor.apply();
                } else {
                    LotusChooseKeypadImageActivity.this.prefsEditor.commit();
                }
                updateChooseBgVisibility();
                showProgress();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // applyOrientation is rerun so that refreshBackgroundPreview paints the
                        // new background color behind the keys before they are redrawn.
                        applyOrientation(isLandscape);
                        applyKeyStyle();
                        clearKeyBackgrounds();
                        applyKeyBackgrounds();
                    }
                }, 2000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showInterstitialAd();
                        Toast.makeText(getApplicationContext(), "Keyboard Background Color Successfully Set", Toast.LENGTH_SHORT).show();
                    }
                }, 3000);
                if (allColors != null) {
                    int length = allColors.length;
                    StringBuilder stringBuilder = null;
                    int i = 0;
                    while (i < length) {
                        Integer color = allColors[i];
                        if (color != null) {
                            if (stringBuilder == null) {
                                stringBuilder = new StringBuilder("Color List:");
                            }
                            stringBuilder.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                        }
                        i++;
                    }
                }
            }
        }).negativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).showAlphaSlider(true).buttonColor(getResources().getColor(android.R.color.holo_blue_bright)).build().show();
    }

    // The key font of AppConstants.currentFontStyle, also the keyboard's
    static Typeface loadKeyTypeface(Context ctx) {
        Typeface typeface;
        // Position 0 loads style1.ttf and falls back to the bold default typeface if that asset
        // cannot be loaded. Any other position is not caught, so a missing asset throws to the
        // caller.
        if (AppConstants.currentFontStyle == 0) {
            try {
                typeface = Typeface.createFromAsset(ctx.getAssets(), "style1.ttf");
            } catch (Exception e) {
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            }
        } else {
            // AppConstants.fontAssetPaths must have an entry at every font list position; an index
            // past its end throws ArrayIndexOutOfBoundsException.
            typeface = Typeface.createFromAsset(ctx.getAssets(), AppConstants.fontAssetPaths[AppConstants.currentFontStyle]);

        }
        return typeface;
    }

    // The custom theme's key image for this screen density, also the keyboard's
    static String customKeyImagePath(Context ctx) {
        String path;
        // Example: with themeName 5 on a 480 dpi (XXHIGH) screen the result is themeBasePath +
        // "/theme5/drawable-xxhdpi/key_unpresed.9.png". A 420 dpi screen matches no case and gets
        // the drawable-xhdpi file.
        String themeFolder = AppConstants.themeBasePath + "/theme" + AppConstants.themeName + "/";
        switch (ctx.getResources().getDisplayMetrics().densityDpi) {
            // Low and medium density share the mdpi image. Any density not listed uses the xhdpi
            // image.
            case DisplayMetrics.DENSITY_LOW:
                path = themeFolder + "drawable-mdpi/key_unpresed.9.png";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                path = themeFolder + "drawable-mdpi/key_unpresed.9.png";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                path = themeFolder + "drawable-hdpi/key_unpresed.9.png";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                path = themeFolder + "drawable-xhdpi/key_unpresed.9.png";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                path = themeFolder + "drawable-xxhdpi/key_unpresed.9.png";
                break;
            default:
                path = themeFolder + "drawable-xhdpi/key_unpresed.9.png";
                break;
        }
        return path;
    }

    /**
     * Redraws every part of the preview except the key backgrounds. It loads the current typeface,
     * reloads and tints the eight icon drawables, sets typeface and color on all 29 labels, and
     * sets the icon and layout backgrounds. Last, it applies both alphas to the shared key and
     * layout drawables. keyBgDrawable and layoutBgDrawable must be non-null, which onCreate
     * ensures before its first reloadKeyboard.
     */
    private void applyKeyStyle() {
        this.keyTypeface = loadKeyTypeface(this);
        this.closeDrawable = getResources().getDrawable(R.drawable.close_unpresed10);
        this.menuDrawable = getResources().getDrawable(R.drawable.menu_unpresed10);
        this.emojiDrawable = getResources().getDrawable(R.drawable.emoji_unpresed10);
        this.searchDrawable = getResources().getDrawable(R.drawable.search_unpresed10);
        this.shiftDrawable = getResources().getDrawable(R.drawable.shift_unpresed10);
        this.delDrawable = getResources().getDrawable(R.drawable.delete_unpresed10);
        this.spaceDrawable = getResources().getDrawable(R.drawable.space_unpresed10);
        this.enterDrawable = getResources().getDrawable(R.drawable.enter_unpresed10);
        this.qLabel.setTypeface(this.keyTypeface);
        this.wLabel.setTypeface(this.keyTypeface);
        this.eLabel.setTypeface(this.keyTypeface);
        this.rLabel.setTypeface(this.keyTypeface);
        this.tLabel.setTypeface(this.keyTypeface);
        this.yLabel.setTypeface(this.keyTypeface);
        this.uLabel.setTypeface(this.keyTypeface);
        this.iLabel.setTypeface(this.keyTypeface);
        this.oLabel.setTypeface(this.keyTypeface);
        this.pLabel.setTypeface(this.keyTypeface);
        this.aLabel.setTypeface(this.keyTypeface);
        this.sLabel.setTypeface(this.keyTypeface);
        this.dLabel.setTypeface(this.keyTypeface);
        this.fLabel.setTypeface(this.keyTypeface);
        this.gLabel.setTypeface(this.keyTypeface);
        this.hLabel.setTypeface(this.keyTypeface);
        this.jLabel.setTypeface(this.keyTypeface);
        this.kLabel.setTypeface(this.keyTypeface);
        this.lLabel.setTypeface(this.keyTypeface);
        this.zLabel.setTypeface(this.keyTypeface);
        this.xLabel.setTypeface(this.keyTypeface);
        this.cLabel.setTypeface(this.keyTypeface);
        this.vLabel.setTypeface(this.keyTypeface);
        this.bLabel.setTypeface(this.keyTypeface);
        this.nLabel.setTypeface(this.keyTypeface);
        this.mLabel.setTypeface(this.keyTypeface);
        this.dotLabel.setTypeface(this.keyTypeface);
        this.commaLabel.setTypeface(this.keyTypeface);
        this.numLabel.setTypeface(this.keyTypeface);
        this.qLabel.setTextColor(AppConstants.textColor);
        this.wLabel.setTextColor(AppConstants.textColor);
        this.eLabel.setTextColor(AppConstants.textColor);
        this.rLabel.setTextColor(AppConstants.textColor);
        this.tLabel.setTextColor(AppConstants.textColor);
        this.yLabel.setTextColor(AppConstants.textColor);
        this.uLabel.setTextColor(AppConstants.textColor);
        this.iLabel.setTextColor(AppConstants.textColor);
        this.oLabel.setTextColor(AppConstants.textColor);
        this.pLabel.setTextColor(AppConstants.textColor);
        this.aLabel.setTextColor(AppConstants.textColor);
        this.sLabel.setTextColor(AppConstants.textColor);
        this.dLabel.setTextColor(AppConstants.textColor);
        this.fLabel.setTextColor(AppConstants.textColor);
        this.gLabel.setTextColor(AppConstants.textColor);
        this.hLabel.setTextColor(AppConstants.textColor);
        this.jLabel.setTextColor(AppConstants.textColor);
        this.kLabel.setTextColor(AppConstants.textColor);
        this.lLabel.setTextColor(AppConstants.textColor);
        this.zLabel.setTextColor(AppConstants.textColor);
        this.xLabel.setTextColor(AppConstants.textColor);
        this.cLabel.setTextColor(AppConstants.textColor);
        this.vLabel.setTextColor(AppConstants.textColor);
        this.bLabel.setTextColor(AppConstants.textColor);
        this.nLabel.setTextColor(AppConstants.textColor);
        this.mLabel.setTextColor(AppConstants.textColor);
        this.dotLabel.setTextColor(AppConstants.textColor);
        this.commaLabel.setTextColor(AppConstants.textColor);
        this.numLabel.setTextColor(AppConstants.textColor);
        // SRC_IN keeps each icon's shape from its own alpha and fills it with the text color, so
        // the icons always match the key captions.
        this.closeDrawable.setColorFilter(new PorterDuffColorFilter(AppConstants.textColor, PorterDuff.Mode.SRC_IN));
        this.menuDrawable.setColorFilter(new PorterDuffColorFilter(AppConstants.textColor, PorterDuff.Mode.SRC_IN));
        this.emojiDrawable.setColorFilter(new PorterDuffColorFilter(AppConstants.textColor, PorterDuff.Mode.SRC_IN));
        this.searchDrawable.setColorFilter(new PorterDuffColorFilter(AppConstants.textColor, PorterDuff.Mode.SRC_IN));
        this.shiftDrawable.setColorFilter(new PorterDuffColorFilter(AppConstants.textColor, PorterDuff.Mode.SRC_IN));
        this.delDrawable.setColorFilter(new PorterDuffColorFilter(AppConstants.textColor, PorterDuff.Mode.SRC_IN));
        this.spaceDrawable.setColorFilter(new PorterDuffColorFilter(AppConstants.textColor, PorterDuff.Mode.SRC_IN));
        this.enterDrawable.setColorFilter(new PorterDuffColorFilter(AppConstants.textColor, PorterDuff.Mode.SRC_IN));
        if (Build.VERSION.SDK_INT >= 16) {
            this.delIcon.setBackground(this.delDrawable);
            this.enterIcon.setBackground(this.enterDrawable);
            this.shiftIcon.setBackground(this.shiftDrawable);
            this.spaceIcon.setBackground(this.spaceDrawable);
            this.menuButton.setBackground(this.menuDrawable);
            this.emojiButton.setBackground(this.emojiDrawable);
            this.searchButton.setBackground(this.searchDrawable);
            this.closeButton.setBackground(this.closeDrawable);
            this.hackPreviewLayout.setBackground(this.layoutBgDrawable);
        } else {
            this.delIcon.setBackgroundDrawable(this.delDrawable);
            this.enterIcon.setBackgroundDrawable(this.enterDrawable);
            this.shiftIcon.setBackgroundDrawable(this.shiftDrawable);
            this.spaceIcon.setBackgroundDrawable(this.spaceDrawable);
            this.menuButton.setBackgroundDrawable(this.menuDrawable);
            this.emojiButton.setBackgroundDrawable(this.emojiDrawable);
            this.searchButton.setBackgroundDrawable(this.searchDrawable);
            this.closeButton.setBackgroundDrawable(this.closeDrawable);
            this.hackPreviewLayout.setBackgroundDrawable(this.layoutBgDrawable);
        }
        // Alpha ranges from 0 to 255. Because keyBgDrawable is the same instance on every key,
        // this one call sets the transparency of the whole key set.
        this.keyBgDrawable.setAlpha(AppConstants.keyTransparency);
        this.layoutBgDrawable.setAlpha(AppConstants.topBgTransparency);
    }

    /**
     * Asks for the camera permission only when it is missing, with request code 2122. The grant is
     * handled in onRequestPermissionsResult, which then starts the camera itself.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestCameraPermission() {
        if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{
                    Manifest.permission.CAMERA}, cameraPermissionRequestCode);
        }
    }

    /**
     * Blocks the five tab and orientation buttons while a dialog or redraw is pending. The color
     * lists, the font list and the seek bar are not covered.
     */
    private void disableButtons() {
        this.chooseBgButton.setClickable(false);
        this.colorButton.setClickable(false);
        this.fontButton.setClickable(false);
        this.portraitButton.setClickable(false);
        this.landscapeButton.setClickable(false);
    }

    /**
     * Turns the same five buttons back on; called from showInterstitialAd, the photo dialog and
     * BackgroundSetupTask.
     */
    private void enableButtons() {
        this.chooseBgButton.setClickable(true);
        this.colorButton.setClickable(true);
        this.fontButton.setClickable(true);
        this.portraitButton.setClickable(true);
        this.landscapeButton.setClickable(true);
    }

    /**
     * Closes the progress dialog that showProgress opened and re-enables the buttons, but only if
     * that dialog is still showing, so buttons stay as they are otherwise. Errors in that step are
     * swallowed so the ad check still runs. An interstitial is shown only when Show_AD allows it
     * and a loaded ad exists.
     */
    private void showInterstitialAd()
    {
        try
        {
            if(progressDialog!=null)
            {
                if(progressDialog.isShowing())
                {
                    enableButtons();
                    progressDialog.dismiss();
                }
            }
        }
        catch (Exception e)
        {

        }
        if(adManager.Show_AD(getApplicationContext()) && ADMOB_Manager.ADMOB_Interstitial!=null && ADMOB_Manager.Is_Loaded)
        {
            try
            {
                ADMOB_Manager.ADMOB_Interstitial.show(LotusChooseKeypadImageActivity.this);
                // Dismissal and a failure to show both clear Is_Loaded; only dismissal asks
                // admobManager to load a new interstitial. A successful show is reported through
                // CAP_LIMIT_UPDATE.
                ADMOB_Manager.ADMOB_Interstitial.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        ADMOB_Manager.Is_Loaded=false;
                        admobManager.Interstitial_Initalize(getApplicationContext());
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Called when fullscreen content failed to show.
                        super.onAdFailedToShowFullScreenContent(adError);
                        ADMOB_Manager.Is_Loaded=false;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        adManager.CAP_LIMIT_UPDATE(getApplicationContext());
                        super.onAdShowedFullScreenContent();

                    }
                });
            }catch (Exception e)
            {

            }
        }
    }

    /**
     * Fills the background-color list with the same palette as the font-color list. Position 0
     * opens the background color wheel, and any other position applies that palette color at once.
     */
    private void initBgViews() {
        Typeface.createFromAsset(getAssets(), "heavy.otf");
        RelativeLayout imageBgLayout = (RelativeLayout) findViewById(R.id.ImageBgLayout);
        RelativeLayout opacityLayout = (RelativeLayout) findViewById(R.id.OpacityLayout);
        HorizontalListView hlvColorList = (HorizontalListView) findViewById(R.id.BgColorList);
        CustomColorAdapter colorAdapter = new CustomColorAdapter(getApplicationContext(), this.colorPalette);
        hlvColorList.setAdapter(colorAdapter);
        hlvColorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (position == 0) {
                    pickBgColor();
                } else {
                    // The palette color becomes both the background color and selectedColor. Only
                    // the edited orientation records the list position as its set id, yet both
                    // orientations are flagged as color-changed. Example: in landscape, position 5
                    // sets landscapeBgColorSetId and "backgroundColorsetidLand" to 5 and leaves
                    // the portrait set id alone.
                    selectedColor = AppConstants.defaultBgColor = colorPalette[position];
                    if (!isLandscape) {
                        AppConstants.portraitBgColorSetId = position;
                        prefsEditor.putInt("backgroundColorsetid", position);
                    } else {
                        AppConstants.landscapeBgColorSetId = position;
                        prefsEditor.putInt("backgroundColorsetidLand", position);
                    }
                    AppConstants.isPortraitBgColorChanged = true;
                    prefsEditor.putBoolean("ispotraitbgcolorchange", true);
                    AppConstants.isLandscapeBgColorChanged = true;
                    prefsEditor.putBoolean("islandscapebgcolorchange", true);
                    prefsEditor.putInt("defaultBgColor", AppConstants.defaultBgColor);
                    if (AppConstants.useApply) {
                        prefsEditor.apply();
                    } else {
                        prefsEditor.commit();
                    }


                    // Same sequence as pickBgColor: show the chooser button, block with the
                    // dialog, redraw including the background preview at 2000 ms, then the ad and
                    // a toast at 3000 ms.
                    updateChooseBgVisibility();
                    showProgress();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            applyOrientation(isLandscape);
                            applyKeyStyle();
                            clearKeyBackgrounds();
                            applyKeyBackgrounds();
                        }
                    }, 2000);
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            showInterstitialAd();
                            Toast.makeText(getApplicationContext(), "Background Color Successfully Set", Toast.LENGTH_SHORT).show();
                        }
                    }, 3000);
                }
            }
        });
    }

    /**
     * Clears any shown bitmap first, so a stale photo cannot stay on top of a new background
     * color. With the edited orientation's color flag set it shows AppConstants.defaultBgColor;
     * otherwise it shows white under that orientation's saved image. BitmapFactory.decodeFile
     * returns null for a missing file, leaving plain white.
     */
    void refreshBackgroundPreview() {
        backgroundImageView.setImageBitmap(null);
        if (!isLandscape)
        {
            if(AppConstants.isPortraitBgColorChanged)
            {
                backgroundImageView.setBackgroundColor(AppConstants.defaultBgColor);
            }
            else
            {
                backgroundImageView.setBackgroundColor(Color.WHITE);
                backgroundImageView.setImageBitmap(BitmapFactory.decodeFile(AppConstants.getStoragePath(getApplicationContext()) + "/keyboard_image.png"));
            }
        }
        else
        {
            if(AppConstants.isLandscapeBgColorChanged)
            {
                backgroundImageView.setBackgroundColor(AppConstants.defaultBgColor);
            }
            else
            {
                backgroundImageView.setBackgroundColor(Color.WHITE);
                backgroundImageView.setImageBitmap(BitmapFactory.decodeFile(AppConstants.getStoragePath(getApplicationContext()) + "/keyboard_image_land.png"));
            }
        }
    }

    /**
     * The alarm is cancelled only if it matches this service PendingIntent, meaning request code
     * 0 and an intent aimed at LotusShowPhotoNotification.
     */
    public void cancelPhotoNotification() {
        Intent intent = new Intent(getApplicationContext(), LotusShowPhotoNotification.class);
        PendingIntent pendingIntent = null;
        try {
            // Request code 0 and the LotusShowPhotoNotification intent are the same values
            // onBackPressed and onDestroy use when they schedule the alarm.
            if (Build.VERSION.SDK_INT >= 23) {
                pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
        } catch (Exception e) {
            pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        Log.v("StopAlaram", "cancelling notification");
    }

    /**
     * Blocks the screen, redraws the whole keyboard 2000 ms later, and at 3000 ms shows the ad and
     * dismisses the dialog. The Handlers post to the main thread, and since both delays start from
     * the same call, the redraw always comes before the dismissal.
     */
    public void reloadKeyboard() {
        showProgress();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                applyKeyStyle();
                clearKeyBackgrounds();
                applyKeyBackgrounds();
            }
        }, 2000);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                showInterstitialAd();
            }
        }, 3000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK is handled. A cancelled camera, gallery or crop screen comes back
        // here and does nothing.
        if (resultCode == RESULT_OK) {
            String imagePath;
            // Gallery picks arrive as 98 and camera shots as 99. Both copy the photo into
            // tempPhotoFile and then start the crop screen with request 7, whose result falls into
            // the default branch. Request 100 only redraws the keys.
            switch (requestCode) {
                case 98: {
                    // Content URI of the chosen image, captured by the local task class below.
                    Uri fileUri = intent.getData();
                    // Local AsyncTask that converts the gallery image in the background. AsyncTask
                    // makes the copied flag set in doInBackground visible to onPostExecute on the
                    // main thread.
                    class GalleryImageTask extends AsyncTask<Void, Void, Void> {
                        ProgressDialog progressDialog;
                        boolean copied;

                        GalleryImageTask() {
                        }

                        @Override
                        protected Void doInBackground(Void... arg0) {
                            String imageFilePath = null;
                            // Path lookup tries the primary resolver and then a fallback. If both
                            // fail, a toast is posted to the UI thread and imageFilePath stays
                            // null, so the decode below throws and copied stays false.
                            try {
                                imageFilePath = AppConstants.getPathFromUri(getApplicationContext(), fileUri);
                            } catch (Exception e) {
                                try {
                                    imageFilePath = AppConstants.getImagePathFallback(getApplicationContext(), fileUri);
                                } catch (Exception e11) {
                                    // Toasts must be shown from the UI thread
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            }
                            // A failure while decoding or writing leaves copied false, and
                            // onPostExecute then shows it instead of opening the crop screen.
                            try {
                                // First pass reads only the dimensions. The sample size is then
                                // computed against screenWidth by screenHeight minus 100 (for
                                // example 1080 by 1820 on a 1080x1920 screen), and the second pass
                                // decodes the reduced bitmap.
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(imageFilePath, options);
                                options.inSampleSize = AppConstants.calculateInSampleSize(options, AppConstants.screenWidth, AppConstants.screenHeight-100);
                                options.inJustDecodeBounds = false;
                                // Rotation uses the EXIF tag of the original file, because the
                                // decoded bitmap has no orientation information of its own.
                                Bitmap bitmap = rotateBitmapByExif(new File(imageFilePath), BitmapFactory.decodeFile(imageFilePath, options));
                                // The try-with-resources block closes the stream even if
                                // compression fails. The JPEG is written at quality 100 over
                                // whatever tempPhotoFile held.
                                try (FileOutputStream fos = new FileOutputStream(tempPhotoFile)) {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                    fos.flush();
                                }
                                // Set only after the file has been fully written, so a partial
                                // write still counts as a failure.
                                copied = true;
                            } catch (Exception e2) {
                            }
                            return null;
                        }

                        @Override
                        protected void onPreExecute() {
                            this.progressDialog = new ProgressDialog(LotusChooseKeypadImageActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                            this.progressDialog.setMessage("Please Wait");
                            this.progressDialog.show();
                            super.onPreExecute();
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            // A photo that could not be copied is not cropped
                            if (!copied) {
                                this.progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // The crop screen receives the edited orientation under "flg". The
                            // progress dialog is closed only after the next activity has been
                            // requested.
                            Intent intentCropImage = new Intent(LotusChooseKeypadImageActivity.this, LotusImageCropActivity.class);
                            intentCropImage.putExtra("flg", isLandscape);
                            startActivityForResult(intentCropImage, 7);
                            this.progressDialog.dismiss();
                            super.onPostExecute(result);
                        }
                    }
                    // The useApply flag also chooses the executor: executeOnExecutor runs the task
                    // on the shared thread pool, while execute queues it on AsyncTask's serial
                    // executor.
                    if (AppConstants.useApply) {
                        new GalleryImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        return;
                    }
                    new GalleryImageTask().execute(new Void[0]);
                    return;
                }

                case 99: {
                    // Same flow as the gallery task, but the source is tempPhotoFile itself, where
                    // the camera stored its full-size shot through EXTRA_OUTPUT.
                    class CameraImageTask extends AsyncTask<Void, Void, Void> {
                        ProgressDialog progressDialog;
                        boolean copied;

                        CameraImageTask() {
                        }

                        @Override
                        protected Void doInBackground(Void... arg0) {
                            try {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath(), options);
                                options.inSampleSize = AppConstants.calculateInSampleSize(options, AppConstants.screenWidth, AppConstants.screenHeight-100);
                                options.inJustDecodeBounds = false;
                                Bitmap bitmap = BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath(), options);
                                // The EXIF tag must be read here, before the FileOutputStream
                                // below opens and truncates the same file. The rewritten JPEG is
                                // already upright and carries no orientation tag.
                                Bitmap rotatedBitmap = rotateBitmapByExif(tempPhotoFile, bitmap);
                                try (FileOutputStream fos = new FileOutputStream(tempPhotoFile)) {
                                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                    fos.flush();
                                }
                                copied = true;
                            } catch (Exception e) {
                                // The error is only logged; copied stays false, so onPostExecute
                                // shows the failure toast instead of opening the crop screen.
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        protected void onPreExecute() {
                            this.progressDialog = new ProgressDialog(LotusChooseKeypadImageActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                            this.progressDialog.setMessage("Please Wait");
                            this.progressDialog.show();
                            super.onPreExecute();
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            // A photo that could not be copied is not cropped
                            if (!copied) {
                                this.progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_LONG).show();
                                return;
                            }
                            Intent intentCropImage = new Intent(LotusChooseKeypadImageActivity.this, LotusImageCropActivity.class);
                            intentCropImage.putExtra("flg", isLandscape);
                            startActivityForResult(intentCropImage, 7);
                            this.progressDialog.dismiss();
                            super.onPostExecute(result);
                        }
                    }
                    if (AppConstants.useApply) {
                        new CameraImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        return;
                    }
                    new CameraImageTask().execute(new Void[0]);
                    return;
                }

                // Redraws the keys with the usual progress dialog and the ad at 3000 ms; no file
                // is read. Here the backgrounds are set before applyKeyStyle, so the new alphas
                // reach the drawables that are already attached.
                case 100:
                    try {
                        showProgress();
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                clearKeyBackgrounds();
                                applyKeyBackgrounds();
                                applyKeyStyle();
                            }
                        }, 2000);
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                showInterstitialAd();
                            }
                        }, 3000);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                // Any other code, including 7 from the crop screen, shows the edited orientation's
                // saved keyboard image in the preview and redraws the keys. A missing file decodes
                // to null, which clears the preview image.
                default:
                    try {
                        if (!this.isLandscape) {
                            imagePath = AppConstants.getStoragePath(getApplicationContext()) + "/keyboard_image.png";
                        } else {
                            imagePath = AppConstants.getStoragePath(getApplicationContext()) + "/keyboard_image_land.png";
                        }
                        this.backgroundImageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                        this.chooseBgButton.setVisibility(View.VISIBLE);
                        updateChooseBgVisibility();
                        showProgress();
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                clearKeyBackgrounds();
                                applyKeyBackgrounds();
                                applyKeyStyle();
                            }
                        }, 2000);
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                showInterstitialAd();
                            }
                        }, 3000);
                        return;
                    } catch (Exception e) {
                        return;
                    }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is returned to the caller every time, whether or not the notification branch
        // runs.
        setResult(RESULT_OK);
        if (this.notificationFlag) {
            this.prefsEditor.putBoolean("fiveMinNoti", false);
            try {
                Intent intent = new Intent(getApplicationContext(), LotusShowPhotoNotification.class);
                PendingIntent pendingIntent = null;
                try {
                    if (Build.VERSION.SDK_INT >= 23) {
                        pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    }
                } catch (Exception e) {
                    pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                }
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
                // Only the day comes from the delay; hour, minute and second are then overwritten.
                // Example: at 22:00 with a 3 hour delay and notificationHour 10, the date moves to
                // 01:00 the next day and then to 10:00 that day. If the resulting time has already
                // passed, AlarmManager fires at once and then every day.
                Calendar date = Calendar.getInstance();
                date.setTimeInMillis(System.currentTimeMillis() + AppConstants.notificationDelayMillis);
                this.prefsEditor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
                // commit writes both "fiveMinNoti" and "CurrentMiliSeconds" synchronously, before
                // the alarm is set and the activity finishes.
                this.prefsEditor.commit();
                date.set(Calendar.HOUR_OF_DAY, AppConstants.notificationHour);
                date.set(Calendar.MINUTE, AppConstants.notificationMinute);
                date.set(Calendar.SECOND, AppConstants.notificationSecond);
                // RTC_WAKEUP makes the first trigger the wall-clock time built above,
                // and the alarm then repeats every INTERVAL_DAY.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, date.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            } catch (Exception e2) {
            }
            // Home is started only when the screen came from a notification; otherwise finish just
            // returns to the previous screen.
            startActivity(new Intent(getApplicationContext(), LotusStartHomeActivity.class));
        }
        // Set back to true when leaving, the opposite of the false that onCreate and the photo
        // dialog set.
        AppConstants.isPhotoPickerOpen = true;
        finish();
    }

    @Override
    @SuppressLint({"NewApi"})
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: prefs and tempPhotoFile first, then views and initKeyViews, then
        // the key and layout drawables, then the lists, and reloadKeyboard last. Its redraw, 2000
        // ms later, needs every view and both drawables in place.
        super.onCreate(savedInstanceState);
        // The screen stays on while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.image_choose_keypad_activity_green);

        AppConstants.isPhotoPickerOpen = false;
        RelativeLayout rllayoutad = findViewById(R.id.bottom);
        adManager = new AdManager();
        admobManager=new ADMOB_Manager();

        // An interstitial may show as soon as the screen opens, when both adManager checks pass
        // and a loaded ad exists. It uses the same callbacks as showInterstitialAd.
        if(adManager.Show_AD(getApplicationContext()))
        {
            if(adManager.IS_CREATE(this))
            {
                if (ADMOB_Manager.ADMOB_Interstitial != null && ADMOB_Manager.Is_Loaded)
                {
                    try
                    {
                        ADMOB_Manager.ADMOB_Interstitial.show(LotusChooseKeypadImageActivity.this);
                        ADMOB_Manager.ADMOB_Interstitial.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                ADMOB_Manager.Is_Loaded=false;
                                admobManager.Interstitial_Initalize(getApplicationContext());
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // Called when fullscreen content failed to show.
                                super.onAdFailedToShowFullScreenContent(adError);
                                ADMOB_Manager.Is_Loaded=false;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                adManager.CAP_LIMIT_UPDATE(getApplicationContext());
                                super.onAdShowedFullScreenContent();

                            }
                        });
                    }catch (Exception e)
                    {

                    }
                }
            }
        }


        // The launching intent must carry an extras bundle; getBoolean returns false when
        // "NotificationFlg" is absent from it.
        this.notificationFlag = getIntent().getExtras().getBoolean("NotificationFlg");
        String state = Environment.getExternalStorageState();
        this.prefs = getSharedPreferences(AllPreferenceKeys.PREF_KEY, MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        Typeface headerTypeface = Typeface.createFromAsset(getAssets(), "book.otf");
        ((TextView) findViewById(R.id.textHeader)).setTypeface(headerTypeface);
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            tempPhotoFile = new File(AppConstants.getStoragePath(getApplicationContext()), "temp_photo.jpeg");
        } else {
            tempPhotoFile = new File(AppConstants.getStoragePath(getApplicationContext()), "temp_photo.jpeg");
        }

        this.chooseBgButton = (ImageView) findViewById(R.id.btnChooseBg);
        this.previewLayout = (RelativeLayout) findViewById(R.id.keyboardPreview);
        this.buttonLayout = (RelativeLayout) findViewById(R.id.buttonLayout);
        this.percentageText = (TextView) findViewById(R.id.percentage);
        this.hackPreviewLayout = (LinearLayout) findViewById(R.id.relativeChangeWight);
        this.fontButton = (ImageView) findViewById(R.id.buttonFont);
        this.colorButton = (ImageView) findViewById(R.id.buttonColor);
        this.bgColorButton = (ImageView) findViewById(R.id.buttonchangeBgColor);
        // The three option tabs. Each shows its own panel, hides the other two and swaps the tab
        // images so only the chosen tab looks pressed.
        this.bgColorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imageLayout.setVisibility(View.VISIBLE);
                fontColorLayout.setVisibility(View.GONE);
                fontSelectLayout.setVisibility(View.GONE);
                bgColorButton.setImageResource(R.drawable.bgcolor_presed);
                fontButton.setImageResource(R.drawable.preview_font_unpresed);
                colorButton.setImageResource(R.drawable.preview_color_unpresed);

            }
        });
        this.fontButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imageLayout.setVisibility(View.GONE);
                fontColorLayout.setVisibility(View.GONE);
                fontSelectLayout.setVisibility(View.VISIBLE);
                bgColorButton.setImageResource(R.drawable.bgcolor_unpresed);
                fontButton.setImageResource(R.drawable.preview_font_presed);
                colorButton.setImageResource(R.drawable.preview_color_unpresed);

            }
        });
        this.colorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imageLayout.setVisibility(View.GONE);
                fontColorLayout.setVisibility(View.VISIBLE);
                fontSelectLayout.setVisibility(View.GONE);
                bgColorButton.setImageResource(R.drawable.bgcolor_unpresed);
                fontButton.setImageResource(R.drawable.preview_font_unpresed);
                colorButton.setImageResource(R.drawable.preview_color_presed);

            }
        });
        initKeyViews();
        this.chooseBgButton.setOnClickListener(this.photoChooserClickListener);
        if (AppConstants.isPortraitPhotoSet) {
            this.chooseBgButton.setVisibility(View.VISIBLE);
        } else {
            this.chooseBgButton.setVisibility(View.VISIBLE);
        }
        this.backgroundImageView = (ImageView) findViewById(R.id.iv_image);
        // Defaults to 0 when nothing is saved, which picks the first built-in key and top images.
        this.savedPosition = this.prefs.getInt("tmpPos", 0);
        if (!AppConstants.useCustomTheme) {
            // Built-in themes take the key and top images at the saved tmpPos. The cast requires
            // every KEY_IMAGE_IDS resource to be a nine-patch; any other drawable throws
            // ClassCastException.
            this.keyBgDrawable = (NinePatchDrawable) getResources().getDrawable(this.bgDrawableIds[this.prefs.getInt("tmpPos", 0)]);
            this.layoutBgDrawable = getResources().getDrawable(this.topBgDrawableIds[this.prefs.getInt("tmpPos", 0)]);
        } else {
            try {
                // Custom themes decode the density-specific key image as ARGB_8888 and turn it
                // into a nine-patch, and take the top image from top_bg.png in the same theme
                // folder.
                BitmapFactory.Options btnOptions = new BitmapFactory.Options();
                btnOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                String path = customKeyImagePath(this);
                Bitmap keyBitmap = BitmapFactory.decodeFile(path, btnOptions);
                this.layoutBgDrawable = Drawable.createFromPath(AppConstants.themeBasePath + "/theme" + AppConstants.themeName + "/top_bg.png");
                NinePatchDrawable keyDrawable = NinePatchFactory.create(getResources(), keyBitmap, null);
                this.keyBgNinePatch = keyDrawable;
                this.keyBgDrawable = keyDrawable;
            } catch (Exception e) {
                // A missing or unreadable key image falls back to the saved built-in look
                this.keyBgDrawable = (NinePatchDrawable) getResources().getDrawable(this.bgDrawableIds[this.savedPosition]);
                // A top image loaded before the failure is kept. Drawable.createFromPath returns
                // null for a missing file, in which case the built-in top image is used instead.
                if (this.layoutBgDrawable == null) {
                    this.layoutBgDrawable = getResources().getDrawable(this.topBgDrawableIds[this.savedPosition]);
                }
            }
        }
        updateChooseBgVisibility();
        refreshBackgroundPreview();
        this.portraitButton = (ImageButton) findViewById(R.id.potraitButton);
        this.landscapeButton = (ImageButton) findViewById(R.id.landscapeButton);
        // Switches editing to portrait. applyOrientation resizes the preview and shows the
        // portrait background, the toggles swap state, and the keys are redrawn at 2000 ms before
        // the ad at 3000 ms.
        this.portraitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isLandscape = false;
                applyOrientation(false);
                portraitButton.setBackgroundResource(R.drawable.port_presed);
                landscapeButton.setBackgroundResource(R.drawable.landscape_unpresed);
                portraitButton.setClickable(false);
                landscapeButton.setClickable(true);
                if (AppConstants.isPortraitPhotoSet) {
                    chooseBgButton.setVisibility(View.VISIBLE);
                } else {
                    chooseBgButton.setVisibility(View.VISIBLE);
                }
                updateChooseBgVisibility();
                showProgress();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        applyKeyStyle();
                        clearKeyBackgrounds();
                        applyKeyBackgrounds();
                        isLandscape = false;
                    }
                }, 2000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showInterstitialAd();
                        isLandscape = false;
                    }
                }, 3000);
                isLandscape = false;
            }
        });
        // Switches editing to landscape with the same sequence as the portrait toggle. From here
        // on, background edits target the landscape keys and landscape file.
        this.landscapeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isLandscape = true;
                applyOrientation(true);
                portraitButton.setBackgroundResource(R.drawable.port_unpresed);
                landscapeButton.setBackgroundResource(R.drawable.landscape_presed);
                portraitButton.setClickable(true);
                landscapeButton.setClickable(false);
                if (AppConstants.isLandscapePhotoSet) {
                    chooseBgButton.setVisibility(View.VISIBLE);
                } else {
                    chooseBgButton.setVisibility(View.VISIBLE);
                }
                updateChooseBgVisibility();
                showProgress();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        applyKeyStyle();
                        clearKeyBackgrounds();
                        applyKeyBackgrounds();
                        isLandscape = true;
                    }
                }, 2000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showInterstitialAd();
                        isLandscape = true;
                    }
                }, 3000);
                isLandscape = true;
            }
        });
        // The on-screen back button goes through onBackPressed, so the notification rescheduling
        // also runs on this path.
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();

            }
        });
        // Both lists are set up before reloadKeyboard, whose 2000 ms redraw is the first time the
        // keys get their font, colors and backgrounds.
        initBgViews();
        initFontViews();
        reloadKeyboard();
    }

    @Override
    protected void onDestroy() {
        // Same rescheduling as onBackPressed. Finishing through onBackPressed also reaches this
        // point, so the alarm is cancelled and set once more.
        if (this.notificationFlag) {
            this.prefsEditor.putBoolean("fiveMinNoti", false);
            Intent intent = new Intent(getApplicationContext(), LotusShowPhotoNotification.class);
            PendingIntent pendingIntent = null;
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                }
            } catch (Exception e) {
                pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(System.currentTimeMillis() + AppConstants.notificationDelayMillis);
            this.prefsEditor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
            this.prefsEditor.commit();
            date.set(Calendar.HOUR_OF_DAY, AppConstants.notificationHour);
            date.set(Calendar.MINUTE, AppConstants.notificationMinute);
            date.set(Calendar.SECOND, AppConstants.notificationSecond);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, date.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == cameraPermissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // With the camera granted, the capture starts immediately and writes to
                // tempPhotoFile, without another tap in the photo dialog.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri imageUri = null;
                try {
                    // From API 24, passing a file URI to another app throws
                    // FileUriExposedException, so a FileProvider content URI with the authority
                    // package name + ".provider" is used; older versions take the plain file URI.
                    if (Build.VERSION.SDK_INT >= 24) {
                        imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", tempPhotoFile);
                    } else {
                        imageUri = Uri.fromFile(tempPhotoFile);
                    }

                } catch (NullPointerException e) {

                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        imageUri);
                startActivityForResult(intent, 99);
            } else {
                Toast.makeText(getApplicationContext(),"Please allow to Camera!",Toast.LENGTH_LONG).show();
            }


        }
        else
        {
            if (requestCode == 32) {
                // All four results must be granted for the flag to become true. Example: a denied
                // CAMERA result stores false and shows the toast.
                if (grantResults.length <= 0 || !(grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED)) {
                    AppConstants.isPermissionGranted=false;
                    prefsEditor.putBoolean("isPermissionGranted", false);
                    prefsEditor.commit();
                    Toast.makeText(this, "Premission not granted", Toast.LENGTH_SHORT).show();
                } else {
                    AppConstants.isPermissionGranted=true;
                    prefsEditor.putBoolean("isPermissionGranted", true);
                    prefsEditor.commit();
                }
            }
            else if (requestCode == 33) {
                // Example: READ_MEDIA_IMAGES and CAMERA granted but POST_NOTIFICATIONS denied
                // stores false and shows the toast, which then makes both photo sources show the
                // storage toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    AppConstants.isPermissionGranted=true;
                    prefsEditor.putBoolean("isPermissionGranted", true);
                    prefsEditor.commit();
                } else {
                    AppConstants.isPermissionGranted=false;
                    prefsEditor.putBoolean("isPermissionGranted", false);
                    prefsEditor.commit();
                    Toast.makeText(this, "Premission not granted", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    void applyTextColor(boolean refresh) {
        // Copies selectedColor into the shared text color and marks it as changed. Both are saved
        // before the usual dialog, the 2000 ms redraw and the 3000 ms ad with its toast.
        AppConstants.textColor = this.selectedColor;
        AppConstants.isColorCodeChanged = true;
        this.prefsEditor.putBoolean("isColorCodeChange", true);
        this.prefsEditor.putInt("textColorCode", AppConstants.textColor);
        if (AppConstants.useApply) {
            this.prefsEditor.apply();
        } else {
            this.prefsEditor.commit();
        }
        showProgress();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                applyKeyStyle();
                clearKeyBackgrounds();
                applyKeyBackgrounds();
            }
        }, 2000);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                showInterstitialAd();
                Toast.makeText(getApplicationContext(), "Color Successfully Set", Toast.LENGTH_SHORT).show();
            }
        }, 3000);
    }

    /**
     * Offers Take Photo, Choose from Library and Cancel. Permission requests do not wait for an
     * answer, so the dialog opens at once and a first choice can still find the flag unset. The
     * buttons stay disabled until the dialog closes.
     */
    private void showPhotoSourceDialog() {
        String[] items = {"Take Photo", "Choose from Library", "Cancel"};
        // The storage permission is asked until granted; onRequestPermissionsResult records the answer
        if (Build.VERSION.SDK_INT >= 23 && !prefs.getBoolean("isPermissionGranted", false)) {
            if (Build.VERSION.SDK_INT >= 33) {
                requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS}, 33);
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_MEDIA_LOCATION}, 32);
            }
        }
        disableButtons();
        com.gc.materialdesign.views.ListDialog dialog = new com.gc.materialdesign.views.ListDialog(this, items);
        dialog.title("Select Photo!").titleColor(getResources().getColor(R.color.top_bg)).h("a").c("b").show();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                enableButtons();
            }
        });
        dialog.setItemClickCallback(new ItemClickCallback() {

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onItemClick(
                    AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Cleared on every choice; onBackPressed sets it to true again.
                AppConstants.isPhotoPickerOpen = false;
                try {
                    // Entries are matched by their label text, so renaming anything in items
                    // requires the same change in these comparisons.
                    if (items[position].equals("Take Photo")) {
                        // Both photo sources need the saved "isPermissionGranted" flag. Without it
                        // only a toast is shown.
                        if (prefs.getBoolean("isPermissionGranted", false)) {

                            // If the camera permission alone is missing, the request goes out and
                            // onRequestPermissionsResult starts the capture later; otherwise the
                            // camera starts here with tempPhotoFile as its output.
                            if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                                requestCameraPermission();
                            } else {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                Uri imageUri = null;
                                try {
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        imageUri = FileProvider.getUriForFile(LotusChooseKeypadImageActivity.this, getPackageName() + ".provider", tempPhotoFile);
                                    } else {
                                        imageUri = Uri.fromFile(tempPhotoFile);
                                    }

                                } catch (NullPointerException e) {

                                }
                                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        imageUri);
                                startActivityForResult(intent, 99);
                            }

                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(),"Please allow to read storage!",Toast.LENGTH_LONG).show();
                        }



                        dialog.dismiss();
                    } else if (items[position]
                            .equals("Choose from Library")) {
                        // Launches the system picker for images on external storage. The chosen
                        // image returns with request 98 and goes through GalleryImageTask.
                        if (prefs.getBoolean("isPermissionGranted", false)) {
                            Intent intent = new Intent(
                                    Intent.ACTION_PICK,
                                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            startActivityForResult(intent, 98);
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(),"Please allow to read storage!",Toast.LENGTH_LONG).show();
                        }
                        dialog.dismiss();
                    } else if (items[position].equals("Cancel")) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Not Supported Device", Toast.LENGTH_LONG).show();
                }
                enableButtons();
            }
        });
    }

    /**
     * Restores the default image for the edited orientation and clears that orientation's
     * photo-set flag in the background, then updates the preview on the main thread. It uses its
     * own dialog rather than the activity's progressDialog field.
     */
    class BackgroundSetupTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        public BackgroundSetupTask() {

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Built-in themes rebuild the image from savedPosition; custom themes go through
            // AppConstants' default helpers. In both cases only the edited orientation is touched.
            if (!AppConstants.useCustomTheme) {
                if (!isLandscape) {
                    AppConstants.applyPortraitImage(getApplicationContext(), savedPosition);
                } else {
                    AppConstants.applyLandscapeImage(getApplicationContext(), savedPosition);
                }
            } else if (!isLandscape) {
                AppConstants.applyPortraitDefault(getApplicationContext());
            } else {
                AppConstants.applyLandscapeDefault(getApplicationContext());
            }
            if (!isLandscape) {
                AppConstants.isPortraitPhotoSet = false;
                prefsEditor.putBoolean("isPhotoSet", false);
            } else {
                AppConstants.isLandscapePhotoSet = false;
                prefsEditor.putBoolean("isLandScapePhotoSet", false);
            }
            if (AppConstants.useApply) {
                prefsEditor.apply();
            } else {
                prefsEditor.commit();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // White backdrop with the orientation's saved image, as in refreshBackgroundPreview's
            // photo case. The keys are then redrawn, the buttons enabled and this task's own
            // dialog closed.
            backgroundImageView.setBackgroundColor(Color.WHITE);
            backgroundImageView.setImageBitmap(BitmapFactory.decodeFile(isLandscape ? AppConstants.getStoragePath(getApplicationContext()) + "/keyboard_image_land.png" : AppConstants.getStoragePath(getApplicationContext()) + "/keyboard_image.png"));
            chooseBgButton.setVisibility(View.VISIBLE);
            updateChooseBgVisibility();
            applyKeyStyle();
            clearKeyBackgrounds();
            applyKeyBackgrounds();
            enableButtons();
            progressDialog.dismiss();
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // Non-cancelable and shown only after the buttons are disabled, so nothing can start
            // another edit while the default image is being restored.
            this.progressDialog = new ProgressDialog(LotusChooseKeypadImageActivity.this);
            this.progressDialog.setTitle("Please Wait..");
            this.progressDialog.setMessage("Setting Theme Background");
            this.progressDialog.setCancelable(false);
            disableButtons();
            this.progressDialog.show();
            super.onPreExecute();
        }
    }
}
