/*
 * Forwards a list row click to the PreferenceItem at the same position in the activity's items
 * list, so that list must stay in step with the list's rows.
 */
package com.telbedex.preference;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickHandler implements AdapterView.OnItemClickListener {

	final SettingsActivity activity;

	ItemClickHandler(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		((PreferenceItem) activity.items.get(position)).onClick();
	}
}
