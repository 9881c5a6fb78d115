/*
 * Fills channel rows showing an icon, the name, the description, the subscriber count and a
 * subscribe toggle. The toggle's look comes from each entity's hasSubsed. A click reads the
 * current hasSubsed: 1 posts an unsubscribe, 0 posts a subscribe, and any other value opens the
 * login prompt. A successful response flips the entity's flag and calls notifyDataSetChanged, so
 * getView redraws the button from the model. The list, the context and the hasSubsed scratch field
 * are shared between binding and the callbacks.
 */
package com.prisadex.dodofans.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.LoginActivity;
import com.prisadex.dodofans.model.SubscriptionDetailsEntity;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.utils.other.ToastHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查找，关注列表
 * 
 */
public class SubscriptionDetailsAdapter extends BaseAdapter {

	private Context context;
	private String worksid;
	/**
	 * This is a scratch value overwritten by each click before branching. It holds no per-row
	 * state between clicks.
	 */
	private int hasSubsed = 0;
	/**
	 * Held by reference, so setHasSubsed in the callbacks changes the caller's entities, and those
	 * changes survive rebinds.
	 */
	private ArrayList<SubscriptionDetailsEntity> list;
	private AlertDialog dialog;
	public SubscriptionDetailsAdapter(Context context, ArrayList<SubscriptionDetailsEntity> list) {
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() { return list.size();}
	@Override
	public Object getItem(int position) {	return list.get(position);}
	@Override
	public long getItemId(int position) {	return position;}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if(null==convertView){
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_subscription, null);
			vHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			vHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vHolder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
			vHolder.tv_dingyue = (TextView) convertView.findViewById(R.id.tv_dingyue);
			vHolder.tv_cont = (TextView) convertView.findViewById(R.id.tv_cont);
			// This layout is shared with SubscriptionAdapter, where tv_cont stays hidden. This
			// adapter shows it once per inflated view.
			vHolder.tv_cont.setVisibility(View.VISIBLE);
			convertView.setTag(vHolder);
		}else{
			vHolder = (ViewHolder) convertView.getTag();
		}
		
		String urlString = list.get(position).getIcon();
		String url_default = "drawable://" + R.drawable.login_head;
		// Null and empty icons both use the default drawable. Any other value is appended to the
		// server prefix.
		if(urlString != null && !urlString.equals("")){
			ImageLoader.getInstance().displayImage("https://api.media.example" + urlString, 
					vHolder.iv_head,LAppLication.options_head_pic); // 异步加载图片
		}else{
			ImageLoader.getInstance().displayImage(url_default, vHolder.iv_head, LAppLication.options_head_pic);// 异步加载图片
		}
		
		
		// 根据是否已订阅设置按钮状态
		if(list.get(position).getHasSubsed() == 1){
			vHolder.tv_dingyue.setTag("订阅");
			vHolder.tv_dingyue.setText("取消订阅");
			vHolder.tv_dingyue.setBackgroundResource(R.drawable.button_grey02_bg);
		}else{
			vHolder.tv_dingyue.setTag("订阅");
			vHolder.tv_dingyue.setText("订阅");
			vHolder.tv_dingyue.setBackgroundResource(R.drawable.button_blue01_bg);
		}
		vHolder.tv_title.setText(list.get(position).getChannelName());  // 名称
		vHolder.tv_id.setText(list.get(position).getDescription()); // 描述
		// Example: a subscriber count of 12 is shown as "12人订阅".
		vHolder.tv_cont.setText((list.get(position).getSubsedCount()) + "人订阅");
		
      // 订阅
		final ViewHolder holder = vHolder;
		// The listener is replaced on every bind, so the captured position always matches the row
		// this view currently shows.
		vHolder.tv_dingyue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			 // The channel id is sent as the refId string in either request.
			 String classId = list.get(position).getChannelId(); // 频道的ID
			 // 点击按钮
			 hasSubsed = list.get(position).getHasSubsed();
			 if(hasSubsed == 1){
				 requestPraiseTwo(classId,position,holder);
				 
			 }else if(hasSubsed == 0){
				 requestPraise(classId,position,holder);
				 
			 }else{
				 showDialog();
			 }
			}
		});
		return convertView;
	}
	
	
	 /**
	  * Posts the token and channel id to the action endpoint. On success 0 it toasts, restyles the
	  * holder, sets hasSubsed to 1 and refreshes. Other codes show the server's message.
	  */
	 private void requestPraise(String classId,final int pos,final ViewHolder vHolder) {
			 SGHttpClient sClient = new SGHttpClient(context);
			 BaseRequest baseRequest = new BaseRequest();
			 baseRequest.put("token", SaveData.getData(context)[3]);
			 baseRequest.put("refId", classId + "");				
			 String url = "https://api.media.example/member/action/403";
			 sClient.doPost(url, baseRequest, new CallBack() {
			  public void onStart() {
			   super.onStart();
			   // 实现类的start方法
			  }
			  @Override
			  public void onSuccess(String result) {
			   super.onSuccess(result);
			   JSONObject js;
			   try {
				  js = new JSONObject(result);
				  int success = js.getInt("success");
				  if(success == 0){
						ToastHelper.showToast(context, "订阅成功",Toast.LENGTH_SHORT);
						vHolder.tv_dingyue.setBackgroundResource(R.drawable.button_grey02_bg);
						vHolder.tv_dingyue.setText("取消订阅");
						vHolder.tv_dingyue.setTag("取消订阅");
						list.get(pos).setHasSubsed(1); 
						// Refreshing makes getView rebind visible rows from the model. The tag
						// "取消订阅" set just above is therefore replaced with "订阅" at the next bind.
						SubscriptionDetailsAdapter.this.notifyDataSetChanged();
				  }else{
					   Toast.makeText(context, js.getString("message"), Toast.LENGTH_LONG).show();
				  }
			   } catch (JSONException e) {
				e.printStackTrace();
				// A body that is not JSON, or that lacks "success", reaches this catch and shows
				// "订阅失败".
				ToastHelper.showToast(context, "订阅失败", Toast.LENGTH_SHORT);
			   }
			  }
			  @Override
			  public void onFail(String result) {
			   super.onFail(result);
			   // A transport failure is only logged. The entity keeps its old hasSubsed, so the
			   // next click retries the same request.
			   Log.e("响应失败",result);
			  }
			 });
	}
	 
	 
	 /**
	  * Mirrors requestPraise on the unaction endpoint. On success 0 it shows a blue "订阅", sets
	  * hasSubsed to 0 and refreshes, and a parse failure shows "取消订阅失败".
	  */
	 private void requestPraiseTwo(String classId,final int pos,final ViewHolder vHolder) {
			 SGHttpClient sClient = new SGHttpClient(context);
			 BaseRequest baseRequest = new BaseRequest();
			 baseRequest.put("token", SaveData.getData(context)[3]);
			 baseRequest.put("refId", classId + "");				
			 String url = "https://api.media.example/member/unaction/403";
			 sClient.doPost(url, baseRequest, new CallBack() {
			  public void onStart() {
			   super.onStart();
			   // 实现类的start方法
			  }
			  @Override
			  public void onSuccess(String result) {
			   super.onSuccess(result);
			   JSONObject js;
			   try {
				  js = new JSONObject(result);
				  int success = js.getInt("success");
				  if(success == 0){
						ToastHelper.showToast(context, "取消订阅成功",Toast.LENGTH_SHORT);
						vHolder.tv_dingyue.setBackgroundResource(R.drawable.button_blue01_bg);
						vHolder.tv_dingyue.setText("订阅");
						vHolder.tv_dingyue.setTag("订阅");
						list.get(pos).setHasSubsed(0);  
						SubscriptionDetailsAdapter.this.notifyDataSetChanged();
				  }else{
					   Toast.makeText(context, js.getString("message"), Toast.LENGTH_LONG).show();
				  }
			   } catch (JSONException e) {
				e.printStackTrace();
				ToastHelper.showToast(context, "取消订阅失败", Toast.LENGTH_SHORT);
			   }
			  }
			  @Override
			  public void onFail(String result) {
			   super.onFail(result);
			   Log.e("响应失败",result);
			  }
			 });
	}
	 
	 
	 /**
	  * Reached from a click only when hasSubsed is neither 0 nor 1. The dialog cannot be canceled,
	  * and choosing login starts LoginActivity after dismissing it.
	  */
	 public void showDialog() {
		 dialog = new AlertDialog.Builder(context,
				 AlertDialog.THEME_HOLO_LIGHT).setTitle("账号未登录！")
				 .setItems(new String[] { "立即登录" },
						 new DialogInterface.OnClickListener() {
					 @Override
					 public void onClick(DialogInterface dialog, int which) {
						 switch (which) {
						 case 0:
							 dialog.dismiss();
							 // 跳转
							 Intent intent = new Intent(context, LoginActivity.class);
							 context.startActivity(intent);
							 break;
						 }
					 }
				 }).setNegativeButton("稍后", new DialogInterface.OnClickListener() {
					 @Override
					 public void onClick(DialogInterface dialog, int which) {
						 dialog.dismiss();
					 }
				 }).setCancelable(false).show();
	 }	 
	
	 			
	 
	/**
	 * Cached child views of one row. The click handler captures an instance so the request
	 * callbacks can restyle that row's button.
	 */
	class ViewHolder{ // 头像-图片集合    title-文字集合
		private TextView tv_title;
		private TextView tv_id;
		private TextView tv_cont;
		private TextView tv_dingyue; //订阅
		private ImageView iv_head;
	}
}
