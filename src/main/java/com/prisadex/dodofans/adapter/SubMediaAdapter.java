/*
 * Fills list rows for saved media items: each row shows the work's name, its cover image, its
 * visit count and its update date. Row views are recycled through a ViewHolder stored as the
 * view's tag. Cover images load asynchronously through the shared ImageLoader, falling back to a
 * bundled drawable. The class also builds a POST request that sends the stored token and a
 * reference id, and it can show a login prompt dialog. Both are self-contained and share only the
 * context.
 */
package com.prisadex.dodofans.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.LoginActivity;
import com.prisadex.dodofans.model.OtherMemberChannelResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏的媒资（微视）
 * 
 */
public class SubMediaAdapter extends BaseAdapter {

	 private Context context;
	 /**
	  * The list is held by reference, not copied. getCount and getItem read it directly, so it
	  * must be non-null before the adapter is attached.
	  */
	 private ArrayList<OtherMemberChannelResult.Entitis.Rows> list ;
	 private AlertDialog dialog;
	 private ImageLoader imageLoader;
	 public SubMediaAdapter(Context context, ArrayList<OtherMemberChannelResult.Entitis.Rows> list) {
	  super();
	  this.context = context;
	  this.list = list;
	  imageLoader = ImageLoader.getInstance();
	 }
	 @Override
	 public int getCount() {
	  return list.size();
	 }
	 //设集合
	 public void setList(ArrayList<OtherMemberChannelResult.Entitis.Rows> list){
	  // Only swaps the reference. The list view keeps showing the old rows until the caller
	  // invokes notifyDataSetChanged.
	  this.list = list;
	 }
	 @Override
	 public Object getItem(int position) {
	  return list.get(position);
	 }
	 
	 @Override
	 public long getItemId(int position) {
	  // The id is just the position, so ids are not stable when rows are inserted or removed.
	  return position;
	 }
	 @Override
	 public View getView(final int position, View convertView, ViewGroup parent) {
	  ViewHolder vhHolder;
	  // A view is inflated and its children looked up only when there is nothing to recycle. Every
	  // field is rebound below on each call, so a reused view never keeps the previous row's text
	  // or image.
	  if(convertView==null){
		  convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_mymedia,null);
		  vhHolder = new ViewHolder();
		  vhHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_title);
		  vhHolder.tv_playcount = (TextView) convertView.findViewById(R.id.tv_playcount);
		  vhHolder.iv_content = (ImageView) convertView.findViewById(R.id.iv_content);
		  vhHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		  convertView.setTag(vhHolder);
	  }else{
		  vhHolder = (ViewHolder) convertView.getTag();
	  }
	  vhHolder.tv_content.setText(list.get(position).getWorksName());  
	  String url_default = "drawable://" + R.drawable.login_head;
	  // Only a null cover selects the default. Any other value is treated as a path relative to
	  // the media server and appended to its host prefix.
	  if(list.get(position).getCover()!=null){
		   String  urlString = "https://api.media.example" + list.get(position).getCover();
		   imageLoader.displayImage(urlString, vhHolder.iv_content, LAppLication.options_imag_pic); // 异步加载图片
	  }else{
		  imageLoader.displayImage(url_default, vhHolder.iv_content, LAppLication.options_imag_pic); // 异步加载图片
	  }
	  // Example: a visit count of 37 is shown as "播放：37".
	  vhHolder.tv_playcount.setText("播放：" + list.get(position).getVisitedCount());
	  vhHolder.tv_time.setText(list.get(position).getUpdatedDate());
	  
	  return convertView;
	 }
	 
	 
	 
	 
	 /**
	  * Caches the row's child views so getView avoids repeated findViewById calls. An instance
	  * lives as the tag of each inflated row.
	  */
	 public class ViewHolder {
		 private TextView tv_content, tv_playcount,tv_time ; // 标题、播放次数、时间
		 private ImageView iv_content ; //微视内容
	 }
	 
	 
	 
	 
	 
	 
	 
	 //网络请求:取消收藏
	 private void cancelSubs(int refId,final ViewHolder vHolder,final int pos) {
		 // Posts the token and refId to the unaction endpoint. The callback parses "success" but
		 // changes neither the list nor the holder. A non-JSON body or a missing key is printed
		 // and swallowed.
		 SGHttpClient sClient = new SGHttpClient(context);
		 BaseRequest baseRequest = new BaseRequest();
		 // The token is read fresh on each call, as element 3 of the array returned by
		 // SaveData.getData.
		 baseRequest.put("token", SaveData.getData(context)[3]);
		 baseRequest.put("refId", refId + "");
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
		   } catch (JSONException e) {
			e.printStackTrace();
		   }
		  }
		  @Override
		  public void onFail(String result) {
		   super.onFail(result);
		  }
		 });
	 }
	 
	 
	 
	 
	 /**
	  * setCancelable(false) stops back presses and outside taps from closing the dialog, so only
	  * "立即登录" or "稍后" can dismiss it. The dialog is also kept in the dialog field.
	  */
	 public void showDialog() {
		 dialog = new AlertDialog.Builder(context,
				 AlertDialog.THEME_HOLO_LIGHT).setTitle("账号未登录！")
				 .setItems(new String[] { "立即登录" },
						 new DialogInterface.OnClickListener() {
					 @Override
					 public void onClick(DialogInterface dialog, int which) {
						 // which is the index into the items array, and that array has one entry,
						 // so only case 0 can occur.
						 switch (which) {
						 case 0:
							 dialog.dismiss();
							 // 跳转
							 Intent intent = new Intent(context, LoginActivity.class);
							 // The dialog is dismissed before the login screen starts, so it is
							 // not left showing when the user returns.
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
}
