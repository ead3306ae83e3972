/*
 * Adds nothing to TextView; its three constructors only forward their arguments, so it can be
 * created in code or inflated from layout XML, with or without a style attribute.
 */
package Lotus.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text cell of a word hint row.
 */
public class LotusEmojiTextView extends TextView {

    public LotusEmojiTextView(Context context) {
        super(context);
    }

    public LotusEmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LotusEmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
