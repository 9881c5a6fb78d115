/*
 * Shows help clauses as a title and a content paragraph in a list view, recycling row views
 * through a ViewHolder. A field left null on an item falls back to the text written in the row
 * layout.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.Earth_personMessagemode;

import java.util.List;

/**
 * 帮助条款：每一项是一条条款，条目没有内容时显示布局里的说明文字
 */
public class Earth_helpAdapt extends BaseAdapter {
	Context context;
	List<Earth_personMessagemode> list;

	public Earth_helpAdapt(Context context, List<Earth_personMessagemode> list) {
		this.context = context;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_earth_helps, null);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_conten = (TextView) convertView.findViewById(R.id.tv_conten);
			// The defaults are read right after inflation, while the views still hold their XML
			// text. Reading them later would pick up another item's text from a recycled view.
			viewHolder.title_default = viewHolder.tv_title.getText();
			viewHolder.conten_default = viewHolder.tv_conten.getText();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Earth_personMessagemode mas = list.get(position);
		// Only null uses the layout default. An empty string replaces it with empty text.
		if (mas.getTitle() != null) {
			viewHolder.tv_title.setText(mas.getTitle());
		} else {
			viewHolder.tv_title.setText(viewHolder.title_default);
		}
		if (mas.getTitle_conten() != null) {
			viewHolder.tv_conten.setText(mas.getTitle_conten());
		} else {
			viewHolder.tv_conten.setText(viewHolder.conten_default);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tv_title;
		private TextView tv_conten;
		private CharSequence title_default;
		private CharSequence conten_default;
	}
}
