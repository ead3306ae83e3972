// Stand-in for the material dialogs library's list dialog, written for this project: a titled dialog listing items to tap.
package com.gc.materialdesign.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import dialogs.ItemClickCallback;

/**
 * A dialog with a title (android.R.id.title), the items in a ListView (android.R.id.list) and
 * two optional buttons (android.R.id.button1/button2, shown once h/c give them a text) that
 * dismiss it. Tapping an item calls the callback set with w.
 */
public class f_2 extends Dialog {
    private final TextView title;
    private final Button first, second;
    private ItemClickCallback callback;

    public f_2(Context context, String[] items) {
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
        LinearLayout buttons = new LinearLayout(context);
        first = button(buttons, android.R.id.button1);
        second = button(buttons, android.R.id.button2);
        root.addView(buttons);
        setContentView(root);
    }

    /** Sets the title. */
    public f_2 x(String text) { title.setText(text); return this; }

    /** Sets the title colour. */
    public f_2 y(int color) { title.setTextColor(color); return this; }

    /** Shows the first button with this text. */
    public f_2 h(String text) { first.setText(text); first.setVisibility(View.VISIBLE); return this; }

    /** Shows the second button with this text. */
    public f_2 c(String text) { second.setText(text); second.setVisibility(View.VISIBLE); return this; }

    /** Sets the callback told of item taps. */
    public void w(ItemClickCallback callback) { this.callback = callback; }

    private Button button(LinearLayout row, int id) {
        Button b = new Button(getContext());
        b.setId(id);
        b.setVisibility(View.GONE);
        b.setOnClickListener(v -> dismiss());
        row.addView(b);
        return b;
    }
}
