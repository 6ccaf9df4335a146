/*
 * Preference row showing a title over a two-line summary; it stores nothing itself, and a click
 * only reaches the listener through notifyChanged.
 */
package com.telbedex.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GenericClickItem extends PreferenceItem {

	private LinearLayout container;
	private TextView titleView;
	private TextView summaryView;
	
	public GenericClickItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public GenericClickItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Requires setListener first, since the base notifyChanged calls the listener directly.
	 */
	@Override
	public final void onClick() {
		notifyChanged();
	}
	
	/**
	 * Called from the PreferenceItem constructor, so these views exist before any other method
	 * runs; field initializers added to this class would reset them afterwards.
	 */
	@Override
	public final void initItem(Context context) {
		super.initItem(context);
		
		container = new LinearLayout(context);
		container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT));
		container.setOrientation(LinearLayout.VERTICAL);
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		titleView = new TextView(context);
		titleView.setLayoutParams(params);
		titleView.setTextColor(0xFFFFFFFF);
		titleView.setTextSize(20);
		titleView.setSingleLine();
		
		summaryView = new TextView(context);
		summaryView.setLayoutParams(params);
        summaryView.setTextColor(0xFF50C0FF);
        summaryView.setTextSize(12);
        summaryView.setMaxLines(2);
        
        container.addView(titleView);
        container.addView(summaryView);
        
        // Set on the text views as well as the container, since a click on a child view goes to
        // that child's own listener.
        final ClickHandler handler = new ClickHandler(this);
        container.setOnClickListener(handler);
		titleView.setOnClickListener(handler);
		summaryView.setOnClickListener(handler);
		
		addContent(container);
	}
}
