/*
 * Backs a sent-comment list with a fixed count of zero, so a list widget bound to it asks for no
 * rows. getView itself only inflates the row layout and caches its views in a ViewHolder; it fills
 * none of them with data.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisadex.dodofans.R;

public class MySendCommentAdapter extends BaseAdapter {
	private Context context;
	
	public MySendCommentAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return null and 0, in line with the zero count.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_mysendcomment, null);
			// The tag is set before the views are looked up; because the tag holds this same
			// holder object, later getTag calls still see the fields filled below.
			convertView.setTag(vHolder);
			vHolder.iv_head=(ImageView) convertView.findViewById(R.id.iv_head);
			vHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			vHolder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			vHolder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			vHolder.tv_workcontent=(TextView) convertView.findViewById(R.id.tv_workcontent);
			vHolder.tv_workname=(TextView) convertView.findViewById(R.id.tv_workname);
			vHolder.tv_popular=(TextView) convertView.findViewById(R.id.tv_popular);
			vHolder.tv_play=(TextView) convertView.findViewById(R.id.tv_play);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}
	/**
	 * Holds the eight views found in the row layout, so a recycled row skips findViewById.
	 */
	class ViewHolder {
		private ImageView iv_head;
		private TextView tv_name;
		private TextView tv_time;
		private TextView tv_content;
		private TextView tv_popular;
		private TextView tv_workname;
		private TextView tv_workcontent;
		private TextView tv_play;
	}
}
