/*
 * Binds a list of activity rows to list items that show a cover, a title, a time span, a status
 * and an optional theme label. The list reference is shared with the caller and can be swapped
 * through setList. getCount and every bind read whichever list is current, so the caller refreshes
 * the view after a swap. Rows are recycled through a ViewHolder stored as the view's tag, so each
 * bind resets every field it touches.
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.NewHdListResult;

import java.util.ArrayList;

public class HdListAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<NewHdListResult.Entitis.Rows> list;
	

	public HdListAdapter(Context context,ArrayList<NewHdListResult.Entitis.Rows> list){
		this.context=context;
		this.list=list;
	}
	/**
	 * Replaces the backing list without notifying observers; the caller triggers the redraw.
	 */
	public void setList(ArrayList<NewHdListResult.Entitis.Rows> list){
		this.list=list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vhHolder;
		// Only a fresh row is inflated and has its children looked up; a recycled row reuses the
		// holder saved in its tag and skips findViewById.
		if (convertView==null) {
			vhHolder = new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_listview_newhdlist, null);
			vhHolder.iv_pic=(ImageView) convertView.findViewById(R.id.iv_pic);
			vhHolder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			vhHolder.tv_hdtime=(TextView) convertView.findViewById(R.id.tv_hdtime);
			vhHolder.tv_state=(TextView) convertView.findViewById(R.id.tv_state);
			vhHolder.tv_theme=(TextView) convertView.findViewById(R.id.tv_theme);
			convertView.setTag(vhHolder);
		}else {
			vhHolder = (ViewHolder) convertView.getTag();
		}
		vhHolder.tv_state.setText(list.get(position).getStatus());
		// A start of "A" and an end of "B" render as "A —— B".
		vhHolder.tv_hdtime.setText(list.get(position).getActivityStartTime()+" —— "+list.get(position).getActivityEndTime());
		vhHolder.tv_title.setText(list.get(position).getActivityName());
		// An empty category string hides the theme label and any other value shows it. Both
		// branches are needed because a recycled row may carry the other visibility. The category
		// is compared with equals, so it must be non-null.
		if (list.get(position).getAtivityCls().equals("")) {
			vhHolder.tv_theme.setVisibility(View.GONE);
		}else {
			vhHolder.tv_theme.setVisibility(View.VISIBLE);
		}
		vhHolder.tv_theme.setText(list.get(position).getAtivityCls());
		String urlString=list.get(position).getCover();
		String url_default="drawable://" + R.drawable.hd_default_cover;
		DisplayImageOptions options_imag_pic=new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.NONE_SAFE)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnLoading(R.drawable.hd_default_cover)
		.showImageForEmptyUri(R.drawable.hd_default_cover)
		.showImageOnFail(R.drawable.hd_default_cover)
		.displayer(new RoundedBitmapDisplayer(5))
		.build();
		if (!urlString.equals("")) {
			ImageLoader.getInstance().displayImage("https://api.media-site.example"+urlString, vhHolder.iv_pic, options_imag_pic);
		}else {
			ImageLoader.getInstance().displayImage(url_default, vhHolder.iv_pic, options_imag_pic);
		}
		
		return convertView;
	}
	
	
	class ViewHolder{
		private ImageView iv_pic;
		private TextView tv_title;
		private TextView tv_hdtime;
		private TextView tv_state;
		private TextView tv_theme;
		
	}

}
