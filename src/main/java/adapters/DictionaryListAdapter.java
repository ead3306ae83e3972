/*
 * Lists dictionaries, one recycled row per `DictionaryItem`. Each row shows the item's name and an
 * icon for available or downloadable. A tap on the row's `RippleView` is passed to
 * `DictionaryLoad.instance.onItemClick` with the item, the tapped view and the position. The
 * adapter keeps the caller's list by reference, so later edits by the caller appear after
 * `notifyDataSetChanged`.
 */
package adapters;

import Lotus.Dictionary.DictionaryLoad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.R;
import com.gc.materialdesign.views.RippleView;

import java.util.ArrayList;

public class DictionaryListAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<DictionaryItem> items = new ArrayList<>();

    public DictionaryListAdapter(Activity activity, ArrayList<DictionaryItem> items) {
        this.activity = activity;
        this.items = items;

    }

    @Override
    public int getCount() {
            return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        DictionaryViewHolder holder;
        // A row is inflated only when there is no recycled view. The holder stored in the tag lets
        // later binds skip `findViewById`.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(
                    R.layout.dict_item_green, null);

            holder = new DictionaryViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.imageView1);
            holder.label = (TextView) view.findViewById(R.id.textView1);

            RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_item);
            holder.button = (RippleView) view.findViewById(R.id.llm);

            view.setTag(holder);

        } else {
            holder = (DictionaryViewHolder) view.getTag();
        }

        final DictionaryItem item = (DictionaryItem) getItem(position);

        // The `available` flag picks the icon: `ic_available` when true, `ic_download` otherwise.
        if (item.available) {
            holder.icon.setBackgroundResource(R.drawable.ic_available);
        } else {
            holder.icon.setBackgroundResource(R.drawable.ic_download);
        }

        holder.label.setText(item.name);

        // A new listener is set on every bind. Because of this, a recycled row reports its current
        // item and position, not the ones from its earlier use.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `DictionaryLoad.instance` is a static field. It must be set by the time of the
                // tap, or this line throws a `NullPointerException`.
                DictionaryLoad.instance.onItemClick(item, v, position);
            }
        });

        return view;
    }

    /**
     * Caches the three row views that each bind updates.
     */
    private class DictionaryViewHolder {
        TextView label;
        ImageView icon;
        RippleView button;
    }

}
