/*
 * Preference row with a title, a two-line summary and a check box; the checked state is stored in
 * a SharedPreferences file under the item's key. onClick flips the state and refreshes the summary
 * and the box, then notifyChanged stores the value before the listener is told. loadState must
 * come after setPrefsName and setKey, because it reads both.
 */
package com.telbedex.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CheckBoxItem extends PreferenceItem {
	
	private LinearLayout container;
	private TextView titleView;
	private TextView summaryView;
	private CheckBox checkBox;
	/**
	 * Mirrors the stored boolean; onClick and loadState keep it in step with the check box.
	 */
	private boolean checked;
	private String uncheckedText;
	private String checkedText;
	
	public CheckBoxItem(Context context) {
		super(context);
	}

	public CheckBoxItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckBoxItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Picks the text for the current state, so call it again whenever either text or the state
	 * changes.
	 */
	private void updateSummary() {
		if (checked) {
			summaryView.setText(checkedText);
		} else {
			summaryView.setText(uncheckedText);
		}
	}
	
	@Override
	public final void onClick() {
		checked = !checked;
		updateSummary();
		checkBox.setChecked(checked);
		notifyChanged();
	}
	
	/**
	 * Runs from the PreferenceItem constructor, before this class's field initializers, so an
	 * initializer added to a field here would overwrite what this method sets.
	 */
	@Override
	public final void initItem(Context context) {
		super.initItem(context);
		
		container = new LinearLayout(context);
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
		
		checkBox = new CheckBox(context);
		// A focusable child in a list row takes clicks away from the row, so the box stays
		// unfocusable.
		checkBox.setFocusable(false);
		checkBox.setLayoutParams(params);
		checked = false;
		checkBox.setChecked(false);
		
		final CheckBoxClickHandler handler = new CheckBoxClickHandler(this);
		checkBox.setOnClickListener(handler);
		container.setOnClickListener(handler);
		titleView.setOnClickListener(handler);
		summaryView.setOnClickListener(handler);
		
		// Id 2 lets the container's LEFT_OF rule below point at the check box, so long titles stop
		// short of it.
		container.setId(1);
		checkBox.setId(2);
		
		RelativeLayout.LayoutParams checkBoxParams = 
				new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
						LayoutParams.WRAP_CONTENT);
		checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		checkBoxParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addContent(checkBox,checkBoxParams);
		
		RelativeLayout.LayoutParams containerParams = 
				new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
						LayoutParams.WRAP_CONTENT);
		
		containerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		containerParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Keeps a 10 dp gap before the box; at density 2.0 this is 20 pixels.
		containerParams.rightMargin = (int)(10 * density);
		containerParams.addRule(RelativeLayout.LEFT_OF, 2);
		
		addContent(container,containerParams);
	}
	
	public final void setTitle(String title) {
		titleView.setText(title);
	}
	
	public final void loadState(boolean defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);
		checked = sp.getBoolean(key, defaultValue);
		checkBox.setChecked(checked);
		updateSummary();
	}
	
	public final void applyTitleColor() {
		titleView.setTextColor(0xFFFFFFFF);
	}
	
	public final void setCheckedText(String checkedText) {
		this.checkedText = checkedText;
		updateSummary();
	}
	
	public final void applySummaryColor() {
		summaryView.setTextColor(0xFFC08080);
	}

	public final void setUncheckedText(String uncheckedText) { 
		this.uncheckedText = uncheckedText;
		updateSummary();
	}
	
	/**
	 * commit writes synchronously, so the value is stored before the base class calls the
	 * listener.
	 */
	@Override
	public final void notifyChanged() {
		SharedPreferences.Editor ed = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE).edit();
		ed.putBoolean(key, checked);
		ed.commit();
		super.notifyChanged();
	}

	public final boolean isChecked() {
		return checked;
	}
}
