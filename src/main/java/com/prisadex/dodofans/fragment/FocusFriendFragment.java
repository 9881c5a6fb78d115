/*
 * Shows a paged list of members fetched by a request sent with action "400", with pull-down
 * refresh and pull-up paging. Requests go through the inherited sendRequest, and the response
 * comes back through onFinishRequest, which routes it to setViewOnMyFocusFriend by URL. The page
 * field decides whether a response replaces the list (page 1) or is appended to it.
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
import com.prisadex.dodofans.activity.MemberActivity;
import com.prisadex.dodofans.adapter.FocusFriendAdapter;
import com.prisadex.dodofans.model.MyFocusFriendResult;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

public class FocusFriendFragment extends BaseFragment{

	private View view;
	private ListView lv_friend;
	private PullToRefreshView lv_refresh;
	private int page = 1, rows = 8;
	private ArrayList<MyFocusFriendResult.Entitis.Rows> list_all;
	private FocusFriendAdapter adapter;
	private String TAG = "FocusFriendFragment";
	private LinearLayout layout_empty;//空页面的视图
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_myfocusfriend, null);
		initView();
		page = 1;
		getFoucusList(page, rows);
		return view;
	}
	@Override
	public void setTabIndex(int index) {
	}
	private void initView() {
		lv_friend = (ListView) view.findViewById(R.id.lv_friend);
		lv_refresh = (PullToRefreshView) view.findViewById(R.id.lv_refresh);
		list_all=new ArrayList<MyFocusFriendResult.Entitis.Rows>();
		layout_empty=(LinearLayout) view.findViewById(R.id.layout_empty);
		adapter=new FocusFriendAdapter(context, list_all);
		lv_friend.setAdapter(adapter);
		
		lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The reload runs 1 second after the pull, and the header indicator closes right
				// after the request is sent rather than when the response arrives.
				lv_friend.postDelayed(new Runnable() {
					@Override
					public void run() {
						page=1;
						getFoucusList(page, rows);						
						lv_refresh.onHeaderRefreshComplete();
					}
				}, 1000);
			}
		});
		lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// page grows before the request and is not rolled back, so a failed page is
				// skipped by the next pull.
				page ++;
				getFoucusList(page, rows);
				lv_refresh.onFooterRefreshComplete();
			}
		});
		
		lv_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				 Intent intent=new Intent(context, MemberActivity.class);				
				 // A plain ListView maps positions straight to list_all, so position 0 opens the
				 // first member.
				 intent.putExtra("memberId", list_all.get(position).getMemberId());
				 context.startActivity(intent);
			}
		});
	}
	
	/**
	 * The page parameter shadows the field. setViewOnMyFocusFriend reads the field, so callers
	 * must set page before calling.
	 */
	public void getFoucusList(int page,int rows){
		BaseRequest baseRequest=new BaseRequest();
		baseRequest.put("page", "" + page);
		baseRequest.put("rows", "" + rows);
		baseRequest.put("action", "400");
		baseRequest.put("token", SaveData.getData(context)[3]);
		sendRequest("https://api.appservice.example/member/myfans380", baseRequest, false);
	}
	
	@Override
	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		Log.e(TAG, "==" + content);
		if (url.equals("https://api.appservice.example/member/myfans380")) {
			setViewOnMyFocusFriend(content);
		}
	}
	private void setViewOnMyFocusFriend(String content){
		Gson gson=new Gson();
		MyFocusFriendResult result=gson.fromJson(content, MyFocusFriendResult.class);
		if (result.getSuccess().equals("0")) {
			// On page 1 the list is cleared before new rows are added, so a refresh replaces the
			// items instead of appending.
			if (page == 1) {
				list_all.clear();//刷新的时候把列表清空重新加载
				adapter.setList(list_all);
			}
			ArrayList<MyFocusFriendResult.Entitis.Rows> list=result.getEntities().getRows();
			if (list!=null) {
				list_all.addAll(list);
				if (list_all.size()>0) {
					layout_empty.setVisibility(View.GONE);
					adapter.setList(list_all);
				}else {
					layout_empty.setVisibility(View.VISIBLE);
				}
			}else {
				// With no rows in the response, loaded items stay and the empty view shows only if
				// nothing has loaded.
				layout_empty.setVisibility(list_all.size()>0 ? View.GONE : View.VISIBLE);
			}
		}else {
			ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
		}
		
	}

}
