// Stand-in for the colour picker library's dialog builder, written for this project: an AlertDialog with hue swatches and sliders.
package colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import colorwheel.ColorChangedListener;
import colorwheel.ColorPickerStyles;

/**
 * Builds a dialog in which the user picks a colour: {@code density} hue swatches (on a ring
 * around the preview for FLOWER, else in a row), saturation and brightness sliders and, when
 * asked, an alpha slider. Views carry content descriptions: "preview", "swatch 0".., "saturation",
 * "brightness", "alpha".
 */
public class ColorPickerBuilder {
    private final Context context;
    private String title;
    private int initialColor = Color.WHITE;
    private ColorPickerStyles.ColorPickerPattern pattern;
    private int density = 10;
    private ColorChangedListener changedListener;
    private String positiveText, negativeText;
    private ColorPickedCallback pickedCallback;
    private DialogInterface.OnClickListener negativeListener;
    private boolean alphaSlider;
    private Integer buttonColor;

    // Current pick: hue/saturation/value and alpha.
    private final float[] hsv = new float[3];
    private int alpha;
    private boolean syncing;
    private View preview;

    private ColorPickerBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerBuilder with(Context context) {
        return new ColorPickerBuilder(context);
    }

    public ColorPickerBuilder title(String title) { this.title = title; return this; }
    public ColorPickerBuilder initialColor(int color) { this.initialColor = color; return this; }
    public ColorPickerBuilder pattern(ColorPickerStyles.ColorPickerPattern pattern) { this.pattern = pattern; return this; }
    public ColorPickerBuilder density(int density) { this.density = density; return this; }
    public ColorPickerBuilder colorChangedListener(ColorChangedListener l) { this.changedListener = l; return this; }
    public ColorPickerBuilder showAlphaSlider(boolean show) { this.alphaSlider = show; return this; }
    public ColorPickerBuilder buttonColor(int color) { this.buttonColor = color; return this; }

    public ColorPickerBuilder positiveButton(String text, ColorPickedCallback callback) {
        this.positiveText = text;
        this.pickedCallback = callback;
        return this;
    }

    public ColorPickerBuilder negativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public AlertDialog build() {
        Color.colorToHSV(initialColor, hsv);
        alpha = Color.alpha(initialColor);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(16), dp(8), dp(16), 0);
        preview = new View(context);
        preview.setContentDescription("preview");
        boolean ring = pattern == ColorPickerStyles.ColorPickerPattern.FLOWER;
        ViewGroup swatches;
        if (ring) {
            swatches = new FrameLayout(context);
            swatches.addView(preview, new FrameLayout.LayoutParams(dp(64), dp(64), Gravity.CENTER));
            root.addView(swatches, new LinearLayout.LayoutParams(-1, dp(200)));
        } else {
            root.addView(preview, new LinearLayout.LayoutParams(-1, dp(48)));
            swatches = new LinearLayout(context);
            root.addView(swatches, new LinearLayout.LayoutParams(-1, dp(32)));
        }
        final SeekBar saturation = slider(root, "saturation", Math.round(hsv[1] * 255));
        final SeekBar brightness = slider(root, "brightness", Math.round(hsv[2] * 255));
        final SeekBar alphaBar = alphaSlider ? slider(root, "alpha", alpha) : null;
        for (int i = 0; i < density; i++) {
            final float hue = 360f * i / density;
            View swatch = new View(context);
            swatch.setContentDescription("swatch " + i);
            swatch.setBackgroundColor(Color.HSVToColor(new float[]{hue, 1f, 1f}));
            if (ring) {
                double angle = 2 * Math.PI * i / density;
                swatch.setTranslationX((float) (dp(84) * Math.cos(angle)));
                swatch.setTranslationY((float) (dp(84) * Math.sin(angle)));
                swatches.addView(swatch, new FrameLayout.LayoutParams(dp(32), dp(32), Gravity.CENTER));
            } else {
                swatches.addView(swatch, new LinearLayout.LayoutParams(0, -1, 1f));
            }
            // A swatch is its hue at full saturation and brightness; the sliders follow silently.
            swatch.setOnClickListener(v -> {
                syncing = true;
                saturation.setProgress(255);
                brightness.setProgress(255);
                syncing = false;
                hsv[0] = hue;
                hsv[1] = 1f;
                hsv[2] = 1f;
                changed();
            });
        }
        SeekBar.OnSeekBarChangeListener sliderListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (syncing) return;
                if (bar == alphaBar) alpha = progress; else hsv[bar == saturation ? 1 : 2] = progress / 255f;
                changed();
            }
            @Override public void onStartTrackingTouch(SeekBar bar) { }
            @Override public void onStopTrackingTouch(SeekBar bar) { }
        };
        saturation.setOnSeekBarChangeListener(sliderListener);
        brightness.setOnSeekBarChangeListener(sliderListener);
        if (alphaBar != null) alphaBar.setOnSeekBarChangeListener(sliderListener);
        preview.setBackgroundColor(color());

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(root);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, (dialog, which) -> {
                int picked = color();
                if (pickedCallback != null) pickedCallback.onColorPicked(dialog, picked, new Integer[]{picked});
            });
        }
        if (negativeText != null) builder.setNegativeButton(negativeText, negativeListener);
        AlertDialog dialog = builder.create();
        dialog.create(); // makes the buttons so they can be tinted now
        if (buttonColor != null) {
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                if (dialog.getButton(which) != null) dialog.getButton(which).setTextColor(buttonColor);
            }
        }
        return dialog;
    }

    private int color() {
        return Color.HSVToColor(alpha, hsv);
    }

    private void changed() {
        int c = color();
        preview.setBackgroundColor(c);
        if (changedListener != null) changedListener.onColorChanged(c);
    }

    private SeekBar slider(LinearLayout root, String name, int progress) {
        SeekBar bar = new SeekBar(context);
        bar.setContentDescription(name);
        bar.setMax(255);
        bar.setProgress(progress);
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));
        return bar;
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
