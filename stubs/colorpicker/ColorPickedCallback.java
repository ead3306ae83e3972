// Stand-in for the colour picker library's OK callback, written for this project: receives the colour the user picked.
package colorpicker;

import android.content.DialogInterface;

public interface ColorPickedCallback {
    /** allColors holds every colour picked in the dialog; this picker picks one, so it is {selectedColor}. */
    void onColorPicked(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
