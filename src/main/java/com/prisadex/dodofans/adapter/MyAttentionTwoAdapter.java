/*
 * Fills the same row layout as the attention adapter from MyAttentionTwoEntity items, showing each
 * entry's published date and making the avatar open that author's member page. A null list passed
 * to the constructor is replaced by an empty one. upData redraws after the caller changes the
 * shared list. Rows are recycled through a ViewHolder tag, and an empty cover or icon path
 * switches to a local placeholder drawable.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.MemberActivity;
import com.prisadex.dodofans.model.MyAttentionTwoEntity;
import com.prisadex.dodofans.utils.app.LAppLication;

import java.util.ArrayList;

public class MyAttentionTwoAdapter extends BaseAdapter{
	private Context context;

	private LayoutInflater myInflater;
	/**
	 * Entity of the row last bound by getView, reassigned on every call.
	 */
	private MyAttentionTwoEntity myEntity;
	private ArrayList<MyAttentionTwoEntity> consumeList;
	private ImageLoader imageLoader;
	
	public MyAttentionTwoAdapter(Context context,
			ArrayList<MyAttentionTwoEntity> consumeList){
		this.context = context;
		this.myInflater = LayoutInflater.from(context);
		// Keeps getCount at 0 rather than failing when no list is given.
		if(consumeList != null){
			this.consumeList = consumeList;
		}else {
			this.consumeList = new ArrayList<MyAttentionTwoEntity>();
		}
	}
	

	/**
	 * Only triggers a redraw. The list reference from the constructor is the data source, so
	 * changes must be made to that list.
	 */
	public void upData(){
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		
		return consumeList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return consumeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			// Inflates item_my_attention, the layout the other attention adapter also uses, so
			// every view id looked up below must exist there.
			convertView = myInflater.inflate(R.layout.item_my_attention, null);

			viewHolder.iv_head_pic=(ImageView) convertView
					.findViewById(R.id.iv_head_pic);
			viewHolder.iv_cover = (ImageView) convertView
					.findViewById(R.id.iv_cover);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		myEntity = consumeList.get(position);

		viewHolder.tv_name.setText(myEntity.getNick());
		viewHolder.tv_time.setText(myEntity.getPublishedDate());
		viewHolder.tv_title.setText(myEntity.getWorksName());
		viewHolder.tv_content.setText(myEntity.getDescription());
		
		// equals on the literal avoids a NullPointerException for a null cover; only "" picks the
		// no-picture image, and any other value is appended to the base address.
		if (("").equals(myEntity.getCover())) {
			String imageUrl = "drawable://" + R.drawable.icon_no_pic;
			viewHolder.iv_cover.setTag(imageUrl);
			ImageLoader.getInstance().displayImage(
					imageUrl, viewHolder.iv_cover,
					LAppLication.options_video);

		} else {
			String imageUrl = "https://api.media-portal.example" + myEntity.getCover();
			viewHolder.iv_cover.setTag(imageUrl);
			ImageLoader.getInstance().displayImage(
					imageUrl, viewHolder.iv_cover,
					LAppLication.options_video);
		}
		if (("").equals(myEntity.getIcon())) {
			String imageUrl = "drawable://" + R.drawable.huo_qq_pic;
			viewHolder.iv_head_pic.setTag(imageUrl);
			ImageLoader.getInstance().displayImage(
					imageUrl, viewHolder.iv_head_pic,
					LAppLication.options_head_pic);
		} else {
			String imageUrl = "https://api.media-portal.example" + myEntity.getIcon();
			viewHolder.iv_head_pic.setTag(imageUrl);
			ImageLoader.getInstance().displayImage(
					imageUrl, viewHolder.iv_head_pic,
					LAppLication.options_head_pic);
		}
		
		// A new listener is set on every bind and captures this call's position. A recycled row
		// therefore opens the member id of its current entry, read from the list at tap time.
		viewHolder.iv_head_pic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(context, MemberActivity.class);
				int memberid = consumeList.get(position).getMemberId();
				intent.putExtra("memberId", memberid);
				context.startActivity(intent);
			}
		});

		return convertView;
	}
	class ViewHolder {
		private ImageView iv_head_pic;
		private ImageView iv_cover;
		private TextView tv_name;
		private TextView tv_time;
		private TextView tv_title;
		private TextView tv_content;
		
		
	} 

}
