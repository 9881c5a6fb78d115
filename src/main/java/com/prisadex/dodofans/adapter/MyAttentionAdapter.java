/*
 * Shows a list of works from MyAttentionEntity items, one row per entry, with the author's avatar
 * and nick, a date, the work name, its description and its cover. The constructor replaces a null
 * list with an empty one. Callers that change the shared list call upData to redraw. getView
 * reuses inflated rows through a ViewHolder tag and uses a local placeholder when the cover or
 * icon path is an empty string.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.MyAttentionEntity;
import com.prisadex.dodofans.utils.app.LAppLication;

import java.util.ArrayList;

public class MyAttentionAdapter extends BaseAdapter{
	private Context context;

	private LayoutInflater myInflater;
	/**
	 * Entity of the row most recently bound by getView; it is reassigned on each call.
	 */
	private MyAttentionEntity myEntity;
	private ArrayList<MyAttentionEntity> consumeList;
	private ImageLoader imageLoader;
	
	public MyAttentionAdapter(Context context,
			ArrayList<MyAttentionEntity> consumeList){
		this.context = context;
		this.myInflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if(consumeList != null){
			this.consumeList = consumeList;
		}else {
			this.consumeList = new ArrayList<MyAttentionEntity>();
		}
	}
	

	/**
	 * Only redraws. The adapter reads the list reference given to the constructor, so the caller
	 * changes that list and then calls this.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();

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
		// The time line shows the entry's visit date.
		viewHolder.tv_time.setText(myEntity.getVisitDate());
		viewHolder.tv_title.setText(myEntity.getWorksName());
		viewHolder.tv_content.setText(myEntity.getDescription());
		
		// Calling equals on the literal keeps a null cover from throwing; only an exact empty
		// string selects the no-picture drawable.
		if (("").equals(myEntity.getCover())) {
			String imageUrl = "drawable://" + R.drawable.icon_no_pic;
			// The requested URI is also stored as the image view's tag before loading starts.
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
		// An empty icon path falls back to a local default head picture; anything else is appended
		// to the base address.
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
