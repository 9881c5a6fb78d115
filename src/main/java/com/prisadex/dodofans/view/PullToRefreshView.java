package com.prisadex.dodofans.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A vertical layout around one list, grid or scroll view. Pulling the content down past its top
 * shows a header and, when released far enough, calls OnHeaderRefreshListener; pulling it up past
 * its bottom does the same with the footer and OnFooterRefreshListener. The caller ends either
 * with onHeaderRefreshComplete / onFooterRefreshComplete. The header sits just above the layout
 * and the footer just below the content; pulling scrolls the whole layout to show them.
 */
public class PullToRefreshView extends LinearLayout {

	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;

	private static final int MODE_NONE = 0;
	private static final int MODE_HEADER = 1;
	private static final int MODE_FOOTER = 2;

	/** Part of the finger's travel that moves the content. */
	private static final float PULL_RATIO = 0.5f;

	private TextView mHeaderView;
	/** The footer; callers hide it (setVisibility(View.GONE)) when there is nothing more to load. */
	public View mFooterView;
	private TextView mFooterTextView;

	private int mHeaderHeight;
	private int mFooterHeight;
	private int mTouchSlop;

	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	private int mPullMode = MODE_NONE;
	private float mDownY;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
		addFooterView();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				getResources().getDisplayMetrics());
		mFooterHeight = mHeaderHeight;

		mHeaderView = createTextView("下拉刷新");
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		params.topMargin = -mHeaderHeight;
		addView(mHeaderView, 0, params);

		mFooterTextView = createTextView("上拉加载更多");
		mFooterView = mFooterTextView;
	}

	private TextView createTextView(String text) {
		TextView textView = new TextView(getContext());
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.GRAY);
		textView.setText(text);
		return textView;
	}

	private void addFooterView() {
		// A fixed height, so that the footer keeps its size below a content that fills the layout.
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addFooterView();
	}

	/** The list, grid or scroll view between header and footer, or null. */
	private View getContentView() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mHeaderView && child != mFooterView) {
				return child;
			}
		}
		return null;
	}

	private boolean isContentAtTop() {
		View content = getContentView();
		if (content instanceof AdapterView) {
			AdapterView<?> adapterView = (AdapterView<?>) content;
			if (adapterView.getChildCount() == 0) {
				return true;
			}
			return adapterView.getFirstVisiblePosition() == 0
					&& adapterView.getChildAt(0).getTop() >= adapterView.getPaddingTop();
		}
		if (content instanceof ScrollView) {
			return content.getScrollY() <= 0;
		}
		return true;
	}

	private boolean isContentAtBottom() {
		View content = getContentView();
		if (content instanceof AdapterView) {
			AdapterView<?> adapterView = (AdapterView<?>) content;
			int count = adapterView.getChildCount();
			if (count == 0) {
				return true;
			}
			View last = adapterView.getChildAt(count - 1);
			return adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
					&& last.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom();
		}
		if (content instanceof ScrollView) {
			ScrollView scrollView = (ScrollView) content;
			View child = scrollView.getChildAt(0);
			return child == null || child.getHeight() <= scrollView.getScrollY() + scrollView.getHeight();
		}
		return true;
	}

	private boolean isRefreshing() {
		return mHeaderState == REFRESHING || mFooterState == REFRESHING;
	}

	/** Decides from a move of dy whether it starts a pull of the header or of the footer. */
	private int pullModeFor(float dy) {
		if (isRefreshing()) {
			return MODE_NONE;
		}
		if (dy > mTouchSlop && mOnHeaderRefreshListener != null && isContentAtTop()) {
			return MODE_HEADER;
		}
		if (dy < -mTouchSlop && mOnFooterRefreshListener != null
				&& mFooterView.getVisibility() == View.VISIBLE && isContentAtBottom()) {
			return MODE_FOOTER;
		}
		return MODE_NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getRawY();
			mPullMode = MODE_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			mPullMode = pullModeFor(ev.getRawY() - mDownY);
			return mPullMode != MODE_NONE;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getRawY();
			mPullMode = MODE_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getRawY() - mDownY;
			if (mPullMode == MODE_NONE) {
				mPullMode = pullModeFor(dy);
			}
			if (mPullMode == MODE_HEADER) {
				int pulled = (int) (Math.max(0, dy) * PULL_RATIO);
				scrollTo(0, -pulled);
				setHeaderState(pulled >= mHeaderHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			} else if (mPullMode == MODE_FOOTER) {
				int pulled = (int) (Math.max(0, -dy) * PULL_RATIO);
				scrollTo(0, pulled);
				setFooterState(pulled >= mFooterHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullMode == MODE_HEADER && mHeaderState == RELEASE_TO_REFRESH) {
				headerRefreshing();
			} else if (mPullMode == MODE_FOOTER && mFooterState == RELEASE_TO_REFRESH) {
				footerRefreshing();
			} else if (!isRefreshing()) {
				setHeaderState(PULL_TO_REFRESH);
				setFooterState(PULL_TO_REFRESH);
				scrollTo(0, 0);
			}
			mPullMode = MODE_NONE;
			return true;
		default:
			return true;
		}
	}

	private void setHeaderState(int state) {
		mHeaderState = state;
		if (state == REFRESHING) {
			mHeaderView.setText("正在刷新...");
		} else if (state == RELEASE_TO_REFRESH) {
			mHeaderView.setText("松开刷新");
		} else {
			mHeaderView.setText("下拉刷新");
		}
	}

	private void setFooterState(int state) {
		mFooterState = state;
		if (state == REFRESHING) {
			mFooterTextView.setText("正在加载...");
		} else if (state == RELEASE_TO_REFRESH) {
			mFooterTextView.setText("松开加载");
		} else {
			mFooterTextView.setText("上拉加载更多");
		}
	}

	/** Shows the header as refreshing and calls the header listener. */
	private void headerRefreshing() {
		setHeaderState(REFRESHING);
		scrollTo(0, -mHeaderHeight);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	/** Shows the footer as loading and calls the footer listener. */
	private void footerRefreshing() {
		setFooterState(REFRESHING);
		scrollTo(0, mFooterHeight);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/** Ends a header refresh: hides the header again. */
	public void onHeaderRefreshComplete() {
		setHeaderState(PULL_TO_REFRESH);
		if (mFooterState != REFRESHING) {
			scrollTo(0, 0);
		}
	}

	/** Ends a footer refresh: hides the footer again. */
	public void onFooterRefreshComplete() {
		setFooterState(PULL_TO_REFRESH);
		if (mHeaderState != REFRESHING) {
			scrollTo(0, 0);
		}
	}

	/** Hides the footer, so pulling up loads nothing. */
	public void footerGONE() {
		mFooterView.setVisibility(View.GONE);
	}

	/** Shows the footer again, so pulling up loads more. */
	public void footerVISIBLE() {
		mFooterView.setVisibility(View.VISIBLE);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	/** Called when the header was pulled down far enough and let go. */
	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	/** Called when the footer was pulled up far enough and let go. */
	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
}
