/*
 * Shows a paged grid of works for the organization id passed in the "workId" extra, and lets a
 * logged-in user apply to add an organization by phone verification. getList sends page and rows
 * through the base class's sendRequest; onFinishRequest appends the returned rows to list_all,
 * which the grid adapter shares, and onError rolls the page back. Pulling the header clears the
 * list and reloads page 1; pulling the footer advances page before asking for more. The add button
 * reveals an organization label that opens either a login prompt when no token is saved or a
 * popup. In the popup, a verification code is requested with a 60-second resend countdown, and
 * confirming posts the phone and code, then opens YphShowActivity with the organization id from
 * the response.
 */
package com.prisadex.dodofans.activity;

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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.prisadex.dodofans.model.OrganizationWorksResult.Entitis.Rows;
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
import com.prisadex.dodofans.view.PullToRefreshView.OnFooterRefreshListener;
import com.prisadex.dodofans.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for iv_add, tv_organizate, btn_send and btn_sure; onClick tells
 * them apart by view id.
 */
public class MoreVideoActivity extends BaseActivityNoSliding {
	private String LogTAG = "MoreVideoActivity";
	public DialogView dialogView;
	private PullToRefreshView lv_refresh;
	private ImageView iv_add;
	private TitleLayout titleLayout;
	private GridView gv_work;
	private TextView tv_oragnizate;
	/**
	 * Read from the "workId" extra (0 when absent) and appended to the works URL path.
	 */
	private int organizationId;
	/**
	 * One-based page number; the footer increments it before a request, and an empty result or an
	 * error decrements it again, never below 1.
	 */
	private int page = 1;
	/**
	 * Page size sent as "rows"; every request asks for 8 items.
	 */
	private int rows = 8;
	private String imei;
	private int heightScreen;
	private int widthScreen;
	private PopupWindow popWindow3;
	private EditText et_phone;
	private EditText et_yzm;
	private Button btn_yzm;
	private Button btn_sure;
	private TimeCount time;
	/**
	 * True while tv_oragnizate is visible; iv_add flips it and swaps its icon to match.
	 */
	private boolean flag;
	/**
	 * Filled from the text field on send/confirm clicks and from the profile response in getPhone.
	 */
	private String phone;
	private AlertDialog dialog;
	/**
	 * Rows gathered across all loaded pages; the adapter gets this same list, so clearing or
	 * appending here changes what the grid shows once notified.
	 */
	private ArrayList<Rows> list_all;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodvideo);
		initViews();
		registerListeners();
		getList(page, rows);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add:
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
			// Index 3 of the saved data is the token sent with every request; a null or empty
			// token means the user is not logged in, so the login prompt appears instead of the
			// popup.
			if (SaveData.getData(context)[3] == null || "".equals(SaveData.getData(context)[3])) {
				showDialog();
			} else {
				showPopupWindow3(iv_add);
			}
			break;
		case R.id.btn_send:
			phone = et_phone.getText().toString();
			// Only the length is checked, so any 11 characters pass, digits or not.
			if (phone.length() != 11) {
				ToastHelper.showToast(context, "亲，你输入的手机号不正确", Toast.LENGTH_SHORT);
			} else {
				// getIMEI must run first because getVerification reads the imei field; starting
				// the timer makes onTick disable the send button for the next 60 seconds.
				getIMEI();
				time.start();
				getVerification(imei, phone);
			}
			break;
		case R.id.btn_sure:
			phone = et_phone.getText().toString();
			if (phone.length() != 11) {
				ToastHelper.showToast(context, "亲，你输入的手机号不正确", Toast.LENGTH_SHORT);
			} else if (et_yzm.getText().toString().equals("")) {
				ToastHelper.showToast(context, "亲,验证码不能为空！", Toast.LENGTH_SHORT);
			} else {
				AddOragnizate(phone, et_yzm.getText().toString());
				// The popup closes as soon as the request is posted, so its result is reported
				// only by a toast or by the new activity.
				popWindow3.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void isAvailable() {

	}
	/**
	 * Same text as LogTAG; the verification, profile and add-organization requests log under this
	 * tag.
	 */
	private String LOG_TAG = "MoreVideoActivity";
	private OtherListAdapter otherListAdapter;
	@Override
	protected void initViews() {
		dialogView = new DialogView(MoreVideoActivity.this);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("优秀学员视频");
		// Sixty one-second ticks; onTick shows whole seconds left, e.g. 59000 ms gives
		// "59秒后可重新发送".
		time = new TimeCount(60000, 1000);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		tv_oragnizate=(TextView)findViewById(R.id.tv_organizate);
		organizationId=getIntent().getIntExtra("workId",0);
		gv_work=(GridView)findViewById(R.id.gv_video);
		lv_refresh=(PullToRefreshView)findViewById(R.id.lv_refresh);
		list_all=new ArrayList<Rows>();
		// The adapter holds list_all itself, so later notifyDataSetChanged calls are enough to
		// show appended rows.
		otherListAdapter=new OtherListAdapter(context, list_all);
		gv_work.setAdapter(otherListAdapter);
	}

	@Override
	protected void registerListeners() {
		iv_add.setOnClickListener(this);
		tv_oragnizate.setOnClickListener(this);
		lv_refresh.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(final PullToRefreshView view){
				// The reload waits 1000 ms. page is reset and the list cleared before getList, so
				// page 1 replaces the old rows instead of being appended after them.
				lv_refresh.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						page=1;
						list_all.clear();
						otherListAdapter.notifyDataSetChanged();
						try{
							getList(page, rows);
						}catch(Exception e)
						{
							ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
						}
						// Ends the header animation right after getList returns, not when the rows
						// arrive.
						lv_refresh.onHeaderRefreshComplete();
					}
				}, 1000);
			}
		});
		lv_refresh.setOnFooterRefreshListener(new OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Advances before the request. If that page comes back empty or fails, page is
				// decremented, so the next pull asks for the same page again: an empty page 3 sets
				// page back to 2, and the next pull requests 3.
				page++;
			    try {
					getList(page, rows);
				} catch (Exception e) {
					ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
				}
				lv_refresh.onFooterRefreshComplete();
			}
		});
		gv_work.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent= new Intent(context, MediaWorkShowActivity.class);
				// The grid position indexes list_all directly, and the row's works id is passed on
				// under "workId".
				intent.putExtra("workId", list_all.get(position).getWorksId());
				startActivity(intent);
			}
		});
		
	}
	/**
	 * Posts the same paged works request directly through SGHttpClient with a wait dialog, rather
	 * than through sendRequest. Its success handler appends rows like onFinishRequest but does not
	 * roll page back on an empty result.
	 */
	public void getOtherList(int page,int rows) {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		String[] list = SaveData.getData(context);
		baseRequest.put("token",list[3]);
		baseRequest.put("rows", String.valueOf(rows));
		baseRequest.put("page", String.valueOf(page));
		// the request holds the token, so only paging values are logged
		Log.e(LogTAG+"Request", "page=" + page + ", rows=" + rows);
		sClient.doPost("https://api.videoapp.example/selfmedia/channel/works/v50/" + organizationId, baseRequest,
				new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						dialogView.dimissWaitDialog();
						Log.e(LogTAG, content);
						Gson gson = new Gson();
						try {
							OrganizationWorksResult organizationWorksResult = gson
									.fromJson(content, OrganizationWorksResult.class);
							// success is compared as the string "0"; any other value shows the
							// server message.
							if (organizationWorksResult.getSuccess().equals("0")) {
								ArrayList<Rows> list =organizationWorksResult.getEntities().getRows();
								list_all.addAll(list);
								otherListAdapter.setList(list_all);
								otherListAdapter.notifyDataSetChanged();
							} else {
								ToastHelper.showToast(context,
										organizationWorksResult.getMessage(),
										Toast.LENGTH_SHORT);
							}
						} catch (Exception e1) {
						}
					}
					@Override
					public void onFail(String error) {
						super.onFail(error);
						dialogView.dimissWaitDialog();
					}
				});
	}
	/** show pop3 */
	private void showPopupWindow3(View parent) {
		// The popup is built once and reused, so initPop3 and the getPhone lookup run only on its
		// first opening, and typed text stays between openings.
		if (popWindow3 == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.popwindow_organisate_apply, null);
			popWindow3 = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			initPop3(view);
		}
		popWindow3.setFocusable(true);
		popWindow3.setOutsideTouchable(true);
		// A background drawable is set so touches outside the window dismiss it; PopupWindow on
		// older Android versions needs one for outside touches to work.
		popWindow3.setBackgroundDrawable(new BitmapDrawable());
		popWindow3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow3.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	public void initPop3(View view) {
		et_phone = (EditText) view.findViewById(R.id.et_phone);
		et_yzm = (EditText) view.findViewById(R.id.et_yzm);
		btn_yzm = (Button) view.findViewById(R.id.btn_send);
		btn_sure=(Button)view.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		btn_yzm.setOnClickListener(this);
		// Looks up the profile so a known mobile number can be prefilled and locked.
		getPhone();
	}
	/** get Verification */
	private void getVerification(String imei, String mobile) {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("imei", imei);
		baseRequest.put("type", "1");
		Log.e(LOG_TAG + "Request", baseRequest.get().toString());
		sClient.doPost("https://api.videoapp.example/verify/code/" + mobile,
				baseRequest, new CallBack() {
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
							int success = jsonObject.getInt("success");
							if (success == 0) {
								JSONObject jsonObject1 = jsonObject
										.getJSONObject("entities");
							} else {
								// A non-zero success shows the server message; on success nothing
								// from entities is used here.
								Toast.makeText(context,
										jsonObject.getString("message"),
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							dialogView.dimissWaitDialog();
							Log.e(LOG_TAG + "解析失败", "" + e);
							e.printStackTrace();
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
	 * getDeviceId throws SecurityException without phone-state permission; in that case imei
	 * becomes an empty string and is still sent.
	 */
	private void getIMEI() {
		TelephonyManager mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		try {
			imei = mTm.getDeviceId();
		} catch (SecurityException e) {
			imei = "";
			e.printStackTrace();
		}
	}

	public void showDialog() {
		dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("账号未登录！")
				.setItems(new String[] { "立即登录" },
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									dialog.dismiss();
									Intent intent = new Intent(context,
											LoginActivity.class);
									// The login screen is started for a result with request code
									// 111, and the same value is passed as the "skip" extra.
									intent.putExtra("skip", 111);
									startActivityForResult(intent, 111);
									break;
								}
							}
						})
				.setNegativeButton("稍后", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(false).show();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops the pending ticks from touching btn_yzm after the activity is
		// destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Drives btn_yzm, which exists only after the popup is inflated. That is always the case here,
	 * because start is only called from the send button inside that popup.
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

	private void getPhone() {
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		String[] list = SaveData.getData(context);
		baseRequest.put("token", list[3]);
		sClient.doPost("https://api.videoapp.example/member/profile/getting", baseRequest, new CallBack() {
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
					int success = jsonObject.getInt("success");
					if (success == 0) {
						JSONObject jsonObject1 = jsonObject
								.getJSONObject("entities");
						JSONObject jsonObject2 = jsonObject1
								.getJSONObject("profile");
						phone = jsonObject2.getString("mobile");
						// With a known mobile, the field is filled and locked so the code goes to
						// the profile's number; otherwise the user can type one.
						if (!"".equals(phone) && phone != null) {
							et_phone.setText(phone);
							et_phone.setEnabled(false);
							et_phone.setFocusable(false);
						} else {
							et_phone.setEnabled(true);
							et_phone.setFocusable(true);
						}
					} else {
						Toast.makeText(context, jsonObject.getString("message"),
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Log.e(LOG_TAG + "解析失败", "" + e);
					e.printStackTrace();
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

	private void AddOragnizate(String phone, String verifyCode) {
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		String[] list = SaveData.getData(context);
		baseRequest.put("token", list[3]);
		baseRequest.put("phone", phone);
		baseRequest.put("verifyCode", verifyCode);
		sClient.doPost("https://api.videoapp.example/training/add", baseRequest, new CallBack() {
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
					// getString turns a numeric success into text, so 0 and "0" both match "0".
					if (jsonObject.getString("success").equals("0")) {
						// This local shadows the field. The id comes from the response and is what
						// YphShowActivity receives, not the id of the works being listed here.
						int organizationId=jsonObject.getJSONObject("entities").getInt("organizationId");
						ToastHelper.showToast(context, "机构添加成功", Toast.LENGTH_SHORT);
						Intent intent=new Intent(context, YphShowActivity.class);
						intent.putExtra("organizationId", organizationId);
						startActivity(intent);
					} else {
						ToastHelper.showToast(context,
								jsonObject.getString("message"),
								Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {
					Log.e(LOG_TAG + "解析失败", "" + e);
					e.printStackTrace();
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
	 * Builds the token, rows and page body for sendRequest; the outcome is handled by
	 * onFinishRequest and onError below, which update list_all and page.
	 */
	public void getList(int page,int rows)
	{
		BaseRequest baseRequest = new BaseRequest();
		String[] list = SaveData.getData(context);
		baseRequest.put("token",list[3]);
		baseRequest.put("rows", String.valueOf(rows));
		baseRequest.put("page", String.valueOf(page));
		try{
			sendRequest("https://api.videoapp.example/selfmedia/channel/works/v50/" + organizationId, baseRequest);
		}catch(Exception e)
		{
			
		}
	}
	@Override
	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		Log.e(LogTAG, content);
		Gson gson = new Gson();
		try {
			OrganizationWorksResult organizationWorksResult = gson
					.fromJson(content, OrganizationWorksResult.class);
			if (organizationWorksResult.getSuccess().equals("0")) {
				ArrayList<Rows> list =organizationWorksResult.getEntities().getRows();
				// An empty page after the first means the end was reached. Stepping back keeps
				// page on the last page that had rows: with page 4 empty, page returns to 3.
				if (list.isEmpty() && page > 1) {
					page--;
				}
				// Rows are always appended; a header refresh relies on the list being cleared
				// before page 1 is requested.
				list_all.addAll(list);
				otherListAdapter.setList(list_all);
				otherListAdapter.notifyDataSetChanged();
			} else {
				ToastHelper.showToast(context,
						organizationWorksResult.getMessage(),
						Toast.LENGTH_SHORT);
			}
		} catch (Exception e1) {
			Log.e(LogTAG + "解析失败", "" + e1);
			ToastHelper.showToast(context, "数据加载失败", Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected void onError(String error) {
		super.onError(error);
		// Undoes the footer's increment so a failed page is retried on the next pull; page stays
		// at 1 at minimum.
		if (page > 1) {
			page--;
		}
	}
}
