package com.prisadex.dodofans.slidingtab;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs above a ViewPager of fragments. Tabs and fragments are added in pairs with
 * addItemViews / addItemView; tapping a tab or swiping the pager selects the other. It must sit
 * in a FragmentActivity, whose fragment manager holds the pages.
 */
public class AbSlidingTabView extends LinearLayout {

	private HorizontalScrollView mTabScrollView;
	private LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private TabPagerAdapter mPagerAdapter;

	private final List<TextView> tabItemList = new ArrayList<TextView>();
	private final List<Fragment> pagerItemList = new ArrayList<Fragment>();

	private int tabTextColor = Color.BLACK;
	private int tabSelectColor = Color.BLACK;
	private int tabTextSize;
	private int tabBackgroundResource = 0;
	private int tabPaddingLeft, tabPaddingTop, tabPaddingRight, tabPaddingBottom;
	private int mSelectedTabIndex = 0;

	public AbSlidingTabView(Context context) {
		super(context);
		init(context);
	}

	public AbSlidingTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
				context.getResources().getDisplayMetrics());

		mTabScrollView = new HorizontalScrollView(context);
		mTabScrollView.setHorizontalScrollBarEnabled(false);
		mTabScrollView.setFillViewport(true);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(HORIZONTAL);
		mTabScrollView.addView(mTabLayout, new HorizontalScrollView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mTabScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mViewPager = new ViewPager(context);
		// The fragment manager puts the pages into the pager by its id, so it needs one that
		// stays the same when the activity is recreated. Resource ids start at 0x7f000000, so
		// this one, built from the view's own id, cannot clash with them.
		mViewPager.setId(0x00A00000 | (getId() == NO_ID ? 1 : getId() & 0xFFFF));
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});

		if (context instanceof FragmentActivity) {
			mPagerAdapter = new TabPagerAdapter(((FragmentActivity) context).getSupportFragmentManager());
			mViewPager.setAdapter(mPagerAdapter);
		}
	}

	private class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return pagerItemList.get(position);
		}

		@Override
		public int getCount() {
			return pagerItemList.size();
		}
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	/** Adds one tab per text, each showing the fragment at the same index. */
	public void addItemViews(List<String> tabTexts, List<Fragment> fragments) {
		for (int i = 0; i < tabTexts.size() && i < fragments.size(); i++) {
			addTab(tabTexts.get(i), fragments.get(i));
		}
		notifyPages();
	}

	/** Adds one tab showing the fragment. */
	public void addItemView(String tabText, Fragment fragment) {
		addTab(tabText, fragment);
		notifyPages();
	}

	private void addTab(String text, Fragment fragment) {
		final int index = tabItemList.size();
		TextView tab = new TextView(getContext());
		tab.setText(text);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine(true);
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(index);
			}
		});
		tabItemList.add(tab);
		pagerItemList.add(fragment);
		// Tabs share the row's width; when they need more than that, the row scrolls.
		mTabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT, 1f));
		styleTab(tab, index);
	}

	private void notifyPages() {
		if (mPagerAdapter != null) {
			mPagerAdapter.notifyDataSetChanged();
		}
		selectTab(mViewPager.getCurrentItem());
	}

	private void styleTab(TextView tab, int index) {
		tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
		tab.setTextColor(index == mSelectedTabIndex ? tabSelectColor : tabTextColor);
		tab.setPadding(tabPaddingLeft, tabPaddingTop, tabPaddingRight, tabPaddingBottom);
		if (tabBackgroundResource != 0) {
			tab.setBackgroundResource(tabBackgroundResource);
		}
		tab.setSelected(index == mSelectedTabIndex);
	}

	private void styleTabs() {
		for (int i = 0; i < tabItemList.size(); i++) {
			styleTab(tabItemList.get(i), i);
		}
	}

	/** Marks the tab at index as selected and scrolls the row to bring it to the middle. */
	private void selectTab(int index) {
		mSelectedTabIndex = index;
		styleTabs();
		if (index >= 0 && index < tabItemList.size()) {
			final View tab = tabItemList.get(index);
			mTabScrollView.post(new Runnable() {
				@Override
				public void run() {
					int scrollX = tab.getLeft() - (mTabScrollView.getWidth() - tab.getWidth()) / 2;
					mTabScrollView.smoothScrollTo(scrollX, 0);
				}
			});
		}
	}

	/** Shows the page at index, sliding to it. */
	public void setCurrentItem(int index) {
		mViewPager.setCurrentItem(index);
		selectTab(index);
	}

	/** Shows the page at index at once, without sliding. */
	public void changeFragment(int index) {
		mViewPager.setCurrentItem(index, false);
		selectTab(index);
	}

	public void setTabTextColor(int tabColor) {
		tabTextColor = tabColor;
		styleTabs();
	}

	public void setTabSelectColor(int tabColor) {
		tabSelectColor = tabColor;
		styleTabs();
	}

	/** Sets the text size of the tabs, in pixels. */
	public void setTabTextSize(int tabTextSize) {
		this.tabTextSize = tabTextSize;
		styleTabs();
	}

	/** Sets the background of each tab (a selector shows the selected one). */
	public void setTabBackgroundResource(int resid) {
		tabBackgroundResource = resid;
		styleTabs();
	}

	/** Sets the background of the whole row of tabs. */
	public void setTabLayoutBackgroundResource(int resid) {
		mTabLayout.setBackgroundResource(resid);
	}

	public void setTabPadding(int left, int top, int right, int bottom) {
		tabPaddingLeft = left;
		tabPaddingTop = top;
		tabPaddingRight = right;
		tabPaddingBottom = bottom;
		styleTabs();
	}
}
