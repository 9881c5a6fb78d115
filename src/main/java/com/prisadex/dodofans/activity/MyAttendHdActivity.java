/*
 * Shows the signed-in member's activities as a paged list. Pulling the footer loads the next page,
 * and pulling the header starts again from page one. Each page is requested through the base
 * class's sendRequest, and the reply comes back through onFinishRequest, which parses it with Gson
 * and appends the rows to list_all, the list the adapter shares. The page field is raised before a
 * footer request and stepped back when the request errors or returns an empty page, so the next
 * footer pull asks for the same page again. A popup opened from the title bar's right icon leads
 * to MyNewHdActivity.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.FinishHdAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.FinishHdResult;
import com.prisadex.dodofans.model.FinishHdResult.Entitis.Rows;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;
import com.prisadex.dodofans.view.PullToRefreshView.OnFooterRefreshListener;
import com.prisadex.dodofans.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;

public class MyAttendHdActivity extends BaseActivityNoSliding{


	private TitleLayout titleLayout;
	private ListView lv_hd;
	private PullToRefreshView lv_refresh;
	protected DialogView dialogView;
	private int heightScreen;// 屏幕高度
	private int widthScreen;// 屏幕宽度
	/**
	 * Rows per request, and the 1-based page last asked for, which is not always the last page
	 * received.
	 */
	private int rows = 8;
	private int page = 1;
	private LinearLayout layout_empty;
	/**
	 * Holds the rows of every loaded page. The adapter is built on this same list, and item clicks
	 * index into it by position.
	 */
	private ArrayList<Rows> list_all;
	private FinishHdAdapter adapter;
	private TextView tv_read;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myattend);
		initViews();
		registerListeners();
		// Loads the first page. initViews must run first because the response handler writes into
		// list_all, adapter and layout_empty.
		getFinishHd(page, rows);
	}
	@Override
	protected void initViews() {
		super.initViews();
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		titleLayout = (TitleLayout)findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("我的活动");
		titleLayout.getRightImageView().setVisibility(View.VISIBLE);
		titleLayout.getRightImageView().setImageResource(R.drawable.image_more);
		lv_hd = (ListView) findViewById(R.id.lv_hd);
		lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);
		list_all = new ArrayList<Rows>();
		adapter = new FinishHdAdapter(context, list_all);
		lv_hd.setAdapter(adapter);
		layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
	}

	@Override
	protected void registerListeners() {
		super.registerListeners();
		titleLayout.getRightImageView().setOnClickListener(this);
		lv_hd.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Intent intent;
				// A row with activity id 428 opens SuperBabyActivity with no extras; every other
				// row opens NewHdDetailActivity with its activity id under "id".
				if(list_all.get(position).getActivityId() == 428){
					intent = new Intent(context, SuperBabyActivity.class);

				}else{
					intent = new Intent(context,NewHdDetailActivity.class);
					intent.putExtra("id", list_all.get(position).getActivityId());
				}
				startActivity(intent);
			}
		});
		lv_refresh.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// After a one-second delay, the list is emptied and handed to the adapter so the
				// old rows disappear, and then page 1 is requested. The header indicator closes as
				// soon as the request is sent, not when the reply arrives.
				lv_refresh.postDelayed(new Runnable() {

					@Override
					public void run() {
						page = 1;
						list_all.clear();
						adapter.setList(list_all);
						try {
							getFinishHd(page, rows);
						} catch (Exception e) {
							ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);	
						}
						lv_refresh.onHeaderRefreshComplete();
					}
				}, 1000);
			}
		});

		lv_refresh.setOnFooterRefreshListener(new OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The page is raised before the request. If the request errors or returns an empty
				// page, onError or setViewOnFinishHd steps it back: for example, an empty page 3
				// leaves page at 2, and the next pull asks for 3 again.
				page++;
				try {
					getFinishHd(page, rows);	
				} catch (Exception e) {
					ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);	
				}
				lv_refresh.onFooterRefreshComplete();
			}
		});

	}

	private void getFinishHd(int page,int rows){
		BaseRequest baseRequest = new BaseRequest();
		// The fourth element of the stored data is sent as the token.
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("page", page + "");
		baseRequest.put("rows", rows + "");
		sendRequest("https://api.media-app.example/member/activities/v60", baseRequest, false);
	}

	@Override
	protected void onFinishRequest(String result, String url) {
		// The base class reports finished requests here together with their URL, so only replies
		// to the activity-list request are parsed.
		super.onFinishRequest(result, url);
		if (url.equals("https://api.media-app.example/member/activities/v60")) {
			setViewOnFinishHd(result);
		}
	}

	@Override
	protected void onError(String error) {
		super.onError(error);
		// Only a page beyond the first is rolled back, so a failed first load keeps page at 1.
		if (page > 1) {
			page--;
		}
	}

	private void setViewOnFinishHd(String result){
		Log.e("TAG", "=" + result);
		Gson gson = new Gson();
		FinishHdResult finishHdResult = gson.fromJson(result, FinishHdResult.class);
		// Rows are used only when success equals "0"; any other value leaves the list and the
		// empty view unchanged.
		if (finishHdResult.getSuccess().equals("0")) {
			ArrayList<Rows> list = finishHdResult.getEntities().getActivities();
			if (list.isEmpty() && page > 1) {
				page--;
			}
			list_all.addAll(list);
			// The empty view depends on the whole list, so an empty later page keeps the rows
			// already loaded on screen.
			if (list_all.size() > 0) {
				layout_empty.setVisibility(View.GONE);		
				adapter.setList(list_all);
			}else{
				layout_empty.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.right_imagview:
				showWindow3(lv_hd);
				break;

			default:
				break;
		}
	}
	private PopupWindow popWindow3;
	public void showWindow3(View parent) {
		// The popup is built and wired only on the first tap and reused afterwards, while the
		// settings below are applied again on every show.
		if (popWindow3 == null) {
			LayoutInflater layoutInflater = LayoutInflater
					.from(context);
			View view = layoutInflater.inflate(
					R.layout.popwindow_pulldown, null);

			popWindow3 = new PopupWindow(view, RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT,true);
			initPop3(view);
		}

		popWindow3.setFocusable(true);
		// 设置允许在外点击消失
		popWindow3.setOutsideTouchable(true);

		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popWindow3.setBackgroundDrawable(new BitmapDrawable());

		popWindow3.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Anchored to the window that holds lv_hd, at its top-right corner with no offset.
		popWindow3.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP,
				0, 0);

	}
	private void initPop3(View view) {
		tv_read = (TextView) view.findViewById(R.id.textView11);
		tv_read.setText("我的活动作品");
		tv_read.setEnabled(true);
		tv_read.setFocusable(true);
		// Tapping the popup's only entry closes the popup before opening MyNewHdActivity.
		tv_read.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				popWindow3.dismiss();
				Intent intent = new Intent(context, MyNewHdActivity.class);
				startActivity(intent);
			}
		});
	}

}
