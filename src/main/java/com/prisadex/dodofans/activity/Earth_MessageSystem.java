/*
 * Shows the signed-in user's system messages in a paged list loaded from a remote endpoint, with
 * pull-down reload, pull-up paging and a delete confirmation popup. onCreate builds the views
 * through intview, which also calls refresh to attach the pull handlers, then loads the first page
 * through request. Each page is appended to list_massage, the list handed to the adapter. The page
 * field tracks the last page asked for and is rolled back when that page fails or comes back
 * empty. The header images and the popup buttons are all handled by the shared onClick.
 */
package com.prisadex.dodofans.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.Earth_MessageSystemAdapt;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.Earth_MessageSystemMode;
import com.prisadex.dodofans.model.Earth_MessageSystemMode.Entities.Massagess;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

// ===============星球==========系统消息=============================//
public class Earth_MessageSystem extends BaseActivityNoSliding {
	private com.prisadex.dodofans.adapter.Earth_MessageSystemAdapt adapter;
	private ListView lv_viewsystem;
	ImageView image_back, image_more;
	private View parentview;
	/**
	 * Every page received is appended here; only a header refresh or a successful delete clears
	 * it.
	 */
	public List<Massagess> list_massage = new ArrayList<Massagess>();
	/**
	 * Holds just the most recent page from the server and is replaced on each successful response.
	 */
	public List<Massagess> list_mas = new ArrayList<Massagess>();
	/**
	 * Last parsed response, written by both the load callback and the delete callback.
	 */
	protected Earth_MessageSystemMode result;
	private PullToRefreshView lv_refresh;
	/**
	 * Page size sent to the server; starts at 25, but a header refresh sets it to 8 for every
	 * later request.
	 */
	private int rows = 25;
	/**
	 * One-based number of the last page requested; footer pulls advance it and failed or empty
	 * pages roll it back.
	 */
	private int page = 1;
	/**
	 * Created on first use by ShowPopwindow and reused afterwards.
	 */
	private PopupWindow popWindow;
	private TextView tV_puse;// 取消
	private LinearLayout layout_empty;
	private TextView tv_sure;
	private String Msgids;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newmessagesystem);
		intview();
		// The first page is fetched after intview so the adapter and empty-state layout exist when
		// the response arrives.
		request(rows, page);
	}

	private void intview() {
		image_back = (ImageView) findViewById(R.id.image_back);
		image_more = (ImageView) findViewById(R.id.image_more);
		lv_viewsystem = (ListView) findViewById(R.id.lv_viewsystem);
		layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
		// The decor view is the anchor for the delete popup.
		parentview = getWindow().getDecorView();
		adapter = new Earth_MessageSystemAdapt(context, list_massage);
		lv_viewsystem.setAdapter(adapter);
		lv_viewsystem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		image_back.setOnClickListener(this);
		image_more.setOnClickListener(this);
		refresh();
	}

	private void refresh() {
		lv_refresh = (PullToRefreshView) findViewById(R.id.lv_refresh);// 下拉刷新
		// refresh runs from intview before any data has loaded, so the list is empty here and the
		// footer starts hidden.
		if (list_massage.size() <= 10) {
			lv_refresh.mFooterView.setVisibility(View.GONE);
		}
		// 刷新
		lv_refresh
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// Delays the reload by one second; the refresh indicator closes right
						// after the request is sent, not when its response arrives.
						lv_refresh.postDelayed(new Runnable() {

							@Override
							public void run() {
								page = 1;
								rows = 8;
								// Clearing before the request keeps old rows from mixing with the
								// fresh first page.
								list_massage.clear();
								adapter.notifyDataSetChanged();
								request(rows, page);
								lv_refresh.onHeaderRefreshComplete();
							}
						}, 1000);

					}
				});
		lv_refresh
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// Advances first so request asks for the next page; with page at 2 this
						// sends page=3, which stays unless the response is empty or fails.
						page++;
						request(rows, page);
						lv_refresh.onFooterRefreshComplete();
					}
				});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.image_more:
			ShowPopwindow(parentview);
			break;
		// tv_sure and tV_puse live in the popup and are bound here by initPop3, so popWindow
		// exists whenever they fire.
		case R.id.tv_sure:
			deleteMessage();
			popWindow.dismiss();
			break;
		case R.id.tV_puse:
			popWindow.dismiss();
			break;
		default:
			break;

		}
	}

	/* 上拉下拉的网络层 */
	private void request(int rows, final int page) {
		SGHttpClient sgHttpClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		// The token is read from index 3 of the saved login data.
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("rows", rows + "");
		baseRequest.put("page", page + "");
		sgHttpClient.doPost("https://api.service.example/systemmsg/obtain", baseRequest,
				new CallBack() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Gson gson = new Gson();
						result = gson
								.fromJson(content, Earth_MessageSystemMode.class);
						// Only a success code of "0" updates the list; other codes leave it
						// untouched.
						if (result.getSuccess().equals("0")) {
							list_mas = result.getEntities().getMassages();
							// Rolls back only when this response is for the page still current: if
							// page 4 comes back empty the field returns to 3, so the next pull
							// asks for 4 again, but if a header refresh has since reset the field
							// to 1 nothing changes.
							if (list_mas.isEmpty() && page > 1 && Earth_MessageSystem.this.page == page) {
								Earth_MessageSystem.this.page = page - 1;
							}
							list_massage.addAll(list_mas);
							// The empty-state layout shows only when no messages have accumulated
							// across all pages.
							if (list_massage.size() > 0) {
								layout_empty.setVisibility(View.GONE);
								adapter.setList(list_massage);
								adapter.notifyDataSetChanged();
							} else {
								layout_empty.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onFail(String error) {
						super.onFail(error);
						// Same rollback on a failed request, so the next pull-up retries the
						// failed page.
						if (page > 1 && Earth_MessageSystem.this.page == page) {
							Earth_MessageSystem.this.page = page - 1;
						}
					}
				});
		
	}

	// 删除系统消息
	public void deleteMessage() {
		SGHttpClient sgHttpClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		if (SaveData.getData(context)[3] != null) {
			baseRequest.put("token", SaveData.getData(context)[3]);
		}
		baseRequest.put("token", SaveData.getData(context)[3]);
		System.out.println("=Msgids===========" + Msgids);
		sgHttpClient.doPost("https://api.service.example/systemmsg/removemsg", baseRequest,
				new CallBack() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Gson gson = new Gson();
						result = gson
								.fromJson(content, Earth_MessageSystemMode.class);
						System.out.println("=======result=======" + result);
						if (result.getSuccess().equals("0")) {
							System.out.println("=====Success================");
							list_massage.clear();
							request(rows, page);

						}

					}
				});
	}

	public void ShowPopwindow(View parent) {
		// The popup and its listeners are built once; later calls only reapply the window settings
		// and show it.
		if (popWindow == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			View view = layoutInflater.inflate(R.layout.popwindow_messagedelete,
					null);

			popWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			initPop3(view);
		}

		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);

		// A PopupWindow relies on a background drawable to close on outside touches.
		popWindow.setBackgroundDrawable(new BitmapDrawable());

		popWindow.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Binds the cancel and confirm buttons to onClick; runs only when the popup is first created.
	 */
	private void initPop3(View view) {
		tV_puse = (TextView) view.findViewById(R.id.tV_puse);// 取消
		tv_sure = (TextView) view.findViewById(R.id.tv_sure);// 确定
		tV_puse.setEnabled(true);
		tV_puse.setFocusable(true);
		tv_sure.setEnabled(true);
		tv_sure.setFocusable(true);
		tV_puse.setOnClickListener(this);
		tv_sure.setOnClickListener(this);
	}
}
