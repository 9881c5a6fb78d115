/*
 * Backs a list of finished activities, showing each FinishHdResult row's name, start time,
 * location, fee and cover image. getView inflates item_listview_myattend only when no recycled
 * view is supplied and keeps its child views in a ViewHolder stored as the view tag, so reused
 * rows are only rebound to new data. setList swaps the whole backing list and asks the list to
 * redraw, and getCount, getItem and getView all read that same list.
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
import com.prisadex.dodofans.model.FinishHdResult;

import java.util.ArrayList;

public class FinishHdAdapter extends BaseAdapter {

	private Context				context;
	/**
	 * Rows being displayed; setList replaces this reference as a whole.
	 */
	private ArrayList<FinishHdResult.Entitis.Rows>		list;
	

	public FinishHdAdapter(Context context, ArrayList<FinishHdResult.Entitis.Rows> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {

		return list.size();
	}
	/**
	 * Stores the caller's list itself rather than a copy, then notifies so visible rows rebind
	 * from it.
	 */
	public void setList(ArrayList<FinishHdResult.Entitis.Rows> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index serves as the id, so ids follow position and change when setList reorders
		// data.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		// A null convertView needs inflating and view lookup; a recycled one already carries its
		// holder in its tag.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_myattend, null);
			vHolder = new ViewHolder();
			vHolder.iv_cover = (ImageView) convertView
					.findViewById(R.id.iv_cover);
			vHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			vHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vHolder.tv_area = (TextView) convertView
					.findViewById(R.id.tv_address);
			vHolder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			vHolder.iv_locate = (ImageView) convertView
					.findViewById(R.id.iv_location);
			convertView.setTag(vHolder);

		} else {

			vHolder = (ViewHolder) convertView.getTag();
		}
		vHolder.tv_title.setText(list.get(position).getActivityName());
		vHolder.tv_time.setText(list.get(position).getActivityStartTime());
		vHolder.tv_area.setText(list.get(position).getPosition());
		
		// An empty location hides both the pin icon and the address text. The else branch restores
		// them because a recycled row may have been hidden for an earlier item.
		if (list.get(position).getPosition().equals("")) {
			vHolder.iv_locate.setVisibility(View.GONE);
			vHolder.tv_area.setVisibility(View.GONE);
		}else{
			vHolder.iv_locate.setVisibility(View.VISIBLE);
			vHolder.tv_area.setVisibility(View.VISIBLE);
		}
		// A fee of 0 shows the free label; any other value, e.g. 30, is shown as the plain text
		// "30".
		if (list.get(position).getFee() == 0) {
			vHolder.tv_price.setText("免费");
		} else {
			vHolder.tv_price.setText("" + list.get(position).getFee());
		}
		String urlString = list.get(position).getCover();
		String url_default="drawable://" + R.drawable.hd_default_cover;

		// The same default cover is shown while loading, for an empty URI and on failure. Corners
		// are rounded by 5 pixels, and RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888.
		DisplayImageOptions options_imag_pic = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
		.imageScaleType(ImageScaleType.NONE_SAFE)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnLoading(R.drawable.hd_default_cover)
		.showImageForEmptyUri(R.drawable.hd_default_cover)
		.showImageOnFail(R.drawable.hd_default_cover)
		.displayer(new RoundedBitmapDisplayer(5)).build();
		if (!urlString.equals("")) {
			
			ImageLoader.getInstance().displayImage(
					"https://api.fanclub.example" + urlString,vHolder.iv_cover , options_imag_pic);
		}else {
			
			ImageLoader.getInstance().displayImage(url_default,vHolder.iv_cover,options_imag_pic);
		}
		
		return convertView;
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		private ImageView	iv_cover;
		private TextView	tv_title;
		private TextView	tv_time;
		private TextView	tv_area;
		private TextView	tv_price;
		private ImageView	iv_locate;
	}

}
