/*
 * Shows star works as rows with a cover image and a work name. item_listview_star is inflated once
 * per cell and then reused through a ViewHolder kept in the view's tag. Images go through the
 * shared ImageLoader using the application-wide LAppLication.options_imag_pic options.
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
import com.prisadex.dodofans.model.StarRows;
import com.prisadex.dodofans.utils.app.LAppLication;

import java.util.ArrayList;

public class StarCharityAdapter extends BaseAdapter {

	private ArrayList<StarRows> list;
	private Context context;
	/**
	 * Fetched once from the singleton in the constructor and reused for every row.
	 */
	private ImageLoader imageLoader;

	public StarCharityAdapter(ArrayList<StarRows> list, Context context) {
		this.list = list;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}
	/**
	 * Swaps the list reference only; the caller has to call notifyDataSetChanged to redraw.
	 */
	public void setList (ArrayList<StarRows> list) {
		this.list = list ;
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
					R.layout.item_listview_star, null);
			vHolder.iv_one = (ImageView) convertView.findViewById(R.id.iv_one);
			vHolder.tv_one = (TextView) convertView.findViewById(R.id.tv_one);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		String url_default = "drawable://" + R.drawable.icon_no_pic;
		// A null cover selects icon_no_pic; any other value, empty included, is appended to the
		// API host prefix.
		if (list.get(position).getCover() != null) {
			String url = "https://api.fanclub.example"
					+ list.get(position).getCover();
			imageLoader.displayImage(url, vHolder.iv_one,
					LAppLication.options_imag_pic);

		} else {

			imageLoader.displayImage(url_default, vHolder.iv_one,
					LAppLication.options_imag_pic);
		}
		vHolder.tv_one.setText(list.get(position).getWorksName());
	
		return convertView;
	}

	class ViewHolder {

		private ImageView iv_one;
		private TextView tv_one;

	}

}
