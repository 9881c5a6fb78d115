/*
 * Binds popular-star entries to a list view, one row per entry, showing a circular avatar, a
 * nickname and a formatted popularity value. Row views are recycled through a ViewHolder kept in
 * the view's tag. Avatars load through the shared ImageLoader with the application's circular head
 * options. The list is held by reference and may be null.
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
import com.prisadex.dodofans.model.DofanStarResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.other.StringUtil;

import java.util.ArrayList;

/**
 * 多粉人气小明星列表：头像、昵称、人气值
 */
public class DofanAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<DofanStarResult.Entitis.Rows> list;

	public DofanAdapter(Context context, ArrayList<DofanStarResult.Entitis.Rows> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view shows nothing instead of crashing.
		// getItem and getView still need a real list once the count is above zero.
		return list == null ? 0 : list.size();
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
					R.layout.item_listview_dofanstar, null);
			vHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			vHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vHolder.tv_popularity = (TextView) convertView.findViewById(R.id.tv_popularity);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// The entry is read once and reused for the avatar, the name and the popularity.
		DofanStarResult.Entitis.Rows row = list.get(position);
		String icon = row.getIcon();
		// A non-empty icon path is appended to a fixed server address. A null or "" path shows the
		// bundled default head image, so recycled rows never keep a stale avatar.
		if (icon != null && !icon.equals("")) {
			ImageLoader.getInstance().displayImage("https://api.fanapp.example" + icon,
					vHolder.iv_head, LAppLication.options_head_circle_pic);
		} else {
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_head_default,
					vHolder.iv_head, LAppLication.options_head_circle_pic);
		}
		vHolder.tv_name.setText(row.getNick());
		// The number formatting rules live in StringUtil.getNumber. This method only puts the
		// label text in front of its result.
		vHolder.tv_popularity.setText("人气值  " + StringUtil.getNumber(row.getPopularity()));
		return convertView;
	}

	class ViewHolder {
		private ImageView iv_head;
		private TextView tv_name;
		private TextView tv_popularity;
	}
}
