/*
 * Loads finished activities page by page and appends each page to one list that backs the adapter.
 * onCreateView and the two pull gestures call getFinishHd, which sends the token, page and rows.
 * The reply comes back through onFinishRequest, which parses it with Gson, appends the rows and
 * toggles the empty view. The page field is shared by the pull handlers and the reply handler: a
 * pull-up raises it before sending, and an empty, failed or unparsable reply or a network error
 * lowers it again from above 1. A pull-down resets page to 1 and empties the list before it
 * requests.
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
import com.prisadex.dodofans.adapter.FinishHdAdapter;
import com.prisadex.dodofans.model.FinishHdResult;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * 活动页“已完成”标签：已完成的活动（Contanls.getFinishHd，/member/activities/v60），下拉刷新、上拉加载，点击进入活动详情
 */
public class FinishHdFragment extends BaseFragment {
	private String LOG_TAG = "FinishHdFragment";
	private View view;
	private ListView lv_hd;
	private PullToRefreshView lv_refresh;
	private LinearLayout layout_empty;
	private FinishHdAdapter adapter;
	private ArrayList<FinishHdResult.Entitis.Rows> list_all;
	private int page = 1;
	/**
	 * This is the page size sent as rows; every request asks for 8 entries.
	 */
	private int rows = 8;
	private static final String URL_FINISHHD = "https://api.service.example/member/activities/v60";

	public FinishHdFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_hd, null);
		initViews();
		registerListeners();
		// initViews creates a fresh list_all each time the view is built, so paging restarts at
		// page 1 to match it.
		page = 1;
		getFinishHd(page, rows);
		return view;
	}

	@Override
	public void setTabIndex(int index) {

	}

	private void initViews() {
		lv_hd = (ListView) view.findViewById(R.id.lv_hd);
		lv_refresh = (PullToRefreshView) view.findViewById(R.id.lv_refresh);
		layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);
		list_all = new ArrayList<FinishHdResult.Entitis.Rows>();
		adapter = new FinishHdAdapter(context, list_all);
		lv_hd.setAdapter(adapter);
	}

	private void registerListeners() {
		lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The refresh work runs one second after the gesture. Clearing list_all before the
				// request means the reply's rows make up the whole list instead of being added
				// after the old ones.
				lv_refresh.postDelayed(new Runnable() {

					@Override
					public void run() {
						page = 1;
						list_all.clear();
						adapter.setList(list_all);
						getFinishHd(page, rows);
						// The header spinner closes right after the request is sent, not when the
						// reply arrives.
						lv_refresh.onHeaderRefreshComplete();
					}
				}, 1000);
			}
		});
		lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The page is raised before sending; onFinishRequest and onError lower it again
				// when that page yields nothing.
				page++;
				getFinishHd(page, rows);
				lv_refresh.onFooterRefreshComplete();
			}
		});
		lv_hd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent;
				// Activity id 428 opens SuperBabyActivity with no extra; every other id goes to
				// NewHdDetailActivity under the key "id". The click position indexes list_all
				// directly, which holds the rows the adapter shows.
				if (list_all.get(position).getActivityId() == 428) {
					intent = new Intent(context, SuperBabyActivity.class);
				} else {
					intent = new Intent(context, NewHdDetailActivity.class);
					intent.putExtra("id", list_all.get(position).getActivityId());
				}
				startActivity(intent);
			}
		});
	}

	/**
	 * The parameters shadow the fields of the same names, and the reply handler reads the field
	 * page, not this argument. Index 3 of the SaveData array is sent as the token.
	 */
	private void getFinishHd(int page, int rows) {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("page", page + "");
		baseRequest.put("rows", rows + "");
		sendRequest(URL_FINISHHD, baseRequest, false);
	}

	@Override
	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		// Replies for other URLs are left to the base class.
		if (URL_FINISHHD.equals(url)) {
			Log.e(LOG_TAG, "==" + content);
			try {
				FinishHdResult result = new Gson().fromJson(content, FinishHdResult.class);
				// Only success "0" adds rows. A null success throws here and lands in the catch
				// below.
				if (result.getSuccess().equals("0")) {
					ArrayList<FinishHdResult.Entitis.Rows> list = result.getEntities().getActivities();
					// Example: if page 3 comes back empty, page goes back to 2, so the next
					// pull-up asks for 3 again. Page 1 is never lowered, so an empty first page
					// stays at 1 and shows the empty layout.
					if ((list == null || list.isEmpty()) && page > 1) {
						page--;
					}
					if (list != null) {
						list_all.addAll(list);
					}
					layout_empty.setVisibility(list_all.size() > 0 ? View.GONE : View.VISIBLE);
					adapter.setList(list_all);
				} else if (page > 1) {
					page--;
				}
			} catch (Exception e) {
				Log.e(LOG_TAG, "" + e);
				ToastHelper.showToast(context, "数据加载失败", Toast.LENGTH_SHORT);
				if (page > 1) {
					page--;
				}
				layout_empty.setVisibility(list_all.size() > 0 ? View.GONE : View.VISIBLE);
				adapter.setList(list_all);
			}
		}
	}

	@Override
	protected void onError(String error) {
		super.onError(error);
		// A network failure also undoes the pull-up increase, keeping page at the last page that
		// loaded.
		if (page > 1) {
			page--;
		}
	}
}
