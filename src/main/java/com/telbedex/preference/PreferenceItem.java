/*
 * Base for preference rows. Each constructor calls initItem, which builds a background image and a
 * content RelativeLayout that subclasses fill through addContent. Subclasses override initItem,
 * call super first and then add their views. onClick and notifyChanged are the hooks for user
 * actions, and notifyChanged reports to the listener. Subclasses use key and prefsName to find
 * stored values.
 */
package com.telbedex.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public abstract class PreferenceItem extends RelativeLayout {

	protected Context context;
	private RelativeLayout contentLayout;
	private ImageView backgroundView;
	
	protected String prefsName;
	
	protected float density;
	
	protected String key;
	
	protected PreferenceItemListener listener;
	
	public PreferenceItem(Context context) {
		super(context);
		initItem(context);
	}
	
	public PreferenceItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initItem(context);
	}
	
	public PreferenceItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initItem(context);
	}
	
	public void onClick() {}
	
	public final void setItemPadding(int left, int top, int right, int bottom) {
		contentLayout.setPadding(left, top, right, bottom);
	}
	
	/**
	 * Also sets the row's layout params to list-view params, so rows fit an AbsListView.
	 */
	public void initItem(Context context) {
		this.context = context;
		
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 
				LayoutParams.WRAP_CONTENT));
		
		backgroundView = new ImageView(context);
		contentLayout = new RelativeLayout(context);
		
		backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		contentLayout.setId(2);
		
		LayoutParams backgroundParams = new LayoutParams(LayoutParams.MATCH_PARENT, 
				LayoutParams.WRAP_CONTENT);
		LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, 
				LayoutParams.WRAP_CONTENT);
		// The background spans exactly the content's top and bottom, so it stretches to whatever
		// height the content takes.
		backgroundParams.addRule(RelativeLayout.ALIGN_TOP, 2);
		backgroundParams.addRule(RelativeLayout.ALIGN_BOTTOM, 2);
		
		final DisplayMetrics dm = 
				context.getResources().getDisplayMetrics();
		
		// Added first, so the background is drawn beneath the content.
		addView(backgroundView,backgroundParams);
		addView(contentLayout,contentParams);
		
		density = dm.density;
		// Default padding is 18 dp at the sides and 6 dp at top and bottom; at density 1.5 that is
		// 27 and 9 pixels.
		setItemPadding((int)(18 * density), (int)(6 * density), 
				(int)(18 * density), (int)(6 * density));
	}
	
	public final void addContent(View content) {
		contentLayout.addView(content);
	}
	
	public final void addContent(View content,
			ViewGroup.LayoutParams params) {
		contentLayout.addView(content, params);
	}
	
	/**
	 * 为preference设置一个listener，设置改变时会回调它
	 * @param listener 需要设置的listener
	 */
	public final void setListener(PreferenceItemListener listener) {
		this.listener = listener;
	}
	
	public void notifyChanged() {
		listener.onItemChanged(this);
	}
	
	public final void setKey(String key) {
		this.key = key;
	}
	
	public final void setPrefsName(String prefsName) {
		this.prefsName = prefsName;
	}
	
	public final String getKey() {
		return key;
	}
	
	/**
	 * Sets the stretched background image instead of the row's own background.
	 */
	@Override
	public void setBackgroundResource(int resid) {
		backgroundView.setImageResource(resid);
	}
}
