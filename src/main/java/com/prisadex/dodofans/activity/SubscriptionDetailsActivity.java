/*
 * Shows one self-media channel: a banner carousel of at most three recommended items above a paged
 * list of channel entries, both loaded by POST requests. onCreate reads the channel id and title
 * from the intent, then initViews builds the list and starts both requests. getExplore fills
 * list_ads, and initData3 builds one page view and one dot per ad before starting the carousel.
 * getSubscriptionData fills listData one page at a time. A single-thread scheduler runs
 * ScrollTask, which advances currentItem and posts to a Handler so the ViewPager moves on the
 * thread that made the activity. onStop shuts the scheduler down and onResume starts a new one.
 */
package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.SubscriptionDetailsAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.SubscriptionDetailsEntity;
import com.prisadex.dodofans.model.SubscriptionDetailsResult;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.AutoListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自媒体订阅详情界面
 * 
 */
public class SubscriptionDetailsActivity extends BaseActivityNoSliding {
	private Bundle getbundle;
	private Bundle sendBundle;
	/**
	 * Added to the end of both request paths; stays 0 when the intent has no extras.
	 */
	private int id = 0;// 频道id
	private String subtype;//栏目名称
	// 顶部标题
	private TitleLayout titleLayout;
	private View view;
	// 广告条
	private int heightScreen, widthScreen;
	private ViewPager viewPager;
	private List<View> dots;
	/**
	 * Banner page to show; ScrollTask writes it on the scheduler thread and onPageSelected writes
	 * it on the main thread.
	 */
	private int currentItem = 0;
	// 声明一个线程池
	private ScheduledExecutorService scheduledExecutorService;
	// 广告赋值
	private TextView tv_adcontent;
	/**
	 * Filled only by getExplore's success callback; its size is the pager's page count, so it must
	 * stay the same length as list_iv.
	 */
	private ArrayList<SubscriptionDetailsResult.Entitis.Rows> list_ads = new ArrayList<SubscriptionDetailsResult.Entitis.Rows>();

	/**
	 * One ImageView per ad, in list_ads order; instantiateItem hands these same views to the
	 * pager, and ScrollTask wraps the index around this list's size.
	 */
	private List<ImageView> list_iv;
	private List<String> tabTexts = new ArrayList<String>();

	private DialogView dialogView;
	private String LOG_TAG = "SubscriptionDetailsActivity";

	// ListView
	private AutoListView mListView;
	private SubscriptionDetailsAdapter mAdapter;
	private SubscriptionDetailsEntity mEntity;
	private AlertDialog dialog;

	private int rows = 8;
	private int total = 0;// 自媒体总数
	private ArrayList<SubscriptionDetailsEntity> listData = new ArrayList<SubscriptionDetailsEntity>();
	/**
	 * Page size, sent as the rows parameter and also given to the list through setPageSize.
	 */
	private int count = 8;
	/**
	 * Page used for refreshes; nothing here changes it, so a refresh always reloads page 1.
	 */
	private int page = 1;
	/**
	 * Last page the server answered with success; load-more asks for currentPage + 1, so after
	 * pages 1 and 2 have loaded the next request is for page 3.
	 */
	private int currentPage = 1;
	/**
	 * Row that onResume replaces with mEntity; -1 means no row.
	 */
	private int index = -1;

	/**
	 * Static, so they can be set before this activity resumes; onResume checks both on every
	 * resume.
	 */
	public static boolean isfresh = false;
	public static boolean isfreshListView = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscriptiondetails);
		// Must run before initViews, which uses subtype for the title and id in both requests.
		getType();
		initViews();
		registerListeners();
	}

	/**
	 * 获取频道id和栏目名称
	 */
	private void getType() {
		getbundle = this.getIntent().getExtras();
		if (getbundle != null) {

			id = getbundle.getInt("id");
			subtype = getbundle.getString("subtype");
		}
	}

	@Override
	protected void initViews() {
		dialogView = new DialogView(context);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;

		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText(subtype);
		dots = new ArrayList<View>();
		list_iv = new ArrayList<ImageView>();
		viewPager = (ViewPager) findViewById(R.id.vp);
		tv_adcontent = (TextView) findViewById(R.id.tv_adcontent);
		mListView = (AutoListView) findViewById(R.id.listView);
		// initData has to come first because it creates mAdapter, which the list request's
		// callback notifies.
		initData();
		getExplore();
		// The first load counts as a refresh, so listData is cleared before page 1 is added.
		getSubscriptionData(page, true);
	}

	@Override
	protected void registerListeners() {
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void isAvailable() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Puts the stored entity into its saved row and clears the flag; nothing happens while
		// index is still -1, and the flag then stays set.
		if (isfresh) {
			if (index != -1) {
				isfresh = false;
				listData.set(index, mEntity);
				mAdapter.notifyDataSetChanged();
			}
		}

		// Reloads page 1 from scratch on every resume while this flag is set.
		if (isfreshListView) {
			getSubscriptionData(page, true);
		}

		// Restarts the carousel only after onStop has shut a scheduler down; before the first
		// banner response there is no scheduler, so nothing starts.
		if (scheduledExecutorService != null && scheduledExecutorService.isShutdown()) {
			startAd();
		}
	}

	/**
	 * Each call creates a new single-thread scheduler; onStop shuts it down and onResume starts
	 * a new one.
	 */
	private void startAd() {
		// A new executor is needed because a shut-down executor accepts no more tasks; the first
		// switch comes one second after start.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 每隔4秒钟切换一张图片
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 4,
				TimeUnit.SECONDS);

	}

	/**
	 * Builds one ImageView and one dot for each ad, sets a new adapter over list_ads, then starts
	 * the carousel and the page listener.
	 */
	private void initData3() {
		// 遍历集合，动态加载图片和小圆点
		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		dotLayout.setVisibility(View.VISIBLE);
		dotLayout.removeAllViews();
		for (int i = 0; i < list_ads.size(); i++) {

			ImageView iv = new ImageView(context);
			// The cover value is a path added to the server's base address.
			ImageLoader.getInstance().displayImage(
					"https://api.sample.example" + list_ads.get(i).getCover(), iv);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			list_iv.add(iv);
			ImageView dotView = new ImageView(context);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 4;
			params.rightMargin = 4;
			// LayoutParams sizes and margins are in pixels, so each dot is 12 by 12 pixels with 4
			// pixels on each side.
			params.width = 12;
			params.height = 12;
			// Dots start with no background; they only get the focus or blur drawable once
			// onPageSelected runs.
			dotLayout.addView(dotView, params);
			dots.add(dotView);
		}

		// 为ViewPager设置适配器
		MyAdapter adapte2 = new MyAdapter();
		viewPager.setAdapter(adapte2);
		// Started only after the adapter is set, because ScrollTask uses list_iv.size() as its
		// modulus.
		startAd();
		// 设置监听，监听页面的改变，设置点变化
		viewPager.setOnPageChangeListener(new MyListener());
	}

	@Override
	public void onStop() {
		super.onStop();
		// Shutdown stops further ticks; onResume then sees isShutdown and builds a new scheduler.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
	}

	/**
	 * Keeps, in order, those of the first three recommended rows that have a non-empty cover. For
	 * example, rows with covers a, empty, c and d give the ads a and c, because d is the fourth
	 * row.
	 */
	public void getExplore() {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion",
				AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		// The log line is written before the token is added, so it does not contain the token.
		Log.e(LOG_TAG + "Request", baseRequest.get().toString());
		// Element 3 of the saved data array is sent as the token.
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.sample.example/selfmedia/recommended/" + id,
				baseRequest, new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);

						Log.e(LOG_TAG, content);

						Gson gson = new Gson();
						SubscriptionDetailsResult result = gson.fromJson(
								content, SubscriptionDetailsResult.class);
						// success is compared as the string "0"; any other value leaves list_ads
						// empty and never calls initData3.
						if (result.getSuccess().equals("0")) {
							ArrayList<SubscriptionDetailsResult.Entitis.Rows> list = result.getEntities()
									.getRows();
							for (int i = 0; i < list.size(); i++) {
								if (i < 3) {
									if (list.get(i).getCover() == null
											|| list.get(i).getCover()
													.equals("")) {
										continue;
									}
									list_ads.add(list.get(i));
								}
							}
							initData3();
						}
					}
					@Override
					public void onFail(String error) {
						super.onFail(error);
						Log.e(LOG_TAG, error);
					}
				});
	}

	/**
	 * 初始化数据
	 * 
	 */
	private void initData() {
		mListView.setPageSize(count);
		mAdapter = new SubscriptionDetailsAdapter(context, listData);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

		mListView.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Reloads page, which stays 1, and replaces listData with it.
				getSubscriptionData(page, true);
			}

		});

		mListView.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				// Asks for the page after the last one that succeeded and adds its rows to the
				// end.
				getSubscriptionData(currentPage + 1, false);
			}
		});

		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(SubscriptionDetailsActivity.this.context,MemberMediaActivity.class);
						 
						if (listData.size() > 0) {
							// The clicked position is reduced by one before it is used as an index
							// into listData, and the channel id string is parsed to an int; a
							// non-numeric id throws NumberFormatException.
							int memberId=Integer.parseInt(listData.get(position-1).getChannelId());
							intent.putExtra("memberId", memberId);
							SubscriptionDetailsActivity.this.startActivity(intent);
						}
					}
				});

	}

	/**
	 * Fetches one page of channel entries. With isRefresh set it replaces listData and ends the
	 * refresh state; otherwise it appends and ends the load-more state. Every outcome (success, a
	 * server error, bad JSON or a network failure) closes the wait dialog and ends whichever list
	 * state started the call.
	 */
	private void getSubscriptionData(final int pageNum, final boolean isRefresh) {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion",AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		// Page size and page number are sent as strings.
		baseRequest.put("rows", count + "");
		baseRequest.put("page", pageNum + "");
		Log.e(LOG_TAG + "自媒体分类列表+Request", baseRequest.get().toString());
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.sample.example/selfmedia/channel/" + id, baseRequest,
				new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e(LOG_TAG + "请求成功", content);
						dialogView.dimissWaitDialog();
						try {
							JSONObject jsonObject = new JSONObject(content);
							if (jsonObject.getInt("success") == 0) {
								// currentPage moves only on success, so a failed load-more is
								// retried with the same page number.
								currentPage = pageNum;
								if (isRefresh) {
									// The list is cleared only after a successful response, so a
									// failed refresh keeps the old rows on screen.
									listData.clear();
									mListView.onRefreshComplete();
								} else {
									mListView.onLoadComplete();
								}
								JSONObject j = jsonObject
										.getJSONObject("entities");
								JSONObject Object = j
										.getJSONObject("channels");

								total = Object.getInt("total");
								Log.e("1111", total + "");
								// A null rows field counts as an empty page. The list gets a
								// result size of 0 and the adapter is notified.
								if (Object.isNull("rows")) {
									mListView.setResultSize(0);
									mAdapter.notifyDataSetChanged();
								} else {
									JSONArray jsonArray = Object
											.getJSONArray("rows");
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject object = jsonArray
												.getJSONObject(i);
										// Each row is copied field by field. A missing key throws
										// JSONException: rows parsed before it stay in listData,
										// and the rest of the page is dropped without an adapter
										// notification.
										SubscriptionDetailsEntity mEntity = new SubscriptionDetailsEntity();
										mEntity.setHasSubsed(object
												.getInt("hasSubsed"));
										mEntity.setIcon(object
												.getString("icon"));
										mEntity.setSubsedCount(object
												.getInt("subsedCount"));
										mEntity.setDescription(object
												.getString("description"));
										mEntity.setChannelName(object
												.getString("channelName"));
										mEntity.setChannelId(object.getString("channelId"));
										listData.add(mEntity);
									}
									// The result size is this page's row count, e.g. 8 when a full
									// page arrives with count = 8.
									mListView.setResultSize(jsonArray.length());
									mAdapter.notifyDataSetChanged();
								}
							} else {
								// A non-zero success code shows the server's message and leaves
								// listData and currentPage as they were.
								ToastHelper.showToast(context,jsonObject.getString("message"),Toast.LENGTH_LONG);
								if (isRefresh) {
									mListView.onRefreshComplete();
								} else {
									mListView.onLoadComplete();
								}
							}
						} catch (JSONException e) {
							dialogView.dimissWaitDialog();
							if (isRefresh) {
								mListView.onRefreshComplete();
							} else {
								mListView.onLoadComplete();
							}
							e.printStackTrace();
						}

					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						dialogView.dimissWaitDialog();
						if (isRefresh) {
							mListView.onRefreshComplete();
						} else {
							mListView.onLoadComplete();
						}
					}
				});

	}

	/**
	 * Asks the user to log in. Its single item opens LoginActivity with the extra up = 1, and the
	 * negative button only closes the dialog; setCancelable(false) means back and outside taps do
	 * not close it.
	 */
	public void showDialog() {
		dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("账号未登录！")
				.setItems(new String[] { "立即登录" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							dialog.dismiss();
							Intent intent = new Intent(context,
									LoginActivity.class);
							sendBundle = new Bundle();
							sendBundle.putInt("up", 1);
							intent.putExtras(sendBundle);
							startActivity(intent);
							break;
						}
					}
				})
				.setNegativeButton("稍后", new DialogInterface.OnClickListener() { // 设置取消按钮
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(false).show();
	}

	/**
	 * 广告轮播任务
	 */
	private class ScrollTask implements Runnable {
		/**
		 * Runs on the scheduler thread, so it only moves the index and posts an empty message.
		 * With 3 ads and currentItem 2, the next index is (2 + 1) % 3 = 0.
		 */
		@Override
		public void run() {
			synchronized (viewPager) {
				currentItem = (currentItem + 1) % list_iv.size();
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	/**
	 * Created with the activity, so each message moves the pager on that thread, not on the
	 * scheduler thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 当Handler被调用发送消息时，将执行这里
			viewPager.setCurrentItem(currentItem);
		}
	};

	// 当ViewPager中页面的状态发生改变时调用
	private class MyListener implements ViewPager.OnPageChangeListener {
		// 当滑动状态改变时调用
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		// 当页面被滑动时调用
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		// 当页面被选中时
		@Override
		public void onPageSelected(int position) {
			// Keeps currentItem in step with manual swipes so the next automatic tick goes on from
			// the page shown; then only the selected dot gets the focus drawable.
			currentItem = position;
			for (int i = 0; i < dots.size(); i++) {
				if (i == position) {
					dots.get(position).setBackgroundResource(R.drawable.dot_focus);
				} else {
					dots.get(i).setBackgroundResource(R.drawable.dot_blur);
				}
			}
		}
	}

	/**
	 * Takes its page count from list_ads but its pages from list_iv, so the two lists must have
	 * the same length.
	 */
	private class MyAdapter extends PagerAdapter {
		private List<View> mList;

		public MyAdapter() {
		}

		@Override
		public int getCount() {
			return list_ads.size();
		}

		/**
		 * 判断Key 和 Object是否有关联
		 */

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The pages are the ImageViews themselves, so comparing identity is enough.
			return view == object;
		}

		/**
		 * 滑动后销毁页面
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Reuses the stored ImageView instead of creating one; destroyItem removes it from the
			// pager so it can be added again later.
			ImageView image = list_iv.get(position);
			((ViewPager) container).addView(image);
			return image;
		}
	}
}
