/*
 * Binds special-channel rows to grid items, each with an icon and the channel name. The shared
 * ImageLoader instance is fetched once in the constructor and then reused for every bind. Each
 * item loads its row's icon from the API host, or a bundled no-picture image when the icon is
 * null.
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
import com.prisadex.dodofans.model.SyDaoHangResult;

import java.util.ArrayList;

public class TeSeAdapter extends BaseAdapter {
	public TeSeAdapter(ArrayList<SyDaoHangResult.Entitis.SpecalChannel.Rows> list, Context context) {
		this.list = list;
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Public, so outside code can replace or edit the rows; getCount and getView read it live on
	 * each call.
	 */
	public ArrayList<SyDaoHangResult.Entitis.SpecalChannel.Rows> list;
	private Context context;
	private ImageLoader imageLoader;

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
					R.layout.item_daohang, null);
			// Child views are looked up once per inflated view and then cached in the holder set
			// as the tag.
			vHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			vHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		// The null-icon fallback is the no-picture drawable, while loading, empty-URI and failure
		// all show the default head set in the options below.
		String url_default = "drawable://" + R.drawable.icon_no_pic;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.icon_head_default)
				.showImageForEmptyUri(R.drawable.icon_head_default)
				.showImageOnFail(R.drawable.icon_head_default).build();
		if (list.get(position).getIcon() != null) {
			String urlString = "https://api.media-app.example"
					+ list.get(position).getIcon();
			imageLoader.displayImage(urlString, vHolder.iv_pic, options);
		} else {

			imageLoader.displayImage(url_default, vHolder.iv_pic, options);
		}

		vHolder.tv_content.setText(list.get(position).getChannelName());

		return convertView;
	}

	class ViewHolder {
		private ImageView iv_pic;
		private TextView tv_content;

	}

}
