/*
 * Runs the contest enrollment form: it collects the entrant's name, gender, birth date, phone,
 * work category, zone and tutoring organization, then submits them to an enroll endpoint. Category
 * and zone choices come from two POST requests whose parsed rows fill `groups` and `groupsTwo`;
 * each success posts message 222 or 333 to `mHandler`, which opens the matching popup list. Saving
 * runs `getData`, which validates fields in a fixed order and then either registers the user first
 * through `getzhuce` or posts message 444 or 555 directly. `mHandler` turns those messages into
 * `putEnroll`, which reads the shared fields that `getData` and the click listeners filled in.
 * Whether the user counts as logged in is decided by whether element 3 of `SaveData.getData` is
 * empty; that element is also what the profile and enroll requests send as "token".
 */
package com.prisadex.dodofans.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.GroupAdapter;
import com.prisadex.dodofans.adapter.GroupAdapterTwo;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.ppEntity;
import com.prisadex.dodofans.model.ppEntityTwo;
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
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名表
 */
public class ApplyActivity extends BaseActivityNoSliding {

//	变量：
	private static final String LOG_TAG = "ApplyActivity";
	private TitleLayout titleLayout;// 上标布局
//	定义进度条
	protected DialogView dialogView;

	private ListView lv_group;
	private TextView tv_title;

	//	变量
	private TextView et_organization;

	/**
	 * Content view of the category popup; it is inflated only once, together with `popupWindow`.
	 */
	private View view;// 作品类别
	private LinearLayout layout_organization;

	private EditText et_nick_name;
	private EditText et_phone;
	private EditText et_code;
	private EditText et_yzm, et_password;//验证码、密码
	private RadioGroup radioGroup;
	private RadioButton radioButton1,radioButton2;
	private LinearLayout layout_date,layout_yzm,layout_password;//日期、验证码(手机号码改变才可见)、密码(未登录才有)
	private LinearLayout layout_category;//作品类别
	private LinearLayout layout_zone;//赛区
	private TextView tv_date;
	private TextView tv_category;//作品类别
	private TextView tv_zone;//赛区
	private TextView tv_guize;//参赛规则
	private CheckBox rb_disclaimer;//免责声明
	private TextView tv_baocun;//保存
	private Button btn_getyzm;//按钮-获取验证码

	/**
	 * Created lazily on the first `showWindow` call and then reused, so later calls only re-show
	 * it; its adapter keeps pointing at the same `groups` list that `getTransform` clears and
	 * refills.
	 */
	private PopupWindow popupWindow;//作品类别弹出

	/**
	 * Used to size both popups to half the screen width and a third of its height; on a 1080x1920
	 * screen that gives 540x640.
	 */
	private int heightScreen, widthScreen;// 手机屏幕高度、宽度

	/**
	 * Filled by `getIMEI` just before a code request or registration, and set to empty when the
	 * read throws SecurityException.
	 */
	private String imei = "";
	private String birthday = "";
	private String mobile = "";

	private String nick = "";
	private String gender = "";
	private String phone = "";

	private String code = "";
	/**
	 * Phone number bound to the logged-in account, as returned by `getPhone`; `getData` compares
	 * the current entry against it to detect a changed number.
	 */
	private String mPhone = "";//查询是否绑定手机
	/**
	 * "1" after `radioButton1` is checked and "0" after `radioButton2`; it stays empty until the
	 * listener from `getSex` fires, and `getData` rejects an empty value.
	 */
	private String sex = "";
	private String category = "";
	private String zone = "";
	/**
	 * Verification code read from `et_yzm` in `getData`; message 555 sends it to `putEnroll`.
	 */
	private String verifications = "";//验证码
	private String organization = "";

	/**
	 * Countdown of 60 s with 1 s ticks that locks the get-code button after each request.
	 */
	private TimeCount time;//验证码时间

	/**
	 * Category rows from the last `getTransform` response; the popup adapter shares this instance.
	 */
	private List<ppEntity> groups = new ArrayList<ppEntity>();
	/**
	 * Stays empty until a category row is picked in the popup; `getData` refuses to submit while
	 * it is empty.
	 */
	private String classId = "";//上传类别id
	/**
	 * Starts at 0 and becomes 1 after `getzhuce` succeeds, so a second save in the same screen
	 * skips registration and goes straight to enrollment.
	 */
	private int ifs = 0;//是否已注册，判断参数

	private View view_two;
	private PopupWindow popupWindowTwo;
	private ListView lv_group_two;
	private List<ppEntityTwo> groupsTwo = new ArrayList<ppEntityTwo>();
	/**
	 * Zone id picked in the zone popup; it stays empty until then, and `getData` requires it.
	 */
	private String areaId = "";//赛区id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before `initViews`, and `initViews` must run before
		// `registerListeners`, because the listeners attach to views that `initViews` looks up.
		setContentView(R.layout.activity_apply);

		initViews();
		registerListeners();
	}
	
	@Override
	protected void onDestroy() {
		// Stops the countdown so `onTick` and `onFinish` do not update the button after the screen
		// is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void isAvailable() {}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initViews() {
		dialogView = new DialogView(context);
		
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		// 标题布局控件
		titleLayout = (TitleLayout)findViewById(R.id.top);
		titleLayout.getTopLayout().setBackgroundResource(R.color.bai);
		titleLayout.getTitleTextView().setTextColor(getResources().getColor(R.color.white));
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("取消");
		titleLayout.getLeftTextView().setTextSize(15);
		titleLayout.getLeftTextView().setTextColor(getResources().getColor(R.color.hui_01));
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("第六届<<超级宝贝>>报名表");
		titleLayout.getTitleTextView().setTextSize(14);

		layout_organization = (LinearLayout) findViewById(R.id.layout_organization);
		et_organization = (TextView) findViewById(R.id.et_organization);
		
		et_yzm = (EditText) findViewById(R.id.et_yzm);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_getyzm = (Button) findViewById(R.id.btn_getyzm);
		layout_yzm = (LinearLayout) findViewById(R.id.layout_yzm);
		layout_password = (LinearLayout) findViewById(R.id.layout_password);
		
		// Created here but only started by the get-code click.
		time = new TimeCount(60000, 1000);

		// An empty or null element 3 means no stored login: the code and password rows are shown
		// and the save path registers first. Otherwise both rows are hidden and the bound phone is
		// fetched.
		if(SaveData.getData(context)[3] == null || "".equals(SaveData.getData(context)[3])){
			layout_yzm.setVisibility(View.VISIBLE);
			layout_password.setVisibility(View.VISIBLE);
		}else{
			layout_yzm.setVisibility(View.GONE);
			layout_password.setVisibility(View.GONE);
			// Only exceptions thrown while building or sending the request reach this catch;
			// response errors are handled inside the `getPhone` callback.
			try {
				getPhone();//获取手机号码
			} catch (Exception e) {
				ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
			}
		}
		
		et_nick_name = (EditText) findViewById(R.id.et_nick_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
		radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		tv_date = (TextView) findViewById(R.id.tv_date);
		layout_date = (LinearLayout) findViewById(R.id.layout_date);
		layout_category = (LinearLayout) findViewById(R.id.layout_category);//作品类别
		tv_category = (TextView) findViewById(R.id.tv_category);//作品类别
		layout_zone = (LinearLayout) findViewById(R.id.layout_zone);//赛区
		tv_zone = (TextView) findViewById(R.id.tv_zone);//赛区
		tv_guize = (TextView) findViewById(R.id.tv_guize);
		rb_disclaimer = (CheckBox) findViewById(R.id.rb_disclaimer);
		tv_baocun = (TextView) findViewById(R.id.tv_baocun);
		
		// Registers the radio listener; `sex` is only updated by check changes that happen after
		// this call.
		getSex();//性别

		tv_guize.setText("参赛规则");
	}

	/**
	 * 注册监听事件
	 */
	@Override
	protected void registerListeners() {
		layout_date.setOnClickListener(this);
		titleLayout.getLeftTextView().setOnClickListener(this);
		titleLayout.getRightTextView().setOnClickListener(this);
		layout_category.setOnClickListener(this);//作品类别
		layout_zone.setOnClickListener(this);//赛区
		tv_baocun.setOnClickListener(this);
		btn_getyzm.setOnClickListener(this);
		// Caps the phone field at 11 characters, ignoring spaces.
		et_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable et) {
				// Removing a character fires `afterTextChanged` again, so overlong input is
				// trimmed one character per pass. Pasting 13 digits removes two characters over
				// two passes, leaving 11, and shows the toast each time.
				if(et.toString().replace(" ", "").length() > 11){
					et.delete(et.toString().trim().length()-1, et.toString().trim().length());
					ToastHelper.showToast(ApplyActivity.this, "手机号码不能超过11位", Toast.LENGTH_SHORT);
				}
			}
		});

		// Opens `ApplyActivityTwo` with the current organization text under "contents";
		// `onActivityResult` handles the reply by its result code 220, not by this request code
		// 200.
		layout_organization.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				try {
					String contents = et_organization.getText().toString().trim();

					Log.e("==", "1--------contents=" + contents);
					Intent intent = new Intent(ApplyActivity.this, ApplyActivityTwo.class);

					//传递辅导机构内容
					Bundle sendBundle = new Bundle();
					sendBundle.putString("contents", contents );
					intent.putExtras(sendBundle);
					startActivityForResult(intent, 200);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	//	------------------获取上一页面返回数据的(返回数据code必须一致)---------------------------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only result code 220 with data is handled; the request code is not checked. An empty
		// "content" restores the placeholder text in the lighter color.
		if ( 220 == resultCode && data != null) {
				Bundle bundle = data.getExtras();
			if (bundle != null){
				String content = bundle.getString("content");
				Log.e("content", "content==" + content);
				//把返回的机构内容显示到界面上面
				if (!"".equals(content)){
					et_organization.setText(content);
					et_organization.setTextColor(getResources().getColor(R.color.hui_04));
				}else{
					et_organization.setText("请输入辅导机构");
					et_organization.setTextColor(getResources().getColor(R.color.hui_03));
					
				}
			}
			// Forwards to the superclass with fixed arguments 220 and 200 instead of the values
			// received.
			super.onActivityResult(220, 200, data);
			
		}
	}

	// onClick 事件处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Hides the keyboard before closing so it does not stay on screen over the previous page.
		case R.id.left_textview:// 退出
			hide();
			finish();
			break;
		case R.id.layout_date:// 日期
			// The picker opens on today's date. The chosen date is written into `tv_date`, and
			// `getData` later reads it as `birthday`; the untouched placeholder "请选择日期" counts as
			// no date.
			final Calendar c = Calendar.getInstance();
			DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					c.set(year, monthOfYear, dayOfMonth);
					tv_date.setTextColor(getResources().getColor(R.color.hui_04));
					tv_date.setText(DateFormat.format("yyy-MM-dd", c));
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			dialog.show();
			break;
		case R.id.layout_category:// 作品类别
			try {
				getTransform();
			} catch (Exception e) {
				ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
			}
			break;
		case R.id.layout_zone:// 赛区
			try {
				getTransformTwo();
			} catch (Exception e) {
				ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
			}
			break;
		case R.id.btn_getyzm://验证码
			// Spaces are stripped before the length check, so "138 0013 8000" passes as 11 digits.
			String phone = StringUtil.splitSpace(et_phone.getText().toString().trim());
			getIMEI();
			if ("".equals(phone)) {
				ToastHelper.showToast(this, "亲,手机号不能为空！", Toast.LENGTH_SHORT);
			} else {
				if (phone.length()!=11){
					ToastHelper.showToast(this, "亲，你输入的手机号不正确", Toast.LENGTH_SHORT);
				}else{
					// The countdown starts before the request is sent, so the button stays locked
					// for 60 s even if sending fails.
					time.start();
					getVerification(imei, phone);
				}
				
			}
			break;
		case R.id.tv_baocun://保存
			getData();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads the device id from TelephonyManager; without the phone-state permission this throws
	 * SecurityException, and the request then carries an empty imei.
	 */
	private void getIMEI() {
		TelephonyManager mTm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		try {
			imei = mTm.getDeviceId();
		} catch (SecurityException e) {
			imei = "";
			e.printStackTrace();
		}
	}
	
	/**获取验证码*/
	private void getVerification(String imei, String mobile) {

		// Dismissing first keeps a second wait dialog from stacking on one that is still open.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);

		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		baseRequest.put("imei", imei);
		baseRequest.put("type", "1");
		Log.e("ApplyActivityRequest", baseRequest.get().toString());
		// The mobile number is appended to the path, not placed in the body; "type" is sent as
		// "1".
		sClient.doPost("https://api.babyshow.example/verify/code/" + mobile, baseRequest, new CallBack() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			@SuppressWarnings("unused")
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("ApplyActivity请求成功", content);
				dialogView.dimissWaitDialog();
				try {
					JSONObject jsonObject = new JSONObject(content);
					// A "success" of 0 means the server accepted. A response without "entities"
					// throws here, lands in the catch and shows no toast; any other value shows
					// the server's "message".
					if (0 == jsonObject.getInt("success")) {
						JSONObject jsonEntity = jsonObject.getJSONObject("entities");
						ToastHelper.showToast(context, "发送成功！", Toast.LENGTH_SHORT);

					} else {

						Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();

					}
				} catch (JSONException e1) {

					dialogView.dimissWaitDialog();

					Log.e("ApplyActivity解析失败", "" + e1);
					e1.printStackTrace();
				}

			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();

				Log.e("ApplyActivity响应失败", error);
				ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
			}
		});
	}
	
	/**作品类别*/
	private void showWindow(View parent,final List<ppEntity> groups) {
		
		// The view, list and popup are built once; later calls skip this block and only re-show.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.group_list_yph, null);
			lv_group = (ListView) view.findViewById(R.id.lvGroup);

			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_title.setText("请选择上传类别");

			// 自定义适配器
			GroupAdapter groupAdapter = new GroupAdapter(this, groups);
			lv_group.setAdapter(groupAdapter);
			groupAdapter.notifyDataSetChanged();

			popupWindow = new PopupWindow(view, widthScreen / 2, heightScreen / 3);
		}
		 // 使其聚集
        popupWindow.setFocusable(true);  
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);   
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        
		// Centered in the window that holds `parent`; the anchor view itself only supplies the
		// window token.
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

		// The click listener is set again on each show. A pick stores the row's class id for
		// submission, shows its name in the darker color and closes the popup.
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

				classId = groups.get(position).getClassId();
				tv_category.setText(groups.get(position).getVolumnName());
				tv_category.setTextColor(getResources().getColor(R.color.hui_04));
				if (popupWindow != null) {
					popupWindow.dismiss();
				}

			}
		});
	}

	/**作品类别-接口请求*/
	private void getTransform() {

		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);

		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		Log.e("ApplyActivityRequest", baseRequest.get().toString());
		sClient.doPost("https://api.babyshow.example/object/transform/" + "1048", baseRequest, new CallBack() {

			@Override
			public void onStart() {
				// Shows the wait dialog again after the call above already did; the dialog is
				// dismissed when `onSuccess` begins.
				dialogView.showWaitProgerssDialog(true);
				super.onStart();
			}

			@Override
			@SuppressWarnings("unused")
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("ApplyActivity请求成功", content);
				dialogView.dimissWaitDialog();
				// Clearing before parsing means a parse failure leaves the list empty or holding
				// only the rows read before the error.
				groups.clear();
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (0 == jsonObject.getInt("success")) {
						JSONObject jsonEntity = jsonObject.getJSONObject("entities");

						// A null or missing "rows" returns without posting 222, so no popup opens
						// and the list stays empty.
						if (!jsonEntity.isNull("rows")) {
							JSONArray jsonArray = jsonEntity.getJSONArray("rows");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object = jsonArray.getJSONObject(i);
								ppEntity myEntity = new ppEntity();
								myEntity.setClassId(object.getString("classId"));
								myEntity.setVolumnName(object.getString("className"));
								myEntity.setIcon(object.getString("url"));
								groups.add(myEntity);
							}
							// The popup is opened through `mHandler` rather than called directly
							// from this callback.
							Message message = new Message();
							message.what = 222;
							mHandler.sendMessage(message);
						} else {
							return;
						}

					} else {

						// Errors from this endpoint are read from "info", while the other requests
						// read "message".
						Toast.makeText(context, jsonObject.getString("info"), Toast.LENGTH_LONG).show();

					}
				} catch (JSONException e1) {

					dialogView.dimissWaitDialog();

					Log.e("ApplyActivity解析失败", "" + e1);
					e1.printStackTrace();
				}

			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();

				Log.e("ApplyActivity响应失败", error);
				ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
			}
		});
	}
	
	/**赛区*/
	private void showWindowTwo(View parent,final List<ppEntityTwo> groupsTwo) {
		
		// Mirrors `showWindow` for zones: it reuses `tv_title` but gives it the zone prompt text.
		if (popupWindowTwo == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view_two = layoutInflater.inflate(R.layout.group_list_yph, null);
			lv_group_two = (ListView) view_two.findViewById(R.id.lvGroup);

			tv_title = (TextView) view_two.findViewById(R.id.tv_title);
			tv_title.setText("请选择赛区");

			// 自定义适配器
			GroupAdapterTwo groupAdapterTwo = new GroupAdapterTwo(this, groupsTwo);
			lv_group_two.setAdapter(groupAdapterTwo);
			groupAdapterTwo.notifyDataSetChanged();

			popupWindowTwo = new PopupWindow(view_two, widthScreen / 2, heightScreen / 3);
		}
		 // 使其聚集
        popupWindowTwo.setFocusable(true);  
        // 设置允许在外点击消失
        popupWindowTwo.setOutsideTouchable(true);   
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindowTwo.setBackgroundDrawable(new BitmapDrawable());
        
		popupWindowTwo.showAtLocation(parent, Gravity.CENTER, 0, 0);

		lv_group_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

				// The row's `getActivityId` value is what is submitted as `areaId`.
				areaId = groupsTwo.get(position).getActivityId();
				tv_zone.setText(groupsTwo.get(position).getActivityName());
				tv_zone.setTextColor(getResources().getColor(R.color.hui_04));
				if (popupWindowTwo != null) {
					popupWindowTwo.dismiss();
				}

			}
		});
	}
	
	/**赛区-接口请求*/
	private void getTransformTwo() {

		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);

		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		Log.e("ApplyActivityRequest", baseRequest.get().toString());
		sClient.doPost("https://api.babyshow.example/object/transform/" + "1049", baseRequest, new CallBack() {

			@Override
			public void onStart() {
				dialogView.showWaitProgerssDialog(true);
				super.onStart();
			}

			@Override
			@SuppressWarnings("unused")
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("ApplyActivity请求成功", content);
				dialogView.dimissWaitDialog();
				groupsTwo.clear();
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (0 == jsonObject.getInt("success")) {
						JSONObject jsonEntity = jsonObject.getJSONObject("entities");

						if (!jsonEntity.isNull("rows")) {
							JSONArray jsonArray = jsonEntity.getJSONArray("rows");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object = jsonArray.getJSONObject(i);
								ppEntityTwo myEntity = new ppEntityTwo();
								myEntity.setActivityId(object.getString("areaId"));
								myEntity.setActivityName(object.getString("areaName"));

								groupsTwo.add(myEntity);
							}
							Message message = new Message();
							message.what = 333;
							mHandler.sendMessage(message);
						} else {
							return;
						}

					} else {

						Toast.makeText(context, jsonObject.getString("info"), Toast.LENGTH_LONG).show();

					}
				} catch (JSONException e1) {

					dialogView.dimissWaitDialog();

					Log.e("ApplyActivity解析失败", "" + e1);
					e1.printStackTrace();
				}

			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();

				Log.e("ApplyActivity响应失败", error);
				ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
			}
		});
	}
		

	/**隐藏键盘*/
	public void hide() {
		// Uses the title bar's window token, which belongs to this activity's window no matter
		// which field has focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(titleLayout.getWindowToken(), 0);
	}

	//	定义时间控制器
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btn_getyzm.setText("重新获取验证码");
			btn_getyzm.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_getyzm.setClickable(false);
			btn_getyzm.setText(millisUntilFinished / 1000 + "秒后可重新发送");
		}
	}
	/**--------------处理请求返回的数据，把数据展示到页面上--------------------------*/
	// 定义handler类，继承Handler
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 222) {// 作品类别

				showWindow(tv_category, groups);

			}
			if (msg.what == 333) {//赛区

				showWindowTwo(tv_zone, groupsTwo);

			}
			if (msg.what == 444) {//提交报名
				
				// Registers the radio listener again rather than reading the radio state; `sex`
				// keeps whatever earlier check events set.
				getSex();
				try {
				putEnroll(nick, sex, birthday, phone, classId,areaId,"");
				} catch (Exception e) {
					ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
				}
			}
			if (msg.what == 555) {//手机号码改变后带验证码提交报名
				
				getSex();
				try {
					putEnroll(nick, sex, birthday, phone, classId,areaId,verifications);
					} catch (Exception e) {
						ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
					}
			}
		}
	};

	/**
	 * Sets `sex` only from check-change events; the inner `check` calls pass the id that is
	 * already checked.
	 */
	public void getSex() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				switch (checkedId) {
				case R.id.radioButton1:
					radioGroup.check(R.id.radioButton1);
					sex = "1";
					break;
				case R.id.radioButton2:
					radioGroup.check(R.id.radioButton2);
					sex = "0";
					break;
				}
			}
		});
	}

	/**
	 * Replaces the `layout_date` click listener, so after the first save, date taps no longer
	 * reach `onClick`. The captured Calendar keeps the last picked date, so the next dialog opens
	 * on it.
	 */
	public void getTime() {
		// 获取时间-日期
		final Calendar c = Calendar.getInstance();
		layout_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						c.set(year, monthOfYear, dayOfMonth);
						tv_date.setTextColor(getResources().getColor(R.color.hui_04));
						tv_date.setText(DateFormat.format("yyy-MM-dd", c));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			}
		});

	}

	/**
	 * Validates in this order: name, gender, date, category, zone, then phone (non-empty and
	 * exactly 11 characters); the first failure shows its toast and stops. Logged-in users then
	 * enroll through the handler. Others must give a password of 6 to 15 characters and a code:
	 * "abc12" (5) is rejected, 15 characters pass and 16 fail. They then register when `ifs` is 0,
	 * or enroll directly.
	 */
	public void getData() {
		getTime();

		nick = StringUtil.splitSpace(et_nick_name.getText().toString().trim());
		// The placeholder "请选择日期" stands for an unpicked date; any other text is sent as the
		// birthday.
		birthday = StringUtil.splitSpace(tv_date.getText().toString().trim());
		phone = StringUtil.splitSpace(et_phone.getText().toString().trim());
		
		category = StringUtil.splitSpace(tv_category.getText().toString().trim());//作品类别
		zone = StringUtil.splitSpace(tv_zone.getText().toString().trim());//赛区
		
		String password = StringUtil.splitSpace(et_password.getText().toString().trim());//密码
		verifications = StringUtil.splitSpace(et_yzm.getText().toString().trim());//验证码
		organization = StringUtil.splitSpace(et_organization.getText().toString().trim());//所属机构

		if ("".equals(nick)) {
			ToastHelper.showToast(context, "姓名不能为空！", Toast.LENGTH_LONG);

		} else if ("".equals(sex)) {
			ToastHelper.showToast(context, "请选择性别！", Toast.LENGTH_LONG);
		} else if ("请选择日期".equals(birthday)) {
			ToastHelper.showToast(context, "出生日期不能为空！", Toast.LENGTH_LONG);
		}else if("".equals(classId) ){
			ToastHelper.showToast(context, "请选择上传类别！", Toast.LENGTH_LONG);
		}else if("".equals(areaId) ){
			ToastHelper.showToast(context, "请选择赛区！", Toast.LENGTH_LONG);
		} else if ("".equals(phone)) {
			ToastHelper.showToast(context, "填写您的手机号码！", Toast.LENGTH_LONG);
		} else if (11 != phone.length()) {
			ToastHelper.showToast(context, "请正确填写您的手机号码！", Toast.LENGTH_LONG);
		}else if(SaveData.getData(context)[3] != null && !"".equals(SaveData.getData(context)[3])){
			if(!StringUtil.splitSpace(et_phone.getText().toString().trim()).equals(mPhone)){
				// Reveals the code row so the user can enter the code needed for the changed
				// number.
				layout_yzm.setVisibility(View.VISIBLE);
				
				// A "mobiles" value of 1 means a changed phone needs a code, sent through message
				// 555; any other value submits through 444 without one.
				if(1 == MySharepreferences.getInt(context, "mobiles", "mobiles")){//手机号码更换是否需要验证码
					if ("".equals(verifications)) {
						ToastHelper.showToast(this, "亲,手机号码改变,请填写验证码！", Toast.LENGTH_SHORT);
					}else{
						Message message = new Message();
						message.what = 555;
						mHandler.sendMessage(message);
					}
				}else{
					Message message = new Message();
					message.what = 444;
					mHandler.sendMessage(message);
				}
			}else{
				
				Message message = new Message();
				message.what = 444;
				mHandler.sendMessage(message);
			}
			
		} else if ("".equals(password)) {
			ToastHelper.showToast(this, "亲,密码不能为空！", Toast.LENGTH_SHORT);
		} else if (6 > password.length() || 15 < password.length()) {
			ToastHelper.showToast(this, "亲,密码不能少于6位和大于15位！", Toast.LENGTH_SHORT);
		} else if ("".equals(verifications)) {
			ToastHelper.showToast(this, "亲,验证码号不能为空！", Toast.LENGTH_SHORT);
		} else {
			
			// Registration happens only once per screen; after it succeeds, `ifs` is 1 and later
			// saves post 444 directly.
			if(0 == ifs){
				
				getIMEI();
				getzhuce(phone, password, imei, verifications);
				
			}else{
				
				Message message = new Message();
				message.what = 444;
				mHandler.sendMessage(message);
			}
		}

	}


	/**注册-接口请求*/
	private void getzhuce(final String mobile, final String password, String imei, String verifications) {

		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());

		baseRequest.put("mobile", mobile);
		baseRequest.put("password", MD5.Encode(password));
		baseRequest.put("imei", imei);
		baseRequest.put("verifyCode", verifications);

		sClient.doPost("https://api.babyshow.example/member/register", baseRequest, new CallBack() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			@SuppressWarnings("unused")
			public void onSuccess(String content) {
				super.onSuccess(content);
				// 返回内容含登录token，不写入日志
				Log.e("ApplyActivity请求成功", "注册返回");
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (0 == jsonObject.getInt("success")) {
						JSONObject jsonEntity = jsonObject.getJSONObject("entities");
						JSONObject object = jsonEntity.getJSONObject("member");
						String nick = object.getString("nick");
						int memberId = object.getInt("memberId");
						String token = object.getString("token");
						String username = object.getString("username");
						
						// `putEnroll` reads its token from element 3 of `SaveData.getData` right
						// after this call, so enrollment depends on this save.
						SaveData.saveData(context, nick, "", token, "true","" ,String.valueOf(memberId),"","",mobile);
						ifs = 1;//后面不做重复注册操作
						
						Message message = new Message();
						message.what = 444;
						mHandler.sendMessage(message);
						
					} else {
						
						Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
						
					}
				} catch (JSONException e1) {
					
					Log.e("ApplyActivity解析失败", "" + e1);
					e1.printStackTrace();
				}
				
			}
			
			@Override
			public void onFail(String error) {
				super.onFail(error);
				Log.e("ApplyActivity响应失败", error);
				ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
			}
		});
	}
	
	/**查询手机号码-接口请求*/
	private void getPhone() {
		
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		
		baseRequest.put("token", SaveData.getData(context)[3]);
		
		sClient.doPost("https://api.babyshow.example/member/profile/getting", baseRequest, new CallBack() {
			
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			@SuppressWarnings("unused")
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("ApplyActivity请求成功+手机号码", content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (0 == jsonObject.getInt("success")) {
						JSONObject jsonEntity = jsonObject.getJSONObject("entities");
						JSONObject object = jsonEntity.getJSONObject("profile");
						mPhone = object.getString("mobile");//手机号码
						
						Log.e("==", "手机号码=="+mPhone);
						
						if (!"".equals(mPhone)){
							et_phone.setText(mPhone);
						}else{
							layout_yzm.setVisibility(View.VISIBLE);
						}
						
					} else {
						
						Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
						
					}
				} catch (JSONException e1) {
					
					Log.e("ApplyActivity解析失败", "" + e1);
					e1.printStackTrace();
				}
				
			}
			
			@Override
			public void onFail(String error) {
				super.onFail(error);
				Log.e("ApplyActivity响应失败", error);
				ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
			}
		});
	}
	
	/**报名-接口请求*/
	private void putEnroll(String babyName, String gender, String birthday, String phone,String worksClsId,String areaId,String verifyCode) {

		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);

		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());

		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("babyName", babyName);
		baseRequest.put("gender", gender);
		baseRequest.put("birthday", birthday);
		baseRequest.put("phone", phone);
		baseRequest.put("classId", worksClsId);//作品类别
		baseRequest.put("areaId", areaId);//赛区
		baseRequest.put("organization", organization);//辅导机构
		// The code is added only when the "mobiles" preference is 1, matching the check in
		// `getData`.
		if(1 == MySharepreferences.getInt(context, "mobiles", "mobiles")){
			baseRequest.put("verifyCode", verifyCode);//验证码
		}
		sClient.doPost("https://api.babyshow.example/superbaby/enroll", baseRequest, new CallBack() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			@SuppressWarnings("unused")
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("ApplyActivity请求成功", content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					
					// On success it toasts, hides the keyboard and closes the screen; on a server
					// error it shows the "message" text and the form stays open.
					if (0 == jsonObject.getInt("success")) {
						
						ToastHelper.showToast(context, "报名成功！", Toast.LENGTH_LONG);
						hide();
						finish();
						
					} else {
						
						ToastHelper.showToast(context, jsonObject.getString("message"), Toast.LENGTH_LONG);
						
					}
					dialogView.dimissWaitDialog();
				} catch (JSONException e1) {

					dialogView.dimissWaitDialog();
					e1.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				dialogView.dimissWaitDialog();

				ToastHelper.showToast(context, error, Toast.LENGTH_LONG);
			}
		});
	}

	/**
	 * Opens `ImagePagerActivity` with the URL array under "image_urls" and the starting position
	 * under "image_index".
	 */
	private void imageBrower(int position, String[] urls) {
		
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

}
