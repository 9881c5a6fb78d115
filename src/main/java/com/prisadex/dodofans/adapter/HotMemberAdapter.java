/*
 * Binds member entries to grid cells that show a circular avatar and a name. Each bind builds
 * image options with memory and disk caching off, RGB_565 bitmaps and a circle displayer, so an
 * avatar loads again each time its cell is shown. Non-empty icon paths are joined to a fixed host
 * prefix, and missing ones use the bundled default head drawable.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.SquareResult;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.ArrayList;

public class HotMemberAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<SquareResult.Entitis.Members> list_member;
	

	public HotMemberAdapter(Context context,ArrayList<SquareResult.Entitis.Members> list_member){
		this.context=context;
		this.list_member=list_member;
	}
	@Override
	public int getCount() {
		return list_member.size();
	}

	@Override
	public Object getItem(int position) {
		return list_member.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		// Only new cells are inflated; recycled cells reuse the holder kept in their tag.
		if (convertView==null) {
			vHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_gridview_member, null);
			vHolder.iv_head=(ImageView) convertView.findViewById(R.id.iv_head);
			vHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(vHolder);
		}else {
			vHolder=(ViewHolder) convertView.getTag();
		}
		// The default head icon covers the loading, empty-uri and failed states, so a recycled
		// cell shows the placeholder rather than the previous member's avatar while a load is
		// pending.
		DisplayImageOptions options=new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisk(false)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new CircleBitmapDisplayer())
		.showImageOnLoading(R.drawable.icon_head_default)
		.showImageForEmptyUri(R.drawable.icon_head_default)
		.showImageOnFail(R.drawable.icon_head_default)
		.build();
		String url_default="drawable://" + R.drawable.icon_head_default;
		if (list_member.get(position).getIcon()!=null&&!list_member.get(position).getIcon().equals("")) {
			String icon=list_member.get(position).getIcon();
			ImageLoader.getInstance().displayImage("https://api.media-site.example"+icon, vHolder.iv_head, options);
		}else {
			ImageLoader.getInstance().displayImage(url_default, vHolder.iv_head, options);
		}
		vHolder.tv_name.setText(list_member.get(position).getName());
		return convertView;
	}
	
	
	class ViewHolder{
		private ImageView iv_head;
		private TextView tv_name;
	}

}
