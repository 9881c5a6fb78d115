/*
 * Shows the comments returned by the remark/favorite endpoint in a paged, pull-to-refresh list.
 * Loading starts when the tab becomes visible, on pull-down (reset to page 1) or on pull-up (next
 * page). Each path sends a request through sendRequest, and the reply comes back through
 * onFinishRequest, which parses it and appends rows to list_comment. The shared page field steps
 * back when a request fails or a later page comes back empty, so the next pull-up asks for that
 * page again.
 */
package com.prisadex.dodofans.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.MyAllCommentAdapter;
import com.prisadex.dodofans.model.MyAllCommentResult;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

public class MyGzCommentFragment extends BaseFragment{
	
	private View view;
	private ListView lv_comment;
	private LinearLayout layout_empty;
	private PullToRefreshView lv_refresh;
	/**
	 * Backing list shared with the adapter; rows from every page are appended here, and only a
	 * reset to page 1 empties it.
	 */
	private ArrayList<MyAllCommentResult.Entitis.Rows> list_comment;
	private MyAllCommentAdapter adapter;
	
	private int page=1;
	private int rows=8;
	
	private String TAG = "MyGzCommentFragment";
	
	/**
	 * Time in ms of the last visibility-driven reload; 0 means nothing has loaded yet, so the
	 * first visible hint always loads.
	 */
	private long refreshTime=0;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_mygzcomment, null);
		initView();
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// reload at most once every 30 minutes when the tab becomes visible
		if(isVisibleToUser&&isVisible()){
			// isVisible() stays false until the fragment's view exists, so list_comment and
			// adapter from initView are set before this block uses them. 1000*60*30 is 1,800,000
			// ms: a hint 20 minutes after the last load does nothing, while one 31 minutes after
			// clears the list and fetches page 1.
			if(refreshTime==0||(refreshTime!=0&&(System.currentTimeMillis()-refreshTime>(1000*60*30)))){
				refreshTime = System.currentTimeMillis();
				page = 1;
				list_comment.clear();
				adapter.notifyDataSetChanged();
				getMyAttendComment(page, rows);
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	private void initView() {
		lv_comment = (ListView) view.findViewById(R.id.lv_comment);
		lv_refresh = (PullToRefreshView) view.findViewById(R.id.lv_refresh);
		list_comment = new ArrayList<MyAllCommentResult.Entitis.Rows>();
		layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);
		adapter = new MyAllCommentAdapter(context, list_comment,2);
		lv_comment.setAdapter(adapter);
		
		lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The reset and reload run after a 1000 ms delay posted on the list, and the
				// header spinner is closed right after the request is sent.
				lv_comment.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    	page = 1;
        				list_comment.clear();
        				adapter.notifyDataSetChanged();
                    	getMyAttendComment(page, rows);
                        lv_refresh.onHeaderRefreshComplete();
                    }
                }, 1000);
			}
		});
		lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The page is advanced before asking; onError or an empty reply rolls it back.
				page++;
				getMyAttendComment(page, rows);
				lv_refresh.onFooterRefreshComplete();
			}
		});
	}
	
	@Override
	public void setTabIndex(int index) {
	}
	
	public void getMyAttendComment(int page,int rows) {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("page", page+"");
		baseRequest.put("rows", rows+"");
		// The token is the fourth entry of the array SaveData returns; page and rows are sent as
		// strings.
		baseRequest.put("token", SaveData.getData(context)[3]);
		sendRequest("https://api.app.example/remark/favorite", baseRequest, false);
	}
	
	@Override
	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		Log.e(TAG, "=="+content);
		// Only replies for this exact URL are handled, so it must match the string sent in
		// getMyAttendComment.
		if(url.equals("https://api.app.example/remark/favorite")){
			setViewOnComment(content);
		}
	}
	
	@Override
	protected void onError(String error) {
		super.onError(error);
		// Undoes the footer's page++: a failure on page 3 leaves page at 2, so the next pull-up
		// asks for 3 again. Page 1 is never lowered.
		if(page>1){
			page--;
		}
	}
	
	private void setViewOnComment(String content) {
		Gson gson = new Gson();
		MyAllCommentResult result = gson.fromJson(content, MyAllCommentResult.class);
		// A success value of "0" lets the rows through; any other value shows the server message
		// and leaves the list as it was.
		if(result.getSuccess().equals("0")){
			ArrayList<MyAllCommentResult.Entitis.Rows> list = result.getEntities().getRows();
			// An empty later page marks the end: an empty page 4 sets page back to 3, so another
			// pull-up retries 4.
			if((list==null||list.isEmpty())&&page>1){
				page--;
			}
			if(list!=null){
				list_comment.addAll(list);
				// The empty-state layout shows only when no rows have been collected across all
				// pages.
				if(list_comment.size()>0){
					layout_empty.setVisibility(View.GONE);
					adapter.setList(list_comment);
				}else{
					layout_empty.setVisibility(View.VISIBLE);
				}
			}else{
				layout_empty.setVisibility(list_comment.size()>0 ? View.GONE : View.VISIBLE);
			}
		}else{
			ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
		}
	}
	
}
