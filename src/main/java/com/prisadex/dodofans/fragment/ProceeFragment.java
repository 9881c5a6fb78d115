/*
 * Loads the ongoing-activities list in pages of 8 and appends each page to list_all, which the
 * adapter displays. getHdList posts rows, page and token. The reply arrives in onFinishRequest,
 * which parses it with Gson, appends the rows, shows the empty layout when nothing has loaded and
 * refreshes the adapter. The page field is shared across the gestures and callbacks. A pull-up
 * raises it before sending, an empty page or a network error lowers it again, and a pull-down
 * resets it to 1 and clears the list after a one-second delay.
 */
package com.prisadex.dodofans.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.NewHdDetailActivity;
import com.prisadex.dodofans.activity.SuperBabyActivity;
import com.prisadex.dodofans.adapter.HdListAdapter;
import com.prisadex.dodofans.model.NewHdListResult;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * 活动页“进行中”标签：活动列表（/activity/list/v60），下拉刷新、上拉加载，点击进入活动详情
 */
public class ProceeFragment extends BaseFragment {
	private String LOG_TAG = "ProceeFragment";
	private View view;
	private ListView lv_hd;
	private PullToRefreshView lv_refresh;
	private LinearLayout layout_empty;
	private HdListAdapter adapter;
	private ArrayList<NewHdListResult.Entitis.Rows> list_all;
	private int page = 1;
	private int rows = 8;
	private static final String URL_HDLIST = "https://api.service.example/activity/list/v60";

	public ProceeFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_hd, null);
		initViews();
		registerListeners();
		page = 1;
		getHdList(page, rows);
		return view;
	}

	@Override
	public void setTabIndex(int index) {

	}

	private void initViews() {
		lv_hd = (ListView) view.findViewById(R.id.lv_hd);
		lv_refresh = (PullToRefreshView) view.findViewById(R.id.lv_refresh);
		layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);
		list_all = new ArrayList<NewHdListResult.Entitis.Rows>();
		adapter = new HdListAdapter(context, list_all);
		lv_hd.setAdapter(adapter);
	}

	private void registerListeners() {
		lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				lv_refresh.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Clearing and redrawing before the request empties the screen at once;
						// the reply then refills list_all from page 1.
						page = 1;
						list_all.clear();
						adapter.notifyDataSetChanged();
						getHdList(page, rows);
						// The spinner closes as soon as the request is sent.
						lv_refresh.onHeaderRefreshComplete();
					}
				}, 1000);
			}
		});
		lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// onFinishRequest undoes this increase for an empty page, and onError undoes it
				// for a failed request.
				page++;
				getHdList(page, rows);
				lv_refresh.onFooterRefreshComplete();
			}
		});
		lv_hd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent in;
				// Activity id 428 opens SuperBabyActivity with no extra; any other id goes to
				// NewHdDetailActivity as the "id" extra. The click position indexes list_all
				// directly, which holds the rows the adapter shows.
				if (list_all.get(position).getActivityId() == 428) {
					in = new Intent(context, SuperBabyActivity.class);
				} else {
					in = new Intent(context, NewHdDetailActivity.class);
					in.putExtra("id", list_all.get(position).getActivityId());
				}
				startActivity(in);
			}
		});
	}

	/**
	 * 获取活动列表
	 */
	private void getHdList(int page, int rows) {
		// The page and rows arguments shadow the fields. Index 3 of the SaveData array is sent as
		// the token.
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("rows", rows + "");
		baseRequest.put("page", page + "");
		baseRequest.put("token", SaveData.getData(context)[3]);
		sendRequest(URL_HDLIST, baseRequest, false);
	}

	@Override
	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		if (URL_HDLIST.equals(url)) {
			Log.e(LOG_TAG, "==" + content);
			try {
				NewHdListResult result = new Gson().fromJson(content, NewHdListResult.class);
				// A null success throws NullPointerException, which the catch below only logs.
				if (result.getSuccess().equals("0")) {
					ArrayList<NewHdListResult.Entitis.Rows> list = result.getEntities().getRows();
					// Example: a pull-up to page 4 that returns no rows sets page back to 3, so
					// the next pull-up asks for 4 again. Page 1 is never lowered below 1.
					if ((list == null || list.isEmpty()) && page > 1) {
						page--;
					}
					if (list != null) {
						list_all.addAll(list);
					}
					layout_empty.setVisibility(list_all.size() > 0 ? View.GONE : View.VISIBLE);
					adapter.setList(list_all);
					// An explicit notifyDataSetChanged follows setList, so the redraw does not
					// depend on what setList does.
					adapter.notifyDataSetChanged();
				} else {
					// Any other success value shows the server's message as a toast and keeps the
					// rows already loaded.
					ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				Log.e(LOG_TAG, "" + e);
			}
		}
	}

	@Override
	protected void onError(String error) {
		super.onError(error);
		// Undoes the pull-up increase after a network error; page 1 stays 1.
		if (page > 1) {
			page--;
		}
	}
}
