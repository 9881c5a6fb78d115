/*
 * Shows a paged list of activities fetched from a server, with two drop-down popups that filter it
 * by subject class and by area. Every load goes through getHdList, which posts page, rows,
 * classId, area and a stored token, then appends the returned rows to list_all, the list shared
 * with HdListAdapter. Each reset path sets page back to 1 and clears list_all before loading:
 * becoming visible after thirty minutes, pull-down refresh, and a popup pick or confirm. Pulling
 * up only increments page. The filter options are fetched the first time each popup is built and
 * arrive through onFinishRequest, which dispatches on the request URL.
 */
package com.prisadex.dodofans.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.NewHdDetailActivity;
import com.prisadex.dodofans.activity.SuperBabyActivity;
import com.prisadex.dodofans.adapter.HdAreaAdapter;
import com.prisadex.dodofans.adapter.HdListAdapter;
import com.prisadex.dodofans.adapter.HdkindAdapter;
import com.prisadex.dodofans.api.InformListener;
import com.prisadex.dodofans.model.HdAreaResult;
import com.prisadex.dodofans.model.HdTypeResult;
import com.prisadex.dodofans.model.HdTypeRows;
import com.prisadex.dodofans.model.NewHdListResult;
import com.prisadex.dodofans.model.Row;
import com.prisadex.dodofans.slidingtab.PagerSlidingTabStrip;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.NetWorkState;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表页
 *
 */
public class HDFragment extends BaseFragment implements
        View.OnClickListener,HdkindAdapter.CheckInterface,HdAreaAdapter.CheckInterfaceCity {
    private TitleLayout titleLayout;// 标题
    private ListView lv_hd;// 活动列表
    private PullToRefreshView lv_refresh;
    private HdListAdapter adapter;// 活动列表适配器
    /**
     * Holds the rows of every page loaded so far, in load order. The same list object is handed to
     * HdListAdapter, so every clear or append here must be followed by notifyDataSetChanged.
     */
    private ArrayList<NewHdListResult.Entitis.Rows> list_all;// 总数据源

    public DialogView dialogView;// 对话框
    private int heightScreen;// 屏幕高度
    private int widthScreen;// 屏幕宽度
    private String LOG_TAG = "HDListActivity";// 日志
    /**
     * Page currently requested, starting at 1. It is stepped back by one when a later page fails
     * or comes back empty, so the next pull-up asks for the same page again.
     */
    private int page = 1;// 页数
    private int rows = 8;// 每页数据量
    /**
     * Subject filter sent with every list request. It starts at 0, the same id given to the
     * all-subjects entry that setViewOnType puts first in list_type.
     */
    private int classId;// 活动类型Id
    private LinearLayout layout_city, layout_kind;// 地区和科目筛选
    private TextView tv_city, tv_kind;// 地区和科目类型
    private PopupWindow popWindow, popWindow2;
    private ListView lv_kind, lv_city;
    /**
     * Last picked rows in list_type and list_city. Both start at 0, so until check or checkCity
     * runs, the confirm buttons in the popups use the first, all-entries row.
     */
    private int kindposition;
    private int cityposition;
    private HdkindAdapter hdkindAdapter;
    private HdAreaAdapter hdAreaAdapter;
    // 参数
    private ArrayList<HdTypeRows> list_type;// 科目/活动类型列表
    private ArrayList<Row> list_city;// 城市列表
    private View cancel_one, cancel_two;
    /**
     * Area filter sent with each list request. It stays null until an area is picked or confirmed
     * in the second popup.
     */
    private String area;
	private View view;
	/**
	 * Time in milliseconds of the last reload triggered by visibility; 0 means none has happened
	 * yet.
	 */
	private long refreshTime = 0;
	private DisplayMetrics dm;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private ProceeFragment pcFragment;
	private FinishHdFragment fhFragment;
	private List<String> tabTexts = new ArrayList<String>();
	private PagerSlidingTabStrip tabs;// 左右滑动选择

	public HDFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews must run before registerListeners, because the listeners are attached to the
		// views and lists that initViews creates.
		view = inflater.inflate(R.layout.fragment_newhdlist, null);
		initViews();
		registerListeners();
		return view;
	}

	/**
	 * Links the ViewPager to the tab strip through MyPagerAdapter. It uses the child fragment
	 * manager, so the two page fragments are owned by this fragment.
	 */
	private void initView() {
		dm = getResources().getDisplayMetrics();
		ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
		pager.setOffscreenPageLimit(0);
		tabs  = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		final MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);
	}

	/**
	 * Acts only when the page becomes visible while this fragment is already shown. isVisible() is
	 * false before the view is added, so a hint that arrives before creation does nothing here.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser && isVisible()) {
			if(context instanceof InformListener) {//向主界面传递一个初始化消息，让它初始化所有的界面信息
				((InformListener)context).inform(2);
			}
			// Reloads only on the first display, or when more than 30 × 60 × 1000 = 1,800,000 ms
			// have passed since the last such reload. Otherwise the rows already loaded are kept.
			if(refreshTime == 0 || (refreshTime != 0 && (System.currentTimeMillis() - refreshTime) > 30 * 60 * 1000)) {//单位是毫秒
				refreshTime = System.currentTimeMillis();
				page = 1;
				list_all.clear();
				adapter.notifyDataSetChanged();
				getHdList(page, rows,classId,area);
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void setTabIndex(int index) {
		
	}

	/**
	 * 设置tabs的参数
	 */
	private void setTabsValue() {
		//设置tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		//设置Tab的分割线是透明的
		tabs.setDividerColor(Color.TRANSPARENT);
		//设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		//设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm));
		//设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
		//设置Tab Indicator的颜色
		tabs.setIndicatorColor(Color.parseColor("#ff6600"));
		//设置选中Tab文字的颜色
		tabs.setSelectedTextColor(Color.parseColor("#ff6600"));
		tabs.setTabBackground(0);
		tabs.setBackgroundColor(Color.parseColor("#ffffff"));
	}

	/**
	 * 透明 强制显示overflow按钮
	 */
	private void setOverflowShowingAlways() {
		// Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey to false for the
		// parent activity, so the framework treats the device as having no hardware menu key. Any
		// failure, such as the field not existing, is only printed.
		try {
			ViewConfiguration config = ViewConfiguration.get(getParentFragment().getActivity());
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(config, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pager with two pages, titled from titles. getItem creates each page fragment once and caches
	 * it in the outer pcFragment and fhFragment fields, so repeated calls return the same
	 * instance.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		// 标题文本
		private final String[] titles = { "进行中", "已完成" };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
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
			// Any position other than 0 or 1 yields null; getCount keeps the pager within those
			// two.
			Fragment fragment = null;
			if (position == 0) {
				if (HDFragment.this.pcFragment == null) {
					HDFragment.this.pcFragment = new ProceeFragment();
				}
				fragment = HDFragment.this.pcFragment;
			} else if (position == 1) {
				if (HDFragment.this.fhFragment == null) {
					HDFragment.this.fhFragment = new FinishHdFragment();
				}
				fragment = HDFragment.this.fhFragment;
			}
			return fragment;
		}
	}

	/**
	 * 初始化界面ui
	 */
	protected void initViews() {
		dialogView = new DialogView(context);
		DisplayMetrics metrics = LAppLication.metrics;
		heightScreen = metrics.heightPixels;
		widthScreen = metrics.widthPixels;
		titleLayout = (TitleLayout) view.findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("活动");
		// The title bar is set up but then hidden, so none of these settings are visible.
		titleLayout.setVisibility(View.GONE);
		// 活动列表
		list_all = new ArrayList<NewHdListResult.Entitis.Rows>();
		// The adapter keeps a reference to list_all, so later clear and addAll calls on that list
		// change what it shows.
		adapter = new HdListAdapter(context, list_all);
		lv_hd = (ListView) view.findViewById(R.id.lv_hd);
		lv_refresh = (PullToRefreshView) view.findViewById(R.id.lv_refresh);
		lv_hd.setAdapter(adapter);
		layout_city = (LinearLayout) view.findViewById(R.id.layout_city);
		layout_kind = (LinearLayout) view.findViewById(R.id.layout_kind);
		tv_city = (TextView) view.findViewById(R.id.tv_city);
		tv_kind = (TextView) view.findViewById(R.id.tv_kind);

		// 参数
		list_type = new ArrayList<HdTypeRows>();
		// Both filter lists start empty. They are filled once, when their popup is first built.
		list_city = new ArrayList<Row>();
	}

	/**
	 * 设置监听方法
	 */
	protected void registerListeners() {
		// Both filter bars route to onClick, which picks the popup by view id.
		layout_city.setOnClickListener(this);
		layout_kind.setOnClickListener(this);
		// 活动列表刷新
		lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The reload is posted 1000 ms later. The header is marked complete right after
				// the request is sent, not when its response arrives.
				lv_refresh.postDelayed(new Runnable() {

					@Override
					public void run() {
						// 去除原有数据
						page = 1;
						list_all.clear();
						adapter.notifyDataSetChanged();
						try {
							getHdList(page, rows,classId,area);
						} catch (Exception e) {
							ToastHelper.showToast(context, e.getMessage(),
									Toast.LENGTH_SHORT);
						}
						lv_refresh.onHeaderRefreshComplete();
					}
				}, 1000);
			}
		});
		// 活动列表更多
		lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {

				// Moves to the next page before requesting it, and new rows are appended. The
				// callbacks in getHdList step page back if that page fails or returns nothing.
				page += 1;
				try {
					getHdList(page, rows,classId,area);
				} catch (Exception e) {
					ToastHelper.showToast(context, e.getMessage(),
							Toast.LENGTH_SHORT);
				}
				// The footer is released as soon as the request starts, not when its result comes
				// back.
				lv_refresh.onFooterRefreshComplete();
			}
		});
		// 跳转详情
		lv_hd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in;
				// position indexes list_all directly. The row whose activity id is 428 opens
				// SuperBabyActivity with no extras. Every other row opens NewHdDetailActivity with
				// its activity id under the key id.
				if(list_all.get(position).getActivityId() == 428) {
					in = new Intent(context,SuperBabyActivity.class);
				}else {
					in = new Intent(context,
							NewHdDetailActivity.class);
							in.putExtra("id", list_all.get(position).getActivityId());
				}
				
				
				context.startActivity(in);
			}
		});
	}

	/**
	 * 获取活动列表
	 * 
	 * @param page
	 *            页数
	 * @param rows
	 *            每页数据量
	 */
	public void getHdList(final int page, int rows, int classId, String area) {
		// page is final so the callbacks can compare it with the page field. If a page above 1
		// fails or comes back empty while the field still equals it, the field is stepped back by
		// one. For example, if page 3 is empty while page is still 3, page becomes 2.
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		// Any earlier wait dialog is dismissed before a new one is shown, so overlapping loads
		// leave only one dialog open.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);

		baseRequest.put("rows", rows + "");
		baseRequest.put("page", page + "");
		baseRequest.put("classId", "" + classId);
		baseRequest.put("area", area);
		
		// The token sent is the fourth element of the array returned by SaveData.getData.
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.service.example/activity/list/v60",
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
							NewHdListResult result = gson.fromJson(content,
									NewHdListResult.class);
							// A success value of "0" marks a good response. Any other value shows
							// the server's message and leaves list_all unchanged.
							if (result.getSuccess().equals("0")) {
								ArrayList<NewHdListResult.Entitis.Rows> list = result.getEntities()
										.getRows();
								// An empty later page undoes the increment made by the pull-up.
								// The equality check skips this if page has changed since the
								// request, for example after a reset to 1.
								if (list.isEmpty() && page > 1 && HDFragment.this.page == page) {
									HDFragment.this.page = page - 1;
								}
								// 返回活动信息
								list_all.addAll(list);
								adapter.setList(list_all);
								adapter.notifyDataSetChanged();
							} else {
								ToastHelper.showToast(context,
										result.getMessage(), Toast.LENGTH_LONG);

							}
						} catch (Exception e) {
							// Parse failures, including a null success field or null entities, are
							// logged and shown as a generic load-failure toast.
							Log.e(LOG_TAG, "parse activity list failed", e);
							ToastHelper.showToast(context, "数据加载失败", Toast.LENGTH_LONG);
						}
					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						dialogView.dimissWaitDialog();
						ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
						// A failed later page rolls page back by the same rule as an empty one.
						if (page > 1 && HDFragment.this.page == page) {
							HDFragment.this.page = page - 1;
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Each filter popup opens only when NetWorkState reports the network as available;
		// otherwise the tap does nothing.
		switch (v.getId()) {
		case R.id.layout_kind:
			if (NetWorkState.netIsEnable(context)) {
				showPopupWindow(layout_city);
			}
			break;
		case R.id.layout_city:
			if (NetWorkState.netIsEnable(context)) {
				showPopupWindow2(layout_city);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The popup and its content are built once, and that first build requests the subject list,
	 * which fills lv_kind when it arrives. Every call reapplies the window settings, shows the
	 * popup below layout_kind and replaces the listener on the confirm button.
	 */
	private void showPopupWindow(View parent) {
		if (popWindow == null) {
			// 加载popupWindow的布局文件
			View contentView = LayoutInflater.from(context).inflate(
					R.layout.popwindow_listview, null);
			popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			initPop(contentView);

		}

		popWindow.setFocusable(false);
		popWindow.setOutsideTouchable(true);
		// An empty BitmapDrawable background is what lets touches outside the window dismiss the
		// popup on older platforms.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAsDropDown(layout_kind);
		cancel_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					
					// With no subjects loaded, confirm only closes the popup. Otherwise it shows
					// the name at kindposition and reloads from page 1 with the current classId.
					if (list_type != null && list_type.size() > 0) {
						tv_kind.setText(list_type.get(kindposition).getClassName());
						popWindow.dismiss();
						// 去除原有数据
						page = 1;
						list_all.clear();
						adapter.notifyDataSetChanged();
						getHdList(page, rows,classId,area);
					} else {
						popWindow.dismiss();
					}
					
				} catch (Exception e) {

				}
			}
		});

	}

	/**
	 * cancel_one must be assigned here, because showPopupWindow attaches its listener right after
	 * this returns.
	 */
	public void initPop(View view) {
		lv_kind = (ListView) view.findViewById(R.id.lv);
		cancel_one = view.findViewById(R.id.cancel_one);
		getHdtype();
	}

	/**
	 * 获取科目列表
	 */
	public void getHdtype() {
		// The response is handled in onFinishRequest, which sends it to setViewOnType by matching
		// this URL.
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		sendRequest("https://api.service.example/object/transform/1066",
				baseRequest, false);
	}

	@Override
	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		Log.e("TAG", "" + content);
		if (url.equals("https://api.service.example/object/transform/1066")) {
			setViewOnType(content);
		} else if (url.equals("https://api.service.example/activity/position")) {
			setViewOnArea(content);
		}
	}

	/**
	 * Puts an all-areas row with only its area label first, then the server's rows. It gives
	 * HdAreaAdapter the second fragment from the activity's support fragment manager. Each
	 * response appends to list_city rather than replacing it.
	 */
	private void setViewOnArea(String content) {
		Gson gson = new Gson();
		HdAreaResult result = gson.fromJson(content, HdAreaResult.class);
		if (result.getSuccess().equals("0")) {
			ArrayList<Row> list = result.getEntities().getRow();
			if (list != null) {
				Row row = new Row();
				row.setArea("全部地区");
				list_city.add(row);
				list_city.addAll(list);
				FragmentManager fragmentManager = context.getSupportFragmentManager();
				List<Fragment> fragments = fragmentManager.getFragments();
				Fragment ft = fragments.get(1);
				hdAreaAdapter = new HdAreaAdapter(context, list_city,ft);
				lv_city.setAdapter(hdAreaAdapter);
			}
		}
	}

	/**
	 * Puts an all-subjects row with classId 0 first, then the server's rows, and builds
	 * HdkindAdapter with the second fragment from the activity's support fragment manager. Each
	 * response appends to list_type.
	 */
	private void setViewOnType(String content) {
		Gson gson = new Gson();
		HdTypeResult result = gson.fromJson(content, HdTypeResult.class);
		if (result.getSuccess().equals("0")) {
			ArrayList<HdTypeRows> list = result.getEntities().getRows();
			if (list != null) {
				HdTypeRows rows = new HdTypeRows();
				rows.setClassId(0);
				rows.setClassName("全部科目");
				list_type.add(rows);
				list_type.addAll(list);
				FragmentManager fragmentManager = context.getSupportFragmentManager();
				List<Fragment> fragments = fragmentManager.getFragments();
				Fragment ft = fragments.get(1);
				hdkindAdapter = new HdkindAdapter(context, list_type,ft);
				lv_kind.setAdapter(hdkindAdapter);
			}
		}
	}

	/**
	 * Called by HdkindAdapter when a subject row is picked. It stores the position, takes classId
	 * from that row (0 for the first row) and reloads page 1 with an empty list.
	 */
	@Override
	public void check(int position) {
		page = 1;
		kindposition = position;
		// 去除原有数据
		list_all.clear();
		adapter.notifyDataSetChanged();
		classId = list_type.get(position).getClassId();
		tv_kind.setText(list_type.get(kindposition).getClassName());
		popWindow.dismiss();
		getHdList(page, rows,classId,area);
	}

	/**
	 * Same pattern as showPopupWindow, for areas. The popup is built once, requests the area list
	 * on its first build and is shown below layout_kind.
	 */
	private void showPopupWindow2(View parent) {
		if (popWindow2 == null) {
			// 加载popupWindow的布局文件
			View contentView = LayoutInflater.from(context).inflate(
					R.layout.popwindow_listview, null);
			popWindow2 = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			initPop2(contentView);

		}

		popWindow2.setFocusable(false);
		popWindow2.setOutsideTouchable(true);
		popWindow2.setBackgroundDrawable(new BitmapDrawable());
		popWindow2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow2.showAsDropDown(layout_kind);
		cancel_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// Confirm copies the area at cityposition into area and reloads from page 1;
					// with no areas loaded it only closes the popup.
					if (list_city.size() >0) {
						area = list_city.get(cityposition).getArea();
						tv_city.setText(list_city.get(cityposition).getArea());
						page = 1;
						popWindow2.dismiss();
						// 去除原有数据
						list_all.clear();
						adapter.notifyDataSetChanged();
						getHdList(page, rows,classId,area);
					}else {
						popWindow2.dismiss();
					}
					
				} catch (Exception e) {

				}
			}
		});

	}

	/**
	 * Reuses the popwindow_listview layout, so this popup's confirm button also has the id
	 * cancel_one.
	 */
	public void initPop2(View view) {
		lv_city = (ListView) view.findViewById(R.id.lv);
		cancel_two = view.findViewById(R.id.cancel_one);
		getHdArea();

	}

	/**
	 * 获取地区列表
	 */
	public void getHdArea() {
		// The response reaches setViewOnArea through onFinishRequest, matched by this URL.
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		sendRequest("https://api.service.example/activity/position", baseRequest,
				false);
	}

	/**
	 * Called by HdAreaAdapter when an area row is picked. Picking the first row sends its label
	 * text, the all-areas string, as the area filter.
	 */
	@Override
	public void checkCity(int position) {
		page = 1;
		cityposition = position;
		// 去除原有数据
		list_all.clear();
		adapter.notifyDataSetChanged();
		area = list_city.get(cityposition).getArea();
		tv_city.setText(area);
		popWindow2.dismiss();
		getHdList(page, rows,classId,area);
	}

}
