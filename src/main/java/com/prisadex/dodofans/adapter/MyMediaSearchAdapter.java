/*
 * Binds MyMediaSearchResult rows into the same item_listview_mymedia layout as MyMediaAdapter,
 * showing title, cover, play count and update date. Rows are reused through a ViewHolder tag.
 * Covers load through an ImageLoader fetched once in the constructor, using
 * LAppLication.options_imag_pic. The list is set only in the constructor.
 */
package com.prisadex.dodofans.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.MyMediaSearchResult;
import com.prisadex.dodofans.utils.app.LAppLication;

import java.util.ArrayList;

public class MyMediaSearchAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MyMediaSearchResult.Entitis.Rows> list;
	private ImageLoader imageLoader;

	public MyMediaSearchAdapter(Context context,
			ArrayList<MyMediaSearchResult.Entitis.Rows> list) {
		this.context = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vhHolder;
		// A new row is inflated before its holder is filled and stored as the tag; a recycled row
		// reads the holder back instead of searching the view tree again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_mymedia, null);
			vhHolder = new ViewHolder();
			vhHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_title);
			vhHolder.tv_playcount = (TextView) convertView
					.findViewById(R.id.tv_playcount);
			vhHolder.iv_content = (ImageView) convertView
					.findViewById(R.id.iv_content);
			vhHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(vhHolder);
		} else {
			vhHolder = (ViewHolder) convertView.getTag();
		}
		vhHolder.tv_content.setText(list.get(position).getWorksName());
		String url_default = "drawable://" + R.drawable.login_head;
		// Only null chooses login_head; any non-null cover, an empty one included, is appended to
		// the media host and loaded as a URL.
		if (list.get(position).getCover() != null) {
			String urlString = "https://api.media-host.example"
					+ list.get(position).getCover();
			imageLoader.displayImage(urlString, vhHolder.iv_content,
					LAppLication.options_imag_pic);
		} else {
			imageLoader.displayImage(url_default, vhHolder.iv_content,
					LAppLication.options_imag_pic);
		}
		// The fixed label 播放： goes before the visited count, and concatenating them gives setText
		// a single string.
		vhHolder.tv_playcount.setText("播放："+list.get(position).getVisitedCount());
		vhHolder.tv_time.setText(list.get(position).getUpdatedDate());
		return convertView;
	}

	private AlertDialog dialog;

	public class ViewHolder {
		private TextView tv_content,tv_playcount,tv_time;
		private ImageView iv_content;
	}
}
