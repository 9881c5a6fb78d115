/*
 * Shows the plaza screen: a pull-to-refresh page with an auto-advancing ad banner, activity
 * categories in a grid or a horizontal strip, a hot-member grid, star and hot-activity covers, and
 * a two-tab video pager. onCreateView finds the views, attaches listeners and requests the plaza
 * index. The base class hands the response to onFinishRequest, and setViewOnSquare parses it with
 * Gson and fills each section. initBanner builds the banner pages with a wrap-around copy at each
 * end and passes them to setData. The handler, runnable and page callbacks share currentPosition,
 * releaseTime, isScrolling and time to advance the banner and wrap it.
 */
package com.prisadex.dodofans.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.DofanStarActivity;
import com.prisadex.dodofans.activity.EarthYouthActivity;
import com.prisadex.dodofans.activity.HdkindActivity;
import com.prisadex.dodofans.activity.MemberActivity;
import com.prisadex.dodofans.activity.NewHdDetailActivity;
import com.prisadex.dodofans.activity.PushActivity;
import com.prisadex.dodofans.activity.SplendidVideoActivity;
import com.prisadex.dodofans.activity.SuperBabyActivity;
import com.prisadex.dodofans.adapter.ActivitykindAdapter;
import com.prisadex.dodofans.adapter.HotMemberAdapter;
import com.prisadex.dodofans.api.InformListener;
import com.prisadex.dodofans.banner.BaseViewPager;
import com.prisadex.dodofans.banner.CycleViewPagerHandler;
import com.prisadex.dodofans.banner.ViewFactory;
import com.prisadex.dodofans.model.SquareResult;
import com.prisadex.dodofans.slidingtab.PagerSlidingTabStrip;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;
import com.prisadex.dodofans.view.HorizontalListView;
import com.prisadex.dodofans.view.MyGridView;
import com.prisadex.dodofans.view.PullToRefreshView;
import com.umeng.socialize.utils.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有回面，有逻辑处理的广场
 */
public class SquareFragment extends BaseFragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	private View view;
	private MyGridView gv_hot, gv_activitytype;
	private HorizontalListView lv_activitytype;
	private HotMemberAdapter hotMemberAdapter;
	private ArrayList<SquareResult.Entitis.Members> list_member;
	private TextView tv_more, tv_starmore;
	private ImageView iv_star, iv_hotactivity;
	private DisplayMetrics dm;
	private ViewPager videopager;
	private PullToRefreshView lv_refresh;
	private PagerSlidingTabStrip tabs;
	private ActivitykindAdapter activitykindAdapter;
	/**
	 * Set each time a request is sent from onCreateView or setUserVisibleHint; pull-to-refresh
	 * does not update it. setUserVisibleHint compares against it to reload at most once every 30
	 * minutes.
	 */
	private long refreshTime = 0;
	private ArrayList<SquareResult.Entitis.Newestworks> list_newstwork;
	private ArrayList<SquareResult.Entitis.RecommendWork> list_recommendworks;
	private ArrayList<SquareResult.Entitis.ActivityCls.Rows> list_activitytype;
	private String mContent;
	private int mCount;
	/**
	 * Filled from the last successful response and read by onClick; both stay 0 until data
	 * arrives.
	 */
	private int starId, hotactivityId;
	/**
	 * Sent as the "rows" request parameter and also used as the hot grid's column count.
	 */
	private int rows = 5;
	private String LOGTAG = "SquareFragment";
	private VideoFragment voFragment;
	private LastVideoFragment votwoFragment;

	/** banner控件 */
	private BaseViewPager viewPager;
	/*** 图片的List集合 */
	private List<SquareResult.Entitis.ActivityAds> list_ads = new ArrayList<SquareResult.Entitis.ActivityAds>();
	/** 指示器的layout */
	private LinearLayout indicatorLayout;
	/** 指示图片的资源数组 */
	private ImageView[] indicators;
	/** 适配器 */
	private ViewPagerAdapter adapter;

	// 设置点击事件的接口
	private ImageCycleViewListener mImageCycleViewListener;
	private boolean isFirstVisible = true;
	private final String ACTION_NAME = "发送广播";

	public SquareFragment() {

	}

	/**
	 * Reads the optional "content" argument into mContent; with no arguments it stays null.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		PushActivity pushActivity = new PushActivity();
		if (bundle != null) {
			mContent = bundle.getString("content");

		}

	}

	/**
	 * initView must run first because setTabsValue needs tabs and dm, and registListener needs the
	 * view references. refreshTime is stamped before the first request so that a visibility change
	 * right after creation does not send a second one.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_square, null);

		initView();
		setOverflowShowingAlways();
		setTabsValue();
		registListener();
		refreshTime = System.currentTimeMillis();
		getSquareIndex(rows);
		return view;
	}

	/**
	 * The header refresh sends a broadcast with ACTION_NAME and re-requests the index. It calls
	 * onHeaderRefreshComplete at once rather than waiting for the response. The footer refresh
	 * only completes and loads nothing more.
	 */
	private void registListener() {
		tv_more.setOnClickListener(this);
		iv_star.setOnClickListener(this);
		iv_hotactivity.setOnClickListener(this);
		tv_starmore.setOnClickListener(this);

		lv_refresh
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						Intent mIntent = new Intent(ACTION_NAME);
						mIntent.putExtra("yaner", "发送广播，相当于在这里传送数据");
						context.sendBroadcast(mIntent);
						getSquareIndex(rows);
						lv_refresh.onHeaderRefreshComplete();
					}
				});
		lv_refresh
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(PullToRefreshView view) {
					lv_refresh.onFooterRefreshComplete();
					}
				});
		// One listener serves both the grid and the horizontal strip. It indexes list_activitytype
		// by position, and that list is replaced along with the adapter on each response, so
		// positions line up with what is shown.
		AdapterView.OnItemClickListener typeClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(context, HdkindActivity.class);

				intent.putExtra("classId", list_activitytype.get(position)
						.getClassId());
				intent.putExtra("className", list_activitytype.get(position)
						.getClassName());
				startActivity(intent);
			}
		};
		gv_activitytype.setOnItemClickListener(typeClickListener);
		lv_activitytype.setOnItemClickListener(typeClickListener);
		gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions map directly onto list_member, the same list given to
				// HotMemberAdapter.
				Intent intent = new Intent(context, MemberActivity.class);
				int memberid = list_member.get(position).getId();
				intent.putExtra("memberId", memberid);
				startActivity(intent);
			}
		});

	}

	public void setTabIndex(int arg) {

	}

	public void onResume() {
		super.onResume();

	}

	private void initView() {
		dm = getResources().getDisplayMetrics();
		videopager = (ViewPager) view.findViewById(R.id.pager);
		// ViewPager raises a limit below 1 to 1, so the neighbouring tab's fragment stays loaded.
		videopager.setOffscreenPageLimit(0);
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		// The child fragment manager ties the tab fragments to this fragment rather than to the
		// host activity.
		FragmentManager fm = getChildFragmentManager();
		videopager.setAdapter(new MyPagerAdapter(fm));
		tabs.setViewPager(videopager);
		lv_refresh = (PullToRefreshView) view.findViewById(R.id.lv_refresh);
		iv_star = (ImageView) view.findViewById(R.id.iv_star);
		iv_hotactivity = (ImageView) view.findViewById(R.id.iv_hotactivity);
		tv_more = (TextView) view.findViewById(R.id.tv_more);
		tv_starmore = (TextView) view.findViewById(R.id.tv_starmore);
		// 广告栏
		viewPager = (BaseViewPager) view.findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) view
				.findViewById(R.id.layout_viewpager_indicator);
		gv_activitytype = (MyGridView) view.findViewById(R.id.gv_activitytype);
		lv_activitytype = (HorizontalListView) view.findViewById(R.id.lv_horizon);
		list_activitytype = new ArrayList<SquareResult.Entitis.ActivityCls.Rows>();
		gv_hot = (MyGridView) view.findViewById(R.id.gv_hot);

		// WHEEL advances the banner one page with animation unless the user is dragging, then
		// re-arms the runnable. WHEEL_WAIT only re-arms it. Both do nothing once imageViews is
		// empty, which ends the loop.
		handler = new CycleViewPagerHandler(getActivity()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == WHEEL && imageViews.size() != 0) {
					if (!isScrolling) {

						int max = imageViews.size() + 1;
						// With 3 ads there are 5 pages. From currentPosition 3 the next page is 4,
						// the copy of the first ad; onPageSelected then remaps it to 1. From page
						// 4 the modulo gives 0.
						int position = (currentPosition + 1) % imageViews.size();
						viewPager.setCurrentItem(position, true);
						if (position == max) {// 最后一页时回到第一页
							viewPager.setCurrentItem(1, false);
						}
					}
					// Stamping releaseTime here makes the next tick measure its interval from this
					// advance.
					releaseTime = System.currentTimeMillis();
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, time);
				} else if (msg.what == WHEEL_WAIT && imageViews.size() != 0) {
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, time);
				}
			}

		};
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Runs only when the tab becomes visible and the fragment is actually shown. A host
		// implementing InformListener is told 1. Data reloads if it was never requested, or if
		// more than 1800000 ms (30 minutes) have passed since the last request.
		if (isVisibleToUser && isVisible()) {
			if (context instanceof InformListener) {
				((InformListener) context).inform(1);
			}
			if (refreshTime == 0 || (refreshTime != 0 && (System.currentTimeMillis() - refreshTime) > 1800000)) {
				refreshTime = System.currentTimeMillis();
				getSquareIndex(rows);
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void getSquareIndex(int rows) {
		// The token is element 3 of the array from SaveData.getData. The response returns through
		// onFinishRequest and is matched by URL, so the string here and the one there must stay
		// identical. Exceptions from sending are discarded.
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("rows", rows + "");
		baseRequest.put("token", SaveData.getData(context)[3]);
		try {
			sendRequest("https://api.square-app.example/recommanded/index/plaza/v50", baseRequest, false);
		} catch (Exception e) {
		}

	}

	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		// Any exception while filling the views is discarded. Sections updated before the failure
		// keep their new values and later ones keep their old values; an empty hot-activity list
		// stops the update at that point, for example.
		if (url.equals("https://api.square-app.example/recommanded/index/plaza/v50")) {
			try {
				setViewOnSquare(content);
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Ensures initBanner multiplies time by 1000 only on its first call, so later refreshes do not
	 * scale it again.
	 */
	private boolean isfrist = true;

	/**
	 * Only a success value of "0" updates the screen; any other value leaves everything as it was.
	 * Sections are filled in a fixed order: banner, categories, hot members, star, then hot
	 * activity.
	 */
	private void setViewOnSquare(String content) {
		Log.e(LOGTAG, "==" + content);
		Gson gson = new Gson();
		SquareResult squareResult = gson.fromJson(content, SquareResult.class);

		// 判断有没有内容
		if (squareResult.getSuccess().equals("0")) {

			// Empties the previous response's list, which setData also stored, before the field
			// switches to the new list.
			list_ads.clear();

			list_ads = squareResult.getEntities().getActivitys();

			initBanner();

			@SuppressWarnings("unused")
			DisplayImageOptions options_imag = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565).displayer(new CircleBitmapDisplayer()).showImageOnLoading(R.drawable.icon_head_default).showImageForEmptyUri(R.drawable.icon_head_default).showImageOnFail(R.drawable.icon_head_default).build();

			// activitytype
			list_activitytype = squareResult.getEntities().getActivityCls().getRows();
			// More than 8 categories go in the horizontal strip and 8 or fewer in the grid. For
			// example, 9 entries show the strip and 8 show the grid.
			if (list_activitytype.size() > 8) {
				gv_activitytype.setVisibility(View.GONE);
				lv_activitytype.setVisibility(View.VISIBLE);
				activitykindAdapter = new ActivitykindAdapter(context,
						list_activitytype);
				lv_activitytype.setAdapter(activitykindAdapter);
			} else {
				gv_activitytype.setVisibility(View.VISIBLE);
				lv_activitytype.setVisibility(View.GONE);
				activitykindAdapter = new ActivitykindAdapter(context,
						list_activitytype);
				gv_activitytype.setAdapter(activitykindAdapter);
			}
			// hot
			list_member = squareResult.getEntities().getMembers();
			// A null member list leaves the previous adapter and its data in place.
			if (list_member != null) {
				hotMemberAdapter = new HotMemberAdapter(context, list_member);
				gv_hot.setNumColumns(rows);
				gv_hot.setAdapter(hotMemberAdapter);
			}
			// star
			String starCover = squareResult.getEntities().getStar()
					.getResoures();
			// The star's member id is kept for onClick, which opens that member.
			starId = squareResult.getEntities().getStar().getMemberId();

			// hotactivity
			String hotCover = squareResult.getEntities().getHotActivitys()
					.get(0).getResource();

			hotactivityId = squareResult.getEntities().getHotActivitys()
					.get(0).getActivityId();

			String content_default;

			content_default = "drawable://" + R.drawable.work_icon;

			String cover_default;

			cover_default = "drawable://" + R.drawable.hd_default_cover;

			// Images are neither cached in memory nor on disk and get corners rounded with radius
			// 5. hd_default_cover is shown while loading and on failure.
			DisplayImageOptions options_imag_pic = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.NONE_SAFE).showImageOnLoading(R.drawable.hd_default_cover).showImageForEmptyUri(R.drawable.hd_default_cover).showImageOnFail(R.drawable.hd_default_cover).displayer(new RoundedBitmapDisplayer(5)).build();

		if (starCover != null && !starCover.equals("")) {
				ImageLoader.getInstance().displayImage("https://api.square-app.example" + starCover, iv_star, options_imag_pic);
			} else {
				ImageLoader.getInstance().displayImage(cover_default, iv_star, options_imag_pic);
			}
			if (hotCover != null && !hotCover.equals("")) {
				ImageLoader.getInstance().displayImage("https://api.square-app.example" + hotCover, iv_hotactivity, options_imag_pic);
			} else {
				ImageLoader.getInstance().displayImage(content_default, iv_hotactivity, options_imag_pic);
			}
		}
	}


	/**
	 * Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey to false, which
	 * makes the overflow menu show even on devices with a hardware menu key. Without a parent
	 * fragment the lookup throws, and the exception is caught and printed.
	 */
	private void setOverflowShowingAlways() {
		try {
			ViewConfiguration config = ViewConfiguration
					.get(getParentFragment().getActivity());
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(config, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Underline and indicator heights are converted from 0 dp, so no line is drawn. The 14 sp text
	 * size is converted to pixels with dm, which initView must set first.
	 */
	private void setTabsValue() {

		// 设置Tab不自动填充满屏幕
		tabs.setShouldExpand(false);

		// 设置Tab的分割线是透明的
		tabs.setDividerColor(Color.TRANSPARENT);

		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));

		// 设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));

		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 14, dm));

		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(Color.parseColor("#ff6600"));

		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColor(Color.parseColor("#3f3f3f"));

		// 取消点击Tab时的背景色
		tabs.setTabBackground(0);

		// tab默认颜色
		tabs.setTextColor(Color.parseColor("#bfbfbf"));

		// Tab间隔
		tabs.setTabPaddingLeftRight(16);
	}

	/**
	 * Supplies the two tabs, titled from the titles array. Each fragment is created once and
	 * cached in outer fields, so FragmentStatePagerAdapter gets the same instance each time it
	 * asks. Each is given a "num" argument of 0 or 1.
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {

		private final String[] titles = { "推荐", "最新" };

		private FragmentManager fManager;

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			fManager = fm;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = null;
			// Positions other than 0 and 1 return null; getCount keeps positions within that
			// range.
			switch (position) {
			case 0:
				if (voFragment == null) {
					voFragment = new VideoFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("num", 0);
					voFragment.setArguments(bundle);
				}
				fragment = voFragment;

				break;
			case 1:
				if (votwoFragment == null) {
					votwoFragment = new LastVideoFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("num", 1);
					votwoFragment.setArguments(bundle);
				}
				fragment = votwoFragment;

				break;
			}
			return fragment;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Unknown view ids leave intent null, and nothing is started.
		switch (v.getId()) {
		case R.id.tv_more:
			intent = new Intent(context, SplendidVideoActivity.class);
			break;
		case R.id.iv_star:
			intent = new Intent(context, MemberActivity.class);
			intent.putExtra("memberId", starId);
			break;
		case R.id.iv_hotactivity:
			// Hot activity id 428 opens SuperBabyActivity without extras. Any other id opens
			// EarthYouthActivity with the id passed as a string.
			if (hotactivityId == 428) {
				intent = new Intent(context, SuperBabyActivity.class);
			} else {
				intent = new Intent(context, EarthYouthActivity.class);
				intent.putExtra("id", hotactivityId + "");
			}
			break;
		case R.id.tv_starmore:
			intent = new Intent(context, DofanStarActivity.class);
			break;

		default:
			break;
		}
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	/**
	 * Posts to the configure endpoint. When the response's success is "0", it reads the scroll
	 * speed into time as-is, without the ×1000 that initBanner applies on its first call. It then
	 * saves the mobile-verify flag, the time and the coupon flag to preferences. All keys are read
	 * before any save, so one missing key throws a JSONException, which is printed, and none of
	 * the three values are saved.
	 */
	public void configure() {
		SGHttpClient sClient = new SGHttpClient(getActivity());
		BaseRequest baseRequest = new BaseRequest();
		sClient.doPost("https://api.square-app.example/configure", baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e(LOGTAG, content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getString("success").equals("0")) {
						JSONObject object = jsonObject
								.getJSONObject("entities");
						time = object.getInt("index.v40.scroll.speed");
						int samFLag = object
								.getInt("v40.superbaby.enroll.verify.mobile");
						@SuppressWarnings("unused")
						int setNavsw = object.getInt("v40.nav.switch");
						int isyhj = object
								.getInt("organization.coupon.enabled");// 优惠券判断
						MySharepreferences.putInt(context, "mobiles",
								"mobiles", samFLag);
						MySharepreferences.putInt(context, "time", "time", time);
						MySharepreferences.putInt(context, "isyhj",
								"isyhj", isyhj);
					} else {
						ToastHelper.showToast(context,
								jsonObject.getString("message"), Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				Log.e(LOGTAG, error);
				ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
			}
		});
	}

	/**
	 * Starts the banner at the first ad.
	 */
	public void setData(List<ImageView> views,
			List<SquareResult.Entitis.ActivityAds> list, ImageCycleViewListener listener) {
		setData(views, list, listener, 0);
	}

	/**
	 * 开始构建轮播条
	 * 
	 * @param views
	 *            每一个ImageView的数据源
	 * @param list
	 *            广告数据
	 * @param listener
	 *            点击每个条目后的事件监听器
	 * @param showPosition
	 *            初始显示的位置
	 */
	public void setData(List<ImageView> views,
			List<SquareResult.Entitis.ActivityAds> list,
			ImageCycleViewListener listener, int showPosition) {
		// The given views become the pager's pages. imageViews is cleared and refilled rather than
		// replaced, so the adapter and handler keep referencing the same list.
		mImageCycleViewListener = listener;
		list_ads = list;
		// 清除原来数据
		imageViews.clear();
		for (ImageView item : views) {
			imageViews.add(item);
		}
		int ivSize = views.size();
		indicators = new ImageView[ivSize];
		// In cycle mode the two wrap-around copies get no dot. For example, 3 ads give 5 views and
		// 3 dots.
		if (isCycle) {// 循环轮播，指示器多两个位置
			indicators = new ImageView[ivSize - 2];
		}
		indicatorLayout.removeAllViews();
		// 初始化指示器
		for (int i = 0; i < indicators.length; i++) {
			// 设置界面
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.view_cycle_viewpager_indicator, null);
			indicators[i] = (ImageView) view.findViewById(R.id.image_indicator);
			indicatorLayout.addView(view);
		}
		// 填充ImagView数据
		adapter = new ViewPagerAdapter();
		// 设置当前圆点
		setIndicator(0);
		// 设置预加载页卡为3
		viewPager.setOffscreenPageLimit(3);
		// 设置监听器监听
		viewPager.setOnPageChangeListener(this);
		// The adapter is set after the listener, so the first selection reaches onPageSelected.
		viewPager.setAdapter(adapter);
		// An out-of-range start falls back to 0. In cycle mode it shifts by 1 past the leading
		// copy, so 0 shows page 1, the first real ad.
		if (showPosition < 0 || showPosition >= views.size()) {
			showPosition = 0;
		}
		if (isCycle) {
			showPosition = showPosition + 1;
		}
		viewPager.setCurrentItem(showPosition);
		currentPosition = showPosition;

	}

	/**
	 * 设置指示器居中
	 */
	public void setIndicatorCenter() {
		// Replaces the indicator layout's params, which assumes its parent is a RelativeLayout; it
		// is pinned to the bottom and centred.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicatorLayout.setLayoutParams(params);
	}

	/** 是否循环滚动 */
	private boolean isCycle;

	/*** 设置是否循环滚播 */
	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	/*** 返回当前是否是可滚动状态 */
	public boolean isCycle() {
		return isCycle;
	}

	/*** 是否轮播 */
	private boolean isWheel;

	/*** 设置是否开启图片轮播效果 */
	public void setWheel(boolean isWheel) {
		// Forces cycle mode on whether the wheel is turned on or off, so a caller turning it off
		// must call setCycle afterwards, as initBanner does. Any pending tick is cancelled before
		// a new one is scheduled.
		this.isWheel = isWheel;
		isCycle = true;// 不管是否循环是否开启，都开启循环滚动模式
		handler.removeCallbacks(runnable);
		if (isWheel) {
			handler.postDelayed(runnable, time);
		}
	}

	public boolean isWheel() {
		return isWheel;
	}

	/*** 停顿时间 */
	private int time = 5;// 默认5 秒

	/*** 设置停顿时间 */
	public void setTime(int time) {
		// postDelayed uses this value directly as milliseconds.
		this.time = time;
	}

	// 刷新数据发生改变的通知
	public void refreshData() {
		// Because getItemPosition returns POSITION_NONE, this rebuilds every banner page.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/** 加载图片资源 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	/** 加载轮播时的Handler */
	private CycleViewPagerHandler handler;
	/**
	 * Stops once the activity is gone or finishing, and does nothing while isWheel is false. With
	 * time 5000, a tick 2000 ms after a drag was released gives 2000 ≤ 4500, so it sends
	 * WHEEL_WAIT and waits another full period.
	 */
	final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			if (isWheel) {
				long now = System.currentTimeMillis();
				if (now - releaseTime > time - 500) {
					handler.sendEmptyMessage(WHEEL);
				} else {
					handler.sendEmptyMessage(WHEEL_WAIT);
				}
			}
		}
	};
	/*** 轮播开关 */
	private int WHEEL = 100;
	/** 轮播等待 */
	private int WHEEL_WAIT = 101;

	/** views集合 */
	private List<ImageView> views = new ArrayList<ImageView>();

	/**
	 * The pager position includes the leading copy in cycle mode, so page 1 maps to ad 0. isExtra
	 * 1 opens SuperBabyActivity, 2 opens the ad's URL with ACTION_VIEW, 0 opens the activity
	 * detail by id, and other values do nothing.
	 */
	private ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewListener() {

		@Override
		public void onImageClick(List<SquareResult.Entitis.ActivityAds> list_ads,
				int postion, View imageView) {
			int index = isCycle() ? postion - 1 : postion;
			if (index >= 0 && index < list_ads.size()) {

				int action = list_ads.get(index).getIsExtra();
				if (action == 1) {
					Intent intent = new Intent(context,
							SuperBabyActivity.class);
					startActivity(intent);
				} else if (action == 2) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(list_ads.get(index).getUrl());
					intent.setData(content_url);
					startActivity(intent);
				} else if (action == 0) {
					Intent intent = new Intent(context,
							NewHdDetailActivity.class);
					intent.putExtra("id", list_ads.get(index).getActivityId());
					startActivity(intent);
				}

			}
		}
	};

	/** 当前的位置 */
	private int currentPosition = 0;

	public static interface ImageCycleViewListener {

		public void onImageClick(List<SquareResult.Entitis.ActivityAds> list_ads,
				int position, View imageView);
	}

	/**
	 * The banner pages are the ImageViews themselves. Each click reports currentPosition, not the
	 * position the page was created at.
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		public int getCount() {
			return imageViews.size();
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		public View instantiateItem(ViewGroup container, int position) {
			ImageView v = imageViews.get(position);
			if (mImageCycleViewListener != null) {
				v.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mImageCycleViewListener.onImageClick(list_ads,
								currentPosition, v);
					}
				});
			}
			container.addView(v);
			return v;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

	}

	/**
	 * True while the user drags, which makes the handler skip its automatic advance.
	 */
	private boolean isScrolling = false;
	/*** 最后释放的时间 */
	private long releaseTime = 0;

	private BaseViewPager parentViewPager;

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	/**
	 * When scrolling settles, the pager jumps without animation to currentPosition. onPageSelected
	 * may have remapped that position, which is how a wrap-around copy is swapped for its real
	 * page. releaseTime is stamped too, delaying the next automatic advance.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			isScrolling = true;
		} else {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				if (parentViewPager != null) {
					parentViewPager.setScrollable(true);
				}
				releaseTime = System.currentTimeMillis();
				viewPager.setCurrentItem(currentPosition, false);// 立即定位
			}
			isScrolling = false;
		}
	}

	/**
	 * With 3 ads (5 pages, max 4), index 4 becomes currentPosition 1 and index 0 becomes 3. The
	 * dot index is then currentPosition − 1, so both copies light the same dot as the real page
	 * they mirror.
	 */
	@Override
	public void onPageSelected(int index) {

		int max = imageViews.size() - 1;
		int position = index;
		currentPosition = index;
		if (isCycle) {
			if (index == 0) {
				currentPosition = max - 1;
			} else if (index == max) {
				currentPosition = 1;
			}
			position = currentPosition - 1;

		}
		setIndicator(position);

	}

	public void setScrollable(boolean enable) {
		viewPager.setScrollable(enable);
	}

	/**
	 * 
	 * @return 当前处于的位置
	 */
	public int getCurrentPostion() {
		return currentPosition;
	}

	/*** 设置指示器 */
	private void setIndicator(int selectedPosition) {
		// All dots are reset to blurred before one is focused. An index past the last dot leaves
		// every dot blurred.
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setBackgroundResource(R.drawable.dot_blur);
		}
		if (indicators.length > selectedPosition)
		{
			indicators[selectedPosition]
							.setBackgroundResource(R.drawable.dot_focus);
		}
	}

	/**
	 * ScrollView嵌套viewpager处于底端时会禁止滚动，这里设置其状态
	 * 
	 * @param parentViewPager
	 */

	public void disableParentViewPagerTouchEvent(BaseViewPager parentViewPager) {
		// Only stops the given pager from scrolling; the pager is not stored.
		if (parentViewPager != null) {
			parentViewPager.setScrollable(false);
		}
	}

	/**
	 * With 3 ads [a,b,c] the pages are [c,a,b,c,a], and wheel and cycle are on. A single ad gives
	 * one page with both turned off. An empty list gives no pages; setData then empties
	 * imageViews, so pending ticks do nothing and stop re-arming.
	 */
	public void initBanner() {
		int position = 0;
		views.clear();
		// Converts the default 5 to 5000 ms once.
		if (isfrist) {
			setTime(time * 1000);// 设置时间
			isfrist = false;
		}
		setCycle(false);
		if (list_ads.size() > 0) {

			// 首尾各多加一张，用于循环轮播
			if (list_ads.size() > 1)
				views.add(ViewFactory.getImageView(context, "https://api.square-app.example"
						+ list_ads.get(list_ads.size() - 1).getResource()));
			for (int i = 0; i < list_ads.size(); i++) {
				views.add(ViewFactory.getImageView(context, "https://api.square-app.example"
						+ list_ads.get(i).getResource()));
			}

			if (list_ads.size() > 1)
				views.add(ViewFactory.getImageView(context, "https://api.square-app.example"
						+ list_ads.get(0).getResource()));
			// 开启滚动
			setWheel(true);
			// Must come after setWheel, which also sets cycle mode.
			setCycle(true);
			if (list_ads.size() == 1) {// 只有一个的时候关闭滚动和循环
				setWheel(false);
				setCycle(false);
			}

		}
		setData(views, list_ads, mAdCycleViewListener, position);
		setIndicatorCenter();// 设置指示器居中
	}


}
