// Stand-in for the material dialogs library's list dialog, written for this project: a titled dialog listing items to tap.
package com.gc.materialdesign.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import dialogs.ItemClickCallback;

/**
 * A dialog with a title (android.R.id.title) and the items in a ListView (android.R.id.list).
 * Tapping an item calls the callback set with setItemClickCallback. What h and c set is not
 * known from their caller, so their values are only kept.
 */
public class ListDialog extends Dialog {
    private final TextView title;
    private String hValue, cValue;
    private ItemClickCallback callback;

    public ListDialog(Context context, String[] items) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        title.setId(android.R.id.title);
        title.setTextSize(20);
        title.setPadding(32, 32, 32, 16);
        root.addView(title);
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (callback != null) callback.onItemClick(parent, view, position, id);
        });
        root.addView(list);
        setContentView(root);
    }

    /** Sets the title. */
    public ListDialog title(String text) { title.setText(text); return this; }

    /** Sets the title colour. */
    public ListDialog titleColor(int color) { title.setTextColor(color); return this; }

    /** Keeps the value; nothing is shown for it. */
    public ListDialog h(String value) { hValue = value; return this; }

    /** Keeps the value; nothing is shown for it. */
    public ListDialog c(String value) { cValue = value; return this; }

    /** Sets the callback told of item taps. */
    public void setItemClickCallback(ItemClickCallback callback) { this.callback = callback; }
}
