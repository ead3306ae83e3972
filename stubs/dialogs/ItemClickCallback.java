// Stand-in for the dialogs library's item-click callback, written for this project: told which list item was tapped.
package dialogs;

import android.view.View;
import android.widget.AdapterView;

public interface ItemClickCallback {
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
