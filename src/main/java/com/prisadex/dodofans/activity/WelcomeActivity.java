/*
 * Shows guide images from the server as ViewPager pages, one ImageView per page, and shows the
 * start button only on the last page; the button just finishes the activity. The guide request
 * goes through the base class's sendRequest. Both its success path (onFinishRequest) and its error
 * path (onError) end in setPages, which rebuilds list_view and sets a new adapter. A failed,
 * unsuccessful or empty response gives one default page, so the button is visible right away.
 */
package com.prisadex.dodofans.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.GuideResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.http.BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页(关于多粉里再看一遍引导图): 每张引导图一页, 最后一页"进入"关闭本页
 */
public class WelcomeActivity extends BaseActivityNoSliding {

	private String LOG_TAG = "WelcomeActivity";

	private ViewPager viewpager;
	private Button btn_start;
	private List<View> list_view = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		initViews();
		registerListeners();
		getGuide();
	}

	@Override
	protected void initViews() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		btn_start = (Button) findViewById(R.id.btn_startbtn);
		// Hidden until showStart runs once the pages exist.
		btn_start.setVisibility(View.GONE);
	}

	@Override
	protected void registerListeners() {
		btn_start.setOnClickListener(this);
		// Visibility is worked out again on every page change.
		viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				showStart(page);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_startbtn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void isAvailable() {

	}

	public void getGuide() {
		sendRequest(guide, new BaseRequest());
	}

	@Override
	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		// Only the guide response is handled here.
		if (url.equals(guide)) {
			setViewOnGuide(content);
		}
	}

	@Override
	protected void onError(String error) {
		super.onError(error);
		setPages(null);
	}

	private void setViewOnGuide(String content) {
		Log.e(LOG_TAG, content);
		ArrayList<GuideResult.Entitis.Rows> rows = null;
		try {
			// A parse exception, a null success field or a value other than "0" leaves rows null,
			// which gives the default page.
			GuideResult result = new Gson().fromJson(content, GuideResult.class);
			if (result.getSuccess().equals("0")) {
				rows = result.getEntities().getRows();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setPages(rows);
	}

	/**
	 * 没有引导图时只显示默认欢迎图
	 */
	private void setPages(ArrayList<GuideResult.Entitis.Rows> rows) {
		// Cleared first so that rebuilding never adds to pages left from an earlier call.
		list_view.clear();
		if (rows == null || rows.isEmpty()) {
			ImageView iv = newPage();
			iv.setImageResource(R.drawable.welcome_default);
		} else {
			for (GuideResult.Entitis.Rows row : rows) {
				ImageView iv = newPage();
				// The relative resource path is appended to IP; the default drawable set by
				// newPage stays until the image loads.
				ImageLoader.getInstance().displayImage(IP + row.getResource(), iv,
						LAppLication.options_imag_pic);
			}
		}
		viewpager.setAdapter(new ViewPagerAdapter(list_view));
		// Needed because ViewPager sends no page-selected event for the first page. With a single
		// page, 0 equals size - 1, so the button shows.
		showStart(0);
	}

	/**
	 * Adds the new view to list_view as a side effect, and setPages relies on this to build the
	 * pages.
	 */
	private ImageView newPage() {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setImageResource(R.drawable.welcome_default);
		list_view.add(iv);
		return iv;
	}

	private void showStart(int page) {
		// With 3 pages the button shows only on index 2.
		btn_start.setVisibility(page == list_view.size() - 1 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Keeps the same list as the activity and adds or removes a page's view in the container by
	 * position.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		private List<View> list = null;

		public ViewPagerAdapter(List<View> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(list.get(position));
			return list.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(list.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
