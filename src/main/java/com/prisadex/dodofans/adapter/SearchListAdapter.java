/*
 * Lists search keywords, one TextView per string, recycling row views through a ViewHolder held in
 * each view's tag. setList swaps the list and redraws at once.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisadex.dodofans.R;

import java.util.List;

/**
 * 搜索历史：每行一个搜索过的关键字
 */
public class SearchListAdapter extends BaseAdapter {

	private List<String> list;
	private Context context;

	public SearchListAdapter(List<String> list, Context context) {
		this.list = list;
		this.context = context;
	}

	/** 调用处只调用 setList，所以这里刷新列表 */
	public void setList(List<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the keyword String itself, so a click handler can cast it back.
	 */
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
					R.layout.item_listview_historysearch, null);
			vHolder.tv_history = (TextView) convertView.findViewById(R.id.tv_history);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// The string is shown as stored; duplicates or empty strings appear as their own rows,
		// since nothing here filters them.
		vHolder.tv_history.setText(list.get(position));
		return convertView;
	}

	class ViewHolder {
		private TextView tv_history;
	}
}
