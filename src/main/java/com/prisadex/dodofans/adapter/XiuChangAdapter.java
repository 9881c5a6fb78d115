/*
 * Shows show-category entries, each with an icon loaded by the ImageLoader singleton and the
 * category name. The list field is public and read on each call, so a caller may replace or edit
 * it directly but must then call notifyDataSetChanged.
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

/**
 * 导航页的秀场分类：图标和分类名
 */
public class XiuChangAdapter extends BaseAdapter {
	private Context context;
	public ArrayList<SyDaoHangResult.Entitis.SelfMedia.Rows> list;
	private ImageLoader imageLoader;

	public XiuChangAdapter(ArrayList<SyDaoHangResult.Entitis.SelfMedia.Rows> list, Context context) {
		this.list = list;
		this.context = context;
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

	class ViewHolder {
		private ImageView iv_pic;
		private TextView tv_content;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (null == convertView) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_daohang, null);
			vHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			vHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// The options are rebuilt on every bind. They cache the image in memory and on disk, and
		// they show the default head while loading, for an empty address and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.icon_head_default)
				.showImageForEmptyUri(R.drawable.icon_head_default)
				.showImageOnFail(R.drawable.icon_head_default)
				.build();
		if (list.get(position).getIcon() != null) {
			imageLoader.displayImage("https://api.fanapp.example" + list.get(position).getIcon(),
					vHolder.iv_pic, options);
		} else {
			imageLoader.displayImage("drawable://" + R.drawable.login_head, vHolder.iv_pic, options);
		}
		vHolder.tv_content.setText(list.get(position).getClassName());
		return convertView;
	}

}
