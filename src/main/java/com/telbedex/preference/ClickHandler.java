/*
 * Forwards every click on a view to the onClick of the PreferenceItem given at construction.
 */
package com.telbedex.preference;

import android.view.View;

/**
 * The onClick is final, so a subclass can only choose which item it is built with.
 */
class ClickHandler implements View.OnClickListener {

	final PreferenceItem item;

	ClickHandler(PreferenceItem item) {
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		item.onClick();
	}
}
