/*
 * Stand-in for the XListView widget (a list with pull-to-refresh and load-more), built on the PLA
 * list stand-in. Its first row is a header that grows as the list is pulled down from the top;
 * let go past HEADER_TRIGGER and the listener's onRefresh() runs until stopRefresh(). Its last row
 * is a "load more" footer, shown while pull-load is enabled: a tap on it, or a pull up past
 * FOOTER_TRIGGER at the end of the list, runs onLoadMore() until stopLoadMore(). Both rows are
 * built in code and count as list positions (items start at position 1).
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.huewu.pla.lib.internal.PLA_AdapterView;

public class XListView extends PLA_AdapterView<ListAdapter> {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** Header height, in dp, past which letting go starts a refresh. */
	private static final int HEADER_TRIGGER = 60;
	/** Pull-up distance, in dp, past which letting go loads more. */
	private static final int FOOTER_TRIGGER = 50;
	/** A finger move of this many pixels moves the header by one pixel. */
	private static final float PULL_RATIO = 1.8f;

	private IXListViewListener listener;
	private TextView headerHint;
	private TextView footerHint;
	private float density;
	private float lastY = -1;
	private int footerPull;
	private boolean refreshing;
	private boolean pullLoadEnabled;
	private boolean loadingMore;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		density = context.getResources().getDisplayMetrics().density;

		LinearLayout header = new LinearLayout(context);
		headerHint = new TextView(context);
		headerHint.setGravity(Gravity.CENTER);
		headerHint.setText("下拉刷新");
		header.addView(headerHint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		footerHint = new TextView(context);
		footerHint.setGravity(Gravity.CENTER);
		int padding = (int) (10 * density);
		footerHint.setPadding(0, padding, 0, padding);
		footerHint.setText("查看更多");
		footerHint.setVisibility(View.GONE);
		footerHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(footerHint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		footerHint.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (!enable) {
			loadingMore = false;
		}
		footerHint.setText("查看更多");
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footerHint.setText("查看更多");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			footerPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0 && (headerHeight() > 0 || dy > 0)) {
				setHeaderHeight(headerHeight() + (int) (dy / PULL_RATIO));
				setSelection(0);
				return true;
			}
			if (pullLoadEnabled && getLastVisiblePosition() == getCount() - 1 && (footerPull > 0 || dy < 0)) {
				footerPull = Math.max(0, footerPull - (int) (dy / PULL_RATIO));
				if (!loadingMore) {
					footerHint.setText(footerPull > FOOTER_TRIGGER * density ? "松开载入更多" : "查看更多");
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (!refreshing && headerHeight() > HEADER_TRIGGER * density) {
					refreshing = true;
					setHeaderHeight((int) (HEADER_TRIGGER * density));
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					setHeaderHeight(refreshing ? (int) (HEADER_TRIGGER * density) : 0);
				}
			}
			if (pullLoadEnabled && footerPull > FOOTER_TRIGGER * density) {
				startLoadMore();
			}
			footerPull = 0;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		if (!pullLoadEnabled || loadingMore) {
			return;
		}
		loadingMore = true;
		footerHint.setText("正在加载...");
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private int headerHeight() {
		return headerHint.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerHint.getLayoutParams();
		params.height = Math.max(0, height);
		headerHint.setLayoutParams(params);
		if (refreshing) {
			headerHint.setText("正在加载...");
		} else {
			headerHint.setText(params.height > HEADER_TRIGGER * density ? "松开刷新数据" : "下拉刷新");
		}
	}
}
