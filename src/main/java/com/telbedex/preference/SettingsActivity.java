/*
 * Settings screen built in code. onCreate lays out a full-screen vertical layout that holds a
 * ListView, whose adapter shows the items list. addCheckBox creates check box rows bound to the
 * chosen preferences file and sets the activity as their listener. setPrefsName must come before
 * addCheckBox, which copies the name into each row. addCheckBox and applyTheme need onCreate to
 * have run, because it creates items and rootLayout.
 */
package com.telbedex.preference;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends Activity implements PreferenceItemListener {
	
	private ViewGroup rootLayout;
	private String prefsName;
	/**
	 * Used only when onCreate paints the root; applyTheme also paints the live layout directly.
	 */
	private int backgroundColor = 0xFF000000;
	/**
	 * While this is true, rows keep their default background; addCheckBox applies backgroundRes
	 * only when it is false.
	 */
	private boolean hasCustomStyle = true;
	private int backgroundRes;
	List items = null;
	
	BaseAdapter adapter;
	
	public final CheckBoxItem addCheckBox(
			String key,boolean defaultValue,String preferenceTitle, 
			String checkedText, String unCheckedText) {
		
		final CheckBoxItem preference = new CheckBoxItem(this);
		
		preference.setPrefsName(prefsName);
		preference.setListener(this);
		preference.setTitle(preferenceTitle);
		preference.setCheckedText(checkedText);
		preference.setUncheckedText(unCheckedText);
		preference.applyTitleColor();
		preference.applySummaryColor();
		// The key and the file name must both be set before loadState, which needs them to read
		// the stored value.
		preference.setKey(key);
		preference.loadState(defaultValue);
		
		if (!hasCustomStyle) {
			preference.setBackgroundResource(
					backgroundRes);
		}
		
		items.add(preference);
		return preference;
	}
	
	public final void applyTheme() {
		hasCustomStyle = true;
		backgroundColor = 0xFF005050;
		rootLayout.setBackgroundColor(0xFF005050);
	}
	
	public final void setPrefsName(String name) {
		prefsName = name;
	}
	
	/**
	 * Ignores every change and returns false.
	 */
	@Override
	public boolean onItemChanged(PreferenceItem preference) {
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final LinearLayout root = new LinearLayout(this);
		root.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		root.setBackgroundColor(backgroundColor);
		root.setOrientation(LinearLayout.VERTICAL);
		setContentView(root);
		rootLayout = root;
		
		items = new ArrayList();
		
		final ListView listView = new ListView(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		listView.setLayoutParams(params);
		listView.setDividerHeight(1);
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(new ItemClickHandler(this));
		rootLayout.addView(listView);
		
		adapter = new ItemAdapter(this);
		listView.setAdapter(adapter);
	}
}
