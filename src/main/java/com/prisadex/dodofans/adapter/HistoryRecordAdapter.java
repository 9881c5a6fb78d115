/*
 * Lists a student's past works in a pop-up, one row per work showing its creation date and work
 * name. Row views are recycled through a ViewHolder kept in the view's tag. The list can be
 * swapped with setList, so one adapter instance can serve different students.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.StudentResult;

import java.util.ArrayList;

/**
 * 学员作品的历史记录弹窗：每行一条作品的上传日期和作品名
 */
public class HistoryRecordAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<StudentResult.Entitis.Rows.SelfMediaWorksModel> list;

	public HistoryRecordAdapter(Context context,
			ArrayList<StudentResult.Entitis.Rows.SelfMediaWorksModel> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * This only replaces the reference. The list view keeps showing the old rows until the caller
	 * notifies the adapter, and the new list must be non-null because getCount does not guard it.
	 */
	public void setList(ArrayList<StudentResult.Entitis.Rows.SelfMediaWorksModel> list) {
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
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_popwindow_history, null);
			vHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vHolder.tv_workname = (TextView) convertView.findViewById(R.id.tv_workname);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// The date string is shown exactly as the model holds it. No parsing or formatting is done
		// here.
		vHolder.tv_time.setText(list.get(position).getCreatedDate());
		vHolder.tv_workname.setText(list.get(position).getWorksName());
		return convertView;
	}

	class ViewHolder {
		private TextView tv_time;
		private TextView tv_workname;
	}
}
