package com.prisadex.dodofans.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The main content pane of the old main screen, placed inside a DragLayout. MainActivity only
 * keeps a field of this type and calls nothing on it.
 */
public class MainContentLayout extends RelativeLayout {

	public MainContentLayout(Context context) {
		super(context);
	}

	public MainContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
