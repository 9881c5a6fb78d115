/*
 * Shows a paged grid of recommended works fetched from the server, with every page appended into
 * one list that backs the grid's adapter. onCreateView builds the views, wires the listeners and
 * requests page 1. Pull-down waits a second, clears the list and reloads page 1, and pull-up asks
 * for the next page. Responses arrive through onFinishRequest, which parses the JSON and appends
 * the rows. onError, or an empty page, moves the page counter back, so the next pull asks for the
 * same page again.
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
import com.prisadex.dodofans.model.MoreRecomendWorkResult;
import com.prisadex.dodofans.model.MoreWorkList;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

public class SplendidVideoFragment extends BaseFragment{
	private View view;
	private PullToRefreshView lv_refresh;
	private GridView lv_work;
	/**
	 * Rows are appended in arrival order, so a grid position indexes this list directly in the
	 * item click handler.
	 */
	private ArrayList<MoreWorkList> list_remandwork;//推荐作品
	private MoreWorkAdapter adapter;
	/**
	 * Holds the "video" argument, or 0 when the fragment has no arguments, because getInt defaults
	 * to 0.
	 */
	private int video;
	/**
	 * One-based number of the page last requested; both the response handler and the error handler
	 * compare it with 1 before stepping it back.
	 */
	private int page = 1;
	private int rows = 8;
	private String LOGTAG = "SplendidVideoFragment";
	private long refreshTime = 0;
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
		
		// initView must run before registListener, because the listeners are attached to the views
		// that initView looks up.
		view = inflater.inflate(R.layout.fragment_splendidvideo, null);
		initView();
		registListener();
		// Reset so that a recreated view starts from the first page again, since initView has just
		// made a new empty list.
		page = 1;
		getMoreRecommandWork(page, rows);
		return view;
	}
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if(isVisibleToUser && isVisible()){
			if(context instanceof InformListener){
				
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	private void registListener() {
		lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The reload runs 1000 ms after the pull, on the view's handler.
				lv_refresh.postDelayed(new Runnable() {

					@Override
					public void run() {
						page = 1;
						try {
							// Clearing first makes the fresh page 1 replace the old rows instead
							// of being appended after them.
							list_remandwork.clear();
							adapter.notifyDataSetChanged();
							getMoreRecommandWork(page, rows);
						} catch (Exception e) {
							ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
						}
						// Called as soon as the request is sent, not when its response arrives.
						lv_refresh.onHeaderRefreshComplete();
					}
				}, 1000);
			}
		});
		lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Incremented before the request is sent. For example, with page 2 shown, a pull
				// asks for page 3; if page 3 comes back empty, setViewOnRecommand sets the counter
				// back to 2.
				page += 1;
				try {
					getMoreRecommandWork(page, rows);
				} catch (Exception e) {
					ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
				}
				lv_refresh.onFooterRefreshComplete();
			}
		});
		lv_work.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,MediaWorkShowActivity.class);
				intent.putExtra("workId", list_remandwork.get(position).getWorkId());
				startActivity(intent);
			}
		});
	}
	private void initView() {
		
		list_remandwork = new ArrayList<MoreWorkList>();
		  
		adapter = new MoreWorkAdapter(list_remandwork,context);

		
		lv_refresh= (PullToRefreshView) view.findViewById(R.id.lv_refresh);
		lv_work = (GridView) view.findViewById(R.id.lv_work);
		lv_work.setAdapter(adapter);
	}
	@Override
	public void setTabIndex(int index) {
		

	}
	@Override
	protected void onFinishRequest(String result, String url) {
		super.onFinishRequest(result, url);
		if (url.equals("https://api.videoapp.example/recommanded/more/newestwork")) {
			
		}else if (url.equals("https://api.videoapp.example/recommanded/more/works")) {//推荐作品
			// Parse failures, such as a response with no entities object, are shown as a toast
			// with the exception message.
			try {
				setViewOnRecommand(result);
			} catch (Exception e) {
				ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
			}
		}
	}
	@Override
	protected void onError(String error) {
		super.onError(error);
		// Steps back from the page that failed so the next pull asks for it again; the counter
		// never goes below 1.
		if (page > 1) {
			page--;
		}
	}
	private void setViewOnRecommand(String result) {
		Gson gson = new Gson();
		MoreRecomendWorkResult moreRecomendWorkResult = gson.fromJson(result, MoreRecomendWorkResult.class);
		// Only a success value of "0" is treated as data; any other value shows the server's
		// message instead.
		if (moreRecomendWorkResult.getSuccess().equals("0")) {
			if (moreRecomendWorkResult.getEntities().getRecommendedworks().isEmpty() && page > 1) {
				page--;
			}
			list_remandwork.addAll(moreRecomendWorkResult.getEntities().getRecommendedworks());
			// Hands the adapter the same list instance it was built with, after the new rows have
			// been appended.
			adapter.setList(list_remandwork);
		}else {
			ToastHelper.showToast(context, moreRecomendWorkResult.getMessage(), Toast.LENGTH_SHORT);
		}
	}
	public void getMoreRecommandWork(int page,int rows) {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("page", page + "");
		baseRequest.put("rows", rows + "");
		// The token is element 3 of the array returned by SaveData.getData.
		baseRequest.put("token", SaveData.getData(context)[3]);
		String url;
		try {
			url = "https://api.videoapp.example/recommanded/more/works";
			// The response comes back through onFinishRequest, keyed by this same URL.
			sendRequest(url, baseRequest);
		} catch (Exception e) {
		}
	}
}
