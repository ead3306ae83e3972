/*
 * Lists font styles, each row showing its name in that font with a selected or unselected icon. A
 * tap saves the row's position under `"CurrFontStyle"` in the shared preferences. It then sets
 * `AppConstants.fontStyleState` to 0 and `currentFontStyle` to the position, and calls
 * `notifyDataSetChanged` so every visible row redraws against the new selection. Persisting and
 * the in-memory update happen in that order within one click.
 */
package adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.AppConstants;
import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.R;
import com.manager.ad_preferences.AllPreferenceKeys;

import java.util.ArrayList;

public class FontStyleAdapter extends BaseAdapter {
	Context context = null;
	ArrayList<String> fontNames;
	Typeface tf;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private LayoutInflater layInflater;

	public FontStyleAdapter(final Context context,
			final ArrayList<String> fontNames) {
		this.context = context;
		this.fontNames = fontNames;
		prefs = context.getSharedPreferences(AllPreferenceKeys.PREF_KEY,
				Context.MODE_PRIVATE);
		// One editor is created here and reused by every row's click handler. Each click adds to
		// it and then writes it out.
		prefsEditor = prefs.edit();
		layInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public String getItem(int pos) {
		return fontNames.get(pos);
	}

	@Override
	public int getCount() {
		return fontNames.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layInflater.inflate(R.layout.font_item, null);
			holder = new ViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.textlang);
			holder.row = (RelativeLayout) convertView
					.findViewById(R.id.rlLang);
			holder.icon = (ImageView) convertView.findViewById(R.id.langselection);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();

		// Position 0 keeps `Typeface.DEFAULT`. For any other position, `fontAssetPaths[position]`
		// must exist.
		if (position == 0) {
			holder.label.setTypeface(Typeface.DEFAULT);
		} else {
			tf = Typeface.createFromAsset(context.getAssets(),
					AppConstants.fontAssetPaths[position]);
			holder.label.setTypeface(tf);
		}

		holder.label.setText(fontNames.get(position));

		// The selected row gets white text and the `language_select` icon. All other rows get the
		// `font_activity` color and `language_unselect`.
		if (AppConstants.currentFontStyle == position) {
			holder.label.setTextColor(context.getResources().getColor(R.color.white));
			holder.icon.setImageResource(R.drawable.language_select);
		} else {
			holder.label.setTextColor(context.getResources().getColor(R.color.font_activity));
			holder.icon.setImageResource(R.drawable.language_unselect);
		}

		// The listener captures `position` and is replaced on each bind, so a recycled row saves
		// its current index.
		holder.row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppConstants.fontStyleState = 0;
				prefsEditor.putInt("CurrFontStyle", position);

				// `apply()` writes to disk in the background. `commit()` blocks until the write
				// finishes.
				if (AppConstants.useApply) {
					prefsEditor.apply();
				} else {
					prefsEditor.commit();
				}
				AppConstants.currentFontStyle = position;

				// Rebinding the visible rows moves the highlight from the old style to the tapped
				// one.
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	static class ViewHolder {
		protected TextView label;
		RelativeLayout row;
		protected ImageView icon;
	}
}
