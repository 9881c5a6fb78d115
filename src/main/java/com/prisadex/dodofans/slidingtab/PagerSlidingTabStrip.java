/*
 * Draws a scrolling row of text tabs bound to a ViewPager. notifyDataSetChanged builds one
 * TextView per adapter page inside a horizontal LinearLayout, and the PageListener set on the
 * pager feeds the current page and swipe fraction into currentPosition and currentPositionOffset.
 * onPageScrolled scrolls the row and redraws, so onDraw slides the indicator between two tabs as
 * the finger moves, while onPageSelected recolours the selected tab's text. setViewPager must come
 * before notifyDataSetChanged, which reads the pager's adapter.
 */
package com.prisadex.dodofans.slidingtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs for a ViewPager, titled with the adapter's page titles. A line under
 * the row, an indicator under the current tab that follows the swipe, and dividers between tabs
 * are drawn. Sizes are in pixels.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private final PageListener pageListener = new PageListener();

	/**
	 * Number of tabs built by the last notifyDataSetChanged; the scroll and draw code reads
	 * tabsContainer children only below it.
	 */
	private int tabCount;
	/**
	 * currentPosition is the page a swipe starts from, and currentPositionOffset is the fraction
	 * from 0 up to 1 moved toward the next page; onDraw blends the two tabs' edges by it.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	/**
	 * The page whose tab text takes selectedTabTextColor; it changes only on a page selection or a
	 * rebuild, not mid-swipe.
	 */
	private int selectedPosition = 0;
	/**
	 * Last x passed to scrollTo, so repeated callbacks with the same target skip the call.
	 */
	private int lastScrollX = 0;

	private Paint rectPaint;
	private Paint dividerPaint;

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;

	private boolean shouldExpand = false;

	/**
	 * Pixels by which a scrolled-to tab (other than the first at rest) is kept right of the row's
	 * left edge.
	 */
	private int scrollOffset;
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int dividerWidth;
	private int tabPadding;

	private int tabTextSize;
	private int tabTextColor = 0xFF666666;
	private int selectedTabTextColor = 0xFF666666;
	private int tabBackgroundResId = 0;

	public PagerSlidingTabStrip(Context context) {
		super(context);
		init(context);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; without this the indicator, underline and dividers
		// would not be drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		// With setFillViewport(true) the container is at least as wide as the strip, so expanded
		// tabs can share that width.
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Defaults are given in dp and turned into pixels once here; the setters below take pixels
		// directly.
		scrollOffset = dp(52);
		indicatorHeight = dp(3);
		underlineHeight = dp(1);
		dividerPadding = dp(12);
		dividerWidth = dp(1);
		tabPadding = dp(24);
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics());

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dividerWidth);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/** Follows the pager, which must already have its adapter. */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// setOnPageChangeListener keeps a single listener, so this replaces any listener set the
		// same way on the pager before.
		pager.setOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	/** Rebuilds the tabs from the pager's adapter. */
	public void notifyDataSetChanged() {
		// Old tabs are removed first so a rebuild never duplicates them; a null page title becomes
		// an empty tab.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		tabCount = adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title == null ? "" : title.toString());
		}
		// Syncs to the page already shown, so after a rebuild while page 2 is shown the indicator
		// and selected colour start on tab 2.
		currentPosition = pager.getCurrentItem();
		selectedPosition = currentPosition;
		updateTabStyles();
	}

	private void addTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only moves the pager; the text colour and indicator follow through PageListener.
				pager.setCurrentItem(position);
			}
		});
		// Tabs are added in page order after removeAllViews, so child i is the tab of page i.
		tabsContainer.addView(tab, position);
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			View v = tabsContainer.getChildAt(i);
			// Params are rebuilt each time so setShouldExpand applies to existing tabs: zero width
			// with weight 1 splits the row equally, wrap content fits the title.
			v.setLayoutParams(shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			if (tabBackgroundResId != 0) {
				v.setBackgroundResource(tabBackgroundResId);
			} else {
				v.setBackgroundColor(Color.TRANSPARENT);
			}
			v.setPadding(tabPadding, 0, tabPadding, 0);
			if (v instanceof TextView) {
				TextView tab = (TextView) v;
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
				tab.setTextColor(i == selectedPosition ? selectedTabTextColor : tabTextColor);
			}
		}
	}

	private void scrollToChild(int position, int offset) {
		// Nothing to scroll to before tabs exist or for a page past the last tab.
		if (tabCount == 0 || position >= tabCount) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// The first tab at rest goes to exactly 0; any other target is moved left by scrollOffset.
		// Example: a tab at left 600 with offset 0 and scrollOffset 156 gives scrollX 444.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// getChildAt(currentPosition) would return null with no tabs.
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();

		// the indicator, between the current tab and the next one while swiping
		rectPaint.setColor(indicatorColor);
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// Example: at offset 0.25 from a tab spanning 0 to 200 toward one spanning 200 to 360,
		// left is 0.25·200 + 0.75·0 = 50 and right is 0.25·360 + 0.75·200 = 240.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		// the line under the whole row
		rectPaint.setColor(underlineColor);
		// Drawn after the indicator, so it lies over the indicator's lowest underlineHeight
		// pixels; it spans the whole container, which may be wider than the visible strip.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// dividers between tabs
		dividerPaint.setColor(dividerColor);
		// One divider at the right edge of each tab but the last, inset dividerPadding from top
		// and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// A page with no tab is ignored, since getChildAt would return null for it.
			if (position >= tabCount) {
				return;
			}
			currentPosition = position;
			currentPositionOffset = positionOffset;
			// The scroll target moves by the same fraction of the current tab's width, so the row
			// tracks the swipe.
			scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// When the swipe settles, the row snaps to the current page's tab with no partial
				// offset.
				scrollToChild(pager.getCurrentItem(), 0);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			currentPosition = position;
			// Reset so the indicator sits wholly on the selected tab until the next scroll
			// callback.
			currentPositionOffset = 0f;
			updateTabStyles();
			invalidate();
		}
	}

	/**
	 * Setters that change only drawing call invalidate; those that change the tab views call
	 * updateTabStyles.
	 */
	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorLineHeightPx) {
		this.indicatorHeight = indicatorLineHeightPx;
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = underlineHeightPx;
		invalidate();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	/** true: the tabs share the whole width; false: each is as wide as its title. */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}

	public void setTextSize(int textSizePx) {
		this.tabTextSize = textSizePx;
		updateTabStyles();
	}

	public void setTextColor(int textColor) {
		this.tabTextColor = textColor;
		updateTabStyles();
	}

	public void setSelectedTextColor(int textColor) {
		this.selectedTabTextColor = textColor;
		updateTabStyles();
	}

	/** Sets the background of each tab; 0 for none. */
	public void setTabBackground(int resId) {
		this.tabBackgroundResId = resId;
		updateTabStyles();
	}

	public void setTabPaddingLeftRight(int paddingPx) {
		this.tabPadding = paddingPx;
		updateTabStyles();
	}
}
