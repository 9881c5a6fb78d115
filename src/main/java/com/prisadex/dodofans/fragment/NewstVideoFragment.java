/*
 * Shows a grid of newest works fetched page by page, 8 rows per request, from the
 * recommanded/more/newestwork endpoint. A pull-down clears the list and reloads page 1, and a
 * pull-up asks for the page after the current one. Each successful reply is appended to
 * list_newstwork, the same list the adapter shows and the item click reads workId from.
 * getMoreNewstWork records the asked page in requestedPage, and setViewOnNewst copies it into page
 * only when a reply is applied.
 */
package com.prisadex.dodofans.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.MediaWorkShowActivity;
import com.prisadex.dodofans.adapter.MoreWorkAdapter;
import com.prisadex.dodofans.api.InformListener;
import com.prisadex.dodofans.model.MoreNewstWorkResult;
import com.prisadex.dodofans.model.MoreWorkList;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

public class NewstVideoFragment extends BaseFragment {
	private View view;
	private GridView lv_work;
	private int video;
	/**
	 * page is the last page actually loaded; requestedPage is the page of the latest request and
	 * becomes page only on a successful reply.
	 */
	private int page = 1;
	private int requestedPage = 1;
	private int rows = 8;
	private String LOGTAG = "NewstVideoFragment";
	
	private PullToRefreshView lv_refresh;
	private ArrayList<MoreWorkList> list_newstwork;
	private long refreshTime = 0;
	private MoreWorkAdapter adapter;

	@Override
	public void setTabIndex(int index) {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			video = bundle.getInt("video");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_splendidvideo, null);
		initView();
		registListener();
		// Each new view starts again from page 1, matching the empty list that initView has just
		// created.
		page = 1;
		getMoreNewstWork(page, rows);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			if (isVisible()) {
				if (context instanceof InformListener) {

				}
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	
	private void registListener() {

		
		// 下拉刷新
		lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			// 这个方法里去请求数据
			@Override
			public void onHeaderRefresh(final PullToRefreshView view) {
				// The reload runs after a 1000 ms delay; the list is cleared before the request so
				// that page 1 replaces the old items rather than joining them.
				lv_refresh.postDelayed(new Runnable() {

					@Override
					public void run() {
						
						page  = 1;//默认 从第一页开始
						try {
							list_newstwork.clear();
							getMoreNewstWork(page, rows);
						} catch (Exception e) {
							ToastHelper.showToast(context, e.getMessage(),
									Toast.LENGTH_SHORT);
						}
						lv_refresh.onHeaderRefreshComplete();
					}

				}, 1000);
			}
		});
		// 上拉加载
		lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			// 这个方法去请求数据
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// page is advanced only after the next page has been added to the list.
				try {
					// E.g. with page 2 loaded this asks for page 3; if that reply fails, page
					// stays 2 and the next pull asks for page 3 again.
					getMoreNewstWork(page+1, rows);

				} catch (Exception e) {
					ToastHelper.showToast(context, e.getMessage(),
							Toast.LENGTH_SHORT);
				}
				lv_refresh.onFooterRefreshComplete();
			}
		});
		
		lv_work.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,
						MediaWorkShowActivity.class);
				// The position indexes list_newstwork directly, which holds because the adapter
				// was built on this same list.
				intent.putExtra("workId",
						list_newstwork.get(position).getWorkId());
				startActivity(intent);
			}
		});
	}
	
	private void initView() {
		list_newstwork = new ArrayList<MoreWorkList>();
		adapter = new MoreWorkAdapter(list_newstwork, context);

		lv_refresh = (PullToRefreshView) view.findViewById(R.id.lv_refresh);
		lv_work = (GridView) view.findViewById(R.id.lv_work);

		lv_work.setAdapter(adapter);
	}
	
	public void getMoreNewstWork(int page ,int rows){
		// Only the latest call is remembered, so whichever reply arrives is credited to the page
		// of the most recent request.
		requestedPage = page;
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("page", ""+page);
		baseRequest.put("rows", ""+rows);
		baseRequest.put("token", SaveData.getData(context)[3]);
		try {
			sendRequest("https://api.service.example/recommanded/more/newestwork", baseRequest);
		} catch (Exception e) {
		}
	}
	@Override
	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		if (url.equals("https://api.service.example/recommanded/more/newestwork")) {
			try {
				setViewOnNewst(content);
			} catch (Exception e) {
			}
		}
	}

	private void setViewOnNewst(String content){
		Gson gson = new Gson();
		MoreNewstWorkResult result = gson.fromJson(content,
				MoreNewstWorkResult.class);
		// success is compared as the string "0"; on success the works are appended and the same
		// list is handed back to the adapter to refresh the grid.
		if (result.getSuccess().equals("0")) {// 0 true
			list_newstwork.addAll(result.getEntities().getNewestWorks());
			adapter.setList(list_newstwork);
			page = requestedPage;
		} else {// 非0 false
			ToastHelper.showToast(context, result.getMessage(),
					Toast.LENGTH_SHORT);
		}
	}
}
