/*
 * Collects enrollment details for one activity, identified by the "id" extra, and submits them to
 * the server. Submitting checks name, phone and child name in that order; the first blank one
 * shows a toast and reveals all three hint labels, while typing into name or child name hides that
 * field's label again. sendRequest and onFinishRequest come from the base class: a response is
 * routed by comparing its URL with the enroll-info and enroll URLs built from activityId. A
 * successful enrollment sets result code 1 and closes the screen.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.EnrollMessageResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名资料页
 */

public class ApplyDataActivity extends BaseActivityNoSliding {
	private static final String LOG_TAG = "ApplyDataActivity";
	private EditText et_name, et_chilename, et_age, et_phone, et_intro,
			et_leave_word;
	private Button btn_submit;
	private RadioButton rb_man, rb_woman;
	/**
	 * Defaults to 0 when the starting intent has no "id" extra; it forms part of both request
	 * URLs.
	 */
	private int activityId;
	private TextView tv_linkname, tv_linknum, tv_linkchidename;

	private DialogView dialogView;

	private TitleLayout titleLayout;
	private int heightScreen, widthScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applydata);
		initViews();
		registerListeners();
	}

	@Override
	protected void initViews() {
		super.initViews();

		dialogView = new DialogView(context);
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getTopLayout().setBackgroundResource(R.color.bai);
		titleLayout.getTitleTextView().setTextColor(getResources().getColor(R.color.white));
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("取消");
		titleLayout.getLeftTextView().setTextSize(15);
		titleLayout.getLeftTextView().setTextColor(getResources().getColor(R.color.hui_01));
		titleLayout.getTitleTextView().setText("报名资料");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		et_name = (EditText) findViewById(R.id.et_name);
		et_age = (EditText) findViewById(R.id.et_child_age);
		et_chilename = (EditText) findViewById(R.id.et_child_name);
		et_intro = (EditText) findViewById(R.id.et_introduce);
		et_leave_word = (EditText) findViewById(R.id.et_leave_word);
		et_phone = (EditText) findViewById(R.id.et_phone);
		btn_submit = (Button) findViewById(R.id.btn_sure);

		rb_man = (RadioButton) findViewById(R.id.radioButton1);
		rb_woman = (RadioButton) findViewById(R.id.radioButton2);

		tv_linkname = (TextView) findViewById(R.id.tv_linkname);
		tv_linknum = (TextView) findViewById(R.id.link_num);
		tv_linkchidename = (TextView) findViewById(R.id.link_childname);

		activityId = getIntent().getIntExtra("id", 0);
	}

	@Override
	protected void registerListeners() {
		super.registerListeners();
		btn_submit.setOnClickListener(this);
		
		et_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only a non-blank name hides the label; clearing the field does not show it
				// again.
				if (!s.toString().replace(" ", "").equals("")) {
					tv_linkname.setVisibility(View.GONE);
				}

			}
		});
		
		
		et_chilename.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!s.toString().replace(" ", "").equals("")) {
					tv_linkchidename.setVisibility(View.GONE);
				}

			}
		});
		
		et_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable et) {
				// Example: typing a twelfth digit gives a length of 12, so the character at index
				// 11 is deleted; the deletion triggers this watcher again, now at 11, and it
				// stops.
				if (et.toString().replace(" ", "").length() > 11) {
					et.delete(et.toString().trim().length() - 1, et.toString()
							.trim().length());

					ToastHelper.showToast(ApplyDataActivity.this, "手机号码不能超过11位", Toast.LENGTH_SHORT);
				}
			}

		});
		
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_sure:
			String name = StringUtil.splitSpace(et_name.getText().toString()
					.trim());
			// Age, introduction and message are optional; only these three fields block
			// submission.
			if ("".equals(name)) {
				ToastHelper.showToast(context, "请填写正确信息!",
						Toast.LENGTH_SHORT);
				tv_linkname.setVisibility(View.VISIBLE);
				tv_linknum.setVisibility(View.VISIBLE);
				tv_linkchidename.setVisibility(View.VISIBLE);
				break;
			}

			String phone = StringUtil.splitSpace(et_phone.getText().toString()
					.trim());
			if ("".equals(phone)) {
				ToastHelper.showToast(this, "请填写正确信息!", Toast.LENGTH_SHORT);
				tv_linkname.setVisibility(View.VISIBLE);
				tv_linknum.setVisibility(View.VISIBLE);
				tv_linkchidename.setVisibility(View.VISIBLE);
				break;
			}
			
			
			String childname = StringUtil.splitSpace(et_chilename.getText().toString()
					.trim());
			if ("".equals(childname)) {
				ToastHelper.showToast(this, "请填写正确信息!", Toast.LENGTH_SHORT);
				tv_linkname.setVisibility(View.VISIBLE);
				tv_linknum.setVisibility(View.VISIBLE);
				tv_linkchidename.setVisibility(View.VISIBLE);
				break;
			}
			// Runs only after all three required checks pass.
			saveEnrollMessage();
			break;

		default:
			break;
		}
	}

	/**
	 * Fetches previously saved enrollment data with the stored token; its response fills the form
	 * through setViewOnEnrollMessage.
	 */
	private void getEnrollMessage() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);

		sendRequest("https://api.appserver.example/activity/enroll/v60/info/" + activityId,
				baseRequest, false);
	}

	@Override
	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		// The URLs must match exactly the strings built in the request methods, so activityId must
		// not change while a request is pending; any exception while filling the form is swallowed
		// and the form stays as it was.
		if (url.equals("https://api.appserver.example/activity/enroll/v60/info/" + activityId))  //请求成功更新资料
			try {
				setViewOnEnrollMessage(content);
			} catch (Exception e) {
				
			}
		else if (url.equals("https://api.appserver.example/activity/enroll/v60/" + activityId))
			setViewOnEditMessage(content);		
	}

	private void setViewOnEditMessage(String content) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(content);
			// Success returns the original starting intent with result code 1; a failure keeps the
			// screen open and shows the server's message.
			if (jsonObject.getInt("success") == 0) {
				ToastHelper.showToast(context, "报名成功", Toast.LENGTH_SHORT);
				Intent intent = getIntent();
				setResult(1, intent);
				finish();
			} else {
				ToastHelper.showToast(context, jsonObject.getString("message"),
						Toast.LENGTH_SHORT);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void setViewOnEnrollMessage(String content) {
		Log.e(LOG_TAG, "==" + content);
		Gson gson = new Gson();
		EnrollMessageResult result = gson.fromJson(content,
				EnrollMessageResult.class);
		// success is compared as the string "0" here, unlike the integer check in
		// setViewOnEditMessage.
		if (result.getSuccess().equals("0")) {
			EnrollMessageResult.Entitis.Info info = result.getEntities().getInfo();
			if (info != null) {
				et_name.setText(result.getEntities().getInfo().getName());
				et_phone.setText(result.getEntities().getInfo().getMobile());
				et_chilename.setText(result.getEntities().getInfo()
						.getChildrenName());
				et_age.setText("" + result.getEntities().getInfo().getAge());
				et_intro.setText(result.getEntities().getInfo()
						.getIntroduction());
				et_leave_word.setText(result.getEntities().getInfo()
						.getMessage());

				// Only "F" selects the female button; every other gender value selects male.
				if (result.getEntities().getInfo().getGender().equals("F"))
					rb_woman.setChecked(true);
				else
					rb_man.setChecked(true);
			}
		} else {
			ToastHelper.showToast(context, result.getMessage(),
					Toast.LENGTH_SHORT);
		}
	}

	// 保存填写的资料
	public void saveEnrollMessage() {

		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		// Field values are sent untrimmed, unlike the trimmed and space-split copies used for
		// validation.
		baseRequest.put("Name", et_name.getText().toString());
		baseRequest.put("childrenName", et_chilename.getText().toString());
		baseRequest.put("age", et_age.getText().toString());
		baseRequest.put("mobile", et_phone.getText().toString());
		baseRequest.put("message", et_leave_word.getText().toString());
		baseRequest.put("introduction", et_intro.getText().toString());

		// Sends "F" whenever the male button is not checked, including when neither button is
		// selected.
		if (rb_man.isChecked())
			baseRequest.put("gender", "M");
		else
			baseRequest.put("gender", "F");

		sendRequest("https://api.appserver.example/activity/enroll/v60/" + activityId, baseRequest,
				false);
	}

}
