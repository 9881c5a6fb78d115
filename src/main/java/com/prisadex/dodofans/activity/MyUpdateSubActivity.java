/*
 * Shows the latest works from the user's subscriptions. initViews creates an empty list and
 * attaches the adapter at once, so the list view has an adapter before any data arrives.
 * getMyupdateSub then posts to the updated-subs endpoint and, on success, swaps the parsed rows
 * into both the list field and the adapter. Tapping a row opens MediaWorkShowActivity with that
 * row's works id, read from the same list field. The two header rows navigate to MySubActivity and
 * SubscriptionActivity.
 */
package com.prisadex.dodofans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.adapter.MyUpdateSubAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.UpdateMediaResult;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;

import java.util.ArrayList;

/**
 * 我的最新订阅更新
 */
public class MyUpdateSubActivity extends BaseActivityNoSliding{
	private static final String LOG_TAG="MyUpdateSubActivity";
	private MyUpdateSubAdapter adapter;
	private ListView lv_update;
	protected DialogView dialogView;
	/**
	 * Starts empty and is replaced by each parsed response; it is kept as the adapter's list so
	 * item positions match.
	 */
	private ArrayList<UpdateMediaResult.Entitis.Works.Rows> list;
	private LinearLayout layout_update,layout_sub,layout_subscripe;
	private TitleLayout titleLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myupdatesubs);
		initViews();
		registerListeners();
		getMyupdateSub();
	}

	@Override
	public void onClick(View v) {
		// Handles the two header rows registered in registerListeners; other ids fall through.
		switch(v.getId()){
		case R.id.layout_sub:
			Intent intent=new Intent(context,MySubActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_subscripe:
			Intent intent2=new Intent(context,SubscriptionActivity.class);
			startActivity(intent2);
			break;
		}
	}
	
	@Override
	public void isAvailable() {
		
	}

	@Override
	protected void initViews() {
		dialogView = new DialogView(context);
		titleLayout=(TitleLayout) findViewById(R.id.top);
		titleLayout.getBackImageView().setVisibility(View.VISIBLE);
		titleLayout.getLeftTextView().setText("返回");
		titleLayout.getLeftTextView().setVisibility(View.GONE);
		titleLayout.getRightTextView().setVisibility(View.GONE);
		titleLayout.getRightImageView().setVisibility(View.GONE);
		titleLayout.getTitleTextView().setText("订阅");
		// Created before the adapter so the adapter holds a non-null list from the start.
		list=new ArrayList<UpdateMediaResult.Entitis.Works.Rows>();
		lv_update=(ListView) findViewById(R.id.lv_update);
		adapter=new MyUpdateSubAdapter(context, list);
		lv_update.setAdapter(adapter);
		layout_update=(LinearLayout) findViewById(R.id.layout_update);
		layout_sub=(LinearLayout) findViewById(R.id.layout_sub);
		layout_subscripe=(LinearLayout) findViewById(R.id.layout_subscripe);
		
	}

	@Override
	protected void registerListeners() {
		layout_sub.setOnClickListener(this);
		layout_subscripe.setOnClickListener(this);
		lv_update.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(context,MediaWorkShowActivity.class);
				// The position indexes list, which onSuccess assigns together with
				// adapter.setList.
				intent.putExtra("workId", list.get(position).getWorksId());
				startActivity(intent);
				
			}
		});
	}
	/**
	 * 我的最新订阅更新
	 */
	private void getMyupdateSub(){
		// Dismissing first means a repeated call leaves a single wait dialog.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient=new SGHttpClient(context);
		BaseRequest baseRequest=new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		// The token is put after this log line, so the logged map holds only the version fields.
		Log.e("MyUpdateSubActivityRequest+我的草稿", baseRequest.get().toString());
		baseRequest.put("token", SaveData.getData(context)[3]);
		sClient.doPost("https://api.fanapp.example/selfmedia/mysubs/updated", baseRequest, new CallBack(){
			@Override
			public void onStart(){
				super.onStart();
			}
			@Override
			public void onSuccess(String content){
				super.onSuccess(content);
				// Dismissed before parsing, so the dialog also closes on a parse error.
				dialogView.dimissWaitDialog();
				Log.e("MyUpdateSubActivity请求成功+我的作品搜索", content);
				try {
					Gson gson=new Gson();
					UpdateMediaResult result=gson.fromJson(content, UpdateMediaResult.class);
					// No success code is checked: rows are read directly, and if the parsed object
					// lacks entities or works the call chain throws into the catch, which logs and
					// shows a load failure toast.
					list=result.getEntities().getWorks().getRows();
					// The field and the adapter get the same list object before the view is told
					// to redraw.
					adapter.setList(list);
					adapter.notifyDataSetChanged();
					
				} catch (Exception e) {
					Log.e(LOG_TAG, "parse updated subs failed", e);
					Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
				}
				
			}
			@Override
			public void onFail(String error){
				super.onFail(error);
				// On failure the dialog is closed and the error logged; the shown list is
				// unchanged.
				dialogView.dimissWaitDialog();
				Log.e("MyUpdateSubActivity响应失败", error);
			}
		});
	}

}
