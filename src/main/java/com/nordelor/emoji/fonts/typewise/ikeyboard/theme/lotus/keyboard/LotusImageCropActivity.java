/*
 * Decodes the photo at full size and cuts the largest centred rectangle with the keyboard's aspect
 * ratio, keeping the crop in a field until OK is tapped. A successful write updates both the
 * AppConstants flags and the saved preferences for that orientation, then finishes with RESULT_OK.
 * A failed decode or write shows a toast instead.
 */
package com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.manager.ad_preferences.AllPreferenceKeys;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the photo in LotusChooseKeypadImageActivity.tempPhotoFile to the keyboard's shape for
 * the orientation in extra "flg" (true for landscape), centred. OK writes it as that
 * orientation's background image and marks the photo as set.
 */
public class LotusImageCropActivity extends Activity {
    boolean isLandscape;
    Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_crop_activity);
        this.isLandscape = getIntent().getBooleanExtra("flg", false);
        Bitmap photo = BitmapFactory.decodeFile(LotusChooseKeypadImageActivity.tempPhotoFile.getAbsolutePath());
        if (photo == null) {
            Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_LONG).show();
            // Returning after finish skips the rest of onCreate, which needs a decoded photo.
            finish();
            return;
        }
        // The keyboard spans the screen's width and a third of its height in portrait, half of
        // it in landscape.
        int shortSide = Math.min(AppConstants.screenWidth, AppConstants.screenHeight);
        int longSide = Math.max(AppConstants.screenWidth, AppConstants.screenHeight);
        // On a 1080 x 1920 screen portrait gives 1080 / 640 = 1.6875 and landscape gives 1920 /
        // 540 ≈ 3.56, width over height.
        float aspect = this.isLandscape ? longSide / (shortSide / 2f) : shortSide / (longSide / 3f);
        int width = photo.getWidth();
        int height = photo.getHeight();
        // Example: a 3000 x 2000 photo in portrait is narrower than 2000 x 1.6875 = 3375, so the
        // width stays and the height becomes round(3000 / 1.6875) = 1778.
        if (width > height * aspect) {
            width = Math.round(height * aspect);
        } else {
            height = Math.round(width / aspect);
        }
        // The offsets use integer division, so with the example above the crop starts at y = (2000
        // - 1778) / 2 = 111, and an odd leftover pixel falls at the bottom or right.
        this.cropped = Bitmap.createBitmap(photo, (photo.getWidth() - width) / 2, (photo.getHeight() - height) / 2, width, height);
        ((ImageView) findViewById(R.id.cropPreview)).setImageBitmap(this.cropped);
        findViewById(R.id.cropOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
    }

    private void saveCrop() {
        // getStoragePath also refreshes the static theme paths; these file names are the ones
        // AppConstants' built-in and default backgrounds write.
        File out = new File(AppConstants.getStoragePath(getApplicationContext()), this.isLandscape ? "keyboard_image_land.png" : "keyboard_image.png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            this.cropped.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_LONG).show();
            return;
        }
        // The photo takes the place of a background colour chosen for this orientation
        SharedPreferences.Editor editor = getSharedPreferences(AllPreferenceKeys.PREF_KEY, MODE_PRIVATE).edit();
        if (this.isLandscape) {
            AppConstants.isLandscapePhotoSet = true;
            AppConstants.isLandscapeBgColorChanged = false;
            editor.putBoolean("isLandScapePhotoSet", true).putBoolean("islandscapebgcolorchange", false);
        } else {
            AppConstants.isPortraitPhotoSet = true;
            AppConstants.isPortraitBgColorChanged = false;
            editor.putBoolean("isPhotoSet", true).putBoolean("ispotraitbgcolorchange", false);
        }
        // commit writes synchronously, so the flags are on disk before the result is returned and
        // the screen closes.
        editor.commit();
        setResult(RESULT_OK);
        finish();
    }
}
