/*
 * Loads one activity's detail from getNewHd plus the activity id, then fills the header views, the
 * enroll button and a list of related works. onFinishRequest parses the same body twice.
 * JSONObject reads the detail fields, which are also kept in fields for the click handlers, and
 * Gson reads the works array. The enroll button checks login, end status and prior enrollment, in
 * that order, before opening the application form. A successful form result may open payment and
 * always reloads the detail, so the button state is refreshed.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.NewHdDetailAdapt;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.NewHdDetailResult;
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
 * 活动详情
 */
public class NewHdDetailActivity extends BaseActivityNoSliding {
	private String LogTAG = "NewHdDetailActivity";
	/**
	 * Request code for the application form; onActivityResult reacts only to this code.
	 */
	private static final int REQUEST_ENROLL = 1;

	private TitleLayout titleLayout;
	private ImageView iv_cover;
	private TextView tv_title, tv_time, tv_address, tv_fee, tv_content;
	private TextView tv_works, tv_comment;
	private Button btn_enroll;
	private MyListView lv_works;

	private NewHdDetailAdapt adapter;
	private ArrayList<NewHdDetailResult.Entitis.Works> list_works;
	private Dialog_login dialog_login;

	/**
	 * Taken from the "id" extra, or 0 when absent. It builds the request URL and is also used to
	 * check that a response belongs to this screen.
	 */
	private int activityId;
	/**
	 * These start empty, so the works and comment screens receive empty strings if tapped before
	 * the detail loads.
	 */
	private String activityName = "";
	private String description = "";
	private String cover = "";
	private double fee;
	/**
	 * 1 means the member has already enrolled; set from the detail response.
	 */
	private int hasEnrolled;
	/**
	 * True only when the status text equals the ended label; stays false until a response arrives.
	 */
	private boolean finished;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newhddetail);
		initViews();
		registerListeners();
		getDetail();
	}

	@Override
	protected void initViews() {
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("活动详情");
		activityId = getIntent().getIntExtra("id", 0);
		dialog_login = new Dialog_login(context);

		iv_cover = (ImageView) findViewById(R.id.iv_cover);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_fee = (TextView) findViewById(R.id.tv_fee);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_works = (TextView) findViewById(R.id.tv_works);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		btn_enroll = (Button) findViewById(R.id.btn_enroll);
		lv_works = (MyListView) findViewById(R.id.lv_works);
		list_works = new ArrayList<NewHdDetailResult.Entitis.Works>();
		adapter = new NewHdDetailAdapt(context, list_works);
		lv_works.setAdapter(adapter);
	}

	@Override
	protected void registerListeners() {
		btn_enroll.setOnClickListener(this);
		tv_works.setOnClickListener(this);
		tv_comment.setOnClickListener(this);
		lv_works.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, MediaWorkShowActivity.class);
				// Opens the tapped work by its works id.
				intent.putExtra("workId", list_works.get(position).getWorksId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_enroll:
			String token = SaveData.getData(context)[3];
			// A missing or empty stored token shows the login dialog instead of the form, even for
			// ended activities.
			if (token == null || "".equals(token)) {
				dialog_login.show(1);
			} else if (finished) {
				ToastHelper.showToast(context, "活动已结束", Toast.LENGTH_SHORT);
			} else if (hasEnrolled == 1) {
				ToastHelper.showToast(context, "您已报名", Toast.LENGTH_SHORT);
			} else {
				Intent intent = new Intent(context, ApplyDataActivity.class);
				intent.putExtra("id", activityId);
				startActivityForResult(intent, REQUEST_ENROLL);
			}
			break;
		case R.id.tv_works:
			Intent works = new Intent(context, WorksPrefectureActivity.class);
			// The id is passed as a string here and in the comment intent, unlike the int passed
			// to the form and payment screens.
			works.putExtra("activityId", "" + activityId);
			works.putExtra("titlename", activityName);
			works.putExtra("icon", cover);
			startActivity(works);
			break;
		case R.id.tv_comment:
			Intent comment = new Intent(context, ActivityCommentActivity.class);
			comment.putExtra("refld", "" + activityId);
			comment.putExtra("title", activityName);
			comment.putExtra("content", description);
			comment.putExtra("url", cover);
			startActivity(comment);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 is a value agreed with the form screen, not Activity.RESULT_OK, which is
		// -1.
		if (requestCode == REQUEST_ENROLL && resultCode == 1) {
			// 收费活动报名后去支付
			if (fee > 0) {
				Intent intent = new Intent(context, HdPayActivity.class);
				intent.putExtra("id", activityId);
				startActivity(intent);
			}
			// Runs for free and paid activities alike, so hasEnrolled and the button text are
			// re-read from the server.
			getDetail();
		}
	}

	@Override
	public void isAvailable() {
	}

	private void getDetail() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		// The token is sent even when empty. The URL built here must stay identical to the one
		// compared in onFinishRequest.
		sendRequest(getNewHd + activityId, baseRequest);
	}

	@Override
	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		Log.e(LogTAG, content);
		if (!url.equals(getNewHd + activityId)) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(content);
			// getString also returns the text form of a numeric success, so both 0 and "0" pass.
			if (!"0".equals(jsonObject.getString("success"))) {
				ToastHelper.showToast(context, jsonObject.optString("message"), Toast.LENGTH_SHORT);
				return;
			}
			JSONObject detail = jsonObject.getJSONObject("entities").getJSONObject("detail");
			activityName = detail.optString("activityName");
			description = detail.optString("description");
			cover = detail.optString("cover");
			// A missing fee reads as 0, which displays as free.
			fee = detail.optDouble("fee", 0);
			hasEnrolled = detail.optInt("hasEnrolled");
			finished = "已结束".equals(detail.optString("status"));
			tv_title.setText(activityName);
			tv_time.setText(detail.optString("activityStartTime") + " - " + detail.optString("activityEndTime") + "  " + detail.optString("status"));
			tv_address.setText(detail.optString("position"));
			// fee is a double, so a fee of 30 shows as "费用：30.0元".
			tv_fee.setText(fee > 0 ? "费用：" + fee + "元" : "免费");
			tv_content.setText(description);
			// Enrollment takes priority over end status: an enrolled member sees "已报名" even after
			// the activity has ended.
			btn_enroll.setText(hasEnrolled == 1 ? "已报名" : finished ? "活动已结束" : "报名");
			// optString yields an empty string when cover is absent, which skips the image load.
			if (!cover.equals("")) {
				ImageLoader.getInstance().displayImage(IP + cover, iv_cover, LAppLication.options_imag_pic);
			}

			// Gson reads the same body for the works list. A missing entities object throws here,
			// after the header views are already filled, and the catch only logs it.
			NewHdDetailResult result = new Gson().fromJson(content, NewHdDetailResult.class);
			// Clearing first keeps the reload after enrollment from duplicating works.
			list_works.clear();
			if (result.getEntities().getWorks() != null) {
				list_works.addAll(result.getEntities().getWorks());
			}
			adapter.setList(list_works);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			Log.e(LogTAG + "解析失败", "" + e);
		}
	}
}
