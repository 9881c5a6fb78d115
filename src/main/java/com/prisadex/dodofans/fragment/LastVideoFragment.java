/*
 * Shows the newest video works from a plaza endpoint in a grid and opens a tapped work in
 * MediaWorkShowActivity. getSquareIndex sends page, rows and the stored token. The response comes
 * back through onFinishRequest to setViewOnSquare, which replaces list_newst and sets a new
 * NewstVideoAdapter on the grid. A first load runs in onCreateView. The receiver registered in
 * onCreate reloads whenever a broadcast with ACTION_NAME arrives, until onDestroy unregisters it.
 */
package com.prisadex.dodofans.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.prisadex.dodofans.adapter.NewstVideoAdapter;
import com.prisadex.dodofans.adapter.SquareVideoAdapter;
import com.prisadex.dodofans.api.InformListener;
import com.prisadex.dodofans.model.SquareResult;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

public class LastVideoFragment extends BaseFragment{
	private View view;
	private GridView gv_video;//推荐视频/最新视频列表
	private NewstVideoAdapter newstAdapter;//最新视频适配器
	private SquareVideoAdapter tjAdapter;//推荐视频适配器
	private ArrayList<SquareResult.Entitis.RecommendWork> list_recommend;//推荐视频
	private ArrayList<SquareResult.Entitis.Newestworks> list_newst;//最新视频
	private String LOGTAG = "VideoFragment";
	private long refreshTime = 0;
    private int page = 1;
    private int rows = 4;
    /**
     * Read from the num argument, then set back to 0 each time the grid gets an adapter.
     */
    private int num;
	public LastVideoFragment() {
		super();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle arguments = getArguments();
		// The receiver is registered on context and stays registered until onDestroy, so reload
		// broadcasts are handled even while the fragment is off screen.
		registerBoradcastReceiver();
		if (arguments != null) {
			num = arguments.getInt("num");
		}
	}

	/**
	 * 刷新广播
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context,Intent intent) {
			// action与接收器相同
			if (intent.getAction().equals(ACTION_NAME)) {
				// Reloads with the same page and rows, which replaces what the grid shows.
				getSquareIndex(page, rows);
			}
		}
	};
	//发送广播
	private final String ACTION_NAME = "发送广播";
	
	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver() {  
	     IntentFilter myIntentFilter = new IntentFilter();  
	     myIntentFilter.addAction(ACTION_NAME);  
	     
	     //注册广播        
	     context.registerReceiver(mBroadcastReceiver, myIntentFilter);  
	 }  
	@Override  
	public void onDestroy() {  
	  super.onDestroy();  
	  //注销广播  
	  if (mBroadcastReceiver != null) {  
	     context.unregisterReceiver(mBroadcastReceiver);  
	  }  
	}  
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_video, null);
		initView();
		registListener();
		// A new view gets a request only on the first creation or after more than 1,800,000 ms;
		// otherwise no request is sent.
		if(refreshTime == 0 || (refreshTime != 0 && (System.currentTimeMillis() - refreshTime) > 30 * 60 * 1000)) {//单位是毫秒
			refreshTime = System.currentTimeMillis();
			getSquareIndex(page, rows);
		}
		return view;
	}
	/**
	 * 设置监听事件
	 */
	private void registListener() {
		/**
		 * 跳转视频作品
		 */
		gv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Intent in = new Intent(context, MediaWorkShowActivity.class);
				// position indexes list_newst, the list the current grid adapter was built from.
				in.putExtra("workId", list_newst.get(position).getWorkId());
				startActivity(in);
			}
		});
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		gv_video = (GridView) view.findViewById(R.id.gv_video);
		gv_video.setFocusable(false);
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser && isVisible()) {
			if(context instanceof InformListener) {//向主界面传递一个初始化消息，让它初始化所有的界面信息
				((InformListener)context).inform(1);
			}
			// Acts only if no load has been recorded yet. It marks the current time as the load
			// time and shows list_newst without sending a request.
			if(refreshTime == 0) {
				refreshTime = System.currentTimeMillis();
				newstAdapter = new NewstVideoAdapter(context, list_newst);
				gv_video.setAdapter(newstAdapter);
				num = 0;
			}
			
			
			
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void setTabIndex(int index) {
		
	}
	/**
	 * @param page 页数
	 * @param rows 每页数据量
	 */
	private void getSquareIndex(int page, int rows) {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("page", page + "");
		baseRequest.put("rows", rows + "");
		baseRequest.put("token", SaveData.getData(context)[3]);
		// Errors while sending are ignored; results arrive in onFinishRequest.
		try {
			sendRequest("https://api.service.example/recommanded/index/plaza/v50", baseRequest);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onFinishRequest(String content, String url) {
		super.onFinishRequest(content, url);
		if (url.equals("https://api.service.example/recommanded/index/plaza/v50")) {
			try {
				setViewOnSquare(content);
			} catch (Exception e) {
				Log.e(LOGTAG, "setViewOnSquare error: " + e.toString());
				ToastHelper.showToast(context, "数据加载失败", Toast.LENGTH_SHORT);
			}
		}
	}
	/**
	 * @param content
	 */
	private void setViewOnSquare(String content) {

		Log.e(LOGTAG, "==" + content);
		Gson gson = new Gson();
		SquareResult squareResult = gson.fromJson(content, SquareResult.class);
		
		// Success "0" replaces both lists and the grid adapter; any other value leaves the grid as
		// it was.
		if (squareResult.getSuccess().equals("0")) {
			list_recommend = squareResult.getEntities().getRecommendWork();
			list_newst = squareResult.getEntities().getNewestWorks();
			newstAdapter = new NewstVideoAdapter(context, list_newst);
			gv_video.setAdapter(newstAdapter);
			num = 0;
		}
	}
	
}
