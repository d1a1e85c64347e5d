/*
 * Adapter that shows a list of title strings as rows styled like a grouped list. Each getView
 * first resets four divider views to a default and then turns on the first-row or last-row
 * dividers for that position. showTopDivider controls only the extra top-margin divider on the
 * first row.
 */
package app.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

import java.util.List;

public class HelpTitleAdapter extends BaseAdapter {

	private List<String> titles;

	/**
	 * Defaults to true, so the two-argument constructor always shows the first row's top-margin
	 * divider.
	 */
	private boolean showTopDivider = true;
	private Context context;

	public HelpTitleAdapter(Context context, List<String> titles) {
		this.titles = titles;
		this.context = context;
	}

	public HelpTitleAdapter(Context context, List<String> titles,
			boolean showTopDivider) {
		this.titles = titles;
		this.context = context;
		this.showTopDivider = showTopDivider;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for a title.
		if (titles != null) {
			return titles.size();
		} else {
			return 0;
		}

	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_help_centre, null);
		}
		TextView titleView = (TextView) convertView
				.findViewById(R.id.item_help_centre_title);
		titleView.setText(titles.get(position));

		// Rows are recycled, so these dividers are reset first and then set per position.
		// Otherwise a reused first or last row would keep its old dividers.
		convertView.findViewById(R.id.account_home_item_divider_martop)
				.setVisibility(View.GONE);
		convertView.findViewById(R.id.account_home_item_divider_b2)
				.setVisibility(View.GONE);
		convertView.findViewById(R.id.account_home_item_divider_t)
				.setVisibility(View.GONE);
		convertView.findViewById(R.id.account_home_item_divider_b1)
				.setVisibility(View.VISIBLE);

		// With three titles, row 0 shows the top-margin divider (when enabled), the top divider
		// and b1; row 1 keeps only b1; row 2 swaps b1 for b2.
		if (position == 0) {
			if (showTopDivider) {
				convertView.findViewById(R.id.account_home_item_divider_martop)
						.setVisibility(View.VISIBLE);
			}

			convertView.findViewById(R.id.account_home_item_divider_t)
					.setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.account_home_item_divider_b1)
					.setVisibility(View.VISIBLE);

			// A single row is both first and last, so it gets the top divider and also the last
			// row's b2 in place of b1.
			if (titles.size() == 1) {
				convertView.findViewById(R.id.account_home_item_divider_b1)
						.setVisibility(View.GONE);
				convertView.findViewById(R.id.account_home_item_divider_b2)
						.setVisibility(View.VISIBLE);
			}
		} else {
			if (position == titles.size() - 1) {
				convertView.findViewById(R.id.account_home_item_divider_b1)
						.setVisibility(View.GONE);
				convertView.findViewById(R.id.account_home_item_divider_b2)
						.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
}
