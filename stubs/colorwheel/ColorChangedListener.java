// Stand-in for the colour wheel library's change listener, written for this project: told of every colour change in the picker.
package colorwheel;

public interface ColorChangedListener {
    void onColorChanged(int newColor);
}
