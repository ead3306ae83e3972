// Stand-in for the colour wheel library's styles, written for this project: how the picker lays out its hue swatches.
package colorwheel;

public class ColorPickerStyles {
    public enum ColorPickerPattern {
        /** Hue swatches on a ring around the colour preview (without a pattern they sit in one row). */
        FLOWER
    }
}
