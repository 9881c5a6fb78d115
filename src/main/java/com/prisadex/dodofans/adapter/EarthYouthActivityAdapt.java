/*
 * Binds a list of Works to ranking rows, showing work name, nick, popularity, a rank number taken
 * from the list position, a circular avatar and the work image. Both image URLs are built by
 * appending the item's paths to the API host. setList only replaces the list reference; the caller
 * has to notify the list view itself.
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

public class EarthYouthActivityAdapt extends BaseAdapter {
	private List<Works> works;
	private Context context;
	int nub=0;
	
	public EarthYouthActivityAdapt(Context context,List<Works> works){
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
			// A null nick is cleared to empty text so a recycled row does not keep the previous
			// work's nick.
			if (works.get(position).getNick()!=null) {
				viewHolder.textView_name_man.setText(works.get(position).getNick());
			}else{
				viewHolder.textView_name_man.setText("");
			}
			viewHolder.textView_num.setText("人气值: "+ works.get(position).getPopularity());
			// rank shown is the 1-based list position
			int position_sum = position +1;
			String positions = String.valueOf(position_sum);
			
			viewHolder.textView_nubms.setText(positions);
			
			String imageView = works.get(position).getIcon();
			String imaString = works.get(position).getWorkResource();
			
			// No empty check is made here; a null path is concatenated as the text null.
			String url_icon2 = "https://api.sample-app.example" + imaString;
			String url_icon = "https://api.sample-app.example" + imageView;
			// Built anew on every bind: cached in memory and on disk, drawn as a circle, with the
			// default head shown while loading, for an empty URI and on failure.
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).showImageOnLoading(R.drawable.icon_head_default)// 设置图片下载期间显示的图片
					.showImageForEmptyUri(R.drawable.icon_head_default)// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.icon_head_default)// 设置图片加载或解码过程中发生错误显示的图片
					.build();
			ImageLoader.getInstance().displayImage(url_icon,viewHolder.imageView_toux,options);
			// The work image uses the shared options held by LAppLication rather than the circular
			// avatar options.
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
		private TextView textView_num;
		private ImageView imageView_toux;
		private TextView textView_nubms;
		private TextView textView_image;
	}

}
