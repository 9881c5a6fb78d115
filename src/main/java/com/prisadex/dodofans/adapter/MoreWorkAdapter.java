/*
 * Fills grid cells with works: name, member nick, a rounded cover image, a circular avatar and a
 * play count. setList swaps in a new list and refreshes the grid; getView recycles cells through a
 * ViewHolder and rebuilds both image option sets on each call. Tapping the avatar opens the member
 * page for that row.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.MemberActivity;
import com.prisadex.dodofans.model.MoreWorkList;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.ArrayList;

public class MoreWorkAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<MoreWorkList> list;
	
	public MoreWorkAdapter(ArrayList<MoreWorkList> list,Context context) {
		this.context = context;
		this.list = list;
	}
	/**
	 * Replaces the list reference and calls notifyDataSetChanged so the grid queries getCount and
	 * getView again.
	 */
	public void setList(ArrayList<MoreWorkList> list){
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
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vhHolder;
		// Inflate once per new cell; later calls reuse the cached children from the view's tag.
		if(convertView == null){
			vhHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_squarevideo, null);
			vhHolder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_content);
			vhHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			vhHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vhHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			vhHolder.tv_popular = (TextView) convertView.findViewById(R.id.tv_popular);
			vhHolder.tv_playcount = (TextView) convertView.findViewById(R.id.tv_popular);
			convertView.setTag(vhHolder);
		}
		else{
			vhHolder = (ViewHolder) convertView.getTag();
		}
		vhHolder.tv_content.setText(list.get(position).getWorksName());
		vhHolder.tv_name.setText(list.get(position).getNick());
		String urlString = list.get(position).getWorkResource();
		// Cover options: cached in memory and on disk, RGB_565 to halve bitmap memory, work_icon
		// while loading, on empty URI or on failure, corners rounded by 5 pixels.
		DisplayImageOptions options_work = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnLoading(R.drawable.work_icon)
		.showImageForEmptyUri(R.drawable.work_icon)
		.showImageOnFail(R.drawable.work_icon)
		.displayer(new RoundedBitmapDisplayer(5))//让图片有个圆角
		.build();
		String url_default = "drawable://" + R.drawable.icon_head_default;
		String content_default = "drawable://" + R.drawable.work_icon;
		// Non-empty cover paths get the server prefix; null or empty ones show the bundled work
		// icon.
		if(urlString != null && !urlString.equals("")){
			ImageLoader.getInstance().displayImage("https://api.videoshare.example" + urlString,vhHolder.iv_bg,options_work);
		}
		else{
			
			ImageLoader.getInstance().displayImage(content_default,vhHolder.iv_bg,options_work);
		}
		
		String icon = list.get(position).getIcon();
		 // Avatar options differ only in the circle displayer and the default head image.
		 DisplayImageOptions options = new DisplayImageOptions.Builder()
         .cacheInMemory(true)
         .cacheOnDisk(true)
         .bitmapConfig(Bitmap.Config.RGB_565)
         .displayer(new CircleBitmapDisplayer())
         .showImageOnLoading(R.drawable.icon_head_default)
         .showImageForEmptyUri(R.drawable.icon_head_default)
         .showImageOnFail(R.drawable.icon_head_default)
         .build();
		 // Only null falls back to the default head; any other icon value is prefixed as is.
		 if (icon != null) {
			 ImageLoader.getInstance().displayImage("https://api.videoshare.example" + icon, vhHolder.iv_head, options);  
		 }
		 else{
			ImageLoader.getInstance().displayImage(url_default, vhHolder.iv_head, options);
		 }

		// The count is turned into text because setText with an int would be read as a resource
		// id.
		vhHolder.tv_popular.setText(list.get(position).getPlaycount() + "");
		// position is final so the listener reads the row from the current list at click time.
		vhHolder.iv_head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,MemberActivity.class);
				// The member id is passed as an int extra named memberId.
				int memberid = list.get(position).getMemberId();
				intent.putExtra("memberId", memberid);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	class ViewHolder {
		ImageView iv_bg;
		ImageView iv_head;
		TextView tv_name;
		TextView tv_content;
		TextView tv_popular;
		TextView tv_playcount;
	}
	
}
