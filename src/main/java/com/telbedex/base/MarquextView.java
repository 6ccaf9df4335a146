/*
 * Single-line text view whose overflowing text scrolls as a marquee.
 */
package com.telbedex.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarquextView extends TextView {

	public MarquextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setSingleLine();
		super.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	}
	
	public MarquextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setSingleLine();
		super.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	}
	
	/**
	 * Always reporting focus keeps the marquee running, since TextView scrolls a marquee only
	 * while it is focused or selected.
	 */
	@Override
	public boolean isFocused() {
	    return true;
	}
}
