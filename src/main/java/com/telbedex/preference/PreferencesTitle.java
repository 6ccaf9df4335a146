/*
 * Section heading row: a single light-gray line of text with no click behavior, since onClick
 * keeps the base no-op.
 */
package com.telbedex.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class PreferencesTitle extends PreferenceItem {

	private TextView titleView;
	
	public PreferencesTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PreferencesTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public final void initItem(final Context context) {
		super.initItem(context);
		// Replaces the 18/6 dp padding just set by super.initItem with 3 dp on every side; at
		// density 2.0 that is 6 pixels.
		setItemPadding((int) (3 * density), (int) (3 * density), 
				(int) (3 * density), (int) (3 * density));
		
		ViewGroup.LayoutParams params = 
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		titleView = new TextView(context);
		titleView.setLayoutParams(params);
		titleView.setTextColor(0xFFE0E0E0);
		titleView.setSingleLine();
		
		addContent(titleView);
	}
}
