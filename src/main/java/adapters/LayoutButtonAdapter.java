/*
 * Shows a grid of keyboard-layout buttons, one cell per label, with preview backgrounds for the
 * first five positions. A tap on a button passes its position to
 * `LotusSimpleIME.instance.setKeyboardLayout`. Cells are recycled through a holder stored in the
 * view tag.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.LotusSimpleIME;
import com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard.R;

import java.util.ArrayList;

public class LayoutButtonAdapter extends BaseAdapter {
	Context context = null;
	/**
	 * Only the size of `labels` is used, to set the cell count. The strings themselves are not
	 * shown.
	 */
	ArrayList<String> labels;
	private LayoutInflater layInflater;

	public LayoutButtonAdapter(final Context context,
			final ArrayList<String> labels) {
		this.context = context;
		this.labels = labels;
		layInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public String getItem(int pos) {
		return labels.get(pos);
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutViewHolder holder;
		if (convertView == null) {
			convertView = layInflater.inflate(R.layout.cutom_grid_item_green,
					null);
			holder = new LayoutViewHolder();
			holder.button = (Button) convertView
					.findViewById(R.id.GridItemButton);

			convertView.setTag(holder);
		}
		holder = (LayoutViewHolder) convertView.getTag();

		// Positions 0–4 map to `lay1`–`lay5`. Any position from 5 up keeps its current background.
		// That is the layout's default for a fresh view, or the previous preview for a recycled
		// one.
		switch (position) {

		case 0:
			holder.button.setBackgroundResource(R.drawable.lay1);
			break;
		case 1:
			holder.button.setBackgroundResource(R.drawable.lay2);
			break;
		case 2:
			holder.button.setBackgroundResource(R.drawable.lay3);
			break;
		case 3:
			holder.button.setBackgroundResource(R.drawable.lay4);
			break;
		case 4:
			holder.button.setBackgroundResource(R.drawable.lay5);
			break;
		default:
			break;
		}

		// LotusSimpleIME.instance must be set when tapped. Otherwise the call throws.
		holder.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LotusSimpleIME.instance.setKeyboardLayout(position);
			}
		});

		return convertView;
	}

	/**
	 * Holds the cell's button so rebinding skips `findViewById`.
	 */
	static class LayoutViewHolder {
		protected Button button;
	}
}
