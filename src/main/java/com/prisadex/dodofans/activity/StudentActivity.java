/*
 * Shows a student's profile page: header fields, a follow button and a paged list of the student's
 * works, all loaded from one server endpoint keyed by the memberId passed in the starting Intent.
 * onCreate binds the views, wires the listeners and loads page 1. Pulling the header clears the
 * list and reloads it, and pulling the footer appends the next page to the same list. Three popups
 * are each built on first use: a history list with its own page counter, an organization-apply
 * form with SMS code sending and a 60-second resend countdown, and a prompt that opens the history
 * list. Follow and unfollow change the button at once and use the isfan field to redraw it when
 * the server call fails.
 */
package com.prisadex.dodofans.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.HistoryRecordAdapter;
import com.prisadex.dodofans.adapter.StudentAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.StudentResult;
import com.prisadex.dodofans.model.StudentResult.Entitis.Rows.Base;
import com.prisadex.dodofans.model.StudentResult.Entitis.Rows.SelfMediaWorksModel;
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
import com.prisadex.dodofans.view.CircleBitmapDisplayer;
import com.prisadex.dodofans.view.PullToRefreshView;
import com.prisadex.dodofans.view.PullToRefreshView.OnFooterRefreshListener;
import com.prisadex.dodofans.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request except the code request sends the fourth SaveData entry as the token. The follow
 * button, history icon, organization text, add icon and the apply form's two buttons all route
 * their clicks to onClick below.
 */
public class StudentActivity extends BaseActivityNoSliding  {
	private TitleLayout titleLayout;
	private String LOG_TAG = "StudentActivity";
	protected DialogView dialogView;
	private ImageView iv_head,iv_record,iv_bg;
	private TextView tv_name,tv_fans,tv_popular,tv_oragnizate;
	private Button btn_gz,btn_sure,btn_yzm;
	/**
	 * Page size and 1-based page number for the main works list; the footer listener increments
	 * page and the header listener resets it to 1.
	 */
	private int rows = 8;
	private int page = 1;
	/**
	 * Separate page state for the history popup, so paging there does not move the main list's
	 * page.
	 */
	private int timepage = 1;
	private int timerows = 8;
	private StudentAdapter sAdapter;
	private ListView lv_work,lv_time;
	/**
	 * list_all backs the main adapter and list_time the history adapter; responses only append to
	 * them and header refreshes clear them, so click positions index straight into them.
	 */
	private ArrayList<SelfMediaWorksModel> list_all,list_time;
	private ImageView iv_add;
	/**
	 * True while the organization text is shown; the add icon toggles it, starting from false.
	 */
	private boolean flag;
	/**
	 * isfan holds the follow state last confirmed by the server (1 followed, 0 not); memberId is 0
	 * when the Intent carries none.
	 */
	private int isfan,memberId;
	/**
	 * lv_refresh wraps the main list; lv_refreh wraps the history popup list and is only set once
	 * that popup is inflated.
	 */
	private PullToRefreshView lv_refresh,lv_refreh;
	private int widthScreen,heightScreen;
	private HistoryRecordAdapter historyRecordAdapter;
	private PopupWindow popWindow,popWindow2,popWindow3;
	private AlertDialog dialog;
	/**
	 * imei is filled by getIMEI just before a code request; phone comes from the typed text or
	 * from the profile in getPhone.
	 */
	private String imei,phone;
	/**
	 * Drives the resend-button countdown; created in initViews and cancelled in onDestroy.
	 */
	private TimeCount time;
	private EditText et_phone,et_yzm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student);
		// Views must be bound before registerListeners attaches to them; then page 1 of the works
		// list and the profile header is requested.
		initViews();
		registerListeners();
		try {
			getHdWorkList(page, rows);
		} catch (Exception e) {
			ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rechecks organization status on every return to the page, so the add icon is redrawn
		// from the server's current answer.
		try {
			IsOragnization();
		} catch (Exception e) {
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		case R.id.btn_send:
			// An empty entry or any length other than 11 characters stops here; a 10-digit entry,
			// for example, shows the incorrect-number toast.
			phone = et_phone.getText().toString();
			if("".equals(phone)){
				ToastHelper.showToast(this, "亲,手机号不能为空！", Toast.LENGTH_SHORT);
			}else if (phone.length()!=11) {
				ToastHelper.showToast(this, "亲，你输入的手机号不正确", Toast.LENGTH_SHORT);
			}else {
				// The IMEI is read first because getVerification sends it; the countdown starts
				// with the request so the send button locks while a code is pending.
				getIMEI();
				time.start();
				getVerification(imei,phone);
			}
			break;
		case R.id.iv_sy:
			showPopupWindow(iv_head);
			break;
		case R.id.btn_gz:
			// The button is flipped before the request is sent; if the call fails, showFocusState
			// redraws it from isfan, which changes only on success. A value other than 0 or 1
			// opens the login dialog instead.
			if (isfan==1) {
				btn_gz.setBackgroundResource(R.drawable.icon_button_bg02);
				btn_gz.setTextColor(Color.WHITE);
				btn_gz.setText("关注");
				requestCancelSubs(memberId);
			}else if(isfan==0){
				btn_gz.setBackgroundResource(R.drawable.icon_button_bg03);
				btn_gz.setTextColor(Color.WHITE);
				btn_gz.setText("已关注");
				requestAttention(memberId);
			}else {
				showDialog();
			}
			break;
		case R.id.tv_organizate:
			// A null or empty token entry is treated as signed out and opens the login dialog;
			// otherwise the apply popup opens, anchored on the add icon.
			if(SaveData.getData(context)[3]==null||"".equals(SaveData.getData(context)[3])){
				showDialog();
			}else {
				showPopupWindow3(iv_add);
			}
			break;
		case R.id.iv_add:
			// Switches the organization text between hidden and shown and swaps the icon to match.
			if (flag) {
				tv_oragnizate.setVisibility(View.GONE);
				iv_add.setImageResource(R.drawable.iv_add);
				flag = false;
			}else {
				tv_oragnizate.setVisibility(View.VISIBLE);
				iv_add.setImageResource(R.drawable.iv_delete);
				flag = true;
			}
			break;
		case R.id.btn_sure:
			// Same 11-character check as the send button, plus a non-empty code; the popup closes
			// as soon as the request is sent, before any reply.
			phone = et_phone.getText().toString();
			if(et_phone.getText().toString().equals("")){
				ToastHelper.showToast(StudentActivity.this, "亲,手机号不能为空！", Toast.LENGTH_SHORT);
			}else if(phone.length()!=11){
				ToastHelper.showToast(StudentActivity.this, "亲，你输入的手机号不正确", Toast.LENGTH_SHORT);
			}else if(et_yzm.getText().toString().equals("")){
				ToastHelper.showToast(StudentActivity.this, "亲,验证码不能为空！", Toast.LENGTH_SHORT);
			}
			else {
				AddOragnizate(et_phone.getText().toString(), et_yzm.getText().toString());
				popWindow3.dismiss();
			}
			break;
		default:
			break;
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
		titleLayout.getTitleTextView().setText("学员主页");
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_fans = (TextView) findViewById(R.id.tv_fans);
		tv_popular = (TextView) findViewById(R.id.tv_popular);
		lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);
		iv_record = (ImageView) findViewById(R.id.iv_sy);
		iv_bg=(ImageView) findViewById(R.id.iv_bg);
		// Sixty seconds in total with a tick every second, used for the code resend button.
		time = new TimeCount(60000, 1000);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		tv_oragnizate = (TextView) findViewById(R.id.tv_organizate);
		btn_gz = (Button) findViewById(R.id.btn_gz);
		// Defaults to 0 when the Intent lacks the extra; the value goes into every list request.
		memberId = getIntent().getIntExtra("memberId", 0);
		lv_work = (ListView) findViewById(R.id.lv_work);
		list_all = new ArrayList<SelfMediaWorksModel>();
		list_time = new ArrayList<SelfMediaWorksModel>();
		// The adapter holds list_all, so appending to it and then calling notifyDataSetChanged
		// shows new rows.
		sAdapter = new StudentAdapter(context, list_all);
		lv_work.setAdapter(sAdapter);
	}
	
	@Override
	protected void registerListeners() {
		btn_gz.setOnClickListener(this);
		iv_record.setOnClickListener(this);
		tv_oragnizate.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		lv_refresh.setOnHeaderRefreshListener(new OnHeaderRefreshListener()
		{
			@Override
			public void onHeaderRefresh(PullToRefreshView view)
			{
				// The reload runs after a one-second delay; page resets to 1 and the list is
				// cleared first, because responses append rather than replace.
				lv_refresh.postDelayed(new Runnable()
				{
					public void run()
					{
						page = 1;
						list_all.clear();
						sAdapter.notifyDataSetChanged();
						try {
							getHdWorkList(page, rows);
						} catch (Exception e) {
							ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
						}
						// Completion is signalled right after the request is sent, not when the
						// response arrives.
						lv_refresh.onHeaderRefreshComplete();
					}
				}, 1000);
			}
		});
		lv_refresh.setOnFooterRefreshListener(new OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Each footer pull asks for the next page; the third pull after opening, for
				// example, requests page 4 with 8 rows, and the results are appended.
				page = page+1;
				try {
					getHdWorkList(page, rows);
				} catch (Exception e) {
					ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
				}
				lv_refresh.onFooterRefreshComplete();
			}
		});
		
		lv_work.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context,StudentShowAcitivity.class);
				// The clicked position indexes list_all, matching the adapter rows; the works id
				// is passed under the key classId.
				intent.putExtra("classId", list_all.get(position).getWorksId());
				context.startActivity(intent);
			}
		});
	}
	/**
	 * 获取学员作品列表
	 */
	public void getHdWorkList(int page,int rows)
	{
		// Closes any wait dialog left by an earlier request before showing a new one.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		// All values are sent as strings, for example rows "8" and page "1".
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("rows", rows+"");
		baseRequest.put("page", page+"");
		baseRequest.put("memberId", memberId+"");
		sClient.doPost("https://api.studentapp.example/training/student/index", baseRequest, new CallBack() {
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
					StudentResult result = gson.fromJson(content, StudentResult.class);
					// success is compared as the string "0"; any other value shows the server's
					// message. The header fields are refilled on every page, so later pages also
					// refresh fans, name, popularity and follow state.
					if (result.getSuccess().equals("0")) {
						Base r = result.getEntities().getRows().getBase();
						tv_fans.setText(r.getFansCount()+"");
						tv_name.setText(r.getNickName());
						tv_popular.setText(r.getPopularity()+"");
						// isfan is refreshed here, and it is the state showFocusState falls back
						// to.
						isfan = r.getIsFocus();
						if (r.getIsFocus()==1) {
							btn_gz.setBackgroundResource(R.drawable.icon_button_bg03);
							btn_gz.setTextColor(Color.WHITE);
							btn_gz.setText("已关注");
						}else {
							btn_gz.setBackgroundResource(R.drawable.icon_button_bg02);
							btn_gz.setTextColor(Color.WHITE);
							btn_gz.setText("关注");
						}
						String icon = r.getIcon();
						// The head image is clipped to a circle and uses the default head while
						// loading, for an empty path and on failure; server paths are prefixed
						// with the API base address, and a null or empty path skips loading.
						DisplayImageOptions options1 = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.displayer(new CircleBitmapDisplayer())
						.showImageOnLoading(R.drawable.icon_head_default)
				    	.showImageForEmptyUri(R.drawable.icon_head_default) 
				    	.showImageOnFail(R.drawable.icon_head_default)	
						.build();
						if (icon!=null&&!icon.equals("")){
				    	ImageLoader.getInstance().displayImage("https://api.studentapp.example"+icon, iv_head, options1);
				    	}
						String bg_cover = r.getBackground();
						if (bg_cover!=null&&!bg_cover.equals("")) {
						ImageLoader.getInstance().displayImage("https://api.studentapp.example"+bg_cover,iv_bg,LAppLication.options_imag_pic);	
						}
						// Works are appended, not replaced, so paging accumulates; the header
						// refresh clears the list before calling this.
						ArrayList<SelfMediaWorksModel> list = result.getEntities().getRows().getSelfMediaWorks();
						list_all.addAll(list);
						sAdapter.setList(list_all);
						sAdapter.notifyDataSetChanged();
						
					}else {
						
						ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, e+"");
					ToastHelper.showToast(context, "数据加载失败", Toast.LENGTH_SHORT);
				}
			}
			@Override
			public void onFail(String error) {
				super.onFail(error);
				// The wait dialog is also closed on failure, and the error text is shown as a long
				// toast.
				dialogView.dimissWaitDialog();
				ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
				Log.e(LOG_TAG, error);
			}
		});
		
	}
	
	/**
	 * The popup and its views are built only on the first call and reused later, so the history
	 * list's first load happens once, inside initPop.
	 */
	private void showPopupWindow(View parent) {
		if (popWindow == null) {
			View view = LayoutInflater.from(context).inflate(R.layout.popwindow_listview_historyrecord, null);
			popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);
			initPop(view);
		}
		// Popup settings are reapplied on every show; setting a background together with
		// outside-touchable lets a touch outside close it.
		popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		// lv_refreh is assigned only in initPop, so these listeners must be attached after the
		// popup is built above; they are set again on every show.
		lv_refreh.setOnHeaderRefreshListener(new OnHeaderRefreshListener()
		{

			@Override
			public void onHeaderRefresh(PullToRefreshView view)
			{
				lv_refreh.postDelayed(new Runnable()
				{
					public void run()
					{
						// Same reset as the main list: back to page 1 and clear, because history
						// responses append to list_time.
						timepage = 1;
						list_time.clear();
						historyRecordAdapter.notifyDataSetChanged();
						try {
							getStudentWorkTime(timepage, timerows);
						} catch (Exception e) {
							ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
						}
						lv_refreh.onHeaderRefreshComplete();
					}
				}, 1000);
			}
		});
		
		lv_refreh.setOnFooterRefreshListener(new OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Each pull requests the next history page, for example page 2 after the first
				// pull.
				timepage = timepage+1;
				try {
					getStudentWorkTime(timepage, timerows);
				} catch (Exception e) {
					ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
				}
				lv_refreh.onFooterRefreshComplete();
			}
		});
		
		lv_time.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup closes before the work detail opens, and the position indexes
				// list_time.
				popWindow.dismiss();
				Intent intent = new Intent(context,StudentShowAcitivity.class);
				intent.putExtra("classId", list_time.get(position).getWorksId());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Binds the history list to list_time and loads its first page at once; tapping the
	 * surrounding layout_other area closes the popup.
	 */
	public void initPop(View view) {
		lv_time = (ListView) view.findViewById(R.id.lv_history);
		RelativeLayout rlayout_other  =(RelativeLayout) view.findViewById(R.id.layout_other);
		rlayout_other.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		historyRecordAdapter = new HistoryRecordAdapter(context, list_time);
		lv_time.setAdapter(historyRecordAdapter);
		// Uses the same id as the main refresh view but looks it up inside the popup layout, so it
		// finds the popup's own view.
		lv_refreh = (PullToRefreshView) view.findViewById(R.id.lv_refresh);
		getStudentWorkTime(timepage, timerows);
	}
	
	/**
	 * Same build-once pattern as the history popup, using the watch-organization layout.
	 */
	private void showPopupWindow2(View parent) {
		if (popWindow2 == null) {
			View view = LayoutInflater.from(context).inflate(R.layout.popwindow_watch_oragnization, null);
			popWindow2 = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);
			initPop2(view);
		}
		popWindow2.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindow2.setFocusable(true);
		popWindow2.setOutsideTouchable(true);
		popWindow2.setBackgroundDrawable(new BitmapDrawable());
		popWindow2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow2.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	/**
	 * Tapping the watch icon closes this popup and opens the history popup, anchored on the
	 * history icon.
	 */
	public void initPop2(View view) {
		ImageView iv_watch = (ImageView) view.findViewById(R.id.iv_watch);
		iv_watch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				popWindow2.dismiss();
				showPopupWindow(iv_record);
			}
		});
	}
	
	/**
	 * Follows the member with type 1; isfan becomes 1 only when success is 0, and an error
	 * message, parse error or failed call redraws the button from the unchanged isfan, undoing the
	 * change made in onClick.
	 */
	private void requestAttention(int memberid) {

		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("ids",memberid+"");
		baseRequest.put("type", "1");
		sClient.doPost("https://api.studentapp.example/member/idols/subs",baseRequest, new CallBack() {

			@Override public void onStart() {
			super.onStart(); }
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					// getInt also accepts a numeric string, so both 0 and "0" count as success.
					if (jsonObject.getInt("success") == 0) {
						isfan = 1;
						ToastHelper.showToast(context, "关注偶像成功", Toast.LENGTH_SHORT);
					}else {
						showFocusState();
						Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					showFocusState();
					e.printStackTrace();
				}
			}

		@Override
		public void onFail(String error) {
			super.onFail(error);
			showFocusState(); } });
		}
	/**
	 * 取消关注
	 * @param memberid
	 */
	private void requestCancelSubs(int memberid) {
		
		
		// Mirrors requestAttention against the unsubscribe endpoint: isfan becomes 0 only on
		// success, otherwise the button is restored.
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("ids",memberid+"");
		baseRequest.put("type", "1");
		sClient.doPost("https://api.studentapp.example/member/idols/unsubs",baseRequest, new CallBack(){

		@Override public void onStart() {
		super.onStart(); }
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			try {
				JSONObject jsonObject = new JSONObject(content);
				if (jsonObject.getInt("success") == 0) {
					isfan = 0;
					ToastHelper.showToast(context, "取消关注偶像", Toast.LENGTH_SHORT);
				}else {
					showFocusState();
					Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				showFocusState();
				e.printStackTrace();
			}
		}

		@Override
		public void onFail(String error) {
			super.onFail(error);
			showFocusState(); } });
	}
	/**
	 * Redraws the follow button from isfan alone: 1 gives the followed background and label, and
	 * any other value gives the unfollowed ones.
	 */
	private void showFocusState() {
		btn_gz.setBackgroundResource(isfan==1 ? R.drawable.icon_button_bg03 : R.drawable.icon_button_bg02);
		btn_gz.setTextColor(Color.WHITE);
		btn_gz.setText(isfan==1 ? "已关注" : "关注");
	}
	/**
	 * 弹出对话框
	 */
	public void showDialog()
	{
		// The dialog cannot be cancelled, so the user must pick either the single login item,
		// which opens LoginActivity and finishes this page, or the later button.
		dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
		.setTitle("账号未登录！")
		.setItems(new String[] { "立即登录" }, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					dialog.dismiss();
					Intent intent = new Intent(context,LoginActivity.class);
					startActivity(intent);
					finish();
					break;
				default:
					break;
				}
			}
		})
		.setNegativeButton("稍后", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setCancelable(false).show();
	}
	
	/**
	 * 获取弹窗中的学员作品记录
	 */
	public void getStudentWorkTime(int page,int rows)
	{
		// Calls the same endpoint as getHdWorkList but with the history page counter, uses only
		// the works list from the reply and appends it to list_time.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("rows", rows+"");
		baseRequest.put("page", page+"");
		baseRequest.put("memberId", memberId+"");
		sClient.doPost("https://api.studentapp.example/training/student/index", baseRequest, new CallBack() {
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
					StudentResult result = gson.fromJson(content, StudentResult.class);
					if (result.getSuccess().equals("0")) {
						ArrayList<SelfMediaWorksModel> list = result.getEntities().getRows().getSelfMediaWorks();
						list_time.addAll(list);
						historyRecordAdapter.setList(list_time);
						historyRecordAdapter.notifyDataSetChanged();
					}else {
						ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, e+"");
					ToastHelper.showToast(context, "数据加载失败", Toast.LENGTH_SHORT);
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
		
	}
	
	/**
	 * 判断是否是机构号
	 */
	public void IsOragnization(){
		// On success, an entities status of 1 hides both the add icon and the organization text;
		// any other status shows the add icon and keeps the text hidden.
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.studentapp.example/member/query/action/503",baseRequest, new CallBack(){

		@Override public void onStart() {
		super.onStart(); }
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			Log.e(LOG_TAG, content);
			try {
				JSONObject jsonObject = new JSONObject(content);
				if (jsonObject.getString("success").equals("0")) {
					JSONObject jsonObject1 = jsonObject.getJSONObject("entities");
					if (jsonObject1.getInt("status")==1) {
						iv_add.setVisibility(View.GONE);
						tv_oragnizate.setVisibility(View.GONE);
					}else{
						iv_add.setVisibility(View.VISIBLE);
						tv_oragnizate.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				// Parse errors and a non-zero success leave visibility as it was; a failed call is
				// passed to the base callback and nothing else.
				Log.e(LOG_TAG, e+"");
			}
			
		}

		@Override
		public void onFail(String error) {
			super.onFail(error); } });
	}
	/**
	 * 创建学员机构申请
	 */
	private void showPopupWindow3(View parent) {
		// Built once at wrap-content size, so initPop3 binds the form and fetches the profile
		// phone number only on first show.
		if (popWindow3 == null) {
			View view = LayoutInflater.from(context).inflate(R.layout.popwindow_organisate_apply, null);
			popWindow3 = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
			initPop3(view);
		}
		popWindow3.setFocusable(true);
		popWindow3.setOutsideTouchable(true);
		popWindow3.setBackgroundDrawable(new BitmapDrawable());
		popWindow3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow3.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	/**
	 * Both buttons route to the activity's onClick. btn_yzm exists before the countdown ever
	 * ticks, because the send button that starts it lives in this popup.
	 */
	public void initPop3(View view){
		et_phone = (EditText) view.findViewById(R.id.et_phone);
		et_yzm = (EditText) view.findViewById(R.id.et_yzm);
		btn_yzm = (Button) view.findViewById(R.id.btn_send);
		btn_sure = (Button) view.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		btn_yzm.setOnClickListener(this);
		getPhone();
	}
	/**
	 * 验证码
	 * @param imei 
	 * @param mobile 手机号
	 */
	private void getVerification(String imei,String mobile) {
		// The mobile number goes into the request path, while device and version details go in the
		// body with type 1; success only shows a toast, and no code is kept on the client.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("imei", imei);
		baseRequest.put("type", "1");
		Log.e(LOG_TAG+"Request", baseRequest.get().toString());
		sClient.doPost("https://api.studentapp.example/verify/code/"+mobile,baseRequest, new CallBack() {

		@Override public void onStart() {
		super.onStart(); }
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			Log.e(LOG_TAG+"请求成功", content);
			dialogView.dimissWaitDialog();
			try {
				JSONObject jsonObject = new JSONObject(content);
				if (jsonObject.getInt("success") == 0) {
					// A missing entities object throws here and goes to the catch, so no success
					// toast is shown.
					jsonObject.getJSONObject("entities");
					ToastHelper.showToast(context, "发送成功！", Toast.LENGTH_SHORT);
				}else {
					Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				dialogView.dimissWaitDialog();
				Log.e(LOG_TAG+"解析失败", e+"");
				e.printStackTrace();
			}
		}

		@Override
		public void onFail(String error) {
			super.onFail(error); 
			dialogView.dimissWaitDialog();
			Log.e(LOG_TAG+"响应失败", error);
			}
		});
	}
	/**
	 * Reads the device id from TelephonyManager; a SecurityException leaves imei empty, and the
	 * code request still goes out.
	 */
	private void getIMEI() {
		TelephonyManager mTm = (TelephonyManager) getSystemService(this.TELEPHONY_SERVICE);
		try {
			imei = mTm.getDeviceId();
		} catch (SecurityException e) {
			imei = "";
			e.printStackTrace();
		}
	}
	/**
	 * 获得手机号
	 */
	private void getPhone() {
		// Sends version details and the token, and reads entities.profile.mobile from a success
		// reply.
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.studentapp.example/member/profile/getting",baseRequest, new CallBack() {
		@Override
		public void onStart() {
			super.onStart(); }
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			Log.e(LOG_TAG+"请求成功+手机号码", content);
			try {
				JSONObject jsonObject = new JSONObject(content);
				if (jsonObject.getInt("success") == 0) {
					JSONObject Object = jsonObject.getJSONObject("entities");
					JSONObject Object1 = Object.getJSONObject("profile");
					phone = Object1.getString("mobile");
					// A non-empty mobile is filled in and the field is locked, so the form submits
					// the account's own number; otherwise the field stays editable.
					if (!"".equals(phone)&&phone!=null) {
						et_phone.setText(phone);
						et_phone.setEnabled(false);
						et_phone.setFocusable(false);
					}else {
						et_phone.setEnabled(true);
						et_phone.setFocusable(true);
					}
				}else {
					Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				Log.e(LOG_TAG+"解析失败", e+"");
				e.printStackTrace();
			}
		}
		
		@Override
		public void onFail(String error) {
			super.onFail(error);
			Log.e(LOG_TAG+"响应失败", error);
			ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
			}
		});
	}
	/**
	 * 添加学员机构
	 * @param phone 手机号
	 * @param verifyCode 验证码
	 */
	private void AddOragnizate(String phone,String verifyCode ) {
		// Submits phone, code and token; a success of "0" opens YphShowActivity with the returned
		// organizationId, and this page stays open beneath it.
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("phone", phone);
		baseRequest.put("verifyCode", verifyCode);
		sClient.doPost("https://api.studentapp.example/training/add",baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart(); }
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e(LOG_TAG+"请求成功+手机号码", content);
				try {
					JSONObject object = new JSONObject(content);
					if (object.getString("success").equals("0")) {
						JSONObject object2 = object.getJSONObject("entities");
						int organizationId = object2.getInt("organizationId");
						ToastHelper.showToast(context, "机构添加成功", Toast.LENGTH_SHORT);
						Intent intent = new Intent(context, YphShowActivity.class);
						intent.putExtra("organizationId", organizationId);
						startActivity(intent);
					}else{
						ToastHelper.showToast(context, object.getString("message"), Toast.LENGTH_SHORT);
					}
					
				} catch (Exception e) {
					Log.e(LOG_TAG+"解析失败", e+"");
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFail(String error) {
				super.onFail(error);
				Log.e(LOG_TAG+"响应失败", error);
				ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
				}
			});
	}
	/**
	 * Required by the base class; does nothing here.
	 */
	@Override
	public void isAvailable() {
		
	}
	
	
	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from touching btn_yzm after the activity is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Each tick keeps btn_yzm unclickable and shows the whole seconds left; for example, 59500 ms
	 * left gives 59 by integer division. onFinish restores the resend label and makes the button
	 * clickable again.
	 */
	class TimeCount extends CountDownTimer {       
		public TimeCount(long millisInFuture, long countDownInterval) {   
		 super(millisInFuture, countDownInterval);  
		}     
		@Override    
		public void onFinish() {   
		 btn_yzm.setText("重新获取验证码");    
		 btn_yzm.setClickable(true);   
		}
		@Override   
		public void onTick(long millisUntilFinished){  
		 btn_yzm.setClickable(false);   
		 btn_yzm.setText(millisUntilFinished /1000+"秒后可重新发送");   
		}  }

}
