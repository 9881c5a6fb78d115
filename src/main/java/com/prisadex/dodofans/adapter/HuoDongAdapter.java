/*
 * Binds a list of activity rows to a list view, one inflated item_huodong row per entry showing an
 * icon and the activity name. getView reuses recycled rows through a ViewHolder kept in the view
 * tag. It loads each icon asynchronously through the shared ImageLoader singleton, and shows a
 * packaged drawable when a row has no icon path.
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

public class HuoDongAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Public so callers can read or replace the rows; count and binding read it directly, so
	 * changes appear once the list view is told to redraw.
	 */
	public ArrayList<SyDaoHangResult.Entitis.Activities.Rows> list;
	private ImageLoader imageLoader;

	public HuoDongAdapter(
			ArrayList<SyDaoHangResult.Entitis.Activities.Rows> arrayList,
			Context context) {
		this.list = arrayList;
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_huodong, null);
			vHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			vHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			convertView.setTag(vHolder);

		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// 异步
		String url_default = "drawable://" + R.drawable.login_head;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.showImageOnLoading(R.drawable.icon_head_default) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_head_default)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_head_default) // 设置图片加载/解码过程中错误时候显示的图片
				.build();

		// Icon paths are relative, so the fixed API host is prefixed. A null path shows login_head
		// instead, while loading, empty and failed images all show icon_head_default.
		if (list.get(position).getIcon() != null) {
			String url = "https://api.media-app.example" + list.get(position).getIcon();
			imageLoader.displayImage(url, vHolder.iv_pic, options);
		} else {
			imageLoader.displayImage(url_default, vHolder.iv_pic, options);
		}

		vHolder.tv_content.setText(list.get(position).getActivityName());
		return convertView;
	}

}
