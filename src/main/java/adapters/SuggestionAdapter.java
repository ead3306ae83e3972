/*
 * Binds a list of suggestion strings to horizontal text items for a suggestion strip. Text color
 * and size come from AppConstants when a row is first inflated, while layout, padding, text and a
 * transparent background are set on every bind. Recycled rows reuse their holder through the view
 * tag.
 */
package adapters;

import Lotus.adapter.LotusEmojiTextView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.AppConstants;
import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.R;

import java.util.ArrayList;

public class SuggestionAdapter extends BaseAdapter {

	ArrayList<String> items;
	private LayoutInflater inflater;

	public SuggestionAdapter(Context context, ArrayList<String> items, int pslen, int screenWidth) {
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public String getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		SuggestionHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hint_sugg_item, null);
			holder = new SuggestionHolder();
			holder.textView = (LotusEmojiTextView) convertView.findViewById(R.id.hint_item);
			// Color and size are set only at inflation, so later changes to AppConstants reach
			// only newly inflated rows, not recycled ones.
			holder.textView.setTextColor(AppConstants.hintTextColor);
			holder.textView.setTextSize(AppConstants.hintTextSize);
			convertView.setTag(holder);
		} else {
			holder = (SuggestionHolder) convertView.getTag();
		}
		// Width wraps the word and height fills the strip; these params are set on every bind, not
		// just on inflation.
		holder.textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Padding values are in pixels, adding 18 px on both sides of each suggestion.
		holder.textView.setPadding(18, 0, 18, 0);
		holder.textView.setText(items.get(position));
		convertView.setBackgroundColor(Color.TRANSPARENT);
		return convertView;
	}

	static class SuggestionHolder {
		protected LotusEmojiTextView textView;
	}
}
