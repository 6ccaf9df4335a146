package com.telbedex.preference;

import android.view.View;

final class CheckBoxClickHandler implements View.OnClickListener {

	final CheckBoxItem item;

	CheckBoxClickHandler(CheckBoxItem item) {
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		item.onClick();
	}
}
