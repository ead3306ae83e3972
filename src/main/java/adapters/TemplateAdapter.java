/*
 * Shows template strings that can be narrowed by a case-insensitive prefix filter and inserted
 * through the keyboard service. The unfiltered list is kept in items and the visible list in
 * filtered, which starts out as the same list object. TemplateFilter builds a new matching list,
 * swaps it into filtered, tells LotusSimpleIME when nothing matches and refreshes the view. A row
 * tap commits the template text at that position.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.AppConstants;
import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.LotusSimpleIME;
import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.R;

import java.util.ArrayList;
import java.util.Locale;

public class TemplateAdapter extends BaseAdapter implements Filterable {

	ArrayList<String> items = new ArrayList<String>();
	private ArrayList<String> filtered = new ArrayList<String>();
	private LayoutInflater inflater;

	public TemplateFilter filter;

	public TemplateAdapter(Context context, ArrayList<String> items) {
		this.items = items;
		// Until the first filter result arrives, the displayed list is the caller's list itself,
		// not a copy.
		filtered = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		filter = new TemplateFilter();
	}

	class ItemHolder {
		TextView label;
		LinearLayout container;
	}

	@Override
	public int getCount() {
		return filtered.size();
	}

	@Override
	public String getItem(int position) {
		return filtered.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ItemHolder holder;

		if (convertView == null) {
			holder = new ItemHolder();
			convertView = inflater.inflate(R.layout.templatestring_item_green, null);
			holder.label = (TextView) convertView.findViewById(R.id.textView1);
			holder.container = (LinearLayout) convertView.findViewById(R.id.llItem);
			convertView.setTag(holder);

		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		holder.label.setText(filtered.get(position));
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getItem reads filtered when the tap happens, so the text committed is whatever
				// sits at this position in the current filtered list.
				LotusSimpleIME.commitTemplateText(getItem(position));
			}
		});
		return convertView;
	}

	private class TemplateFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Runs on a background thread per Filter's contract; a single leading space is
			// dropped, so " He" becomes "he" and matches "Hello there" but not "Oh hello".
			String filterString = constraint.toString().toLowerCase(Locale.US);
			if (filterString.startsWith(" ")) {
				filterString = filterString.substring(1, filterString.length());
			}
			// The cleaned filter text is shared through AppConstants for other code to read.
			AppConstants.templateFilterText = filterString;

			FilterResults results = new FilterResults();

			final ArrayList<String> list = items;

			int count = list.size();
			final ArrayList<String> nlist = new ArrayList<String>(count);

			String filterableString;

			for (int i = 0; i < count; i++) {
				filterableString = list.get(i);
				// Matching is by prefix only, and an empty filter string matches every template.
				if (filterableString.toLowerCase(Locale.US).startsWith(filterString)) {
					nlist.add(filterableString);
				}
			}

			results.values = nlist;
			results.count = nlist.size();

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the UI thread; the result list replaces the visible list before the empty
			// check, so the no-match callback sees the new result.
			filtered = (ArrayList<String>) results.values;

			if (getFiltered().size() == 0) {
				LotusSimpleIME.instance.onNoTemplateMatches();
			}
			notifyDataSetChanged();
		}
	}

	private ArrayList<String> getFiltered() {
		return filtered;
	}

	@Override
	public Filter getFilter() {
		// Returns the one TemplateFilter created in the constructor, so every caller shares it.
		return filter;
	}

}
