package com.telbedex.preference;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class ItemAdapter extends BaseAdapter {

	final SettingsActivity activity;
	
	ItemAdapter(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final int getCount() {
		// Counts items live. Rows added after attaching only appear after notifyDataSetChanged.
		return activity.items.size();
	}

	@Override
	public final Object getItem(final int position) {
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		return 0;
	}
	
	@Override
	public final View getView(final int position, final View view, final ViewGroup parent) {
		// Each preference view is itself the row, so a recycled view is not reused.
		return (View) activity.items.get(position);
	}
}
