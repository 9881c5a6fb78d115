/*
 * Signs a user in with phone number and password. onClick validates the two fields, getLogin sends
 * the number with the hashed password, and onFinishRequest passes the reply for that URL to
 * setViewOnLogin. On success the member's nick, token, id and phone are stored through SaveData
 * and the screen closes. Otherwise the server message or a generic failure is shown.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.MD5;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录(旧): 手机号+密码登录, 登录成功后回到打开它的界面(由其 onResume 重新加载);
 * 忘记密码进入 FindPasswordActivity。不返回带数据的 RESULT_OK。
 */
public class LoginActivity extends BaseActivityNoSliding {

	private static final String LOG_TAG = "LoginActivity";

	private TitleLayout titleLayout;
	private EditText et_phone, et_password;
	private Button btn_login, btn_skip;
	private TextView tv_forget;

	/**
	 * Values read from the fields at the moment login is tapped.
	 */
	private String phone, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
		registerListeners();
	}

	@Override
	protected void initViews() {
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("登录");

		et_phone = (EditText) findViewById(R.id.et_phone);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_skip = (Button) findViewById(R.id.btn_skip);
		tv_forget = (TextView) findViewById(R.id.tv_forget);
	}

	@Override
	protected void registerListeners() {
		btn_login.setOnClickListener(this);
		btn_skip.setOnClickListener(this);
		tv_forget.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// Fields are trimmed and passed through StringUtil.splitSpace before the checks, so
			// the length check sees the processed value.
			phone = StringUtil.splitSpace(et_phone.getText().toString().trim());
			password = StringUtil.splitSpace(et_password.getText().toString().trim());
			// Checks run in order and stop at the first failure: empty phone, then empty password,
			// then a password shorter than 6. For example "12345" is refused locally and no
			// request is sent.
			if ("".equals(phone)) {
				ToastHelper.showToast(context, "手机号码不能为空！", Toast.LENGTH_SHORT);
			} else if ("".equals(password)) {
				ToastHelper.showToast(context, "密码不能为空！", Toast.LENGTH_SHORT);
			} else if (6 > password.length()) {
				ToastHelper.showToast(context, "输入正确的密码", Toast.LENGTH_SHORT);
			} else {
				getLogin(phone, password);
			}
			break;
		case R.id.btn_skip:
			// Leaves without logging in; no result is set.
			finish();
			break;
		case R.id.tv_forget:
			startActivity(new Intent(context, FindPasswordActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void isAvailable() {

	}

	// 登录
	private void getLogin(String mobile, String password) {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("mobile", mobile);
		// Only the value returned by MD5.Encode is put in the request; the plain password is not.
		baseRequest.put("password", MD5.Encode(password));
		sendRequest(getLogin, baseRequest);
	}

	@Override
	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		Log.e(LOG_TAG, content);
		// Replies are routed by comparing url with the string given to sendRequest; other URLs are
		// ignored here.
		if (url.equals(getLogin)) {
			setViewOnLogin(content);
		}
	}

	private void setViewOnLogin(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			// A success value of 0 means the login was accepted; any other value shows the
			// server's message.
			if (0 == jsonObject.getInt("success")) {
				JSONObject jsonmember = jsonObject.getJSONObject("entities")
						.getJSONObject("member");
				String nick = jsonmember.getString("nick");
				String mobiles = jsonmember.getString("mobile");
				// All four fields are read before anything is saved, so a missing field throws
				// before SaveData runs and nothing is stored.
				int memberId = jsonmember.getInt("memberId");
				String token = jsonmember.getString("token");
				// Saves nick, token, member id and phone; the remaining slots get empty strings
				// and the fixed values "true" and "1".
				SaveData.saveData(context, nick, "", token,
						"true", "1", memberId + "", "", "", mobiles);
				// The member id is also kept in shared preferences as a string.
				MySharepreferences.putString(context, "memberId",
						"memberId", memberId + "");
				ToastHelper.showToast(context, "登录成功", Toast.LENGTH_LONG);
				// Closing returns to the caller without result data.
				finish();
			} else {
				ToastHelper.showToast(context, jsonObject.getString("message"),
						Toast.LENGTH_LONG);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Reached on malformed JSON or missing fields, including a failure reply that has no
			// message.
			ToastHelper.showToast(context, "登录失败", Toast.LENGTH_SHORT);
		}
	}
}
