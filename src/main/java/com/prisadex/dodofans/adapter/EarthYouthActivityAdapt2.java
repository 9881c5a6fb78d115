/*
 * Binds a list of Works to the same ranking row layout, but the shown rank comes from each work's
 * rank field rather than from the list position. Ranks "1", "2" and "3" show textView_line and
 * hide textView_gil, and every other rank does the reverse, while the rank text colour is the same
 * in every case. An own-work badge is shown when isOwn reads as "1" after trimming. setList only
 * replaces the list reference, so the caller must notify the list view.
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

public class EarthYouthActivityAdapt2 extends BaseAdapter {
	private List<Works> works;
	private Context context;
	
	public EarthYouthActivityAdapt2(Context context,List<Works> works) {
		this.works = works;
		this.context = context;
	}
	
	@Override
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
			viewHolder.textView_image = (ImageView) convertView.findViewById(R.id.textView_image);
			viewHolder.textView_line = (TextView) convertView.findViewById(R.id.textView_Line);
			viewHolder.textView_gil = (TextView) convertView.findViewById(R.id.textView_gil);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
			viewHolder.tv_name.setText(works.get(position).getWorksName());
			// The nick is set without a null check, unlike the position-based adapter.
			viewHolder.textView_name_man.setText(works.get(position).getNick());
			viewHolder.textView_num.setText("人气值："+ works.get(position).getPopularity());
			String imageView = works.get(position).getIcon();
			String imaString = works.get(position).getWorkResource();
			
			String url_icon2 = "https://api.sample-app.example" + imaString;
			String url_icon = "https://api.sample-app.example" + imageView;
			
			// The rank must be non-null because equals is called on it, and it is compared as
			// text, so "01" or " 1" fall into the non-top-three branch.
			String nub_rank = works.get(position).rank;
			if (nub_rank.equals("1")||nub_rank.equals("2")||nub_rank.equals("3")) {
				if (nub_rank.equals("1")) {
					viewHolder.textView_nubms.setTextColor(context.getResources().getColor(R.color.rankcolor));
					viewHolder.textView_line.setVisibility(View.VISIBLE);
					viewHolder.textView_gil.setVisibility(View.GONE);
				}else if (nub_rank.equals("2")) {
					viewHolder.textView_nubms.setTextColor(context.getResources().getColor(R.color.rankcolor));
					viewHolder.textView_line.setVisibility(View.VISIBLE);
					viewHolder.textView_gil.setVisibility(View.GONE);
				}else if (nub_rank.equals("3")) {
					viewHolder.textView_nubms.setTextColor(context.getResources().getColor(R.color.rankcolor));
					viewHolder.textView_line.setVisibility(View.VISIBLE);
					viewHolder.textView_gil.setVisibility(View.GONE);
				}
			}else {
				viewHolder.textView_nubms.setTextColor(context.getResources().getColor(R.color.rankcolor));
				viewHolder.textView_line.setVisibility(View.GONE);
				viewHolder.textView_gil.setVisibility(View.VISIBLE);
			}
			// mark the current user's own work
			String iswon = "1";
			// getIsOwn must be non-null; trimming lets a value such as " 1" still match.
			if (iswon.equals(works.get(position).getIsOwn().toString().trim())) {
				viewHolder.textView_image.setVisibility(View.VISIBLE);
				viewHolder.textView_image.setBackgroundResource(R.drawable.me2x);
			}else {
				// Setting both background and visibility clears any badge left by a recycled row.
				viewHolder.textView_image.setBackgroundResource(R.drawable.media_bg);
				viewHolder.textView_image.setVisibility(View.GONE);
			}
			
			viewHolder.textView_nubms.setText(works.get(position).rank);
			
			
			// Rebuilt on every bind: memory and disk caching, a circular displayer, and the
			// default head for loading, empty URI and failure.
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).showImageOnLoading(R.drawable.icon_head_default)// 设置图片下载期间显示的图片
					.showImageForEmptyUri(R.drawable.icon_head_default)// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.icon_head_default)// 设置图片加载或解码过程中发生错误显示的图片
					.build();
			ImageLoader.getInstance().displayImage(url_icon,viewHolder.imageView_toux,options);
			ImageLoader.getInstance().displayImage(url_icon2,viewHolder.imageView_title, LAppLication.options_imag_pic);
		
		return convertView;
	}
	public void setList(List<Works> works) {
		this.works = works;
	}
	

	class ViewHolder {
		private TextView tv_name;
		private ImageView imageView_title;
		private TextView textView_name_man;
		private TextView textView_nubms;
		private TextView textView_num;
		private ImageView imageView_toux;
		private ImageView textView_image;
		private TextView textView_line;
		private TextView textView_gil;
		private TextView textView_name_man2;
		
	}

}
