/*
 * Lists fonts, one recycled row per entry in `fontNames`. Each label is drawn in its font and
 * colored black if it is the current style, grey otherwise. `fontNames` supplies only the count
 * and `getItem`. The label text is not set here. Which font is current is read from the static
 * `AppConstants.currentFontStyle`.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.AppConstants;
import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.R;

import java.util.ArrayList;

public class FontListAdapter extends BaseAdapter {
	Context context = null;
	ArrayList<String> fontNames;
	Typeface tf;
	private LayoutInflater layInflater;

	public FontListAdapter(final Context context, ArrayList<String> fontNames) {
		this.context = context;
		this.fontNames = fontNames;
		layInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return fontNames.size();
	}

	@Override
	public Object getItem(int position) {
		return fontNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FontViewHolder fontViewHolder;
		if (convertView == null) {
			convertView = layInflater.inflate(R.layout.font_list_item, null);
			fontViewHolder = new FontViewHolder();
			fontViewHolder.label = (TextView) convertView
					.findViewById(R.id.Text);

			ImageView sel = (ImageView) convertView
					.findViewById(com.google.android.material.R.id.selected);
			fontViewHolder.box = (FrameLayout) convertView
					.findViewById(R.id.box);

			convertView.setTag(fontViewHolder);
		}
		// The tag is read back for both fresh and recycled views, so one path serves both.
		fontViewHolder = (FontViewHolder) convertView.getTag();
		// Position 0 uses the system default typeface. Every other position loads a font file.
		if (position == 0) {
			fontViewHolder.label.setTypeface(Typeface.DEFAULT);
		} else {
			// The font is loaded from assets on each bind. `AppConstants.fontAssetPaths` must have
			// an entry for every position below `getCount`, or this line throws
			// `ArrayIndexOutOfBoundsException`.
			tf = Typeface.createFromAsset(context.getAssets(),
					AppConstants.fontAssetPaths[position]);
			fontViewHolder.label.setTypeface(tf);
		}


		// Only the row whose index equals `currentFontStyle` turns black. For example, if the
		// current style is 3, rows 0–2 and 4 onward are grey.
		if (AppConstants.currentFontStyle == position) {
			fontViewHolder.label.setTextColor(context.getResources().getColor(R.color.black));
		} else {
			fontViewHolder.label.setTextColor(context.getResources().getColor(R.color.grey));
		}
		return convertView;
	}

	private class FontViewHolder {
		TextView label;
		FrameLayout box;
	}
}
