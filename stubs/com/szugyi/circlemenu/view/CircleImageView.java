/*
 * Adds nothing to ImageView.
 */
package com.szugyi.circlemenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the circle menu library's item: an ImageView whose name is its contentDescription.
 */
public class CircleImageView extends ImageView {
	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
