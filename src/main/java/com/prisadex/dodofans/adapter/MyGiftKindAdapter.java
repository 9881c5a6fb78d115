/*
 * Shows GiftListResult rows in a grid, each item_gridview_mygiftkind cell holding a gift name, its
 * quantity and a gift image. getView reuses cells through a ViewHolder tag. It loads the image via
 * the shared ImageLoader and falls back to the uncheck_flower drawable. The list is set only in
 * the constructor and has no setter.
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
import com.prisadex.dodofans.model.GiftListResult;

import java.util.ArrayList;

public class MyGiftKindAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<GiftListResult.Entitis.Rows> list;

	public MyGiftKindAdapter(Context context,
			ArrayList<GiftListResult.Entitis.Rows> list) {
		this.context = context;
		this.list = list;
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
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_gridview_mygiftkind, null);
			vHolder.iv_gift = (ImageView) convertView
					.findViewById(R.id.iv_gift);
			vHolder.tv_gift = (TextView) convertView
					.findViewById(R.id.tv_flower_name);
			vHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_dfb);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		vHolder.tv_gift.setText(list.get(position).getGiftName());
		// Concatenating with "" makes the quantity a String, so setText takes the text overload
		// rather than the int overload that expects a string resource id.
		vHolder.tv_num.setText(list.get(position).getQuantity() + "");
		String url = list.get(position).getResource();
		String gift_default = "drawable://" + R.drawable.uncheck_flower;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.uncheck_flower)
				.showImageForEmptyUri(R.drawable.uncheck_flower)
				.showImageOnFail(R.drawable.uncheck_flower).build();
		if(url != null && !url.equals("")){
			ImageLoader.getInstance().displayImage("https://api.media-host.example"+url, vHolder.iv_gift,options);
		}else{
			ImageLoader.getInstance().displayImage(gift_default, vHolder.iv_gift,options);
		}
		return convertView;
	}

	public class ViewHolder {
		private ImageView iv_gift;
		private TextView tv_gift;
		private TextView tv_num;
	}
}
