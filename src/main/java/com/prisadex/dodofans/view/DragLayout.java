package com.prisadex.dodofans.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The root of the old main screen, holding the side menu under the main content. MainActivity
 * only keeps a field of this type and calls nothing on it.
 */
public class DragLayout extends FrameLayout {

	public DragLayout(Context context) {
		super(context);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
