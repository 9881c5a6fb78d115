/*
 * Binds member search rows to list items with avatar, nickname, fan count and a follow button, and
 * follows a member through one HTTP call. getView styles the button from isFans and wires a click
 * that follows on 0, does nothing on 1 and opens a login prompt on any other value. The button
 * carries its row position as a tag, so the follow callback restyles the captured holder only
 * while that tag still matches, yet always stores isFans 1 in the shared list.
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

public class SearchMemberAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<SearchResult.Entitis.Members.Rows> list;
	private ImageLoader imageLoader;
	private AlertDialog dialog;
	/**
	 * The list is stored by reference, so isFans values set by the callback also change the
	 * caller's list.
	 */
	public SearchMemberAdapter(Context context,ArrayList<SearchResult.Entitis.Members.Rows> list) {
		this.context=context;
		this.list=list;
		imageLoader=ImageLoader.getInstance();
	}


	public int getCount() {
		return list.size();
	}
	/**
	 * Replaces the backing list only; the caller must notify the adapter afterwards.
	 */
	public void setList(ArrayList<SearchResult.Entitis.Members.Rows> list) {
		this.list = list;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vhHolder;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_listview_search_one, null);
			vhHolder=new ViewHolder();
			vhHolder.iv_head=(ImageView) convertView.findViewById(R.id.iv_head);
			vhHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			vhHolder.tv_fans=(TextView) convertView.findViewById(R.id.tv_fans);
			vhHolder.btn_gz=(Button) convertView.findViewById(R.id.btn_gz);
			convertView.setTag(vhHolder);
		}else{
			vhHolder=(ViewHolder) convertView.getTag();
		}
		vhHolder.tv_name.setText(list.get(position).getNick());
		// Fan count shown after a fixed prefix.
		vhHolder.tv_fans.setText("粉丝"+list.get(position).getFansCount());
		//用户头像
		String url_default="drawable://" + R.drawable.login_head;
		// Both a null and an empty icon path fall back to the bundled head drawable.
		if(list.get(position).getIcon()!=null && !list.get(position).getIcon().equals("")){
			String urlString = "https://api.fanhub.example"+list.get(position).getIcon();
			imageLoader.displayImage(urlString, vhHolder.iv_head,LAppLication.options_head_pic);
		}else{
			imageLoader.displayImage(url_default, vhHolder.iv_head,LAppLication.options_head_pic);
		}
		int isfan = list.get(position).getIsFans();
		// Any value other than 1, including the one that triggers the login prompt, gets the
		// unfollowed style; it is set on every bind because recycled buttons keep the previous
		// row's look.
		if(1 == isfan){
			vhHolder.btn_gz.setBackgroundResource(R.drawable.db_unclick);
			vhHolder.btn_gz.setTextColor(context.getResources().getColor(R.color.db_swox_color));
			vhHolder.btn_gz.setText("已关注");
		}else{
			vhHolder.btn_gz.setBackgroundResource(R.drawable.db_click);
			vhHolder.btn_gz.setTextColor(context.getResources().getColor(R.color.db_text_color));
			vhHolder.btn_gz.setText("关注");
		}
		
		final ViewHolder holder=vhHolder;
		// Records which row currently owns this button, for the check in the request callback.
		vhHolder.btn_gz.setTag(position);
		vhHolder.btn_gz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Read at click time, so after a successful follow the next click falls into the
				// do-nothing branch.
				if(list.get(position).getIsFans() == 0){
					requestSubs(list.get(position).getMemberId(), holder, position);
				}else if( 1==list.get(position).getIsFans()){
					//已关注时不做处理
				}else{
					showDialog();
				}
				
			}
		});
		
		return convertView;
	}
	
	/**
	 * Posts the fourth entry of the saved login data as the token, the member id under ids, and
	 * type 1.
	 */
	private void requestSubs(int memberid, final ViewHolder vHolder,final int position){
		SGHttpClient sClient=new SGHttpClient(context);
		BaseRequest baseRequest=new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("ids", memberid+"");
		baseRequest.put("type", "1");
		sClient.doPost("https://api.fanhub.example/member/idols/subs", baseRequest, new CallBack(){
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
					if(0 == success){
						// Example: tap row 3, then scroll until the view is rebound to row 9; the
						// tag is now 9, the check fails and the view keeps row 9's look, while row
						// 3's flag still becomes 1 and its next bind draws it as followed.
						if(Integer.valueOf(position).equals(vHolder.btn_gz.getTag())){
							vHolder.btn_gz.setBackgroundResource(R.drawable.db_unclick);
							vHolder.btn_gz.setTextColor(context.getResources().getColor(R.color.db_swox_color));
							vHolder.btn_gz.setText("已关注");
						}
						list.get(position).setIsFans(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				// A failure leaves button and flag unchanged.
				super.onFail(error);
			}
		});
	}
	public void showDialog(){
		// Not cancelable: it closes only through the single login item, which also starts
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
	 * Caches one row's child views in the row's tag.
	 */
	public class ViewHolder{
		private ImageView iv_head;
		private TextView tv_name;
		private TextView tv_fans;
		private Button btn_gz;
	}
}
