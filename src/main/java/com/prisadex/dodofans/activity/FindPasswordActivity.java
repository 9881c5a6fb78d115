/*
 * Runs a password-reset screen: the user types a phone number, asks for a verification code, then
 * submits a new password with that code, and after a successful reset a full-screen popup offers
 * to log in at once. Both click branches call getDataOne first, which copies the current text of
 * the EditText fields into instance fields that validation and the requests then read. The three
 * network calls share one DialogView wait dialog: each closes any open dialog, shows a new one and
 * closes it again in every callback. A 60-second TimeCount stops repeated code requests and is
 * cancelled in onDestroy. A successful login saves the member data and hands over to MainActivity.
 */
package com.prisadex.dodofans.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.MD5;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordActivity extends BaseActivityNoSliding {
	private EditText et_password, et_phone, et_yzm;
	private Button btn_yzm, btn_regist;
	private TimeCount time;
	private int type = 0;
	private int heightScreen, widthScreen;
	protected DialogView dialogView; // 网络访问通知框
	/**
	 * Filled by getDataOne on each click, after trimming and removing spaces; imei is filled by
	 * getIMEI.
	 */
	private String one_password, two_password, phone, verifications, imei;
	private static final String LOG_TAG = "MePhoneVerificationSetActivity";
	private LinearLayout layout_back;
	private PopupWindow popWindow;
	private TextView tv_dftj, tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		this.initViews();
		this.registerListeners();
	}

	@Override
	public void onClick(View v) {
		// Routes the three listeners registered in registerListeners by view id.
		switch (v.getId()) {
		case R.id.layout_back:
			this.finish();
			break;
		case R.id.btn_regist:
			this.getDataOne();
			// Checks run in a fixed order and the first failure shows its toast and sends nothing:
			// phone empty, password empty, length outside 6..15 inclusive, passwords differ, code
			// empty. A 5-character password stops at the length check.
			if ("".equals(phone)) {
				ToastHelper.showToast(this, "亲,手机号不能为空！", Toast.LENGTH_SHORT);
			} else if ("".equals(one_password) || "".equals(two_password)) {
				ToastHelper.showToast(this, "亲,密码不能为空！", Toast.LENGTH_SHORT);
			} else if (6 > one_password.length() || 15 < one_password.length()) {
				ToastHelper.showToast(this, "亲,密码不能少于6位和大于15位！", Toast.LENGTH_SHORT);
			} else {
				if (!one_password.equals(two_password)) {
					ToastHelper.showToast(this, "亲,两次密码输入不一致", Toast.LENGTH_SHORT);
				} else {
					if ("".equals(verifications)) {
						ToastHelper.showToast(this, "亲,验证码号不能为空！", Toast.LENGTH_SHORT);
					} else {
						this.setNewPassword(verifications, phone, two_password);
					}
				}
			}
			break;
		case R.id.btn_getyzm:
			this.getDataOne();
			if ("".equals(phone)) {
				ToastHelper.showToast(this, "亲,手机号不能为空！", Toast.LENGTH_SHORT);
			} else if (phone.length() != 11) {
				ToastHelper.showToast(this, "亲，你输入的手机号不正确", Toast.LENGTH_SHORT);
			} else {
				// The countdown starts before the request is sent, so the button stays locked for
				// the full minute even if the request fails.
				time.start();
				this.getVerification(imei, phone);
			}
			break;
		}
	}

	@Override
	public void isAvailable() {
	}

	@Override
	public void initViews() {
		tv_title = (TextView) this.findViewById(R.id.title);
		tv_title.setText("密码找回-手机验证");
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		et_password = (EditText) findViewById(R.id.et_password);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_yzm = (EditText) findViewById(R.id.et_yzm);
		btn_regist = (Button) findViewById(R.id.btn_regist);
		btn_regist.setText("提交");
		btn_yzm = (Button) findViewById(R.id.btn_getyzm);
		// 60000 ms total with 1000 ms ticks; onTick shows whole seconds left on the button.
		time = new TimeCount(60000, 1000);
		this.dialogView = new DialogView(this);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
	}

	@Override
	protected void registerListeners() {
		layout_back.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
		btn_yzm.setOnClickListener(this);
		et_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void afterTextChanged(Editable et) {
				// Only non-space characters are counted; typing a 12th digit deletes the last
				// character of the trimmed text and shows a toast, so the field holds at most 11
				// digits.
				if (et.toString().replace(" ", "").length() > 11) {
					et.delete(et.toString().trim().length() - 1, et.toString()
							.trim().length());
					ToastHelper.showToast(FindPasswordActivity.this,
							"手机号码不能超过11位", Toast.LENGTH_SHORT);
				}
			}
		});
	}

	/**
	 * Reads the device id into imei; if the permission is missing, the SecurityException is caught
	 * and imei becomes an empty string, so the code request still goes out.
	 */
	private void getIMEI() {
		TelephonyManager mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		try {
			this.imei = mTm.getDeviceId();
		} catch (SecurityException e) {
			this.imei = "";
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so onTick and onFinish no longer touch btn_yzm after the activity is
		// gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Countdown that keeps the "get code" button disabled while it runs and restores it when time
	 * is up.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Makes the button clickable again, with a retry label.
			btn_yzm.setText("重新获取验证码");
			btn_yzm.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Disabled again on every tick; integer division turns 45500 ms into "45".
			btn_yzm.setClickable(false);
			btn_yzm.setText(millisUntilFinished / 1000 + "秒后可重新发送");
		}
	}

	// 获取验证码
	private void getVerification(String imei, String mobile) {
		// Closing first means repeated taps never stack two wait dialogs.
		this.dialogView.dimissWaitDialog();
		this.dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(this.context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		// The phone number is sent in the URL path, while imei and type "1" go in the request body
		// with the version fields.
		baseRequest.put("imei", imei);
		baseRequest.put("type", "1");
		Log.e(LOG_TAG + "Request", baseRequest.get().toString());
		sClient.doPost("https://api.app-server.example/verify/code/" + mobile,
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
							// A success value of 0 means the code was sent; any other value shows
							// the server's message. A malformed reply is only logged, and the wait
							// dialog is closed either way.
							if (success == 0) {
								JSONObject entities = jsonObject
										.getJSONObject("entities");
								ToastHelper.showToast(context, "发送成功！",
										Toast.LENGTH_SHORT);
							} else {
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

	public void getDataOne() {
		// Reads the live field text each time, so validation always sees what is on screen now.
		this.phone = StringUtil.splitSpace(this.et_phone.getText().toString()
				.trim()); // 手机号
		this.one_password = StringUtil.splitSpace(this.et_password.getText()
				.toString().trim()); // 第一次输入的密码
		this.two_password = StringUtil.splitSpace(this.et_password.getText()
				.toString().trim()); // 第二次次输入的密码
		this.verifications = StringUtil.splitSpace(this.et_yzm.getText()
				.toString().trim()); // 验证码
		// Re-reads the device id on every call, so imei is set before getVerification uses it.
		this.getIMEI();
	}

	// 提交密码
	private void setNewPassword(String verifications, String mobile,
			String password) {
		this.dialogView.dimissWaitDialog();
		this.dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(this.context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("verifyCode", verifications);
		// The password goes out as the MD5.Encode result of the typed text, the same form getLogin
		// sends.
		baseRequest.put("password", MD5.Encode(password));
		sClient.doPost("https://api.app-server.example/reset/password/" + mobile,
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
							// On success the popup is shown anchored to the submit button; on a
							// nonzero value only the server message is shown and the user stays on
							// the form.
							if (success == 0) {
								JSONObject entities = jsonObject
										.getJSONObject("entities");
								ToastHelper.showToast(context, "重置成功！",
										Toast.LENGTH_SHORT);
								showPopupWindow(btn_regist);
							} else {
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

	private void showPopupWindow(View parent) {
		// The popup and its views are built once on first use and reused; later calls only
		// re-apply settings and show it again.
		if (popWindow == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.dialog_regist, null);
			popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			initPop(view);
		}
		popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		// A background drawable lets PopupWindow close on outside touches and the back key,
		// together with the focusable and outside-touchable flags.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	public void initPop(View view) {
		tv_dftj = (TextView) view.findViewById(R.id.tv_dftj);
		TextView tv_first = (TextView) view.findViewById(R.id.tv_first);
		TextView tv_two = (TextView) view.findViewById(R.id.tv_two);
		tv_first.setText("密码重置成功");
		tv_two.setText(this.getResources().getString(R.string.dialog_textview));
		tv_dftj.setText("确定");
		tv_dftj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reads the form fields again instead of the cached fields, so any edit made after
				// the reset is used for login.
				String phone = StringUtil.splitSpace(FindPasswordActivity.this.et_phone.getText().toString()
						.trim()); // 手机号
				String password = StringUtil.splitSpace(FindPasswordActivity.this.et_password.getText()
						.toString().trim()); // 密码
				// Order matters: with an 11-character phone and empty password the "empty" toast
				// shows; with another phone length an empty password falls through to the length
				// check, since 0 < 6, and gets "enter a correct password".
				if ("".equals(phone)) {
					ToastHelper.showToast(context, "手机号码不能为空！",
							Toast.LENGTH_LONG);
				} else if (11 == phone.length() && "".equals(password)) {
					ToastHelper.showToast(context, "密码不能为空！",
							Toast.LENGTH_LONG);
				} else if (6 > password.length()) {
					ToastHelper.showToast(context, "输入正确的密码",
							Toast.LENGTH_SHORT);
				} else {
					getLogin(phone, password);
				}
			}
		});
	}

	// 登录
	private void getLogin(final String mobile, final String password) {
		this.dialogView.dimissWaitDialog();
		this.dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient = new SGHttpClient(this.context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("mobile", mobile);
		baseRequest.put("password", MD5.Encode(password));
		sClient.doPost("https://api.app-server.example/member/login/v50", baseRequest, new CallBack() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dialogView.dimissWaitDialog();
				try {
					// Every member field is read with getString/getInt, which throw JSONException
					// if a key is missing, so a partial reply leads to the "login failed, retry"
					// toast rather than a half-saved session.
					JSONObject jsonObject = new JSONObject(content);
					int success = jsonObject.getInt("success");
					if (success == 0) {
						JSONObject entities = jsonObject
								.getJSONObject("entities");
						JSONObject jsonmember = entities
								.getJSONObject("member");
						String nick = jsonmember.getString("nick");
						String gender = jsonmember.getString("gender");
						String username = jsonmember.getString("username");
						String grade = jsonmember.getString("grade");
						String mobiles = jsonmember.getString("mobile");
						String icon = jsonmember.getString("icon");
						String selfSignature = jsonmember
								.getString("selfSignature");
						int memberId = jsonmember.getInt("memberId");
						String token = jsonmember.getString("token");
						// memberId is stored both through SaveData and, as a string, in shared
						// preferences under the "memberId" file and key.
						SaveData.saveData(context, nick, "", token,
								"true", "1", memberId + "", "", "", mobiles);
						MySharepreferences.putString(context, "memberId",
								"memberId", memberId + "");
						ToastHelper.showToast(context, "登录成功",
								Toast.LENGTH_LONG);
						// The popup is dismissed before MainActivity starts and this activity
						// finishes, so the window is not left attached to a finishing activity.
						popWindow.dismiss();
						Intent intent = new Intent(context, MainActivity.class);
						FindPasswordActivity.this.startActivity(intent);
						FindPasswordActivity.this.finish();
					} else {
						ToastHelper.showToast(context,
								jsonObject.getString("message"),
								Toast.LENGTH_LONG);
					}
				} catch (JSONException e) {
					dialogView.dimissWaitDialog();
					ToastHelper.showToast(context, "登录失败，请重试",
							Toast.LENGTH_LONG);
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				// A transport failure only closes the wait dialog; the popup stays open so the
				// user can tap confirm again.
				dialogView.dimissWaitDialog();
			}

		});
	}

}
