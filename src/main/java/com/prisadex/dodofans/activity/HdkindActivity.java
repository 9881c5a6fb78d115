/*
 * Shows one category of activities, chosen by the "classId" extra, in a paged list; the
 * "className" extra becomes the page title. onCreate builds the views, wires the listeners, then
 * asks for page 1. A header pull resets to page 1 and clears the list, while a footer pull asks
 * for the next page and appends it. Replies reach onFinishRequest, which matches them by URL and
 * hands them to setViewOnFinishHd. The list listeners, the request method and both reply handlers
 * all share the page counter and list_all.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.NewHdTypeAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.HdKindResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

public class HdkindActivity extends BaseActivityNoSliding {


	/** 无数据时显示的布局 */
	private LinearLayout layout_empty;
	/** 头 */
	private TitleLayout titleLayout;

	private ListView lv_hd;
	/** 屏幕高度 */
	private int heightScreen;
	/** 屏幕宽度 */
	private int widthScreen;

	private NewHdTypeAdapter adapter;
    
	private PullToRefreshView lv_refresh;
	/**
	 * Page size sent with every request. page is 1-based, and the refresh listeners and the error
	 * and empty-page rollbacks all change it.
	 */
	private int rows = 8;
	private int page = 1;
	/**
	 * The adapter holds this same list, so clearing or appending to it changes what the ListView
	 * shows.
	 */
	private ArrayList<HdKindResult.Entitis.Rows> list_all;
	protected DialogView dialogView;
	
	private int classId;
	
	private String className;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myattend);
		initViews();
		registerListeners();
		getHdkind(page, rows);
	}

	@Override
	protected void initViews() {
		super.initViews();
		heightScreen = LAppLication.metrics.heightPixels;
		widthScreen = LAppLication.metrics.widthPixels;
		titleLayout = (TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);

		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setImageResource(R.drawable.image_more);
		lv_hd = (ListView) findViewById(R.id.lv_hd);
		
		// Falls back to 0 when the extra is missing. The value is also part of the request URL
		// that onFinishRequest matches against.
		classId  = getIntent().getIntExtra("classId", 0);
		
		className = getIntent().getStringExtra("className");
		
		titleLayout.getTitleTextView().setText(className);

		lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);
		list_all = new ArrayList<HdKindResult.Entitis.Rows>();
		adapter = new NewHdTypeAdapter(context, list_all);
		lv_hd.setAdapter(adapter);
		layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
	}

	@Override
	protected void registerListeners() {
		super.registerListeners();
		titleLayout.getRightImageView().setOnClickListener(this);

		lv_hd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				/*
				 * 点击响应：超级宝贝直接进入，其余进入活动详情
				 */
				Intent intent;
				// Activity id 428 opens SuperBabyActivity and passes no id. Every other row opens
				// the detail screen with its activityId as "id".
				if (list_all.get(position).getActivityId() == 428) {
					intent = new Intent(context, SuperBabyActivity.class);

				} else {
					intent = new Intent(context, NewHdDetailActivity.class);
					intent.putExtra("id", list_all.get(position).getActivityId());

				}
				startActivity(intent);
			}

		});// 列表点击事件

		lv_refresh
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// The reset runs 1000 ms after the pull, on the view's message queue.
						lv_refresh.postDelayed(new Runnable() {

							@Override
							public void run() {

								page = 1;

								// The list is emptied before page 1 is asked for again, so the new
								// rows replace the old ones instead of following them.
								list_all.clear();
								adapter.setList(list_all);
								try {
									getHdkind(page, rows);
								} catch (Exception e) {
									ToastHelper.showToast(context,
											e.getMessage(),
											Toast.LENGTH_SHORT);
								}
								lv_refresh.onHeaderRefreshComplete();
							}
						}, 1000);

					}

				});// 下拉刷新监听
		lv_refresh
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// page advances before the request; a failed or empty page gives it back.
						page++;
						// 上拉刷新
						try {
							getHdkind(page, rows);
						} catch (Exception e) {
							ToastHelper.showToast(context, e.getMessage(),
									Toast.LENGTH_SHORT);
						}
						lv_refresh.onFooterRefreshComplete();
					}
				});// 上拉刷新监听
	}

	private void getHdkind(int page, int rows) {
		BaseRequest baseRequest = new BaseRequest();
		// The token is element 3 of the array SaveData returns.
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("page", page + "");
		baseRequest.put("rows", rows + "");
		sendRequest("https://api.activityhub.example/activity/list/type/"+classId, baseRequest, false);
	}

	@Override
	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		// The URL must be built exactly as in getHdkind, with the same classId, or the reply is
		// ignored here.
		if(url.equals("https://api.activityhub.example/activity/list/type/"+classId)){
			setViewOnFinishHd(content);
		}
		
	}

	@Override
	protected void onError(String error) {
		super.onError(error);
		// This undoes the footer's page++ without ever going below 1. For example, page 2 fails
		// and page goes back to 1, so the next pull asks for 2 again.
		if (page > 1) {
			page--;
		}
	}

	private void setViewOnFinishHd(String content) {
		Log.e("TAG", "=" + content);
		Gson gson = new Gson();
		HdKindResult result = gson.fromJson(content, HdKindResult.class);
		// Only a success value of "0" is used; any other reply leaves the list and page as they
		// are.
		if (result.getSuccess().equals("0")) {
			ArrayList<HdKindResult.Entitis.Rows> list = result.getEntities().getRows();
			// An empty later page rolls the counter back. For example, page 3 comes back empty,
			// page becomes 2, and the next pull asks for 3 again.
			if (list.isEmpty() && page > 1) {
				page--;
			}
			list_all.addAll(list);
			// The empty layout shows only when the whole list is empty, not when just the latest
			// page is.
			if (list_all.size() > 0) {
	 			layout_empty.setVisibility(View.GONE);
				adapter.setList(list_all);

			} else {
				layout_empty.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

}
