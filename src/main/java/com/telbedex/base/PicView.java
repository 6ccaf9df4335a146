/*
 * Image view that, when its height is wrap_content and it has a drawable, takes the offered width
 * and sets the height to keep the drawable's aspect ratio.
 */
package com.telbedex.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class PicView extends ImageView {

	public PicView(final Context context) {
		super(context);
	}
	
	public PicView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PicView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final Drawable d = getDrawable();
		if (d == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else if (getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// Keeps the spec's low 16 bits as the width; a width of 720 with a 400x200 drawable
			// gives a height of 200*720/400 = 360.
			final int w = 0xFFFF & widthMeasureSpec;
			setMeasuredDimension(w, d.getIntrinsicHeight() * w / d.getIntrinsicWidth());
		}
	}
}
