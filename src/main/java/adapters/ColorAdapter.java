/*
 * Shows one rounded color swatch per int in `colors`, each centered in a padded full-width cell.
 * `getView` builds a new cell on every call and never reuses `convertView`. The swatch's side
 * length is read once in the constructor and used for every cell.
 */
package adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.R;

public class ColorAdapter extends BaseAdapter {
    Context context = null;
    int colorSize;

    int[] colors;

    public ColorAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
        // `getDimension` returns pixels as a float, and the cast drops the fraction. For example,
        // 47.5f becomes 47.
        colorSize = (int) context.getResources().getDimension(R.dimen.color_size);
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
        layout.setPadding(10, 10, 10, 10);

        ImageView imageView = new ImageView(context);
        // `mutate()` gives this drawable its own state. Without it, `setColor` would change the
        // shared constant state that other drawables loaded from `roundrect` use.
        GradientDrawable draw = (GradientDrawable) context.getResources().getDrawable(R.drawable.roundrect).mutate();
        // `getItem` returns an `Object` that holds a boxed `Integer`, and the `(int)` cast unboxes
        // it to the ARGB value.
        draw.setColor((int) getItem(position));
        // `setBackground` exists only from API 16. Older devices fall back to
        // `setBackgroundDrawable`.
        if (Build.VERSION.SDK_INT >= 16) {
            imageView.setBackground(draw);
        } else {
            imageView.setBackgroundDrawable(draw);
        }

        RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(
                colorSize, colorSize);
        layParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(layParams);

        layout.addView(imageView);
        return layout;
    }
}
