/*
 * RelativeLayout that measures with its width spec for both dimensions, so with an exact width the
 * height equals it, whatever height spec the parent offers.
 */
package com.telbedex.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRLayout extends RelativeLayout {

	public SquareRLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareRLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);  
	}
}
