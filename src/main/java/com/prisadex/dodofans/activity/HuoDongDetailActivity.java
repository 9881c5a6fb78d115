/*
 * Shows an activity's detail and live reports for the "id" extra and links to enrolment, works,
 * comments and the full report list. onCreate sends a detail request and a report request;
 * onFinishRequest identifies each reply by its URL, parses it with Gson and fills the title, text,
 * cover and report list. The name, description and cover taken from the detail reply are what the
 * works and comment screens receive, so tapping those before it arrives passes empty strings.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.ReportAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.HuoDongDetailResult;
import com.prisadex.dodofans.model.ReportResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.view.MyListView;

import java.util.ArrayList;

/**
 * 活动详情（v30）
 */
public class HuoDongDetailActivity extends BaseActivityNoSliding {
	private String LogTAG = "HuoDongDetailActivity";

	private TitleLayout titleLayout;
	private ImageView iv_cover;
	private TextView tv_title, tv_content;
	private TextView tv_enroll, tv_works, tv_comment, tv_report;
	private MyListView lv_report;

	private ReportAdapter reportAdapter;
	/**
	 * Same list object the adapter holds; it is refilled in place on each report reply.
	 */
	private ArrayList<ReportResult.Entitis.Rows> list_report;

	private String id;
	private String activityName = "";
	private String description = "";
	private String cover = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodongdetail);
		initViews();
		registerListeners();
		getDetail();
		getReport();
	}

	@Override
	protected void initViews() {
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("活动详情");
		id = getIntent().getStringExtra("id");

		iv_cover = (ImageView) findViewById(R.id.iv_cover);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_enroll = (TextView) findViewById(R.id.tv_enroll);
		tv_works = (TextView) findViewById(R.id.tv_works);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		tv_report = (TextView) findViewById(R.id.tv_report);
		lv_report = (MyListView) findViewById(R.id.lv_report);
		list_report = new ArrayList<ReportResult.Entitis.Rows>();
		reportAdapter = new ReportAdapter(list_report, context);
		lv_report.setAdapter(reportAdapter);
	}

	@Override
	protected void registerListeners() {
		tv_enroll.setOnClickListener(this);
		tv_works.setOnClickListener(this);
		tv_comment.setOnClickListener(this);
		tv_report.setOnClickListener(this);
		lv_report.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				Intent intent = new Intent(context, ReportingActivity.class);
				Bundle bundle = new Bundle();
				// The report id is passed on as a string extra.
				bundle.putString("reportId", "" + list_report.get(position).getReportId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_enroll:
			try {
				Intent enroll = new Intent(context, HDBMActivity.class);
				// The enrolment screen takes activityId as an int while the other screens take the
				// string id; a non-numeric id is logged and nothing opens.
				enroll.putExtra("activityId", Integer.parseInt(id));
				startActivity(enroll);
			} catch (NumberFormatException e) {
				Log.e(LogTAG, "" + e);
			}
			break;
		case R.id.tv_works:
			Intent works = new Intent(context, WorksPrefectureActivity.class);
			works.putExtra("activityId", id);
			works.putExtra("titlename", activityName);
			works.putExtra("icon", cover);
			startActivity(works);
			break;
		case R.id.tv_comment:
			Intent comment = new Intent(context, ActivityCommentActivity.class);
			comment.putExtra("refld", id);
			comment.putExtra("title", activityName);
			comment.putExtra("content", description);
			comment.putExtra("url", cover);
			startActivity(comment);
			break;
		case R.id.tv_report:
			Intent report = new Intent(context, ActivityReportActivity.class);
			report.putExtra("id", id);
			startActivity(report);
			break;
		default:
			break;
		}
	}

	@Override
	public void isAvailable() {
	}

	private void getDetail() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		// The detail URL is the endpoint with id appended, and onFinishRequest matches replies
		// against that same string.
		sendRequest(getHuoDongDetail + id, baseRequest);
	}

	/**
	 * 实时报道
	 */
	private void getReport() {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		sendRequest(getReport + id, baseRequest, false);
	}

	@Override
	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		Log.e(LogTAG, content);
		try {
			Gson gson = new Gson();
			if (url.equals(getHuoDongDetail + id)) {
				HuoDongDetailResult result = gson.fromJson(content, HuoDongDetailResult.class);
				// The Gson model holds success as a string, so it is compared with "0".
				if (result.getSuccess().equals("0")) {
					HuoDongDetailResult.Detail detail = result.getEntities().getDetail();
					activityName = detail.getActivityName();
					description = detail.getDescription();
					tv_title.setText(activityName);
					tv_content.setText(description);
					// The cover is the first image's resource; with no images, cover stays empty
					// and the image view is left as it is.
					if (result.getEntities().getImages() != null && result.getEntities().getImages().size() > 0) {
						cover = result.getEntities().getImages().get(0).getResource();
						ImageLoader.getInstance().displayImage(IP + cover, iv_cover, LAppLication.options_imag_pic);
					}
				}
			} else if (url.equals(getReport + id)) {
				ReportResult result = gson.fromJson(content, ReportResult.class);
				// The report reply is not checked for success; a missing entities or rows value
				// leaves the old list on screen.
				if (result.getEntities() != null && result.getEntities().getRows() != null) {
					list_report.clear();
					list_report.addAll(result.getEntities().getRows());
					reportAdapter.setList(list_report);
					reportAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			// Any parse error, such as a null detail, is only logged and the views keep their
			// previous state.
			Log.e(LogTAG + "解析失败", "" + e);
		}
	}
}
