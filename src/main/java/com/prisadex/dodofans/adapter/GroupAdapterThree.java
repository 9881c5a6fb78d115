/*
 * Suggests organisation names while the user types, one text row per User record. Row views are
 * recycled through a ViewHolder kept in the view's tag. The list is held by reference, so the
 * suggestions change when the caller edits it and notifies the adapter.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.User;

import java.util.List;

/**
 * 报名时输入机构名的联想列表，每行一个本地记录的名称
 */
public class GroupAdapterThree extends BaseAdapter {

	private Context context;
	private List<User> list;

	public GroupAdapterThree(Context context, List<User> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole User record, so the caller can read more than the name shown in the
		// row.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.group_item_view_three, null);
			holder = new ViewHolder();
			holder.groupItem = (TextView) convertView.findViewById(R.id.groupItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each row shows only getObjName. A null name leaves the row's text empty.
		holder.groupItem.setText(list.get(position).getObjName());

		return convertView;
	}

	class ViewHolder {
		TextView groupItem;
	}
}
