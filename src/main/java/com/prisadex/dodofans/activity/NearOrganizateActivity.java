/*
 * Lists training organizations near the device in pages of eight. onCreate builds the views and
 * the LocationClient in initViews, wires the refresh listeners, then starts the client; the first
 * location fix stores latitude and longitude, stops the client and requests the current page.
 * getNearOrganizate hands the request to the base class's sendRequest, and the reply comes back
 * through onFinishRequest, which routes the nearby URL to setViewOnNearOrganizate to append rows
 * to list_all. Pulling the header resets page to 1 and clears list_all; pulling the footer
 * increments page so the next page's rows are appended.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.NearOrganizateAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.YphResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;
import com.prisadex.dodofans.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * 附近机构
 */
public class NearOrganizateActivity extends BaseActivityNoSliding{
	private TitleLayout titleLayout;
	private int heightScreen,widthScreen;
	private ListView lv_organizate;
	private ArrayList<YphResult.Entitis.Rows> list_all;
	private NearOrganizateAdapter yphworkAdapter;
	private PullToRefreshView lv_refresh;
	/**
	 * rows is the page size sent with every request; page is the 1-based page number, changed only
	 * by the refresh listeners.
	 */
	private int rows=8,page=1;
	private GeoCoder mSearch2;// 根据经纬度搜索地址信息类
	private String LOG_TAG="NearOrganizateActivity";
	private LatLng address2;
	private static final int UPDATE_TIME=5000;
	private static int LOCATION_COUTNS=0;
	/**
	 * Both coordinates stay 0.0 until the first fix, so a refresh pulled before that sends "0.0"
	 * for each.
	 */
	private double longitud;  //地址定位得到的经纬度
	private double latitud;
	private LocationClient locationClient=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearorganizate);
		initViews();
		registerListeners();
		// initViews must run first, since it creates locationClient and registers the listener
		// that triggers the first load.
		locationClient.start();
		locationClient.requestLocation();
	}

	@Override
	protected void initViews() {
		super.initViews();
		this.heightScreen=LAppLication.metrics.heightPixels;
		this.widthScreen=LAppLication.metrics.widthPixels;
		titleLayout=(TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("附近机构");
		list_all=new ArrayList<YphResult.Entitis.Rows>();
		yphworkAdapter=new NearOrganizateAdapter(context, list_all);
		lv_refresh=(PullToRefreshView) findViewById(R.id.lv_refresh);
		lv_organizate=(ListView) findViewById(R.id.lv_organizate);
		lv_organizate.setAdapter(yphworkAdapter);
		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);//打开gps
		option.setPriority(LocationClientOption.NetWorkFirst);
		option.setProdName("LocationDemo");
		// With a 5000 ms scan span, fixes keep arriving. The first fix stops the client and
		// sends one request for the current page.
		option.setScanSpan(UPDATE_TIME);
		locationClient.setLocOption(option);
			locationClient.registerLocationListener(new BDLocationListener() {
				
				@Override
				public void onReceiveLocation(BDLocation location) {
					latitud = location.getLatitude(); //获取纬度信息
					longitud = location.getLongitude(); //获取经度信息
					locationClient.stop();
					getNearOrganizate(rows, page);
					
				}
			});
			
	}

	@Override
	protected void registerListeners() {
		super.registerListeners();
		lv_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The reload runs 1000 ms after the pull. page is reset and the list cleared
				// before the request, so the response fills an empty list instead of appending
				// after old rows.
				lv_refresh.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						page=1;
						list_all.clear();
						yphworkAdapter.notifyDataSetChanged();
						try{
							getNearOrganizate(rows, page);
						}catch(Exception e){
							ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
						}
						// Called as soon as getNearOrganizate returns, without waiting for
						// onFinishRequest.
						lv_refresh.onHeaderRefreshComplete();
					}
				}, 1000);
				
			}
		});
		lv_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// page is raised before the request is sent, e.g. from 1 to 2, so the request
				// carries page 2 with rows 8 and the returned rows are appended after the existing
				// ones.
				page++;
				try{
					getNearOrganizate(rows, page);
				}catch(Exception e){
					ToastHelper.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
				}
				lv_refresh.onFooterRefreshComplete();
				
			}
		});
		lv_organizate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(context,YphShowActivity.class);
				// The position indexes list_all, the same list the adapter was built with.
				intent.putExtra("organizationId", list_all.get(position).getOrganizationId());
				startActivity(intent);
				
			}
		});
	}
	/*
	 * 获取附近机构列表
	 */
	public void getNearOrganizate(int rows,int page) {
		// Every value goes in as a string, e.g. rows 8 and page 2 become "8" and "2"; the
		// coordinates are those of the last fix.
		BaseRequest baseRequest=new BaseRequest();
		baseRequest.put("rows", rows+"");
		baseRequest.put("page", page+"");
		baseRequest.put("token", SaveData.getData(context)[3]);//用户授权凭证
		String longitud_string=Double.toString(longitud);//double转String
		String latitud_string=Double.toString(latitud);
		baseRequest.put("longitude", longitud_string+"");
		baseRequest.put("latitude", latitud_string+"");
		try{
			// The reply does not come back here but through onFinishRequest, matched by this URL.
			sendRequest("https://api.fanapp.example/training/nearby", baseRequest, false);
		}catch(Exception e){
		}
	}
	@Override
	protected void onFinishRequest(String content,String url) {
		super.onFinishRequest(content,url);
		Log.e(LOG_TAG, "=="+content);
		// The URL must equal the one in getNearOrganizate exactly for the response to be handled.
		if(url.equals("https://api.fanapp.example/training/nearby")){
			setViewOnNearOrganizate(content);	
		}
	}
	private void setViewOnNearOrganizate(String content) {
		Gson gson = new Gson();
		try{
			YphResult result=gson.fromJson(content, YphResult.class);
			// The client is stopped again on every response, not only in the location listener.
			locationClient.stop();
			if (result.getSuccess().equals("0")) {
				ArrayList<YphResult.Entitis.Rows> list = result.getEntities().getRow();
				// New rows are appended, and setList receives list_all itself, the same object the
				// adapter already holds.
				list_all.addAll(list);
				yphworkAdapter.setList(list_all);
				yphworkAdapter.notifyDataSetChanged();
			} else {
				ToastHelper.showToast(context, result.getMessage(), Toast.LENGTH_LONG);
			}
		}catch(Exception e){
			// Any exception while parsing or reading the result, such as malformed JSON or a
			// missing success or entities field, ends here with a generic toast.
			ToastHelper.showToast(context, "数据加载失败", Toast.LENGTH_LONG);
		}
	
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The reference is nulled only when the client is still running. After
		// it has been stopped, the reference is kept.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
			locationClient = null;
		}
	}
}
