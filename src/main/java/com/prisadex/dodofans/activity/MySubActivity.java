/*
 * Shows the user's subscription list and subscription history in two list views, loaded from the
 * mysubs endpoint when the screen is created. onCreate binds the views, attaches click listeners,
 * then calls getMySub, whose success callback parses the response with Gson, stores both row lists
 * in fields and builds fresh adapters for them. The item click listeners read those same fields by
 * position to open MemberMediaActivity with the row's channel id. requestSubs and cancelsub
 * implement the two adapter callback interfaces, post a refId to the subscribe or unsubscribe
 * endpoint, and call getMySub again on success so both lists are rebuilt.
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
import com.prisadex.dodofans.adapter.HistorySubAdapter;
import com.prisadex.dodofans.adapter.SelfMediaSubAdapter;
import com.prisadex.dodofans.base.BaseActivityNoSliding;
import com.prisadex.dodofans.model.SelfMediaSubResult;
import com.prisadex.dodofans.utils.app.AppManager;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.dialog.DialogView;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.SystemUtils;
import com.prisadex.dodofans.utils.other.TitleLayout;
import com.prisadex.dodofans.utils.other.ToastHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订阅
 *
 */
public class MySubActivity extends BaseActivityNoSliding implements HistorySubAdapter.Subclick,SelfMediaSubAdapter.CancelClick{
	private static final String LOG_TAG="MySubActivity";
	
	private ListView lv_history,lv_sub;
	private LinearLayout layout_update,layout_subscript;
	private TitleLayout titleLayout;
	/**
	 * Replaced as a whole on every successful getMySub; history item clicks index into it, so it
	 * must stay the list the history adapter was built from.
	 */
	private ArrayList<SelfMediaSubResult.Entitis.History.Rows> list_history;
	/**
	 * Replaced together with the subscription adapter on each load, for the same position lookup
	 * in lv_sub clicks.
	 */
	private ArrayList<SelfMediaSubResult.Entitis.Subs.Rows> list_subs;
	protected DialogView dialogView;
	/**
	 * Recreated on every successful load rather than updated in place.
	 */
	private SelfMediaSubAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysubs);
		initViews();
		registerListeners();
		getMySub();
	}

	@Override
	public void onClick(View v) {
		// Handles the two header rows registered in registerListeners; any other id falls through
		// without action.
		switch(v.getId()){
		case R.id.layout_update:
			Intent intent=new Intent(context,MyUpdateSubActivity.class);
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
		lv_history=(ListView) findViewById(R.id.lv_history);
		lv_sub=(ListView) findViewById(R.id.lv_sub);
		layout_update=(LinearLayout) findViewById(R.id.layout_update);
		// The field layout_subscript is bound to the view id layout_subscripe, and onClick
		// switches on that id.
		layout_subscript=(LinearLayout) findViewById(R.id.layout_subscripe);
	}

	@Override
	protected void registerListeners() {
		layout_update.setOnClickListener(this);
		layout_subscript.setOnClickListener(this);
		lv_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(context,MemberMediaActivity.class);
				// The position maps straight into list_subs, which matches because lv_sub's
				// adapter is built from that same list in getMySub.
				intent.putExtra("memberId",list_subs.get(position).getChannelId());
				startActivity(intent);
				
			}
		});
		lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(context,MemberMediaActivity.class);
				intent.putExtra("memberId",list_history.get(position).getChannelId());
				startActivity(intent);
			}
		});
	}
	/**
	 * 我的订阅
	 */
	private void getMySub(){
		// Dismissing before showing means a reload triggered by requestSubs or cancelsub while a
		// dialog is open closes the earlier one first.
		dialogView.dimissWaitDialog();
		dialogView.showWaitProgerssDialog(true);
		SGHttpClient sClient=new SGHttpClient(context);
		BaseRequest baseRequest=new BaseRequest();
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		// The token is put after this log line, so the logged map holds only the three version
		// fields.
		Log.e("MySubActivityRequest+我的草稿", baseRequest.get().toString());
		// The fourth element of the stored data array is sent as the token.
		baseRequest.put("token", SaveData.getData(MySubActivity.this.context)[3]);
		sClient.doPost("https://api.fanapp.example/selfmedia/mysubs", baseRequest, new CallBack(){
			@Override
			public void onStart(){
				super.onStart();
			}
			@Override
			public void onSuccess(String content){
				super.onSuccess(content);
				// Dismissed before parsing, so the dialog also closes when the body cannot be
				// parsed.
				dialogView.dimissWaitDialog();
				Log.e("MySubActivity请求成功+我的作品搜索", content);
				try {
					Gson gson=new Gson();
					SelfMediaSubResult result=gson.fromJson(content, SelfMediaSubResult.class);
					// success is compared as the string "0"; any other value leaves the lists and
					// adapters as they were.
					if(result.getSuccess().equals("0")){
						
						ArrayList<SelfMediaSubResult.Entitis.Subs.Rows> subsRows=result.getEntities().getSubs().getRows();
						ArrayList<SelfMediaSubResult.Entitis.History.Rows> historyRows=result.getEntities().getHistory().getRows();
						// Each field is assigned before its adapter is set on the view, so clicks
						// always index the list the visible adapter holds.
						list_subs=subsRows;
						adapter=new SelfMediaSubAdapter(context,list_subs);
						
						list_history=historyRows;
						HistorySubAdapter historySubAdapter=new HistorySubAdapter(context,list_history);
						lv_history.setAdapter(historySubAdapter);
						lv_sub.setAdapter(adapter);
					}
				} catch (Exception e) {
				}
				
			}
			@Override
			public void onFail(String error){
				super.onFail(error);
				// On failure only the dialog is closed and the error logged; the lists stay as
				// last loaded.
				dialogView.dimissWaitDialog();
				Log.e("MySubActivity响应失败", error);
			}
		});
	}

	@Override
	public void requestSubs(int memberid) {
		SGHttpClient sClient=new SGHttpClient(context);
		BaseRequest baseRequest=new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		// The id is sent as text, e.g. 42 becomes "42".
		baseRequest.put("refId", memberid+"");
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		sClient.doPost("https://api.fanapp.example/member/action/403", baseRequest, new CallBack(){
			@Override
			public void onStart(){
				super.onStart();
			}
			@Override
			public void onSuccess(String content){
				super.onSuccess(content);
				try {
					JSONObject jsonObject=new JSONObject(content);
					if(jsonObject.getInt("success")==0){
						ToastHelper.showToast(context, "订阅成功", Toast.LENGTH_SHORT);
						getMySub();
					}else{
						Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(String error){
				super.onFail(error);
			}
		});
	
	}

	@Override
	public void cancelsub(int refId) {
		SGHttpClient sClient=new SGHttpClient(context);
		BaseRequest baseRequest=new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("refId", refId+"");
		baseRequest.put("appversion", AppManager.getVersionName(context));
		baseRequest.put("systemversion", SystemUtils.getSystemVersion());
		baseRequest.put("apiversion", SystemUtils.getAPIVersion());
		sClient.doPost("https://api.fanapp.example/member/unaction/403", baseRequest, new CallBack(){
			@Override
			public void onStart(){
				super.onStart();
			}
			@Override
			public void onSuccess(String content){
				super.onSuccess(content);
				try {
					JSONObject jsonObject=new JSONObject(content);
					if(jsonObject.getInt("success")==0){
						ToastHelper.showToast(context, "取消订阅", Toast.LENGTH_SHORT);
						getMySub();
					}else{
						Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(String error){
				super.onFail(error);
			}
		});
	}

}
