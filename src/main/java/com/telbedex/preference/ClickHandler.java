package com.telbedex.preference;

import android.view.View;

final class ClickHandler implements View.OnClickListener {

	final GenericClickItem item;

	ClickHandler(GenericClickItem item) {
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		item.onClick();
	}
}
