package com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.manager.ad_preferences.AllPreferenceKeys;

import ninepatch.NinePatchFactory;

/**
 * The keys drawn as the keyboard-look screen's preview draws them: the theme's key image at the
 * saved key transparency, and the labels and the shift, delete, space and enter icons in the saved
 * font and text colour. KeyboardView has no setters for these, so the keys are drawn here.
 */
public class ThemedKeyboardView extends KeyboardView {
    Drawable keyBackground;
    final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // The icons by key code
    final SparseArray<Drawable> icons = new SparseArray<Drawable>();

    public ThemedKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Reads the look that AppConstants and the look screen's preferences keep, as the look
     * screen's onCreate and applyKeyStyle do, and redraws the keys.
     */
    public void applyLook() {
        Context ctx = getContext();
        Bitmap image = AppConstants.useCustomTheme ? BitmapFactory.decodeFile(LotusChooseKeypadImageActivity.customKeyImagePath(ctx)) : null;
        if (image == null) {
            // The built-in look, also when the custom theme's key image is missing or unreadable
            int pos = ctx.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE).getInt("tmpPos", 0);
            keyBackground = ctx.getResources().getDrawable(LotusChooseKeypadImageActivity.KEY_IMAGE_IDS[pos]).mutate();
        } else {
            keyBackground = NinePatchFactory.create(getResources(), image, null);
        }
        keyBackground.setAlpha(AppConstants.keyTransparency);
        labelPaint.setTypeface(LotusChooseKeypadImageActivity.loadKeyTypeface(ctx));
        labelPaint.setColor(AppConstants.textColor);
        int[][] codeIcons = {{Keyboard.KEYCODE_SHIFT, R.drawable.shift_unpresed10}, {Keyboard.KEYCODE_DELETE, R.drawable.delete_unpresed10},
                {' ', R.drawable.space_unpresed10}, {'\n', R.drawable.enter_unpresed10}};
        for (int[] codeIcon : codeIcons) {
            Drawable icon = ctx.getResources().getDrawable(codeIcon[1]).mutate();
            icon.setColorFilter(new PorterDuffColorFilter(AppConstants.textColor, PorterDuff.Mode.SRC_IN));
            icons.put(codeIcon[0], icon);
        }
        invalidateAllKeys();
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (Keyboard.Key key : getKeyboard().getKeys()) {
            int left = getPaddingLeft() + key.x, top = getPaddingTop() + key.y;
            keyBackground.setBounds(left, top, left + key.width, top + key.height);
            keyBackground.draw(canvas);
            Drawable icon = icons.get(key.codes[0]);
            if (icon != null) {
                // Half the key high, keeping the icon's shape, centred
                int h = key.height / 2;
                int w = Math.min(key.width, h * icon.getIntrinsicWidth() / icon.getIntrinsicHeight());
                int x = left + (key.width - w) / 2, y = top + (key.height - h) / 2;
                icon.setBounds(x, y, x + w, y + h);
                icon.draw(canvas);
            } else if (key.label != null) {
                String label = key.label.toString();
                labelPaint.setTextSize(key.height * 0.45f);
                canvas.drawText(isShifted() ? label.toUpperCase() : label, left + key.width / 2f,
                        top + (key.height - labelPaint.ascent() - labelPaint.descent()) / 2f, labelPaint);
            }
        }
    }
}
