/*
 * Builds an explore screen from three asynchronous posts fired in onCreateView: a banner request
 * whose rows become ViewPager pages with matching dot indicators, a paged works request that fills
 * a pull-to-refresh list, and a configuration request that stores settings in shared preferences.
 * The banner auto-scrolls: onResume schedules ScrollTask on a single background thread, which
 * advances currentItem and messages the handler so the pager moves on the main thread, and onStop
 * shuts that thread down. MyListener keeps currentItem and the dot highlights in step with manual
 * swipes. List paging shares the page field with onRefresh and onLoadMore, while isrefresh and the
 * two finish flags tell stopListLoading which indicator to stop and block duplicate requests until
 * a response arrives.
 */
package com.prisadex.dodofans.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.EarthYouthActivity;
import com.prisadex.dodofans.activity.Earth_Message;
import com.prisadex.dodofans.activity.MediaWorkShowActivity;
import com.prisadex.dodofans.activity.NewMainActivity;
import com.prisadex.dodofans.activity.NewSearchActivity;
import com.prisadex.dodofans.activity.NewStarPhbActivity;
import com.prisadex.dodofans.activity.PushActivity;
import com.prisadex.dodofans.activity.SuperBabyActivity;
import com.prisadex.dodofans.activity.WebViewActivity;
import com.prisadex.dodofans.activity.YphActivity;
import com.prisadex.dodofans.adapter.NewExploreAdapter;
import com.prisadex.dodofans.model.NewBannerResult;
import com.prisadex.dodofans.model.NewExploreResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class ExploreFragment extends BaseFragment implements View.OnClickListener,
		XListView.IXListViewListener {
	private View view;
	private TextView tv_star; // 最新活动
	private TextView tv_media;// 电音热歌
	private TextView tv_activity;// 地球星少年
	private List<String> tabTexts = new ArrayList<String>();
	
	private List<View> dots;
	private ViewPager viewPager;
	private int currentItem = 0;
	private ArrayList<View> list_iv;// 装轮切图的集合
	
	private TextView tv_adcontent;// 广告
	private ArrayList<NewBannerResult.Entitis.Rows> list_ads = new ArrayList<NewBannerResult.Entitis.Rows>();
	private String LOG_TAG = "ExploreFragment";
	private int page = 1;
	private int rows = 6;
	private ArrayList<NewExploreResult.Entitis.Latest.Rows> list_all;
	private XListView mAdapterView = null;
	private NewExploreAdapter adapter;
	private ImageView iv_search;

	private int isrefresh = 0;
	private int time = 5;
	private TextView tv_yph;
	private View emptyView;
	
	private int daohanflag;//导航栏显示开关
	
	/**
	 * Created without a Looper argument, so it is bound to the thread that builds the fragment.
	 * The message carries no data; it only applies the currentItem that ScrollTask has already
	 * advanced.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			viewPager.setCurrentItem(currentItem);

		};
	};
	
	public DialogView dialogView;
	private int heightScreen,widthScreen;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new PushActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The steps run in this order because initView must create the adapter and list_all before
		// the listeners are registered and the requests' callbacks use them.
		view = inflater.inflate(R.layout.activity_explore, null);
		initView();

		registerListeners();
		configure();
		try {
			// 第一次进入加载广告内容
			getExplore();
			getMediaLast(page, rows);
		} catch (Exception e) {
			ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
		}

		return view;
	}

	private void registerListeners() {
		tv_activity.setOnClickListener(this);
		tv_star.setOnClickListener(this);
		tv_media.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		tv_yph.setOnClickListener(this);
		mAdapterView
				.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(PLA_AdapterView<?> parent,
							View view, int position, long id) {
						try {
							// Adapter positions are one higher than indexes in list_all. Position
							// 1 opens the first work; with 3 works loaded, position 4 fails this
							// check and nothing opens. Any exception is swallowed, so the tap
							// simply does nothing.
							if (list_all.size() > position - 1) {
								Intent intent = new Intent(context,
										MediaWorkShowActivity.class);
								intent.putExtra("workId", list_all
										.get(position - 1).getWorksId());
								startActivity(intent);
							}

						} catch (Exception e) {

						}

					}
				});
	}

	private void initView() {

		dialogView = new DialogView(context);
		
		// The screen width is stored for getMediaLast, which derives item heights from it.
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		
		tv_activity = (TextView) view.findViewById(R.id.tv_activity);

		tv_star = (TextView) view.findViewById(R.id.tv_star);

		tv_media = (TextView) view.findViewById(R.id.tv_media);
		dots = new ArrayList<View>();
		list_iv = new ArrayList<View>();
		viewPager = (ViewPager) view.findViewById(R.id.vp);
		tv_adcontent = (TextView) view.findViewById(R.id.tv_adcontent);
		iv_search = (ImageView) view.findViewById(R.id.iv_search);
		mAdapterView = (XListView) view.findViewById(R.id.list);
		tv_yph = (TextView) view.findViewById(R.id.tv_yph);
		// Registering this fragment routes pull-down to onRefresh and pull-up to onLoadMore.
		mAdapterView.setPullLoadEnable(true);
		mAdapterView.setXListViewListener(this);
		list_all = new ArrayList<NewExploreResult.Entitis.Latest.Rows>();
		adapter = new NewExploreAdapter(context, list_all);
		mAdapterView.setAdapter(adapter);
		
		// Inflated once here; it is attached only when a works response leaves the list empty or
		// reports failure.
		emptyView = LayoutInflater.from(context).inflate(
				R.layout.activity_emptyview, null);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Restarts the carousel on every resume; onStop stops it, so it only runs while the
			// fragment is visible.
			startAd();
		} catch (Exception e) {
		}
	}

	@Override
	public void setTabIndex(int index) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 最新活动 */
		case R.id.tv_star:
			Intent intent0 = new Intent(getActivity(), NewStarPhbActivity.class);
			startActivity(intent0);
			break;
		/** 电音热歌 */
		case R.id.tv_media:
			Intent intent1 = new Intent(getActivity(), NewMainActivity.class);
			startActivity(intent1);
			break;
		/** 音票会 */
		case R.id.tv_yph:
			Intent intent3 = new Intent(getActivity(), YphActivity.class);
			startActivity(intent3);
			break;
		/** 地球星少年 */
		case R.id.tv_activity:
			Intent intent = new Intent(getActivity(), Earth_Message.class);
			startActivity(intent);
			break;
			
		case R.id.iv_search:// 点击搜索
			Intent intent2 = new Intent(getActivity(), NewSearchActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}

	}

	@SuppressWarnings("deprecation")
	private void startAd() {
		// Shutting down the earlier executor first keeps a single ScrollTask schedule alive;
		// otherwise each resume would add another schedule that also advances the banner.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 显示后每隔time秒切换一次图片
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1,
				time, TimeUnit.SECONDS);
	}

	private void initData3() {
		LinearLayout dotLayout = (LinearLayout) view
				.findViewById(R.id.dotLayout);

		LayoutInflater inflater = context.getLayoutInflater();
		dotLayout.setVisibility(View.VISIBLE);
		dotLayout.removeAllViews();
		// Each ad yields one page and one dot at the same index, which lets MyListener highlight
		// dots by page position.
		for (int i = 0; i < list_ads.size(); i++) {

			View v = inflater.inflate(R.layout.item_exploreview, null);
			ImageView iv = (ImageView) v.findViewById(R.id.image);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			
			// Fallback image URI, used when the ad has no image path.
			String content_default = "drawable://" + R.drawable.work_icon;
			
			if (list_ads.get(i).getUrl()!=null&&!list_ads.get(i).getUrl().equals("")) {
				// The ad's image path is relative and gets the service host prepended.
				ImageLoader.getInstance().displayImage("https://api.appservice.example"+list_ads.get(i).getUrl(), iv,LAppLication.options_imag_pic);
			}else{
				ImageLoader.getInstance().displayImage(content_default, iv,LAppLication.options_imag_pic);
			}
			
			list_iv.add(v);

			// pos and action are copied into finals for the click listener. Only "superbaby",
			// "link" and "activity" open a screen; any other action makes the tap do nothing.
			final int pos = i;
			final String action = list_ads.get(i).getAction();
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if ("superbaby".equals(action)) {
						Intent intent = new Intent(context,
								SuperBabyActivity.class);
						startActivity(intent);
					}else if ("link".equals(action)) { //打开网页链接
						Intent intent = new Intent(context,WebViewActivity.class);
						intent.putExtra("url", list_ads.get(pos).getLinkUrl());
						startActivity(intent);
					}else if ("activity".equals(action)) { //活动
						Intent intent = new Intent(context,EarthYouthActivity.class);
						intent.putExtra("id", list_ads.get(pos).getRefId()+"");
						startActivity(intent);
					}
				}
			});

			// 添加点
			ImageView dotView = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// LayoutParams values are raw pixels, so the dots are 18 px squares with 4 px gaps
			// whatever the screen density.
			params.leftMargin = 4;
			params.rightMargin = 4;
			params.width = 18;
			params.height = 18;
			dotLayout.addView(dotView, params);
			dots.add(dotView);

			// The first dot starts focused because the pager opens on page 0.
			if (i == 0) {
				dots.get(i).setBackgroundResource(R.drawable.dot_focus);
			} else {
				dots.get(i).setBackgroundResource(R.drawable.dot_blur);
			}
		}

		// The adapter keeps the list_iv reference itself, so it shows exactly the views added
		// above.
		ViewPagerAdapter adapte2 = new ViewPagerAdapter(list_iv);

		viewPager.setAdapter(adapte2);
		viewPager.setOnPageChangeListener(new MyListener());
	}

	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * 图片轮播切换任务
	 */
	private class ScrollTask implements Runnable {

		public void run() {
			// Runs on the executor thread. The size check returns early while no banner has
			// loaded, which also avoids a modulo by zero.
			synchronized (viewPager) {
				if (list_iv.size() == 0) {
					return;
				}
				// Wraps to the start: with 3 pages, currentItem 2 becomes 0.
				currentItem = (currentItem + 1) % list_iv.size();
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		// shutdown lets no further runs start; the next onResume builds a new executor.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
	}

	private class MyListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Storing the swiped-to page makes the next auto-scroll continue from it instead of
			// jumping back.
			currentItem = position;
			for (int i = 0; i < dots.size(); i++) {
				if (i == position) {
					dots.get(position).setBackgroundResource(
							R.drawable.dot_focus);
				} else {
					dots.get(i).setBackgroundResource(R.drawable.dot_blur);
				}
			}
		}

	}


	public void getExplore() {
		// 动态获取广告
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		// Dismissing any open wait dialog first leaves only one on screen.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		sClient.doPost("https://api.appservice.example/recommanded/index/banners/v50",
				baseRequest, new CallBack() {

					@Override
					public void onStart() {

						super.onStart();
					}

					@Override
					public void onSuccess(String content) {

						super.onSuccess(content);
						Log.e(LOG_TAG, content);
						try {
							dialogView.dimissWaitDialog();
							Gson gson = new Gson();
							NewBannerResult result = gson.fromJson(content,
									NewBannerResult.class);

							// A success value of "0" means the request succeeded; the rows then
							// replace list_ads and the carousel pages and dots are built.
							if (result.getSuccess().equals("0")) {
								list_ads = result.getEntities().getRows();
								initData3();

							} else {
								ToastHelper.showToast(context,
										result.getMessage(), Toast.LENGTH_SHORT);
							}

						} catch (Exception e) {
							dialogView.dimissWaitDialog();
							Log.e(LOG_TAG, "banner parse error", e);
							ToastHelper.showToast(context, "数据加载失败", Toast.LENGTH_LONG);
						}

					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						dialogView.dimissWaitDialog();
						Log.e(LOG_TAG, error);
						ToastHelper.showToast(context, error,
								Toast.LENGTH_LONG);
					}
				});
	}

	/*
	 * rows 加载记录数page 页码
	 */

	public void getMediaLast(final int page, int rows) {
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("rows", new StringBuilder(String.valueOf(rows))
				.toString());
		baseRequest.put("page", new StringBuilder(String.valueOf(page))
				.toString());
		// The token is the fourth entry returned by SaveData.getData.
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.appservice.example/recommanded/index/works/v40",
				baseRequest, new CallBack() {

					@Override
					public void onStart() {

						super.onStart();
					}

					@Override
					public void onSuccess(String content) {

						super.onSuccess(content);
						Log.e(LOG_TAG, content);
						try {
							Gson gson = new Gson();
							NewExploreResult result = gson.fromJson(content,
									NewExploreResult.class);

							if (result.getSuccess().equals("0")) {
								ArrayList<NewExploreResult.Entitis.Latest.Rows> list = result
										.getEntities().getLatest().getRows();
								
								if (list!=null) {
									// 按位置设置各条目的高度
									for (int i = 0; i < list.size(); i++) {
										if (i==0) {
											list.get(i).setHeight((widthScreen-10)*3/8);
										}else if(i==1){
											list.get(i).setHeight((widthScreen-10)*9/32-30);
										}else if(i==2){
											list.get(i).setHeight(widthScreen/2-80);
										}else if(i==3){
											list.get(i).setHeight((widthScreen-10)*9/32-30);
										}else if(i==4){
											list.get(i).setHeight(widthScreen/2-80);
										}else if(i==5){
											list.get(i).setHeight((widthScreen-10)*3/8);
										}
									}
									
									// An empty page after the first rolls page back, so the next
									// load-more asks for the same page again.
									if (list.isEmpty() && page > 1 && ExploreFragment.this.page == page) {
										ExploreFragment.this.page = page - 1;
									}
									list_all.addAll(list);
									if (list_all != null && list_all.size() > 0) {
										adapter.setList(list_all);
										adapter.notifyDataSetChanged();
									} else {
										// 显示内容为空
										mAdapterView.setEmptyView(emptyView);
									}

									// Resets the indicator and guard flag for whichever gesture
									// started this request.
									stopListLoading();
									
								}

							} else {
								mAdapterView.setEmptyView(emptyView);
							}

						} catch (Exception e) {
							Log.e(LOG_TAG, "works parse error", e);
							// A failed load-more rolls page back so the lost page is requested
							// again; page 1 is never lowered.
							if (page > 1 && ExploreFragment.this.page == page) {
								ExploreFragment.this.page = page - 1;
							}
							stopListLoading();
							ToastHelper.showToast(context, "数据加载失败", Toast.LENGTH_LONG);
						}

					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						if (page > 1 && ExploreFragment.this.page == page) {
							ExploreFragment.this.page = page - 1;
						}
						stopListLoading();
						Log.e(LOG_TAG, error);
						ToastHelper.showToast(context, error,
								Toast.LENGTH_LONG);
					}
				});
	}

	private boolean finishRefresh;
	private boolean finishLoad;

	/**
	 * isrefresh is 1 after a pull-down and 2 after a pull-up; on the initial load it is 0, so
	 * nothing is stopped. Clearing the matching finish flag lets the next gesture send a request.
	 */
	private void stopListLoading() {
		if (isrefresh == 1) {
			mAdapterView.stopRefresh();
			finishRefresh = false;
		} else if (isrefresh == 2) {
			mAdapterView.stopLoadMore();
			finishLoad = false;
		}
	}

	@Override
	public void onRefresh() {
		// The reload starts 2 seconds after the pull, on a Handler bound to the calling thread. A
		// second pull whose runnable runs before the response finds finishRefresh set and does
		// nothing.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!finishRefresh) {
					finishRefresh = true;
					page = 1;
					isrefresh = 1;
					// Clearing and notifying before the request removes old items at once, and the
					// response then refills from page 1.
					list_all.clear();
					adapter.notifyDataSetChanged();
					try {
						getMediaLast(page, rows);
					} catch (Exception e) {
					}
				}
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		if (!finishLoad) {
			finishLoad = true;
			// page grows before the request: after page 1, load-more asks for page 2 with 6 rows,
			// and a failure rolls it back to 1.
			page = page + 1;
			isrefresh = 2;
			try {
				getMediaLast(page, rows);
			} catch (Exception e) {
			}
		}
		
	}

	public class ViewPagerAdapter extends PagerAdapter {

		// 界面列表
		private ArrayList<View> views;

		public ViewPagerAdapter(ArrayList<View> views) {
			this.views = views;
		}

		// 获得size
		@Override
		public int getCount() {
			if (views != null) {
				return views.size();
			}

			return 0;
		}

		// 销毁Item
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		// 实例化Item
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (arg1);
		}

	}
	
	public void configure() {
		// 参数配置
		SGHttpClient sClient = new SGHttpClient(getActivity());
		BaseRequest baseRequest = new BaseRequest();
		sClient.doPost("https://api.appservice.example/configure",
				baseRequest, new CallBack() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e(LOG_TAG, content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							// Any missing key throws JSONException, so later keys are skipped and
							// nothing is saved; time and daohanflag may already be changed by
							// then.
							if (jsonObject.getString("success").equals("0")) {
								JSONObject object2 = jsonObject.getJSONObject("entities");
								time = object2.getInt("index.v40.scroll.speed");
								int mobile = object2.getInt("v40.superbaby.enroll.verify.mobile");
								daohanflag = object2.getInt("v40.nav.switch");
								
								int isyhj = object2.getInt("organization.coupon.enabled");
								
								// The three values are stored as ints, each under the same string
								// as both preference file and key.
								MySharepreferences.putInt(context, "mobiles", "mobiles", mobile);
								MySharepreferences.putInt(context, "time", "time", time);
								MySharepreferences.putInt(context, "isyhj","isyhj", isyhj);
															
							} else {
								ToastHelper.showToast(context,jsonObject.getString("message"), Toast.LENGTH_SHORT);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						Log.e(LOG_TAG, error);
						ToastHelper.showToast(context, error,Toast.LENGTH_LONG);
					}
				});
	}

}
