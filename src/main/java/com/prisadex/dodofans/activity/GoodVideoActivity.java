/*
 * Shows a paged grid of works for an organization id taken from the launching intent, and lets the
 * user apply to add an organization through a phone-and-code popup. onCreate builds the views,
 * wires the listeners and requests page 1. Pull-down resets to page 1, pull-up asks for the next
 * page, and each successful response is appended to list_all, which the grid adapter displays.
 * onResume asks the server whether the user already has an organization and shows or hides the add
 * icon to match. The add icon reveals a text entry that opens the popup when a token is stored;
 * there, send starts a 60-second countdown and requests a code, and confirm submits the phone and
 * code.
 */
package com.prisadex.dodofans.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.OtherListAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.OrganizationWorksResult;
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
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优秀学员展演
 */
public class GoodVideoActivity extends BaseActivityNoSliding {
	/**
	 * Log tag for the works-list request; LOG_TAG below holds the same text and is used by the
	 * other requests.
	 */
	private String LogTAG="GoodVideoActivity";
	/**dialog*/
	public DialogView dialogView;
	/**
	 * Page index sent to the server, starting at 1; pull-up raises it before requesting and a
	 * failed request lowers it again, never below 1.
	 */
	private int page=1;
	/**
	 * Page size sent with every list request.
	 */
	private int rows=8;
	/**
	 * Read from the intent extra "workId" (0 if absent) and sent as organizationId with each list
	 * request.
	 */
	private int organizationId;
	private GridView gv_work;
	private PullToRefreshView lv_refresh;
	/**
	 * Holds the rows of every page loaded since the last pull-down reset; the grid adapter is
	 * built over this list and item clicks index into it by position.
	 */
	private ArrayList<OrganizationWorksResult.Entitis.Rows> list_all;
	private OtherListAdapter otherListAdapter;

	private int heightScreen;
	private int widthScreen;
	private TitleLayout titleLayout;
	//添加机构
	private ImageView iv_add;
	private TextView tv_oragnizate;
	private boolean flag;//是否添加机构的标志位

	/**
	 * Created on first use and then reused, so its views and listeners are bound only once.
	 */
	private PopupWindow popWindow3;
	private EditText et_phone;
	private EditText et_yzm;

	private Button btn_yzm;
	private Button btn_sure;
	/**
	 * Holds the profile mobile from getPhone, then whatever was typed when confirm is pressed.
	 */
	private String phone;
	/**
	 * Filled by getIMEI just before a code request; empty string if the permission check throws.
	 */
	private String imei;
	private AlertDialog dialog;
	private String LOG_TAG="GoodVideoActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodvideo);
		// Views must exist before listeners are attached and before the first request, whose
		// callback fills the adapter created in initViews.
		initViews();
		registerListeners();
		getOtherList(page, rows);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its ticks don't keep changing the popup button after the activity
		// is destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the add icon follows the server state after returning from
		// login or from adding an organization.
		try {
			IsOragnization();
		} catch (Exception e) {
		}
	}

	/**
	 * 是否有机构接口
	 */
	public void IsOragnization(){
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		// The token is read from slot 3 of the stored data; the same slot is checked for null or
		// empty before the popup may open.
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		sClient.doPost("https://api.videoapp.example/member/query/action/503", baseRequest,
				new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e(LOG_TAG,content);
						try {
							JSONObject jsonObject=new JSONObject(content);
							// success is compared as the string "0"; any other value, or a parse
							// error, leaves both views unchanged.
							if(jsonObject.getString("success").equals("0")){
								// Status 1 hides both the icon and the text; any other status
								// shows the icon and hides the text, while flag and the icon image
								// are left as they were.
								if(jsonObject.getJSONObject("entities").getInt("status")==1){
									//是否有机构状态
									iv_add.setVisibility(View.GONE);
									tv_oragnizate.setVisibility(View.GONE);
								}else {
									iv_add.setVisibility(View.VISIBLE);
									tv_oragnizate.setVisibility(View.GONE);
								}
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
					}
				});
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_add:
				// flag records whether the text is showing: when true a tap hides it and restores
				// the add image, when false it shows the text and switches to the delete image.
				if(flag){
					tv_oragnizate.setVisibility(View.GONE);
					iv_add.setImageResource(R.drawable.iv_add);
					flag=false;
				}else{
					tv_oragnizate.setVisibility(View.VISIBLE);
					iv_add.setImageResource(R.drawable.iv_delete);
					flag=true;
				}
				break;
			case R.id.tv_organizate:
				// No stored token means not logged in, so a login prompt is shown instead of the
				// popup.
				if (SaveData.getData(context)[3] == null
						|| "".equals(SaveData.getData(context)[3])) {
					showDialog();
				} else {
					showPopupWindow3(iv_add);
				}
				break;
			case R.id.btn_send:
				// Checks run in order: empty, then length exactly 11; only a number passing both
				// starts the countdown, reads the IMEI and requests the code.
				if (et_phone.getText().toString().equals("")) {
					ToastHelper.showToast(this, "亲,手机号不能为空！", Toast.LENGTH_SHORT);
				}else if(et_phone.getText().toString().length() != 11){
					ToastHelper.showToast(this, "亲，你输入的手机号不正确", Toast.LENGTH_SHORT);
				}else{
					getIMEI();
					// The button is disabled for the countdown whether or not the code request
					// later succeeds.
					time.start();
					getVerification(imei,et_phone.getText().toString());
				}
				break;
			case R.id.btn_sure:
				phone = et_phone.getText().toString();
				// Same phone checks as send, then a non-empty code; the popup is dismissed as soon
				// as the request is sent, before any response.
				if (et_phone.getText().toString().equals("")) {
					ToastHelper.showToast(this, "亲,手机号不能为空！", Toast.LENGTH_SHORT);
				}else if(phone.length() !=11){
					ToastHelper.showToast(this, "亲，你输入的手机号不正确", Toast.LENGTH_SHORT);
				}else if(et_yzm.getText().toString().equals("")){
					ToastHelper.showToast(this, "亲,验证码不能为空！", Toast.LENGTH_SHORT);
				}else{
					AddOragnizate(et_phone.getText().toString(),et_yzm.getText().toString());
					popWindow3.dismiss();
				}
				break;
		}
	}

	@SuppressLint("InlinedApi")
	public void showDialog(){
		// A one-item list: choosing item 0 opens login with extra skip=111 and request code 111,
		// while the negative button only closes; setCancelable(false) keeps back from dismissing
		// it.
		dialog=new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT).setTitle("账号未登录！").setItems(new String[] {"立即登录"}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						dialog.dismiss();
						Intent intent = new Intent(context,LoginActivity.class);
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
		}).setCancelable(false)
				.show();
	}

	@Override
	public void isAvailable() {

	}

	@Override
	protected void initViews() {
		dialogView=new DialogView(this);
		heightScreen= LAppLication.metrics.heightPixels;
		widthScreen= LAppLication.metrics.widthPixels;
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("优秀学员展演");
		//倒计时
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象

		iv_add=(ImageView)findViewById(R.id.iv_add);
		tv_oragnizate=(TextView)findViewById(R.id.tv_organizate);

		organizationId=getIntent().getIntExtra("workId", 0);
		gv_work=(GridView)findViewById(R.id.gv_video);
		lv_refresh=(PullToRefreshView)findViewById(R.id.lv_refresh);
		list_all=new ArrayList<OrganizationWorksResult.Entitis.Rows>();
		otherListAdapter=new OtherListAdapter(context, list_all);
		gv_work.setAdapter(otherListAdapter);
	}

	@Override
	protected void registerListeners() {
		iv_add.setOnClickListener(this);
		tv_oragnizate.setOnClickListener(this);
		lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Waits 1000 ms, then resets to page 1 and empties the list before requesting, so
				// the grid shows no stale rows.
				lv_refresh.postDelayed(new Runnable() {

					@Override
					public void run() {
						page=1;
						list_all.clear();
						otherListAdapter.notifyDataSetChanged();
						try {
							getOtherList(page, rows);
						} catch (Exception e) {
							ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
						}
						// Ends the header animation once the request is sent, not when its
						// response arrives.
						lv_refresh.onHeaderRefreshComplete();
					}
				}, 1000);
			}
		});
		lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Raised before the request; if it fails, onFail lowers it again so the next pull
				// retries the same page.
				page++;
				try {
					getOtherList(page, rows);
				} catch (Exception e) {
					ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
				}
				// Like the header, the footer animation ends right after the request is sent.
				lv_refresh.onFooterRefreshComplete();
			}

		});

		gv_work.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(context, MediaWorkShowActivity.class);
				// position indexes list_all directly, the same list the adapter was built over.
				intent.putExtra("workId", list_all.get(position).getWorksId());
				startActivity(intent);
			}
		});

	}

	/**
	 * 网络请求
	 * @param page 当前页数
	 * @param rows 每页显示条数
	 */
	public void getOtherList(int page,int rows){
		// Any wait dialog still showing is dismissed before a new one is shown.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("rows", rows + "");
		// These parameters shadow the fields; the call from onCreate sends page 1 with 8 rows.
		baseRequest.put("page", page + "");
		baseRequest.put("organizationId", organizationId + "");
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		sClient.doPost("https://api.videoapp.example/training/getOrganizationWorks", baseRequest,
				new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						dialogView.dimissWaitDialog();
						Log.e(LogTAG,content);
						try {
							Gson gson=new Gson();
							OrganizationWorksResult organizationWorksResult=gson.fromJson(content,OrganizationWorksResult.class);
							if(organizationWorksResult.getSuccess().equals("0")){
								ArrayList<OrganizationWorksResult.Entitis.Rows> list=organizationWorksResult.getEntities().getRows();
								// Rows are appended, not replaced, so paging builds one continuous
								// list; a pull-down clears it first.
								list_all.addAll(list);
								otherListAdapter.setList(list_all);
								otherListAdapter.notifyDataSetChanged();
							}else{
								// A non-"0" success shows the server message and leaves list_all
								// as it was.
								ToastHelper.showToast(context, organizationWorksResult.getMessage(), Toast.LENGTH_SHORT);
							}
						} catch (Exception e) {
							Log.e(LogTAG, e + "");
							ToastHelper.showToast(context, "数据解析失败", Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						dialogView.dimissWaitDialog();
						// Uses the field, not the parameter: after a failed pull-up from page 2 to
						// 3 the field goes back to 2, while page 1 is never lowered.
						if (GoodVideoActivity.this.page > 1) {
							GoodVideoActivity.this.page--;
						}
					}
				});
	}
	
	/**
	 * 弹出popWindow3
	 * 
	 * @param parent
	 */
	private void showPopupWindow3(View parent) {
		// The popup view is inflated and its controls bound only on first show; later calls reuse
		// it.
		if (popWindow3 == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.popwindow_organisate_apply, null);
			popWindow3 = new PopupWindow(
					view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			initPop3(view);
		}
		popWindow3.setFocusable(true);
		popWindow3.setOutsideTouchable(true);
		// PopupWindow needs a background drawable for outside touches and back to dismiss it,
		// which the focusable and outside-touchable settings rely on.
		popWindow3.setBackgroundDrawable(new BitmapDrawable());
		popWindow3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The parent view only supplies the window to attach to; the popup is centered with no
		// offset.
		popWindow3.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	
	public void initPop3(View view){
		et_phone = (EditText) view.findViewById(R.id.et_phone);
		et_yzm = (EditText) view.findViewById(R.id.et_yzm);
		btn_yzm = (Button) view.findViewById(R.id.btn_send);
		btn_sure = (Button) view.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		btn_yzm.setOnClickListener(this);
		// The profile request runs only here, so the phone field is filled once, when the popup is
		// first built.
		getPhone();
	}
	/**
	 * 获取手机验证码
	 * @param imei  手机imei码
	 * @param mobile 手机号
	 */
	private void getVerification(String imei,String mobile){
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
        baseRequest.put("appversion", AppManager.getVersionName(context));
        baseRequest.put("systemversion", SystemUtils.getSystemVersion());
        baseRequest.put("apiversion", SystemUtils.getAPIVersion());
        baseRequest.put("imei", imei);
        // The mobile number is sent in the request path rather than as a parameter; type is the
        // constant "1".
        baseRequest.put("type", "1");
        Log.e(LOG_TAG+"Request", baseRequest.get().toString());
	        sClient.doPost("https://api.videoapp.example/verify/code/"+mobile, baseRequest,
	                new CallBack() {
	               
	                    @Override
	                    public void onStart() {
	                        super.onStart();
	                    }

	                    @Override
	                    public void onSuccess(String content) {
	                        super.onSuccess(content);
	                        Log.e(LOG_TAG+"请求成功", content);
	                        dialogView.dimissWaitDialog();
	                        try {
								JSONObject jsonobject=new JSONObject(content);
								// Here success is read as an int; on 0 nothing is shown, otherwise
								// the server message is toasted.
								if(jsonobject.getInt("success")==0){
									jsonobject.getJSONObject("entities");
								}else{
									Toast.makeText(context, jsonobject.getString("message"), Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								// The wait dialog is closed on a parse error too, so a bad body
								// doesn't leave it on screen.
								dialogView.dimissWaitDialog();
								Log.e(LOG_TAG+"解析失败", e+"");
								e.printStackTrace();
							};
	                    }

	                    @Override
	                    public void onFail(String error) {
	                        super.onFail(error);
	                        dialogView.dimissWaitDialog();
	                        Log.e(LOG_TAG+"响应失败", error);
	                        
	                    }
	                });
	    }
	private void getIMEI(){
		// getDeviceId throws SecurityException without the phone-state permission; that case sends
		// an empty imei instead of stopping the request.
		TelephonyManager mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		try {
			imei= mTm.getDeviceId();
		} catch (SecurityException e) {
			imei= "";
			e.printStackTrace();
		}
	}



	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			// Called once from initViews with 60000 and 1000.
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// The send button is enabled again only when the whole countdown ends.
			btn_yzm.setText("重新获取验证码");
			btn_yzm.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_yzm.setClickable(false);
			// Integer division drops the fraction: 59400 ms left shows 59 seconds.
			btn_yzm.setText(millisUntilFinished / 1000 + "秒后可重新发送");
		}
	}
	private TimeCount time;
	/**
	 * 获取个人信息
	 */
	private void getPhone(){
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion",AppManager.getVersionName(context));
		baseRequest.put("systemversion",SystemUtils.getSystemVersion());
		baseRequest.put("apiversion",SystemUtils.getAPIVersion());
		baseRequest.put("token",SaveData.getData(context)[3]);
		sClient.doPost("https://api.videoapp.example/member/profile/getting", baseRequest, new CallBack() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e(LOG_TAG+"请求成功+手机号码", content);
				try {
					JSONObject jsonobject=new JSONObject(content);
					// success must be 0, then the mobile is read from entities.profile.
					if(jsonobject.getInt("success")==0){
						JSONObject entities=jsonobject.getJSONObject("entities");
						JSONObject profile=entities.getJSONObject("profile");
						phone=profile.getString("mobile");
						if("".equals(phone) || phone==null){
							et_phone.setEnabled(true);
							et_phone.setFocusable(true);
						}else{
							// A non-empty mobile is written into the field and locked, so confirm
							// submits the profile number; otherwise the field stays editable.
							et_phone.setText(phone);
							et_phone.setEnabled(false);
							et_phone.setFocusable(false);
						}
					}else{
						Toast.makeText(context, jsonobject.getString("message"), Toast.LENGTH_LONG).show();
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
				// A failed profile request shows the raw error text and leaves the phone field as
				// it was.
				ToastHelper.showToast(context,error, Toast.LENGTH_LONG);
			}
		});
	}

	/**
	 * 添加机构
	 */

	private void AddOragnizate(String phone,String verifyCode){
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		// Sends the stored token with the typed phone and code.
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("phone", phone);
		baseRequest.put("verifyCode", verifyCode);
		sClient.doPost("https://api.videoapp.example/training/add", baseRequest, new CallBack()  {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e(LOG_TAG + "请求成功+手机号码", content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getString("success").equals("0")) {
						// The organization id returned by the server, not the activity field, is
						// passed to the next screen.
						int organizationId=	jsonObject.getJSONObject("entities").getInt("organizationId");
						ToastHelper.showToast(context, "机构添加成功", Toast.LENGTH_SHORT);
						Intent intent=new Intent(context,YphShowActivity.class);
						intent.putExtra("organizationId",organizationId);
						startActivity(intent);
					} else {
						// Any other success value shows the server message; the popup is already
						// closed, so retrying means opening it again.
						ToastHelper.showToast(context, jsonObject.getString("message"), Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {
					Log.e(LOG_TAG + "解析失败", e + "");
					e.printStackTrace();
				}
			}

				@Override
				public void onFail (String error){
				super.onFail(error);
				Log.e(LOG_TAG + "响应失败", error);
				ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
			}
		});
	}


}
