/*
 * Lets a member bind a mobile number through two server calls. Tapping the code button reads the
 * phone field and the device IMEI, starts a 60-second countdown and requests an SMS code. Tapping
 * the title bar's right text posts the phone, the code and the stored token to bind them. Both
 * requests show one wait dialog that each callback path closes, treat a JSON success value of 0 as
 * success and otherwise show the server's message. After a successful bind the number is saved to
 * preferences and the login screen replaces this one.
 */
package com.prisadex.dodofans.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：绑定帐号
 *
 */
public class BindAcountActivity extends BaseActivityNoSliding {
	private static final String LOG_TAG = "BindAcountActivity";
	private int type = 0;
	/*
	 * 头部布局
	 */
	private LinearLayout layout_back;
	private ImageView iv_back;// 返回图标

	private TextView tv_title, tv_leftView;// 标题内容
	private ImageView iv_right; // 标题右侧图片

	private PopupWindow popWindow;

	private Bundle sendBundle, getbundle;

	private TextView tv_attention, tv_dftj;

	private Button btn_yzm;

	private String imei;

	private String phone,verifications;

	private String one_password,two_password;

	private TextView tv_acount,tv_banding;

	private EditText et_phone,et_yzm;

	private TimeCount time;

	private int heightScreen, widthScreen;

	private TextView tv_rightView;

	protected DialogView dialogView;

	/**
	 * 自定义头布局
	 */
	private TitleLayout titleLayout;

	/**
	 * Shown as the account being bound. It stays empty when the intent has no extras, and
	 * Bundle.getString gives null when extras exist but lack the key.
	 */
	private String memberId="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindacount);
		initViews();// 引入布局
		registerListeners();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the countdown stops later ticks from updating the code button after the
		// activity is destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/*
	 * 获取会员ID
	 */
	private void getType(){
		getbundle=getIntent().getExtras();
		if (getbundle!=null) {
			memberId=getbundle.getString("memberId");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_getyzm://获取验证码
				// getDataOne has to run first: it refreshes phone, verifications and imei from the
				// fields, so the checks below see the current input.
				getDataOne();
				if ("".equals(phone)){
					ToastHelper.showToast(this,"亲,手机号不能为空！",Toast.LENGTH_SHORT);
				}else{
					// The countdown starts before the request is sent, so the button stays locked
					// for the full minute even when the request fails.
					time.start();
					getVerification(imei, phone);
				}
				break;
			case R.id.layout_back:// 返回
				finish();
				break;
			case R.id.left_textview:
				// Closes the soft keyboard before finishing.
				hide();
				finish();
				break;
			case R.id.right_textview:
				// The right title text reads 保存. It checks the phone first and then the code,
				// shows one toast for the first empty field, and binds only when both are
				// non-empty.
				getDataOne();
				if ("".equals(phone)){
					ToastHelper.showToast(this,"亲,手机号不能为空！",Toast.LENGTH_SHORT);
				}else if("".equals(verifications)){
					ToastHelper.showToast(this,"亲,验证码不能为空！",Toast.LENGTH_SHORT);
				}else{
					getBind(phone,verifications);
				}
				break;
			default:
				break;
		}
	}
	/**
	 * 功能：键盘隐藏
	 */
	public void hide(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The token of any view attached to this window works for hiding the keyboard; the title
		// layout supplies it here.
		imm.hideSoftInputFromWindow(titleLayout.getWindowToken() , 0);
	}

	@Override
	public void isAvailable() {

	}

	@Override
	protected void initViews() {
		// getType has to run before tv_acount is filled, because it sets memberId from the intent.
		getType();
		/*
		 * 头布局
		 */
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.VISIBLE);
		titleLayout.getRightTextView().setText("保存");
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("账号绑定-手机号");

		tv_acount=(TextView)findViewById(R.id.tv_acount);
		tv_acount.setText(memberId);

		tv_banding=(TextView)findViewById(R.id.tv_banding);

		et_phone=(EditText) findViewById(R.id.et_phone);
		et_yzm=(EditText) findViewById(R.id.et_yzm);
		btn_yzm=(Button)findViewById(R.id.btn_getyzm);

		// 定义时间类
		time = new TimeCount(60000, 1000);

		dialogView = new DialogView(this);

		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
	}



	@Override
	protected void registerListeners() {
		titleLayout.getLeftTextView().setOnClickListener(this);
		titleLayout.getRightTextView().setOnClickListener(this);
		btn_yzm.setOnClickListener(this);

		et_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable et) {
				// Spaces are not counted. Typing a 12th digit gives length 12 > 11, so the last
				// character is deleted. That delete fires this watcher again, which then sees 11
				// and stops.
				if (et.toString().replace(" ", "").length()>11){
					et.delete(et.toString().trim().length()-1,et.toString().trim().length());
					ToastHelper.showToast(BindAcountActivity.this,"手机号码不能超过11位",Toast.LENGTH_SHORT);
				}
			}
		});
	}
	/**
	 * 功能：获取验证码
	 *
	 * @param:imei,mobile
	 */
	private void getVerification(String imei,String mobile) {
		// Dismissing before showing keeps a single wait dialog up, even if an earlier one is still
		// visible.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);

		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion",AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("imei",imei);
		baseRequest.put("type","1");
		Log.e("BindAcountActivityRequest", baseRequest.get().toString());

		// The phone number is appended to the path; the other values travel in the request body.
		sClient.doPost("https://api.app-backend.example/verify/code/"+mobile, baseRequest, new CallBack() {
			public void onStart() {
				super.onStart();
			}

			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("BindAcountActivity请求成功", content);
				dialogView.dimissWaitDialog();
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(content);
					// A success value of 0 means the code was sent. Any other value shows the
					// server's message. A missing field or malformed body throws JSONException,
					// which is only logged.
					if (jsonObject.getInt("success") == 0) {
						JSONObject entities = jsonObject.getJSONObject("entities");
						ToastHelper.showToast(context,"发送成功！",Toast.LENGTH_SHORT);

					} else {
						Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					dialogView.dimissWaitDialog();
					Log.e("BindAcountActivity解析失败", ""+e);
					e.printStackTrace();
				}
			}

			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
				Log.e("BindAcountActivity响应失败", error);
			}
		});

	}

	/**
	 * 功能:获取本机IMEI
	 *
	 */
	private void getIMEI() {
		TelephonyManager mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// getDeviceId throws SecurityException without the phone-state permission. The empty
			// fallback still lets the request go out, with an empty imei.
			imei = mTm.getDeviceId();
		} catch (SecurityException e) {
			imei = "";
			e.printStackTrace();
		}
	}

	/**
	 * 功能：读取输入的手机号和验证码，并获取IMEI
	 *
	 */
	public void getDataOne() {
		// Both fields are trimmed and passed through StringUtil.splitSpace. onClick compares the
		// results to "" to decide whether to proceed.
		phone=StringUtil.splitSpace(et_phone.getText().toString().trim());
		verifications=StringUtil.splitSpace(et_yzm.getText().toString().trim());
		getIMEI();
	}

	/**
	 * 功能：绑定手机号
	 *
	 * @param:mobile,verifyCode
	 */
	private void getBind(String mobile,String verifyCode) {
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);

		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion",AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		// Slot 3 of the array from SaveData.getData is sent as the token.
		baseRequest.put("token",SaveData.getData(context)[3]);
		baseRequest.put("mobile",mobile);
		baseRequest.put("verifyCode",verifyCode);

		sClient.doPost("https://api.app-backend.example/member/bind", baseRequest, new CallBack() {
			public void onStart() {
				super.onStart();
			}

			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("BindAcountActivity请求成功", content);
				dialogView.dimissWaitDialog();
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(content);
					if (jsonObject.getInt("success") == 0) {
						JSONObject entities = jsonObject.getJSONObject("entities");
						// After the toast asks the user to log in again, the bound number is
						// written to MySharepreferences under mobile_bind, login opens and this
						// screen finishes.
						ToastHelper.showToast(context,"绑定成功,请重新登录！",Toast.LENGTH_SHORT);
						MySharepreferences.putString(context, "mobile_bind", "mobile_bind", mobile);
						Intent intent2=new Intent(context,LoginActivity.class);
						startActivity(intent2);
						finish();
					} else {
						Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					dialogView.dimissWaitDialog();
					Log.e("BindAcountActivity解析失败", ""+e);
					e.printStackTrace();
				}
			}

			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();
				Log.e("BindAcountActivity响应失败", error);
			}
		});

	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		/**
		 * Drives the code button's label and clickability while waiting. It touches btn_yzm, so
		 * initViews must assign that field before start is called.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() { // 计时完毕时触发
			btn_yzm.setText("重新获取验证码");
			btn_yzm.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) { // 计时过程显示
			// Clickable is cleared on every tick and restored only in onFinish, so another code
			// request cannot be triggered mid-countdown.
			btn_yzm.setClickable(false);
			// Integer division drops the fraction: with 42500 ms left, the label shows 42秒后可重新发送.
			btn_yzm.setText(millisUntilFinished / 1000 + "秒后可重新发送");
		}
	}
}
