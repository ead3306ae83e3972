/*
 * Shows a selectable list of language names and stores the user's choices in shared AppConstants
 * state and in SharedPreferences. Each selected language is kept in AppConstants.selectedLanguages
 * as its name plus its list position. The row click handler adds or removes that entry, keeping at
 * least one selected. It then makes the last entry in the list the current language, derives its
 * display name, and writes the whole selection to preferences.
 */
package adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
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

import org.json.JSONArray;

public class LanguageAdapter extends BaseAdapter {

	Context context;
	ArrayList<String> languages;
	private LayoutInflater inflater;
	/**
	 * Preferences opened under AllPreferenceKeys.PREF_KEY; the single editor is reused by every
	 * row's click handler and flushed at the end of each click.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	public LanguageAdapter(Context context, ArrayList<String> languages) {
		this.context = context;
		prefs = context.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE);
		editor = prefs.edit();
		this.languages = languages;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return languages.size();
	}

	@Override
	public String getItem(int position) {
		return languages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final LanguageHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.langs_item, null);
			holder = new LanguageHolder();
			holder.label = (TextView) convertView.findViewById(R.id.textlang);
			holder.langRow = (RelativeLayout) convertView.findViewById(R.id.rl_lang);
			holder.check = (ImageView) convertView.findViewById(R.id.langselection);
			convertView.setTag(holder);
		} else {
			holder = (LanguageHolder) convertView.getTag();
		}

		// Fresh drawable instances are created on each bind, and the click handler tells selected
		// from unselected by identity against these same two objects, so the check image must be
		// set from dr or drw here.
		final Drawable dr = context.getResources().getDrawable(R.drawable.language_unselect);
		final Drawable drw = context.getResources().getDrawable(R.drawable.language_select);

		// The membership test rebuilds the stored key, so "Hindi" at position 5 matches only the
		// entry "Hindi.5".
		holder.label.setText(languages.get(position));
		// Selected languages are stored as "<name>.<position>"
		if (AppConstants.selectedLanguages.contains(languages.get(position) + "." + position)) {
			holder.label.setTextColor(context.getResources().getColor(R.color.black));
			holder.check.setImageDrawable(drw);
		} else {
			holder.label.setTextColor(context.getResources().getColor(R.color.langua_activity));
			holder.check.setImageDrawable(dr);
		}

		holder.langRow.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// The flag is reset before the selection changes and again before it is saved, so
				// the value persisted as "flg_lang_change" is 0.
				AppConstants.langChangeFlag = 0;
				if (holder.check.getDrawable() == dr) {
					AppConstants.selectedLanguages.add(languages.get(position) + "." + position);
					holder.check.setImageDrawable(drw);
					holder.label.setTextColor(context.getResources().getColor(R.color.white));
				} else if (holder.check.getDrawable() == drw) {
					holder.check.setImageDrawable(dr);
					holder.label.setTextColor(context.getResources().getColor(R.color.langua_activity));
					// If this is the only selected entry, removal is skipped and the row is
					// switched back to the selected look.
					if (AppConstants.selectedLanguages.size() > 1)
						AppConstants.selectedLanguages.remove(languages.get(position) + "." + position);
					else {
						// The last selected language cannot be deselected
						holder.check.setImageDrawable(drw);
						holder.label.setTextColor(context.getResources().getColor(R.color.white));
					}
				}
				AppConstants.onLanguageSelectionChanged(context);

				if (AppConstants.selectedLanguages.size() == 1) {
					AppConstants.langChangeFlag = 0;
					editor.putInt("flg_lang_change", 0);
				}
				// Takes the digits after the last "." of the most recently added entry, for
				// example "English (US).3" gives "3", which becomes the current language index.
				final String langId = AppConstants.selectedLanguages.get(AppConstants.selectedLanguages.size() - 1)
						.substring(
								AppConstants.selectedLanguages.get(AppConstants.selectedLanguages.size() - 1).lastIndexOf(".") + 1,
								AppConstants.selectedLanguages.get(AppConstants.selectedLanguages.size() - 1).length());

				AppConstants.currentLang = Integer.parseInt(langId);
				// The selected index always points at the last entry, the same one used for
				// currentLang and the name.
				AppConstants.selectedLangIndex = AppConstants.selectedLanguages.size() - 1;
				updateLanguageName(AppConstants.selectedLanguages.get(AppConstants.selectedLanguages.size() - 1));

				AppConstants.langChangeFlag = 0;
				// The full selection list is saved as a JSON array string so it can be restored in
				// order; apply() writes asynchronously, commit() blocks until written.
				final JSONArray arr = new JSONArray(AppConstants.selectedLanguages);
				editor.putString("SelectedLanguages", arr.toString());
				editor.putInt("CurrLang", Integer.parseInt(langId));
				editor.putInt("SelectLang", AppConstants.selectedLangIndex);
				editor.putString("SelectLangName", AppConstants.selectedLangName);
				editor.putInt("flg_lang_change", AppConstants.langChangeFlag);
				if (AppConstants.useApply)
					editor.apply();
				else
					editor.commit();
			}
		});

		return convertView;
	}

	// Name part before "(" if present, otherwise before the "." index suffix
	private void updateLanguageName(final String lang) {
		int index = lang.indexOf(".");
		if (lang.contains("(")) {
			index = lang.indexOf("(");
		}
		// For "English (US).3" the cut falls at "(", giving "English " with its trailing space;
		// for "Hindi.5" it gives "Hindi".
		AppConstants.selectedLangName = lang.substring(0, index);
	}

	/**
	 * Cached child views of one row, stored in the row's tag so recycled rows skip findViewById.
	 */
	static class LanguageHolder {
		protected TextView label;
		protected ImageView check;
		RelativeLayout langRow;
	}
}
