/*
 * Shows a paged list of training organizations loaded from the server and filtered by a subject
 * class and a region, plus three popup windows: a subject list, a two-level region picker, and a
 * form that applies to add an organization with a phone number and SMS code. Every list load goes
 * through getYphList, which appends parsed rows to list_all; callers that start over first set
 * page to 1, clear list_all and notify the adapter. The shared fields page, classId and areaId
 * hold the current filter, and restorePage rolls page back when a later page fails or comes back
 * empty. Each popup is built on its first open, and building it fetches that popup's option list
 * from the server. Becoming visible, resuming and pull-to-refresh can reload from page 1, and
 * pulling up asks for the next page.
 */
package com.prisadex.dodofans.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.LoginActivity;
import com.prisadex.dodofans.activity.NearOrganizateActivity;
import com.prisadex.dodofans.activity.YphSearchActivity;
import com.prisadex.dodofans.activity.YphShowActivity;
import com.prisadex.dodofans.adapter.YphCityAdapter;
import com.prisadex.dodofans.adapter.YphContentAdapter;
import com.prisadex.dodofans.adapter.YphTwoCityAdapter;
import com.prisadex.dodofans.adapter.YphkindAdapter;
import com.prisadex.dodofans.api.InformListener;
import com.prisadex.dodofans.model.TypeRows;
import com.prisadex.dodofans.model.YphCityResult;
import com.prisadex.dodofans.model.YphResult;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.dialog.Dialog_login;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.NetWorkState;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own views and as the selection callback for the subject,
 * second-level region and first-level region adapters, so check, checkcity and checkonecity run
 * here when a row in a popup list is chosen.
 */
public class YPHFragment extends BaseFragment implements View.OnClickListener, YphkindAdapter.CheckInterface, YphTwoCityAdapter.CheckCityInterface,YphCityAdapter.CheckOneCityInterface {
	private String LOG_TAG = "YPHFragment";
	private LinearLayout layout_kind, layout_city, layout_near;
	private Dialog_login dialog_login;
	private PopupWindow popWindow, popWindow2, popWindow3;
	private ListView lv_kind, lv_city, lv_onecity;
	private View cancel_one, cancel_two;
	private TextView tv_city, tv_kind, tv_oragnizate, tv_other, tv_sz;
	private PullToRefreshView lv_refresh;
	private ListView lv_yph;
	private YphkindAdapter kindadapter;
	private YphCityAdapter yphCityAdapter;
	private YphTwoCityAdapter yphCityAdapter2;
	private YphContentAdapter yphworkAdapter;
	/**
	 * Rows shown in lv_yph, accumulated page after page; the same list object is given to
	 * yphworkAdapter, so clearing it and calling notifyDataSetChanged empties the screen at once.
	 */
	private ArrayList<YphResult.Entitis.Rows> list_all;
	/**
	 * First-level regions, filled once by getYphCity with a leading "全部地区" entry whose id is 0
	 * before the server rows.
	 */
	private ArrayList<TypeRows> list_city;
	/**
	 * Second-level regions; getYphTwoCity replaces this reference with the list from each
	 * response, so it always holds the children of the last first-level region that was fetched.
	 */
	private ArrayList<TypeRows> list_twocity;
	/**
	 * Subjects, filled by getYphType with a leading "全部科目" entry whose id is 0, so position 0
	 * always means no subject filter.
	 */
	private ArrayList<TypeRows> list_type;
	private EditText et_phone, et_yzm;
	private Button btn_yzm, btn_sure;
	private ImageView iv_add, iv_address;
	private int heightScreen;
	protected DialogView dialogView;
	/**
	 * kindposition, cityposition and twocityposition remember the last chosen row in each popup
	 * list; areaId is the region filter sent with every list request and is set to 0 when the
	 * all-regions entry is picked.
	 */
	private int widthScreen, kindposition, cityposition,areaId,twocityposition;
	private View parentview, view;
	/**
	 * Pages are counted from 1; the footer listener raises this and restorePage lowers it again
	 * when a request for it fails or comes back empty.
	 */
	private int page = 1;
	/**
	 * Page size sent with every list request: each successful, non-empty response can add up to
	 * this many rows to list_all.
	 */
	private int rows = 8;
	/**
	 * Starts at 0, the same id as the leading "全部科目" entry, so the first load has no subject
	 * filter.
	 */
	private int classId = 0;
	private String mContent;
	private Bundle bundle;
	private String phone;
	private TimeCount time;// 倒计时
	private String imei;// 手机的imei号码
	private AlertDialog dialog;
	/**
	 * Tracks whether the apply text view is showing; each tap on iv_add flips it and swaps the
	 * icon between add and delete.
	 */
	private boolean flag;
	/**
	 * True while a first-level region is the current choice, false once a non-empty second-level
	 * list has been loaded; the popup's cancel view reads the label from list_city or list_twocity
	 * according to it.
	 */
	private boolean cityflag = true;
	/**
	 * Time in milliseconds of the last load triggered by visibility; 0 means the list has not been
	 * loaded that way yet.
	 */
	private long refreshTime = 0;
	/**
	 * Stores the "yph" string argument when the fragment was created with arguments; without
	 * arguments mContent stays null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
		if (bundle != null) {
			mContent = bundle.getString("yph");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 加载Fragment对应的布局
		view = inflater.inflate(R.layout.activity_yph, null);
		// initViews must run before registerListeners, because the listeners are attached to the
		// views it looks up and the lists it creates.
		initViews();// 初始化各种组件
		registerListeners();// 注册各种事件
		return view;
	}

	@Override
	public void setTabIndex(int index) {
	}

	/**
	 * 初始化界面数据
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		// isVisible is false until the fragment is added and has a view, so this branch runs only
		// after initViews has created list_all and yphworkAdapter.
		if (isVisibleToUser && isVisible()) {
			if (context instanceof InformListener) {
				((InformListener) context).inform(3);
			}
			// The first time the page becomes visible it loads with the current filter and page
			// without clearing anything.
			if(refreshTime==0){
				refreshTime = System.currentTimeMillis();
				getYphList(page, rows, classId,areaId);
			}
			else{
				// 1800000 ms is 30 minutes: coming back after 10 minutes keeps the shown rows,
				// while coming back after 40 minutes clears them and reloads page 1 with the
				// current filter.
				if(System.currentTimeMillis()-refreshTime>1800000){
					refreshTime = System.currentTimeMillis();
					page = 1;
					list_all.clear();
					yphworkAdapter.notifyDataSetChanged();
					getYphList(page, rows, classId,areaId);
				}
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Asks the server on every resume whether the add button should be shown, so the
			// button follows changes made in other screens.
			IsOragnization();
			// 是否刚登录
			String s = MySharepreferences.getString(context, "firstlogin", "firstlogin");
			if (s != null && s.equals("1")) {
				MySharepreferences.putString(context, "firstlogin", "firstlogin", "2");
				page = 1;
				list_all.clear();
				yphworkAdapter.notifyDataSetChanged();
				getYphList(page, rows, classId,areaId);
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// Stops the SMS countdown so onTick and onFinish no longer change btn_yzm once this view
		// is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.layout_kind:
			// The popups are opened only with a network, because opening one the first time
			// fetches its list from the server; the passed anchor is not used, as both popups drop
			// down below layout_kind.
			if (NetWorkState.netIsEnable(context)) {
				showPopupWindow(layout_city);
			}
			break;
		case R.id.layout_city:
			if (NetWorkState.netIsEnable(context)) {
				showPopupWindow2(layout_city);
			}
			break;
		case R.id.layout_near:
			intent = new Intent(context, NearOrganizateActivity.class);
			startActivity(intent);
			break;
		case R.id.right_imagview:
			intent = new Intent(context, YphSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_add:
			// Tapping iv_add shows or hides the apply text and swaps the icon; flag keeps which
			// state is current.
			if (flag) {
				tv_oragnizate.setVisibility(View.GONE);
				iv_add.setImageResource(R.drawable.iv_add);
				flag = false;
			} else {
				tv_oragnizate.setVisibility(View.VISIBLE);
				iv_add.setImageResource(R.drawable.iv_delete);
				flag = true;
			}
			break;
		case R.id.tv_organizate:
			// Index 3 of the saved data is the value sent as "token" in requests; a non-empty
			// value opens the apply form, otherwise the login dialog is shown.
			if (SaveData.getData(context)[3] != null && !"".equals(SaveData.getData(context)[3])) {
				showPopupWindow3(parentview);
			} else {
				dialog_login.show(1);
			}
			break;
		case R.id.btn_send:
			phone = et_phone.getText().toString();
			if ("".equals(phone)) {
				ToastHelper.showToast(context, "亲,手机号不能为空！", Toast.LENGTH_SHORT);
			} else {
				// Only the length is checked, so exactly 11 characters pass whatever they are; 10
				// or 12 show the error toast.
				if (phone.length() != 11) {
					ToastHelper.showToast(context, "亲，你输入的手机号不正确", Toast.LENGTH_SHORT);
				} else {
					// The IMEI is read right before the request, and the countdown starts before
					// any server reply, so btn_yzm is disabled for 60 seconds even if the send
					// fails.
					getIMEI();
					time.start();
					getVerification(imei, phone);
				}
			}
			break;
		case R.id.btn_sure:
			phone = et_phone.getText().toString();
			if (et_phone.getText().toString().equals("")) {
				ToastHelper.showToast(context, "亲,手机号不能为空！", Toast.LENGTH_SHORT);
			} else {
				if (phone.length() != 11) {
					ToastHelper.showToast(context, "亲，你输入的手机号不正确", Toast.LENGTH_SHORT);
				} else {
					if (et_yzm.getText().toString().equals("")) {
						ToastHelper.showToast(context, "亲,验证码不能为空！", Toast.LENGTH_SHORT);
					} else {
						// The form closes as soon as the request is sent; the outcome arrives
						// later in AddOragnizate's callback, which opens the organization page or
						// shows a toast.
						AddOragnizate(et_phone.getText().toString(), et_yzm.getText().toString());
						popWindow3.dismiss();
					}
				}
			}
			break;
		default:
			break;
		}

	}

	public void initViews() {
		layout_kind = (LinearLayout) view.findViewById(R.id.layout_kind);
		layout_city = (LinearLayout) view.findViewById(R.id.layout_city);
		layout_near = (LinearLayout) view.findViewById(R.id.layout_near);
		tv_kind = (TextView) view.findViewById(R.id.tv_kind);
		tv_city = (TextView) view.findViewById(R.id.tv_city);
		dialogView = new DialogView(context);
		// 获取屏幕参数
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		// The activity's decor view is the anchor used to center the apply popup on the whole
		// screen.
		parentview = context.getWindow().getDecorView();
		tv_oragnizate = (TextView) view.findViewById(R.id.tv_organizate);
		// Counts down 60 seconds with one tick per second; each tick shows whole seconds left by
		// integer division, e.g. 42500 ms left shows 42.
		time = new TimeCount(60000, 1000);
		iv_add = (ImageView) view.findViewById(R.id.iv_add);

		// 列表数据
		list_all = new ArrayList<YphResult.Entitis.Rows>();
		list_city = new ArrayList<TypeRows>();
		list_type = new ArrayList<TypeRows>();
		yphworkAdapter = new YphContentAdapter(context, list_all);
		lv_refresh = (PullToRefreshView) view.findViewById(R.id.lv_refresh);
		lv_yph = (ListView) view.findViewById(R.id.lv_yph);
		lv_yph.setAdapter(yphworkAdapter);
		dialog_login = new Dialog_login(context);
	}

	public void registerListeners() {
		layout_city.setOnClickListener(this);
		layout_kind.setOnClickListener(this);
		layout_near.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		tv_oragnizate.setOnClickListener(this);
		// 下拉刷新
		lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The reset and reload run after a 1000 ms delay; the header is marked complete as
				// soon as getYphList sends its request, not when the response arrives.
				lv_refresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						page = 1;
						list_all.clear();
						yphworkAdapter.notifyDataSetChanged();
						try {
							getYphList(page, rows, classId,areaId);
						} catch (Exception e) {
							ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
						}
						lv_refresh.onHeaderRefreshComplete();
					}
				}, 1000);
			}
		});
		// 加载更多
		lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {

				// The page is raised before the request; if that page fails or comes back empty,
				// restorePage lowers it again, e.g. an empty page 3 sets page back to 2 so the
				// next pull asks for 3 again.
				page = page + 1;
				try {
					getYphList(page, rows, classId,areaId);
				} catch (Exception e) {
					ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
				}
				lv_refresh.onFooterRefreshComplete();
			}
		});
		// item跳转
		lv_yph.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, YphShowActivity.class);
				// The clicked position indexes list_all directly, so the list view and list_all
				// must stay in the same order.
				intent.putExtra("organizationId", list_all.get(position).getOrganizationId());
				startActivity(intent);

			}
		});

	}

	/**
	 * Builds the subject popup only on the first call, which also starts fetching subjects into
	 * list_type; later calls show the same popup again, with the subject list loaded once.
	 */
	private void showPopupWindow(View parent) {
		if (popWindow == null) {
			// 一个自定义的布局，作为显示的内容
			View view = LayoutInflater.from(context).inflate(R.layout.popwindow_listview, null);
			// 创建一个PopuWidow对象
			popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			initPop(view);
		}
		popWindow.setFocusable(false);
		popWindow.setOutsideTouchable(true);
		// 设置允许在外点击消失
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAsDropDown(layout_kind);
		// The cancel view applies the subject at kindposition: it sets the label and reloads page
		// 1 with that subject's id; if list_type is still empty, get throws and the catch leaves
		// the popup open.
		cancel_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					  if(list_type!=null){
						  tv_kind.setText(list_type.get(kindposition).getObjName());
						  popWindow.dismiss();
						  page = 1;
							list_all.clear();
							yphworkAdapter.notifyDataSetChanged();
							getYphList(page, rows, list_type.get(kindposition).getObjId(),areaId);
					  }else{
						  popWindow.dismiss();
					  }
				} catch (Exception e) {}
			}
		});

	}

	// 初始化第一个menupopwindow
	public void initPop(View view) {
		// lv_kind gets its adapter only when getYphType's response arrives, so the list is empty
		// until then.
		lv_kind = (ListView) view.findViewById(R.id.lv);
		cancel_one = view.findViewById(R.id.cancel_one);
		getYphType();
	}

	/**
	 * Builds the region popup only on the first call, which fetches the first-level regions; it
	 * also drops down below layout_kind.
	 */
	private void showPopupWindow2(View parent) {
		if (popWindow2 == null) {
			// 一个自定义的布局，作为显示的内容
			View view = LayoutInflater.from(context).inflate(R.layout.popwindow_listview_area, null);
			// 创建一个PopuWidow对象
			popWindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			initPop2(view);
		}
		popWindow2.setFocusable(false);
		popWindow2.setOutsideTouchable(true);
		// 设置允许在外点击消失
		popWindow2.setBackgroundDrawable(new BitmapDrawable());
		popWindow2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow2.showAsDropDown(layout_kind);
		// Tapping the cancel view closes the popup and shows the name of the region last chosen,
		// from list_city or list_twocity depending on cityflag, without reloading.
		cancel_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(cityflag){
						if(list_city!=null){
							 tv_city.setText(list_city.get(cityposition).getObjName());
						  }
					}else{
						  if(list_twocity!=null){
							  tv_city.setText(list_twocity.get(twocityposition).getObjName());
						  }
					}
					popWindow2.dismiss();
				} catch (Exception e) {}
				
			}
		});
		// A tap on a first-level row fetches that region's children; getYphTwoCity then decides
		// whether a second-level list appears or the region itself becomes the filter.
		lv_onecity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				getYphTwoCity(list_city.get(position).getObjId());
			}
		});

	}

	// 初始化第二个menupopwindow
	public void initPop2(View view) {
		// lv_city shows the second-level regions and lv_onecity the first-level ones; the
		// second-level adapter starts with the empty list created here.
		lv_city = (ListView) view.findViewById(R.id.lv);
		cancel_two = view.findViewById(R.id.cancel_two);
		lv_onecity = (ListView) view.findViewById(R.id.lv_city);
		list_twocity = new ArrayList<TypeRows>();
		// The adapter receives the fragment at index 2 of the activity's fragment manager list, so
		// this lookup depends on that list's order.
		Fragment ft = context.getSupportFragmentManager().getFragments().get(2); // 此处得到了fragmentManager管理的activity中的所有的fragment，而后得到指定Fragment
		yphCityAdapter2 = new YphTwoCityAdapter(context, list_twocity, ft);
		lv_city.setAdapter(yphCityAdapter2);
		getYphCity();
	}
	// 获取机构列表
	public void getYphList(final int page, int rows, int classId,int areaId) {
		// Sends one page request with the given filter and appends the returned rows to list_all;
		// it never clears the list, so callers clear it first when starting over. page is final so
		// the callbacks can pass it to restorePage.
		final SGHttpClient sClient = new SGHttpClient(context);
		final BaseRequest baseRequest = new BaseRequest();
		// An earlier wait dialog is dismissed before a new one is shown, so overlapping requests
		// leave only one dialog.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		baseRequest.put("rows", rows + "");
		baseRequest.put("page", page + "");
		baseRequest.put("classId", classId + "");
		baseRequest.put("areaId", areaId + "");
		baseRequest.put("token", SaveData.getData(context)[3]);
		Log.e(LOG_TAG + "Request", "classId="+classId+"areaId="+areaId);
		sClient.doPost("https://api.training-app.example/training/index", baseRequest, new CallBack() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					dialogView.dimissWaitDialog();
					Gson gson = new Gson();
					YphResult result = gson.fromJson(content, YphResult.class);
					// A success value of "0" means the entities hold rows; any other value rolls
					// the page back and shows the server's message.
					if (result.getSuccess().equals("0")) {
						ArrayList<YphResult.Entitis.Rows> list = result.getEntities().getRow();
						list_all.addAll(list);
						yphworkAdapter.setList(list_all);
						yphworkAdapter.notifyDataSetChanged();
						// An empty page adds nothing and rolls the page back, so pulling up again
						// after the last page keeps asking for the same page number.
						if (list.isEmpty()) {
							restorePage(page);
						}
					} else {
						restorePage(page);
						ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_LONG);
					}

				} catch (Exception e) {
					// Parse errors, or a response without the expected fields, land here: the page
					// is rolled back and a generic failure toast is shown.
					restorePage(page);
					Log.e(LOG_TAG, e + "");
					ToastHelper.showToast(context, "数据加载失败", Toast.LENGTH_LONG);
				}

			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
				Log.e(LOG_TAG,error);
				ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
				restorePage(page);
			}

		});

	}

	/**
	 * Lowers page by one only if it still equals the page that failed and that page was above 1,
	 * e.g. a failed page 4 sets page to 3; if a reset to 1 happened meanwhile, page no longer
	 * equals 4 and is left alone, and page 1 never drops to 0.
	 */
	private void restorePage(int failedPage) {
		if (page == failedPage && failedPage > 1) {
			page = failedPage - 1;
		}
	}

	/**
	 * The apply popup is focusable, unlike the list popups, so its text fields can take keyboard
	 * input; it is centered on the given parent view.
	 */
	private void showPopupWindow3(View parent) {
		if (popWindow3 == null) {
			// 一个自定义的布局，作为显示的内容
			View view = LayoutInflater.from(context).inflate(R.layout.popwindow_organisate_apply, null);
			// 创建一个PopuWidow对象
			popWindow3 = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
			initPop3(view);
		}
		popWindow3.setFocusable(true);
		popWindow3.setOutsideTouchable(true);
		// 设置允许在外点击消失
		popWindow3.setBackgroundDrawable(new BitmapDrawable());
		popWindow3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow3.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	// 初始化第三个menupopwindow
	public void initPop3(View view) {
		// The send and confirm buttons are routed to this fragment's onClick, which tells them
		// apart by their ids.
		et_phone = (EditText) view.findViewById(R.id.et_phone);
		et_yzm = (EditText) view.findViewById(R.id.et_yzm);
		btn_yzm = (Button) view.findViewById(R.id.btn_send);
		btn_sure = (Button) view.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		btn_yzm.setOnClickListener(this);
		// Fetches the member's profile so a known mobile number can be filled in and locked.
		getPhone();
	}

	/**
	 * 获取手机验证码
	 */
	private void getVerification(String imei, String mobile) {
		// Sends the IMEI and client version data with type "1" to request an SMS code for the
		// given number; on success the entities are read but not used, and on failure the error is
		// only logged.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		final SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("imei", imei);
		baseRequest.put("type", "1");
		Log.e(LOG_TAG + "Request", baseRequest.get().toString());
		sClient.doPost("https://api.training-app.example/verify/code/" + mobile, baseRequest, new CallBack() {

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
						jsonObject.getJSONObject("entities");
					} else {
						Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e1) {
					dialogView.dimissWaitDialog();// 取消等待对话框
					Log.e(LOG_TAG + "解析失败", e1 + "");
					e1.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
				Log.e(LOG_TAG + "响应失败", error);
			}

		});

	}

	/**
	 * Without permission to read the device id, the SecurityException leaves imei as an empty
	 * string and that is sent instead.
	 */
	private void getIMEI() {
		TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			imei = mTm.getDeviceId();
		} catch (SecurityException e) {
			imei = "";
			e.printStackTrace();
		}
	}

	/**
	 * Each tick disables btn_yzm and shows the seconds left; on finish it is enabled again with a
	 * resend label. The timer is started only from the send button inside the apply popup, so
	 * btn_yzm has already been looked up when it runs.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_yzm.setText("重新获取验证码");
			btn_yzm.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_yzm.setClickable(false);
			btn_yzm.setText(millisUntilFinished / 1000 + "秒后可重新发送");
		}
	}

	/**
	 * Asks the user to log in, with "立即登录" opening LoginActivity for result with request code 111
	 * and an extra of 111; "稍后" only closes the dialog, and it cannot be dismissed any other way.
	 */
	public void showDialog() {
		dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("账号未登录！")
				.setItems(new String[] { "立即登录" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							dialog.dismiss();
							Intent intent = new Intent(context, LoginActivity.class);
							intent.putExtra("skip", 111);
							startActivityForResult(intent, 111);
							break;
						default:
							break;
						}
					}
				}).setNegativeButton("稍后", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(false).show();
	}

	/**
	 * Reads the mobile number from the profile in the response: a non-empty number is filled in
	 * and the field is locked, while an empty one leaves the field editable.
	 */
	private void getPhone() {
		final SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.training-app.example/member/profile/getting", baseRequest, new CallBack() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e(LOG_TAG + "请求成功+手机号码", content);
				JSONObject entityObject = null;
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("success") == 0) {
						// 解析数据
						entityObject = jsonObject.getJSONObject("entities");
						JSONObject Object1 = entityObject.getJSONObject("profile");
						phone = Object1.getString("mobile");
						if ("".equals(phone) || phone == null) {
							et_phone.setEnabled(true);
							et_phone.setFocusable(true);
						} else {
							et_phone.setText(phone);
							et_phone.setEnabled(false);
							et_phone.setFocusable(false);
						}
					} else {
						Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e1) {
					Log.e(LOG_TAG + "解析失败", e1 + "");
					e1.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				Log.e(LOG_TAG + "响应失败", error);
				ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
			}

		});

	}

	/**
	 * Sends the phone number and SMS code with the token; on success the new organizationId from
	 * the response is used to open YphShowActivity, otherwise the server's message is shown.
	 */
	private void AddOragnizate(String phone, String verifyCode) {
		final SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("phone", phone);
		baseRequest.put("verifyCode", verifyCode);
		sClient.doPost("https://api.training-app.example/training/add", baseRequest, new CallBack() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				int organizationId=0;
				Log.e(LOG_TAG + "请求成功+手机号码", content);
				try {
					JSONObject object = new JSONObject(content);
					// getString also accepts a numeric success value, turning 0 into "0", so both
					// forms pass this check.
					if (object.getString("success").equals("0")) {
						organizationId = object.getJSONObject("entities").getInt("organizationId");
						Intent intent = new Intent(context, YphShowActivity.class);
						intent.putExtra("organizationId",organizationId );
						startActivity(intent);
					} else {
						ToastHelper.showToast(context, object.getString("message"), Toast.LENGTH_SHORT);
					}
				} catch (Exception e1) {
					Log.e(LOG_TAG + "解析失败", e1 + "");
					e1.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				Log.e(LOG_TAG + "响应失败", error);
				ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
			}

		});

	}

	/**
	 * A status of 1 hides both the add button and the apply text; any other status shows the add
	 * button with its add icon and hides the text. Failed requests and parse errors change
	 * nothing.
	 */
	public void IsOragnization() {
		final SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.training-app.example/member/query/action/503", baseRequest, new CallBack() {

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
					if (jsonObject.getString("success").equals("0")) {
						int result = jsonObject.getJSONObject("entities").getInt("status");
						if (result == 1) {
							iv_add.setVisibility(View.GONE);
							tv_oragnizate.setVisibility(View.GONE);
						} else {
							iv_add.setVisibility(View.VISIBLE);
							tv_oragnizate.setVisibility(View.GONE);
							iv_add.setImageResource(R.drawable.iv_add);
						}
					}
				} catch (Exception e1) {
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
			}

		});
	}
	//获取训练分类
	public void getYphType() {
		// The subject list is filled here once per popup creation: the "全部科目" row with id 0 comes
		// first, then the server rows. On a parse error the list is cleared and popWindow is set
		// to null, so the next open builds the popup again and fetches again without duplicate
		// rows.
		try {
			dialogView.dimissWaitDialog();
			dialogView.showWaitProgerssDialog(true);
			final SGHttpClient sClient = new SGHttpClient(context);
			BaseRequest baseRequest = new BaseRequest();
			baseRequest.put("token", SaveData.getData(context)[3]);
			sClient.doPost("https://api.training-app.example/object/transform/1051", baseRequest, new CallBack() {

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					dialogView.dimissWaitDialog();
					Log.e(LOG_TAG, content);
					try {
						Gson gson = new Gson();
						YphCityResult result = gson.fromJson(content, YphCityResult.class);
						ArrayList<TypeRows> list = new ArrayList<TypeRows>();
						TypeRows typeRows = new TypeRows();
						typeRows.setObjId(0);
						typeRows.setObjName("全部科目");
						list.add(typeRows);
						list_type.addAll(list);
						list_type.addAll(result.getEntities().getRows());
						Fragment ft = context.getSupportFragmentManager().getFragments().get(2); // 此处得到了fragmentManager管理的activity中的所有的fragment，而后得到指定Fragment
						kindadapter = new YphkindAdapter(context, list_type, ft);
						lv_kind.setAdapter(kindadapter);
					} catch (Exception e) {
						list_type.clear();
						popWindow.dismiss();
						popWindow = null;
						ToastHelper.showToast(context, "数据加载失败", Toast.LENGTH_LONG);
					}
				}

				@Override
				public void onFail(String error) {
					super.onFail(error);
					dialogView.dimissWaitDialog();
					ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
					Log.e(LOG_TAG, error);
				}

			});
		} catch (Exception e) {
			ToastHelper.showToast(context,e.getMessage(),Toast.LENGTH_SHORT);
		}
	}

	// 获取一级地区
	public void getYphCity() {
		// Puts the "全部地区" row with id 0 first, then the server's first-level regions, so position
		// 0 is what checkonecity treats as no region filter; a parse error leaves the list
		// unchanged with no message.
		try {
			dialogView.dimissWaitDialog();
			dialogView.showWaitProgerssDialog(true);
			final SGHttpClient sClient = new SGHttpClient(context);
			BaseRequest baseRequest = new BaseRequest();
			baseRequest.put("token", SaveData.getData(context)[3]);
			sClient.doPost("https://api.training-app.example/relation/children/2008/0", baseRequest, new CallBack() {

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					dialogView.dimissWaitDialog();
					Log.e(LOG_TAG, content);
					try {
						Gson gson = new Gson();
						YphCityResult result = gson.fromJson(content, YphCityResult.class);
						ArrayList<TypeRows> list = new ArrayList<TypeRows>();
						TypeRows typeRows = new TypeRows();
						typeRows.setObjId(0);
						typeRows.setObjName("全部地区");
						list.add(typeRows);
						list_city.addAll(list);
						list_city.addAll(result.getEntities().getRows());
						Fragment ft = context.getSupportFragmentManager().getFragments().get(2); // 此处得到了fragmentManager管理的activity中的所有的fragment，而后得到指定Fragment
						yphCityAdapter = new YphCityAdapter(context, list_city,ft);
						lv_onecity.setAdapter(yphCityAdapter);
					} catch (Exception e) {
					}
				}

				@Override
				public void onFail(String error) {
					super.onFail(error);
					dialogView.dimissWaitDialog();
					ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
					Log.e(LOG_TAG, error);
				}

			});
		} catch (Exception e) {
			ToastHelper.showToast(context,e.getMessage(),Toast.LENGTH_SHORT);
		}
	}
	// 获取二级地区
	public void getYphTwoCity(final int cityId) {
		// Fetches the children of the given region. If there are any, the first child becomes the
		// selected region and the list reloads with its id; if there are none, the popup closes
		// and the given region itself becomes the filter, e.g. a region with no children sets
		// areaId to its own id. A response with no rows list changes nothing.
		try {
			dialogView.dimissWaitDialog();
			dialogView.showWaitProgerssDialog(true);
			final SGHttpClient sClient = new SGHttpClient(context);
			BaseRequest baseRequest = new BaseRequest();
			baseRequest.put("token", SaveData.getData(context)[3]);
			sClient.doPost("https://api.training-app.example/relation/children/2008/" + cityId, baseRequest, new CallBack() {

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					dialogView.dimissWaitDialog();
					Log.e(LOG_TAG, content);
					try {
						Gson gson = new Gson();
						YphCityResult result = gson.fromJson(content, YphCityResult.class);
						list_twocity = result.getEntities().getRows();
						if(list_twocity!=null){
							if(list_twocity.size()>0){
								cityflag = false;
								list_all.clear();
								yphworkAdapter.notifyDataSetChanged();
								yphCityAdapter2.setList(list_twocity);
								yphCityAdapter2.notifyDataSetChanged();
								twocityposition = 0;
								areaId= list_twocity.get(twocityposition).getObjId();
								getYphList(page, rows, classId,areaId);
					   }
							else{
								cityflag = true;
								list_all.clear();
								yphworkAdapter.notifyDataSetChanged();
								popWindow2.dismiss();
								areaId = cityId;
								list_twocity.clear();
								yphCityAdapter2.setList(list_twocity);
								yphCityAdapter2.notifyDataSetChanged();
								getYphList(page, rows, classId,cityId);
							}
						}
						} catch (Exception e) {
					}
				}

				@Override
				public void onFail(String error) {
					super.onFail(error);
					dialogView.dimissWaitDialog();
					ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
					Log.e(LOG_TAG, error);
				}

			});
		} catch (Exception e) {
			ToastHelper.showToast(context,e.getMessage(),Toast.LENGTH_SHORT);
		}
	}
	// 回调方法  科目选择监听
		@Override
		public void check(int position) {
			// Applies the subject at the chosen position as classId and the label, closes the
			// popup and reloads from page 1 with the current region.
			page = 1;
			kindposition=position;
			list_all.clear();
			yphworkAdapter.notifyDataSetChanged();
			classId = list_type.get(position).getObjId();
			tv_kind.setText(list_type.get(kindposition).getObjName());
			popWindow.dismiss();
			getYphList(page, rows, classId,areaId);
		}

		// 二级城市选择监听
		@Override
		public void checkcity(int position) {
			// Applies the chosen second-level region as areaId and the label, remembers its
			// position for the cancel view, closes the popup and reloads from page 1 with the
			// current subject.
			page = 1;
			list_all.clear();
			yphworkAdapter.notifyDataSetChanged();
			tv_city.setText(list_twocity.get(position).getObjName());
			areaId = list_twocity.get(position).getObjId();
			twocityposition = position;
			popWindow2.dismiss();
			getYphList(page, rows, classId,areaId);
		}
	//一级城市选择监听
	@Override
	public void checkonecity(int position) {
	    // Position 0 is the leading "全部地区" entry, so it clears areaId to 0, empties the
	    // second-level list and reloads; other positions only fetch that region's children, and
	    // getYphTwoCity sets the filter and reloads.
	    page=1;
		tv_city.setText(list_city.get(position).getObjName());
		if(position==0){
			cityflag=true;
			cityposition=position;
			list_all.clear();
			yphworkAdapter.notifyDataSetChanged();
			areaId = 0;
			list_twocity.clear();
			yphCityAdapter2.setList(list_twocity);
			yphCityAdapter2.notifyDataSetChanged();
			popWindow2.dismiss();
			getYphList(page, rows, classId,areaId);
		}else{
		cityposition=position;
		getYphTwoCity(list_city.get(position).getObjId());}
	}
}
