/*
 * Shows the user's friend list from the member/myfriends380 endpoint in a paged, pull-to-refresh
 * list, and opens MemberActivity for a tapped row. Unlike the comment tabs, it requests the first
 * page as soon as the view is built, with no visibility check. Pull-down resets to page 1 and
 * pull-up asks for the next page. Replies come back through onFinishRequest and are appended to
 * list_all, and page steps back when a request fails or a later page comes back empty.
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
import com.prisadex.dodofans.adapter.NewFriendAdapter;
import com.prisadex.dodofans.model.MyFriendResult;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

public class NewFriendFragment extends BaseFragment{
	
	private View view;
	private ListView lv_friend;
	private LinearLayout layout_empty;
	private PullToRefreshView lv_refresh;
	/**
	 * Backing list shared with the adapter; each page's rows are appended, and only a pull-down
	 * reset empties it.
	 */
	private ArrayList<MyFriendResult.Entitis.Rows> list_all;
	private NewFriendAdapter adapter;
	
	private int page=1;
	private int rows=8;
	
	private String TAG = "NewFriendFragment";
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_friend, null);
		initView();
		// The request is sent with the current page value after initView, so list_all and the
		// adapter exist before the reply is handled.
		getMyFriendList(page, rows);
		return view;
	} 
	
	private void initView() {
		lv_friend = (ListView) view.findViewById(R.id.lv_friend);
		lv_refresh = (PullToRefreshView) view.findViewById(R.id.lv_refresh);
		list_all = new ArrayList<MyFriendResult.Entitis.Rows>();
		layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);
		adapter = new NewFriendAdapter(context, list_all);
		lv_friend.setAdapter(adapter);
		
		lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				lv_friend.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    	// After a 1000 ms delay the list is cleared and handed back to the
                    	// adapter, so the screen empties before page 1 is fetched.
                    	page = 1;
        				list_all.clear();
        				adapter.setList(list_all);
                    	getMyFriendList(page, rows);
                        lv_refresh.onHeaderRefreshComplete();
                    }
                }, 1000);
			}
		});
		lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The page is advanced before asking; onError or an empty reply moves it back.
				page++;
				getMyFriendList(page, rows);
				lv_refresh.onFooterRefreshComplete();
			}
		});
		
		lv_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent = new Intent(context, MemberActivity.class);
				// position indexes list_all directly, since no header views are added to lv_friend
				// here; the row's memberId is passed as the "memberId" extra.
				intent.putExtra("memberId", list_all.get(position).getMemberId());
				context.startActivity(intent);
			}
		});
	}
	
	@Override
	public void setTabIndex(int index) {
	}
	
	public void getMyFriendList(int page,int rows) {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("page", page+"");
		baseRequest.put("rows", rows+"");
		// The token is the fourth entry of the array SaveData returns; page and rows are sent as
		// strings.
		baseRequest.put("token", SaveData.getData(context)[3]);
		sendRequest("https://api.app.example/member/myfriends380", baseRequest, false);
	}
	
	@Override
	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		Log.e(TAG, "=="+content);
		// Only replies whose URL matches the string sent in getMyFriendList are parsed.
		if(url.equals("https://api.app.example/member/myfriends380")){
			setViewOnMyFocusFriend(content);
		}
	}
	
	@Override
	protected void onError(String error) {
		super.onError(error);
		// Returns page to the one that failed: a failure on page 3 sets it to 2, and the next
		// pull-up asks for 3 again.
		if(page>1){
			page--;
		}
	}
	
	private void setViewOnMyFocusFriend(String content) {
		Gson gson = new Gson();
		MyFriendResult result = gson.fromJson(content, MyFriendResult.class);
		// A success value of "0" lets the rows through; any other value shows the server message
		// and keeps the current list.
		if(result.getSuccess().equals("0")){
			ArrayList<MyFriendResult.Entitis.Rows> list = result.getEntities().getRows();
			// An empty later page marks the end: an empty page 3 sets page to 2, so a further
			// pull-up retries 3.
			if((list==null||list.isEmpty())&&page>1){
				page--;
			}
			if(list!=null){
				list_all.addAll(list);
				// The empty-state layout shows only when no friends have been collected over all
				// pages.
				if(list_all.size()>0){
					layout_empty.setVisibility(View.GONE);
					adapter.setList(list_all);
				}else{
					layout_empty.setVisibility(View.VISIBLE);
				}
			}else{
				layout_empty.setVisibility(list_all.size()>0 ? View.GONE : View.VISIBLE);
			}
		}else{
			ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_SHORT);
		}
	}
	
}
