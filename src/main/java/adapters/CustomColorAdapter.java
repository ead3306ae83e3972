/*
 * Shows a row of oval color swatches, each 50 passed through `AppConstants.dpToPx` on a side and
 * centered in a cell with horizontal padding only. Position 0 is special: it shows the
 * `custome_selector` drawable, not a color. `getView` builds new views on every call and ignores
 * `convertView`.
 */
package adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.AppConstants;
import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.R;

public class CustomColorAdapter extends BaseAdapter {
    Context context = null;
    int colorSize;
    int[] colors;

    public CustomColorAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
        colorSize = AppConstants.dpToPx(context, 50);
    }

    public int getCount() {
        return colors.length;
    }

    public Object getItem(int position) {
        return colors[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView,
            ViewGroup parent) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        layout.setPadding(10, 0, 10, 0);

        ImageView imageView = new ImageView(context);
        // This `ImageButton` gets a background and centered layout params, but it is not added to
        // the cell that `getView` returns.
        ImageView imageView_select = new ImageButton(context);
        imageView_select.setBackgroundResource(R.drawable.select_font);
        // At position 0 the value `colors[0]` is never drawn, yet it still counts toward
        // `getCount`. Real colors start at index 1.
        if(position == 0){
            imageView.setBackgroundResource(R.drawable.custome_selector);
        }else {
            // The oval is mutated before tinting so that cells do not share one color state.
            // Without `mutate()`, every swatch would show the last color set.
            GradientDrawable draw = (GradientDrawable) context.getResources().getDrawable(R.drawable.oval).mutate();
            draw.setColor((int) getItem(position));
            if (Build.VERSION.SDK_INT >= 16) {
                imageView.setBackground(draw);
            } else {
                imageView.setBackgroundDrawable(draw);
            }
        }

        RelativeLayout.LayoutParams layParams_select = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layParams_select.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView_select.setLayoutParams(layParams_select);


        // A square `colorSize` × `colorSize` box keeps the oval round.
        RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(colorSize, colorSize);
        layParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(layParams);

        layout.addView(imageView);
        return layout;
    }
}
