/*
 * Lists members the user can follow, with nickname, popularity, fan count, avatar, level badge and
 * a follow button on each row. getView binds a MyFocusFriendResult row into a recycled view.
 * Tapping the follow button calls requestAttention, which posts a follow request and, on success,
 * marks that same row object as followed and changes the button image in place. Because the row
 * object itself is changed, the followed state survives later rebinding of recycled views.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.MyFocusFriendResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FocusFriendAdapter extends BaseAdapter {

	private Context										context;

	/**
	 * Rows shown; requestAttention changes elements of this list directly.
	 */
	private ArrayList<MyFocusFriendResult.Entitis.Rows>	list;

	public FocusFriendAdapter(Context context, ArrayList<MyFocusFriendResult.Entitis.Rows> list) {
		super();
		this.context = context;
		this.list = list;
	}

	/**
	 * Replaces the list reference and notifies so visible rows rebind.
	 */
	public void setList(ArrayList<MyFocusFriendResult.Entitis.Rows> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * position is final because the click listener below reads it after getView has returned.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Final so the anonymous listener can hand this holder's button to requestAttention.
		final ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_newfriend, null);
			vHolder.iv_head = (ImageView) convertView
					.findViewById(R.id.iv_head);
			vHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			vHolder.tv_fan = (TextView) convertView.findViewById(R.id.tv_fan);
			vHolder.tv_popular = (TextView) convertView
					.findViewById(R.id.tv_popular);
			vHolder.iv_gz = (ImageView) convertView.findViewById(R.id.iv_add_friend);
			vHolder.iv_lever = (ImageView) convertView.findViewById(R.id.iv_lever);
			
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		vHolder.tv_name.setText(list.get(position).getNick());
		vHolder.tv_popular.setText("人气：" + list.get(position).getPopularity());
		vHolder.tv_fan.setText("粉丝:" + list.get(position).getFansCount());
		String head_url = list.get(position).getIcon();
		String head_default = "drawable://" + R.drawable.login_head;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.login_head)
				.showImageForEmptyUri(R.drawable.login_head)
				.showImageOnFail(R.drawable.login_head).build();
		// A null icon path falls back to the bundled head drawable; a non-null path is appended to
		// the server base address.
		if (head_url != null) {
			ImageLoader.getInstance().displayImage("https://api.fanclub.example" + head_url,
					vHolder.iv_head, options);
		} else {
			ImageLoader.getInstance().displayImage(head_default,
					vHolder.iv_head, options);
		}
		// The button image is set in both branches because a recycled view may still show the
		// other state.
		if (list.get(position).getIsfriend()==1) {
			vHolder.iv_gz.setImageResource(R.drawable.has_focus);
			
		}else {
			vHolder.iv_gz.setImageResource(R.drawable.add_friend);
		}
		// A fresh listener replaces the old one on every bind, so a recycled button acts on the
		// current position.
		vHolder.iv_gz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The request is sent only when isfriend is exactly 0, so tapping a followed row
				// does nothing. A follow that succeeds sets the row's isfriend to 1.
				if (list.get(position).getIsfriend()==0) {
					
					requestAttention(list.get(position),vHolder.iv_gz);
				}
			}
		});
		
		DisplayImageOptions options2 = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
		.displayer(new CircleBitmapDisplayer())
		.showImageOnLoading(R.drawable.images_message)
		.showImageForEmptyUri(R.drawable.images_message)
		.showImageOnFail(R.drawable.images_message)
		.build();
		String lever=list.get(position).getLevel();
		String leverdefault=list.get(position).getLevelIcon();
		// The badge is shown only when level is non-null, and its image URL is built from the
		// level icon path. It is hidden otherwise so a recycled row does not keep an earlier
		// badge.
		if (lever!=null) {
			vHolder.iv_lever.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage("https://api.fanclub.example"+leverdefault, vHolder.iv_lever,LAppLication.options_imag_pic);
		}else {
			vHolder.iv_lever.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView	iv_head;
		private TextView	tv_name;
		private TextView	tv_fan;
		private TextView	tv_popular;
		private ImageView	iv_gz;
		private ImageView iv_lever;
	}
	
	/**
	 * Posts a follow request for one member and updates the given row and button when the server
	 * reports success. The token is element 3 of the saved login data, the member id is sent as
	 * "ids", and "1" is sent as the type field.
	 */
	private void requestAttention(final MyFocusFriendResult.Entitis.Rows row,final ImageView iv_gz) {
		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("ids", ""+row.getMemberId());
		baseRequest.put("type", "1");
		
		sClient.doPost("https://api.fanclub.example/member/idols/subs", baseRequest, new CallBack() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(content);
					// A success field of 0 marks the row as followed and swaps the icon. Any other
					// value shows the server's message in a long toast and leaves the row
					// unchanged.
					if (jsonObject.getInt("success") == 0) {//修改成功
						row.setIsfriend(1);
						iv_gz.setImageResource(R.drawable.has_focus);
					}else {
						Toast.makeText(context, jsonObject.getString("message"),Toast.LENGTH_LONG).show();
					}


				} catch (JSONException e) {
					// A response that is not valid JSON, or lacks the expected fields, is only
					// logged, and the row and button stay as they were.
					e.printStackTrace();
				}

			}

			@Override
			public void onFail(String error) {
				super.onFail(error);
				// On network failure the row stays unfollowed, so a later tap sends the request
				// again.
				Toast.makeText(context, "网络异常，关注失败", Toast.LENGTH_SHORT).show();
			}

		});
	}

}
