/*
 * Supplies category names to a drop-down list, one text row per ppEntity. Row views are recycled
 * through a ViewHolder kept in the view's tag. The list is held by reference and must be non-null.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.ppEntity;

import java.util.List;

/**
 * 下拉框里的作品分类，每行一个分类名
 */
public class GroupAdapter extends BaseAdapter {

	private Context context;
	private List<ppEntity> list;

	public GroupAdapter(Context context, List<ppEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the ppEntity itself, so a selection callback can cast it to read more than the
		// displayed name.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.group_item_view, null);
			holder = new ViewHolder();
			holder.groupItem = (TextView) convertView.findViewById(R.id.groupItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the volume name is shown. Any other fields of the entry are reachable only through
		// getItem.
		holder.groupItem.setText(list.get(position).getVolumnName());

		return convertView;
	}

	class ViewHolder {
		TextView groupItem;
	}
}
