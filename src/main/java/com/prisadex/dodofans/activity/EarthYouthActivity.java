/*
 * Shows one activity named by the "id" extra: its detail, the top three ranked works, a praise
 * toggle, phone-verified enrolment and a comment box. onCreate sends the detail and rank requests,
 * and onFinishRequest tells replies apart by comparing the URL with the endpoint each was sent to.
 * The detail reply caches name, description, cover and praise state, which later clicks reuse.
 * Actions tied to the account pass through isLogin first, and the code button is throttled by a
 * 60-second TimeCount that onDestroy cancels.
 */
package com.prisadex.dodofans.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.EarthYouthActivityAdapt;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.EarthYouthActivityMode;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.Dialog_login;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.MyListView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 活动主页（v50）：详情、报名、点赞、排行、评论、发布作品
 */
public class EarthYouthActivity extends BaseActivityNoSliding {
	private String LOG_TAG = "EarthYouthActivity";

	private TitleLayout titleLayout;
	private ImageView iv_cover;
	private TextView tv_title, tv_time, tv_content, tv_praise;
	private TextView tv_publish, tv_more, tv_allcomment;
	private EditText et_phone, et_code, et_comment;
	private Button btn_code, btn_enroll, btn_comment;
	private MyListView lv_rank;

	private EarthYouthActivityAdapt adapter;
	/**
	 * Same list object the adapter holds; it is cleared and refilled in place on each rank reply.
	 */
	private ArrayList<EarthYouthActivityMode.Entities.Works> list_works;
	private Dialog_login dialog_login;
	private TimeCount time;

	/**
	 * Appended to the detail and rank URLs and sent as refId in praise, enrol and comment bodies.
	 */
	private String id;
	/**
	 * Filled only when a verification code is requested, just before that request is built.
	 */
	private String imei;
	private String activityName = "";
	private String description = "";
	private String cover = "";
	/**
	 * hasPraised equal to 1 means praised; it picks which praise endpoint putPraise calls, and
	 * both values are changed locally after a successful reply.
	 */
	private int hasPraised;
	private int praiseCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eathyouthadaptdetail);
		initViews();
		registerListeners();
		getDetail();
		getRank();
	}

	@Override
	protected void initViews() {
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("活动");
		id = getIntent().getStringExtra("id");
		dialog_login = new Dialog_login(context);
		// 60000 ms in total, ticking every 1000 ms.
		time = new TimeCount(60000, 1000);

		iv_cover = (ImageView) findViewById(R.id.iv_cover);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_praise = (TextView) findViewById(R.id.tv_praise);
		tv_publish = (TextView) findViewById(R.id.tv_publish);
		tv_more = (TextView) findViewById(R.id.tv_more);
		tv_allcomment = (TextView) findViewById(R.id.tv_allcomment);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		et_comment = (EditText) findViewById(R.id.et_comment);
		btn_code = (Button) findViewById(R.id.btn_code);
		btn_enroll = (Button) findViewById(R.id.btn_enroll);
		btn_comment = (Button) findViewById(R.id.btn_comment);
		lv_rank = (MyListView) findViewById(R.id.lv_rank);
		list_works = new ArrayList<EarthYouthActivityMode.Entities.Works>();
		adapter = new EarthYouthActivityAdapt(context, list_works);
		lv_rank.setAdapter(adapter);
	}

	@Override
	protected void registerListeners() {
		tv_praise.setOnClickListener(this);
		tv_publish.setOnClickListener(this);
		tv_more.setOnClickListener(this);
		tv_allcomment.setOnClickListener(this);
		btn_code.setOnClickListener(this);
		btn_enroll.setOnClickListener(this);
		btn_comment.setOnClickListener(this);
		lv_rank.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				try {
					Intent intent = new Intent(context, MediaWorkShowActivity.class);
					// The model holds workId as a string; a non-numeric value is logged and no
					// screen opens.
					intent.putExtra("workId", Integer.parseInt(list_works.get(position).getWorkId()));
					startActivity(intent);
				} catch (NumberFormatException e) {
					Log.e(LOG_TAG, "" + e);
				}
			}
		});
	}

	private boolean isLogin() {
		// The token is read from index 3 of the saved data; null or empty shows the login dialog
		// and returns false, so the caller skips its request.
		String token = SaveData.getData(context)[3];
		if (token == null || "".equals(token)) {
			dialog_login.show(1);
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_praise:
			if (isLogin()) {
				putPraise();
			}
			break;
		case R.id.tv_publish:
			if (isLogin()) {
				Intent publish = new Intent(context, HuoDongFaBuAcitvity.class);
				publish.putExtra("id", id);
				publish.putExtra("title_name", activityName);
				startActivity(publish);
			}
			break;
		case R.id.tv_more:
			Intent more = new Intent(context, EarthYouthActivityDetalie.class);
			more.putExtra("id", id);
			startActivity(more);
			break;
		case R.id.tv_allcomment:
			Intent comment = new Intent(context, ActivityCommentActivity.class);
			comment.putExtra("refld", id);
			comment.putExtra("title", activityName);
			comment.putExtra("content", description);
			comment.putExtra("url", cover);
			startActivity(comment);
			break;
		case R.id.btn_code:
			String mobile = et_phone.getText().toString().trim();
			// The only check is an exact length of 11 characters after trimming.
			if (mobile.length() != 11) {
				ToastHelper.showToast(context, "亲，你输入的手机号不正确", Toast.LENGTH_SHORT);
			} else {
				// The IMEI is read first so it goes into the request body, and the countdown
				// starts at once, before any reply arrives.
				getIMEI();
				time.start();
				getVerification(mobile);
			}
			break;
		case R.id.btn_enroll:
			if (isLogin()) {
				enroll();
			}
			break;
		case R.id.btn_comment:
			if (isLogin()) {
				putComment();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void isAvailable() {
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching btn_code after the screen is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	private void getIMEI() {
		try {
			TelephonyManager mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// Reading the device ID throws SecurityException when the permission is missing; an
			// empty string is sent instead.
			imei = mTm.getDeviceId();
		} catch (SecurityException e) {
			imei = "";
		}
	}

	private void getDetail() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		sendRequest(EarthYouthActivityIP2 + id, baseRequest);
	}

	/**
	 * 排行前几名，全部排行在 EarthYouthActivityDetalie
	 */
	private void getRank() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		// Page 1 with 3 rows gives only the top three works.
		baseRequest.put("page", "1");
		baseRequest.put("rows", "3");
		sendRequest(EarthYouthActivityIP + id, baseRequest, false);
	}

	private void putPraise() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("refId", id);
		// The endpoint follows the current state: praised calls the cancel endpoint, otherwise the
		// praise endpoint; the reply handler flips the state.
		sendRequest(hasPraised == 1 ? CancelActivityPraise : getActivityPraise, baseRequest, false);
	}

	private void getVerification(String mobile) {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("imei", imei);
		baseRequest.put("type", "1");
		sendRequest(getVerification + mobile, baseRequest, false);
	}

	private void enroll() {
		String phone = et_phone.getText().toString().trim();
		String code = et_code.getText().toString().trim();
		// Checked in order: phone length first, then an empty code; either failure shows a toast
		// and sends nothing.
		if (phone.length() != 11) {
			ToastHelper.showToast(context, "亲，你输入的手机号不正确", Toast.LENGTH_SHORT);
			return;
		}
		if (code.equals("")) {
			ToastHelper.showToast(context, "亲,验证码不能为空！", Toast.LENGTH_SHORT);
			return;
		}
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("refId", id);
		baseRequest.put("phone", phone);
		baseRequest.put("verifyCode", code);
		sendRequest(BaoMing, baseRequest);
	}

	private void putComment() {
		String content = et_comment.getText().toString().trim();
		if (content.equals("")) {
			ToastHelper.showToast(context, "评论内容不能为空", Toast.LENGTH_SHORT);
			return;
		}
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("refId", id);
		baseRequest.put("content", content);
		sendRequest(remarkComment, baseRequest);
	}

	@Override
	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		Log.e(LOG_TAG, content);
		try {
			// Rank replies are parsed into the Gson model and handled before the generic success
			// check; the return keeps them out of the JSONObject path below. A failed reply or
			// null works list leaves the old ranking on screen.
			if (url.equals(EarthYouthActivityIP + id)) {
				EarthYouthActivityMode result = new Gson().fromJson(content, EarthYouthActivityMode.class);
				if (result.getSuccess().equals("0") && result.getEntities().getWorks() != null) {
					list_works.clear();
					list_works.addAll(result.getEntities().getWorks());
					adapter.setList(list_works);
					adapter.notifyDataSetChanged();
				}
				return;
			}
			JSONObject jsonObject = new JSONObject(content);
			// Other replies share one envelope where success "0" means OK; otherwise the server
			// message is shown and nothing changes. A reply without a success key throws and is
			// caught below.
			if (!"0".equals(jsonObject.getString("success"))) {
				ToastHelper.showToast(context, jsonObject.optString("message"), Toast.LENGTH_SHORT);
				return;
			}
			if (url.equals(EarthYouthActivityIP2 + id)) {
				JSONObject detail = jsonObject.getJSONObject("entities").getJSONObject("detail");
				activityName = detail.optString("activityName");
				description = detail.optString("description");
				cover = detail.optString("cover");
				hasPraised = detail.optInt("hasPraised");
				praiseCount = detail.optInt("praiseCount");
				tv_title.setText(activityName);
				tv_time.setText(detail.optString("activityStartTime") + " - " + detail.optString("activityEndTime"));
				tv_content.setText(description);
				setPraise();
				// Only hasEnrolled equal to 1 locks the enrolment controls; any other value leaves
				// them as they are.
				if (detail.optInt("hasEnrolled") == 1) {
					setEnrolled();
				}
				if (!cover.equals("")) {
					// The cover is a relative path prefixed with IP; an empty cover leaves the
					// image view untouched.
					ImageLoader.getInstance().displayImage(IP + cover, iv_cover, LAppLication.options_imag_pic);
				}
			} else if (url.equals(getActivityPraise)) {
				// The counter is adjusted locally, e.g. 10 not praised becomes "已赞 11" after
				// praising and "赞 10" after cancelling.
				hasPraised = 1;
				praiseCount++;
				setPraise();
			} else if (url.equals(CancelActivityPraise)) {
				hasPraised = 0;
				praiseCount--;
				setPraise();
			} else if (url.equals(BaoMing)) {
				ToastHelper.showToast(context, "报名成功", Toast.LENGTH_SHORT);
				setEnrolled();
			} else if (url.equals(remarkComment)) {
				ToastHelper.showToast(context, "评论成功", Toast.LENGTH_SHORT);
				et_comment.setText("");
			}
		} catch (Exception e) {
			// Any parse error is only logged, and the views keep their previous state.
			Log.e(LOG_TAG + "解析失败", "" + e);
		}
	}

	private void setPraise() {
		tv_praise.setText((hasPraised == 1 ? "已赞 " : "赞 ") + praiseCount);
	}

	private void setEnrolled() {
		btn_enroll.setText("已报名");
		btn_enroll.setEnabled(false);
		// Disabling btn_code as well stops further code requests once enrolled, independent of the
		// countdown.
		btn_code.setEnabled(false);
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_code.setText("重新获取验证码");
			// Clickability is restored only when the countdown completes; cancelling in onDestroy
			// skips this.
			btn_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_code.setClickable(false);
			// Whole seconds, rounded down, e.g. 59400 ms left shows 59.
			btn_code.setText(millisUntilFinished / 1000 + "秒后可重新发送");
		}
	}
}
