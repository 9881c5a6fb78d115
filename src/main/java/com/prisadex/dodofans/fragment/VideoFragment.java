/*
 * Shows a grid of recommended works taken from the plaza index endpoint. onCreate registers a
 * broadcast receiver on the context, and onDestroy unregisters it. Each matching broadcast flips
 * num and requests the index again. onCreateView requests the index only when none has been made
 * yet or the last one is more than 30 minutes old. Each successful response replaces the recommend
 * list and installs a new adapter over it. When the tab becomes visible and the host implements
 * InformListener, the host is told 1.
 */
package com.prisadex.dodofans.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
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

import java.util.ArrayList;

public class VideoFragment extends BaseFragment {
	private View view;
	private GridView gv_video;
	/**
	 * Holds the "num" argument, is set to 1 whenever an adapter is installed, and is toggled
	 * between 0 and 1 by the broadcast receiver.
	 */
	private int num;
	private String LOGTAG = "VideoFragment";
	private ArrayList<SquareResult.Entitis.Newestworks> list_newst;//最新作品
	private ArrayList<SquareResult.Entitis.RecommendWork> list_recommend;//推荐作品
	private SquareVideoAdapter tjAdapter;
	private NewstVideoAdapter newstAdapter;
	/**
	 * Epoch milliseconds of the last index request; 0 means no request has been made yet.
	 */
	private long refreshTime = 0;
	private int page = 1;
	private int rows = 4;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		 // Uses the context field inherited from BaseFragment, so that field must already be set
		 // here. The receiver is released in onDestroy.
		 registerBoradcastReceiver(); 
		if (bundle != null) {
			num = bundle.getInt("num");
		}
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser && isVisible()) {
			if (context instanceof InformListener) {
				InformListener starCallBack = (InformListener) context;
				starCallBack.inform(1);
			}
			// Recording the time here also makes onCreateView skip its request for the next 30
			// minutes.
			if (refreshTime == 0) {// 首次可见时设置推荐作品适配器
				refreshTime = System.currentTimeMillis();
				tjAdapter = new SquareVideoAdapter(context, list_recommend);
				gv_video.setAdapter(tjAdapter);
				num = 1;
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_video, null);
		initView();
		registListener();
		// 1000*60*30 = 1,800,000 ms, or 30 minutes. A view recreated 10 minutes after the last
		// request therefore sends no new request.
		if (refreshTime==0||
				(refreshTime!=0&&(System.currentTimeMillis() - refreshTime) > 1000*60*30)) {//防止强制请求
			refreshTime = System.currentTimeMillis();
			getSquareIndex(page, rows);
		}
		return view;
	}
	@Override
	public void setTabIndex(int index) {
	}
	private void getSquareIndex(int page,int rows){
		
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("page","" +page);
		baseRequest.put("rows","" +rows);
		baseRequest.put("token",SaveData.getData(context)[3]);
		String url;
		try {
			url = "https://api.videoapp.example/recommanded/index/plaza/v50";
			// Unlike the two-argument sendRequest used elsewhere, this call passes false as a
			// third argument.
			sendRequest(url, baseRequest, false);
		} catch (Exception e) {
		}		
	}
	@Override
	protected void onFinishRequest(String result, String url) {
		super.onFinishRequest(result, url);
		if (url.equals("https://api.videoapp.example/recommanded/index/plaza/v50")) {
			try {
				setViewOnSquare(result);
			} catch (Exception e) {
				// Any parse failure is logged with its stack trace and shown as a fixed toast.
				Log.e(LOGTAG, "Failed to parse square index response", e);
				ToastHelper.showToast(context, "数据加载失败", Toast.LENGTH_SHORT);
			}
		}
	}

	private void setViewOnSquare(String result) {
		Gson gson = new Gson();
		SquareResult squareResult = gson.fromJson(result,SquareResult.class);
		if(squareResult.getSuccess().equals("0")){
			// Both lists are replaced outright rather than appended to, so each response shows
			// only its own page.
			list_recommend = squareResult.getEntities().getRecommendWork();
			list_newst = squareResult.getEntities().getNewestWorks();
			tjAdapter = new SquareVideoAdapter(context,list_recommend);
			gv_video.setAdapter(tjAdapter);
			num = 1;	
		}
	}
	
	private void registListener() {
		gv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,MediaWorkShowActivity.class);
				// The position indexes list_recommend, which is the same list the current adapter
				// was built from.
				intent.putExtra("workId", list_recommend.get(position).getWorkId());
				startActivity(intent);
			}
		});
	}
	private void initView() {
		gv_video = (GridView) view.findViewById(R.id.gv_video);
		gv_video.setFocusable(false);
	}

	private final String ACTION_NAME = "发送广播";
	 /**
	  * Created when the fragment is constructed, so it exists before registerBoradcastReceiver
	  * runs in onCreate.
	  */
	 private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){
		  @Override
		  public void onReceive(Context context, Intent intent) {
		      String action = intent.getAction();
		      // The filter already restricts the receiver to ACTION_NAME; this check repeats that
		      // restriction.
		      if(action.equals(ACTION_NAME)){//当前广播行为页面发送的匹配
		    	  if (num == 0) {
		    		  num = 1;
		    	  }else {
		    		  num = 0;  
		    	  }
		    	// Each broadcast fetches the same page and row count again; these values are never
		    	// changed in this class.
		    	getSquareIndex(page, rows);
		      }
		      
		  }
		 };
		 //注册一个广播
		 public void registerBoradcastReceiver() { 
		  IntentFilter myIntentFilter = new IntentFilter(); 
		  myIntentFilter.addAction(ACTION_NAME); 
		  //注册广播         
		  context.registerReceiver(mBroadcastReceiver, myIntentFilter); 
		 } 
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so this
		// must stay paired with the registration in onCreate.
		if(mBroadcastReceiver != null){
			context.unregisterReceiver(mBroadcastReceiver);
		}
	}
}
