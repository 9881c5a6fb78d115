/*
 * Binds a list of Works to the ranking row layout, showing work name, nick, popularity text, a
 * circular avatar and the work image, and marks the user's own works. The isOwn value is parsed as
 * an integer: 0 clears the badge background and any other number shows it. setList only swaps the
 * list reference, so the caller must notify the list view.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.EarthYouthActivityMode.Entities.Works;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.List;

public class EarthYouthActivityDelateAdapt extends BaseAdapter {
	private List<Works> works;
	private Context context;
	int nub=0;
	
	public EarthYouthActivityDelateAdapt(Context context,List<Works> works){
		this.works=works;
		this.context = context;
	}

	public int getCount() {
		return works.size();
	}

	@Override
	public Object getItem(int position) {
		return works.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
	        convertView = LayoutInflater.from(context).inflate(R.layout.activity_eathyouthadapt, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.textView_names);
			viewHolder.textView_name_man = (TextView) convertView.findViewById(R.id.textView_name_man2);
			viewHolder.textView_num = (TextView) convertView.findViewById(R.id.textView_num);
			viewHolder.textView_nubms = (TextView) convertView.findViewById(R.id.textView_nubms);
			viewHolder.imageView_title = (ImageView) convertView.findViewById(R.id.imageView_title);
			viewHolder.imageView_toux = (ImageView) convertView.findViewById(R.id.imageView_touxs);
			viewHolder.textView_image = (TextView) convertView.findViewById(R.id.textView2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
			viewHolder.tv_name.setText(works.get(position).getWorksName());
			viewHolder.textView_name_man.setText(works.get(position).getNick());
			// The popularity value is passed straight to setText with no label, unlike the other
			// ranking adapters.
			viewHolder.textView_num.setText(works.get(position).getPopularity());
			nub++;
			
			String imageView = works.get(position).getIcon();
			String imaString = works.get(position).getWorkResource();
			
			// Image paths are appended to the API host with no empty check.
			String url_icon2 = "https://api.sample-app.example" + imaString;
			String url_icon = "https://api.sample-app.example" + imageView;
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).showImageOnLoading(R.drawable.icon_head_default)// 设置图片下载期间显示的图片
					.showImageForEmptyUri(R.drawable.icon_head_default)// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.icon_head_default)// 设置图片加载或解码过程中发生错误显示的图片
					.build();
			ImageLoader.getInstance().displayImage(url_icon,viewHolder.imageView_toux,options);
			ImageLoader.getInstance().displayImage(url_icon2,viewHolder.imageView_title, LAppLication.options_imag_pic);
			
			// mark the current user's own work
			String getIsOwn=works.get(position).getIsOwn().toString().trim();
			int isown=Integer.valueOf(getIsOwn);
			if (isown==0||getIsOwn==null) {
				// A resource id of 0 removes the background, which clears a badge left on a
				// recycled row.
				viewHolder.textView_image.setBackgroundResource(0);
			}else {
				viewHolder.textView_image.setBackgroundResource(R.drawable.me2x);
				
			}
		
		return convertView;
	}
	public void setList(List<Works> works) {
		this.works = works;
	}
	

	class ViewHolder {
		private TextView tv_name;
		private ImageView imageView_title;
		private TextView textView_name_man;
		private TextView textView_num;
		private ImageView imageView_toux;
		private TextView textView_nubms;
		private TextView textView_image;
	}

}
