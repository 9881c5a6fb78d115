/*
 * Binds a list of activity categories to a list view, one row per entry, showing each category's
 * icon and name. Each row view is inflated once and its child views are cached in a ViewHolder
 * stored as the view's tag, so recycled rows skip the lookups. The icon is loaded through the
 * shared ImageLoader using the application's picture display options. Tapping a row starts
 * HdkindActivity for that category. The adapter keeps the caller's list by reference, so changes
 * to that list show up only after the adapter is notified.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.HdkindActivity;
import com.prisadex.dodofans.model.SquareResult;
import com.prisadex.dodofans.utils.app.LAppLication;

import java.util.ArrayList;

/**
 * 广场页的活动类型：图标和类型名，点击进入该类型的活动列表
 */
public class ActivitykindAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<SquareResult.Entitis.ActivityCls.Rows> list;

	public ActivitykindAdapter(Context context,
			ArrayList<SquareResult.Entitis.ActivityCls.Rows> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null before the adapter is attached, because size() is called on it
		// with no guard.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_activitykind, null);
			vHolder.iv_kind = (ImageView) convertView.findViewById(R.id.iv_kind);
			vHolder.tv_kind = (TextView) convertView.findViewById(R.id.tv_kind);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		String icon = list.get(position).getResource();
		if (icon != null && !icon.equals("")) {
			ImageLoader.getInstance().displayImage("https://api.square-app.example" + icon,
					vHolder.iv_kind, LAppLication.options_imag_pic);
		} else {
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.work_icon,
					vHolder.iv_kind, LAppLication.options_imag_pic);
		}
		vHolder.tv_kind.setText(list.get(position).getClassName());
		// 横向列表没有条目点击监听，点击在这里处理，与网格的点击一样进入该类型的活动
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HdkindActivity.class);
				// The category reaches HdkindActivity only through the "classId" and "className"
				// extras. Renaming either key means changing the receiving side as well.
				intent.putExtra("classId", list.get(position).getClassId());
				intent.putExtra("className", list.get(position).getClassName());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private ImageView iv_kind;
		private TextView tv_kind;
	}
}
