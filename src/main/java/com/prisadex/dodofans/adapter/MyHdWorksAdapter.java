/*
 * Renders MyHdWorkResult rows in a grid of item_gridview_newhdwork cells showing a works title,
 * visited, praise and forwarded counts, and a cover image. Cells are reused through a ViewHolder
 * tag. Covers load via the shared ImageLoader with the app-wide LAppLication.options_imag_pic.
 * setList swaps the data without refreshing, so the caller has to trigger the redraw.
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
import com.prisadex.dodofans.model.MyHdWorkResult;
import com.prisadex.dodofans.utils.app.LAppLication;

import java.util.ArrayList;

public class MyHdWorksAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MyHdWorkResult.Entitis.Rows> list;

	public MyHdWorksAdapter(Context context, ArrayList<MyHdWorkResult.Entitis.Rows> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Only replaces the reference; getCount and getView use the new rows once the adapter is told
	 * to redraw, for example through notifyDataSetChanged.
	 */
	public void setList(ArrayList<MyHdWorkResult.Entitis.Rows> list) {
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_gridview_newhdwork, null);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.tv_playcount = (TextView) convertView
					.findViewById(R.id.tv_playcount);
			viewHolder.tv_dzcount = (TextView) convertView
					.findViewById(R.id.tv_dzcount);
			viewHolder.tv_sharecount = (TextView) convertView
					.findViewById(R.id.tv_sharecount);

			viewHolder.iv_pic = (ImageView) convertView
					.findViewById(R.id.iv_pic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_title.setText(list.get(position).getWorksName());
		// Each count is concatenated with "" so setText gets text and not an int that it would
		// read as a string resource id.
		viewHolder.tv_playcount.setText(list.get(position).getVisitedCount()
				+ "");
		viewHolder.tv_dzcount
				.setText(list.get(position).getPraiseCount() + "");
		viewHolder.tv_sharecount.setText(list.get(position)
				.getForwardedCount() + "");
		String pathstring1;
		// A null or empty cover picks the icon_no_pic drawable; otherwise the cover path is
		// appended to the media host. In both branches the chosen path is also set as the
		// ImageView's own tag, which is separate from the ViewHolder tag kept on the cell.
		if (list.get(position).getCover() == null
				|| "".equals(list.get(position).getCover())) {
			pathstring1 = "drawable://" + R.drawable.icon_no_pic;
			viewHolder.iv_pic.setTag(pathstring1);
			ImageLoader.getInstance().displayImage(pathstring1,
					viewHolder.iv_pic, LAppLication.options_imag_pic);
		} else {
			pathstring1 = "https://api.media-host.example"
					+ list.get(position).getCover();
			viewHolder.iv_pic.setTag(pathstring1);
			ImageLoader.getInstance().displayImage(pathstring1,
					viewHolder.iv_pic, LAppLication.options_imag_pic);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tv_title, tv_playcount, tv_dzcount, tv_sharecount;
		private ImageView iv_pic;
	}
}
