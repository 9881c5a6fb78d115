/*
 * Binds category rows to list items that show a name and a circular icon. Position 0 is always
 * drawn as a fixed hot entry with a bundled image, and its row's data is not read. A parallel
 * Boolean list chooses each item's text color, either the highlight color or black. setList
 * replaces only that flag list, so callers move the highlight by passing new flags and refreshing
 * the view.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.SuperBabyTypeResult;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.ArrayList;

public class SuperBabyTypeAdapter extends BaseAdapter{
	
	private Context context;
	private ArrayList<SuperBabyTypeResult.Entitis.Rows> list;
	/**
	 * Must have at least as many entries as list, index for index, because getView reads
	 * flag.get(position) for every row.
	 */
	private ArrayList<Boolean> flag;
	public SuperBabyTypeAdapter(Context context,ArrayList<SuperBabyTypeResult.Entitis.Rows> list,
			ArrayList<Boolean> flag) {
		this.context = context;
		this.list = list;
		this.flag=flag;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	
	public void setList(ArrayList<Boolean> flag) {
		this.flag = flag;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_listview_superbabytype, null);
			vHolder=new ViewHolder();
			vHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			
			vHolder.iv_pic=(ImageView) convertView.findViewById(R.id.iv_type);
			convertView.setTag(vHolder);
		}else{
			vHolder=(ViewHolder) convertView.getTag();
		}
		
		// The color is set on both branches of every bind so a recycled item never keeps another
		// row's highlight.
		if(flag.get(position)){
			vHolder.tv_name.setTextColor(context.getResources().getColor(R.color.db_text_color));
		}else{
			vHolder.tv_name.setTextColor(Color.BLACK);
		}
		
		// Row 0 still counts in getCount, but its class name and URL are ignored.
		if(position==0){
			vHolder.tv_name.setText("热门");
			vHolder.iv_pic.setImageResource(R.drawable.hot);
		}else{
			vHolder.tv_name.setText(list.get(position).getClassName());
			String url_default="drawable://" + R.drawable.icon_head_default;
			String icon=list.get(position).getUrl();
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true).displayer(new CircleBitmapDisplayer())
					.showImageOnLoading(R.drawable.icon_head_default)
					.showImageForEmptyUri(R.drawable.icon_head_default)
					.showImageOnFail(R.drawable.icon_head_default).build();
			// Only null falls back to the default head; any other value, an empty one included, is
			// appended to the API host.
			if(icon!=null){
				ImageLoader.getInstance().displayImage("https://api.media-app.example"+icon, vHolder.iv_pic,
						options);
			}else{
				ImageLoader.getInstance().displayImage(url_default, vHolder.iv_pic,
						options);
			}
		}
		
		
		
		return convertView;
	}

	class ViewHolder{
		private	TextView tv_name;
		private ImageView iv_pic;
	}
}
