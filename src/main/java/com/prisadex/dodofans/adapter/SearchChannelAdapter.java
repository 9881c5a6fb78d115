/*
 * Binds channel search rows to list items with icon, name, description, subscriber count and a
 * subscribe button, and changes the subscription over HTTP. getView draws each row from its
 * hasSubsed flag and wires the button. A click calls requestSubs for 0, cancelSubs for 1, and
 * showDialog for any other value. On a success code of 0 the callbacks restyle the captured holder
 * and write the new flag into the shared list, so the next bind and the next click see the same
 * state.
 */
package com.prisadex.dodofans.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.LoginActivity;
import com.prisadex.dodofans.model.SearchResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索频道列表适配器
 * 
 */
public class SearchChannelAdapter extends BaseAdapter{
	/**
	 * Used to inflate rows, read colors, build the HTTP client, show the dialog and start the
	 * login activity.
	 */
	private Context context;
	private ArrayList<SearchResult.Entitis.SelfChannel.Rows>  list;
	private ImageLoader imageLoader;
	/**
	 * Holds the most recently built login dialog; each showDialog call replaces it.
	 */
	private AlertDialog dialog;
	/**
	 * The list is kept by reference, so flags the callbacks write through setHasSubsed are visible
	 * in the caller's list too.
	 */
	public SearchChannelAdapter(Context context,ArrayList<SearchResult.Entitis.SelfChannel.Rows>  list) {
		this.context=context;
		this.list=list;
		imageLoader=ImageLoader.getInstance();
	}


	public int getCount() {
		return list.size();
	}
	/**
	 * Swaps the backing list only; the caller must still call notifyDataSetChanged for the list
	 * view to redraw.
	 */
	public void setList(ArrayList<SearchResult.Entitis.SelfChannel.Rows> list) {
		this.list = list;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list contents change.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vhHolder;
		// Only a fresh view is inflated and searched with findViewById; a recycled convertView
		// brings its holder back through the tag set below.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_listview_search_two, null);
			vhHolder=new ViewHolder();
			vhHolder.iv_head=(ImageView) convertView.findViewById(R.id.iv_head);
			vhHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			vhHolder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			vhHolder.tv_subnum=(TextView) convertView.findViewById(R.id.tv_subscibenum);
			vhHolder.btn_sub=(Button) convertView.findViewById(R.id.btn_sub);
			convertView.setTag(vhHolder);
		}else{
			vhHolder=(ViewHolder) convertView.getTag();
		}
		vhHolder.tv_name.setText(list.get(position).getChannelName());
		vhHolder.tv_content.setText(list.get(position).getDescription());
		vhHolder.tv_subnum.setText(list.get(position).getSubsedCount()+"人订阅");
		//频道头像
		String url_default="drawable://" + R.drawable.login_head;
		// Only a null icon falls back to the bundled head drawable; any non-null path, even an
		// empty one, is appended to the host and loaded.
		if(list.get(position).getIcon()!=null){
			String urlString = "https://api.fanhub.example"+list.get(position).getIcon();
			imageLoader.displayImage(urlString, vhHolder.iv_head,LAppLication.options_head_pic);
		}else{
			imageLoader.displayImage(url_default, vhHolder.iv_head,LAppLication.options_head_pic);
		}
		// Both branches set color, background and text on every bind, because a recycled button
		// still shows the previous row's style; any value other than 1 gets the unsubscribed look.
		if(1== list.get(position).getHasSubsed()){
			vhHolder.btn_sub.setTextColor(context.getResources().getColor(R.color.db_swox_color));
			vhHolder.btn_sub.setBackgroundResource(R.drawable.icon_button_bg03);
			vhHolder.btn_sub.setText("已订阅");
		}else{
			vhHolder.btn_sub.setTextColor(Color.WHITE);
			vhHolder.btn_sub.setBackgroundResource(R.drawable.icon_button_bg02);
			vhHolder.btn_sub.setText("订阅");
		}
		// Copied into a final local so the anonymous listener and the request callbacks can
		// capture it.
		final ViewHolder holder=vhHolder;
		vhHolder.btn_sub.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is read at click time rather than bind time, so a value written back by
				// a callback decides the next action for this row.
				if(list.get(position).getHasSubsed() == 0){
					//请求订阅
					requestSubs(list.get(position).getChannelId(), holder, position);
				}else if(1== list.get(position).getHasSubsed()){
					//请求取消
					cancelSubs(list.get(position).getChannelId(), holder, position);
				}else{
					showDialog();
				}
			}
		});
		return convertView;
	}
/*	  1、如果hasSubsed=0 按钮显示背景bg02-png
	    2、如果hasSubsed=1 按钮方形背景bg03-png
	    3、如果hasSubsed=-1 提示未登录*/
	/**
	 * 訂閱
	 * @param memberid
	 * @param vHolder
	 */
	private void requestSubs(int memberid, final ViewHolder vHolder,final int position){
		// Sends the fourth entry of the saved login data as the token and the channel id as refId.
		SGHttpClient sClient=new SGHttpClient(context);
		BaseRequest baseRequest=new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("refId", memberid+"");
		sClient.doPost("https://api.fanhub.example/member/action/403", baseRequest, new CallBack(){
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					int success = jsonObject.getInt("success");
					// Only success 0 turns the button into its subscribed style and stores 1, so
					// the next click goes to cancelSubs; any other code, or a body that is not
					// JSON with an integer success field, leaves button and flag unchanged.
					if(0 == success){
						vHolder.btn_sub.setBackgroundResource(R.drawable.icon_button_bg03);
						vHolder.btn_sub.setTextColor(context.getResources().getColor(R.color.db_swox_color));
						vHolder.btn_sub.setText("已订阅");
						list.get(position).setHasSubsed(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				// A failed request leaves the button and the stored flag as they were.
				super.onFail(error);
				
			}
		});
	}
	/**
	 * 取消订阅
	 * @param refId
	 * @param vHolder
	 */
	private void cancelSubs(int refId, final ViewHolder vHolder,final int position){
		// Same request shape as requestSubs, posted to the unsubscribe endpoint with the channel
		// id as refId.
		SGHttpClient sClient=new SGHttpClient(context);
		BaseRequest baseRequest=new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("refId", refId+"");
		sClient.doPost("https://api.fanhub.example/member/unaction/403", baseRequest, new CallBack(){
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					int success = jsonObject.getInt("success");
					// Success 0 restores the unsubscribed style and stores 0, so the next click
					// subscribes again.
					if(0 == success){
						vHolder.btn_sub.setBackgroundResource(R.drawable.icon_button_bg02);
						vHolder.btn_sub.setTextColor(Color.WHITE);
						vHolder.btn_sub.setText("订阅");
						list.get(position).setHasSubsed(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				
			}
		});
	}
	public void showDialog(){
		// Not cancelable, so it closes only through the single login item, which also opens
		// LoginActivity, or the negative button.
		dialog=new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT)
		.setTitle("账号未登录！")
		.setItems(new String[]{"立即登录"}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					dialog.dismiss();
					Intent intent=new Intent(context,LoginActivity.class);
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
	 * Caches one row's child views so getView can rebind a recycled row without new lookups.
	 */
	public class ViewHolder{
		private ImageView iv_head;
		private TextView tv_name;
		private TextView tv_content;
		private TextView tv_subnum;
		private Button btn_sub;
	}
}
