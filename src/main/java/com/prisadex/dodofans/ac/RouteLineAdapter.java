/*
 * Lists candidate transit routes, one row per route. Each row shows a two-digit index, the first
 * vehicle title found among the route's steps, the duration in hours and minutes, and the distance
 * in kilometres and metres. The row at checkindex is drawn in a highlight colour, and CheckItem
 * moves the highlight and redraws the list. Each row's detail button reports its position to the
 * hosting context, which becomes the ClickListener when it implements that interface.
 */
package com.prisadex.dodofans.ac;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.prisadex.dodofans.R;

import java.util.List;

/**
 * 路线数据显示Adapter
 */
public class RouteLineAdapter extends BaseAdapter {

	private Context context;
	private List<TransitRouteLine> busLines;
	private LayoutInflater layoutInflater;
	/**
	 * Index of the highlighted row; starting at 0 highlights the first route until CheckItem is
	 * called.
	 */
	private int checkindex = 0;
	public void CheckItem(int i) {
		checkindex = i;
		notifyDataSetChanged();
	}

	private ClickListener clickListener;
	@Override
	public int getCount() {
		return busLines.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public RouteLineAdapter(Context context, List<TransitRouteLine> transitRouteLines,
							Type type) {
		this.busLines = transitRouteLines;
		layoutInflater = LayoutInflater.from(context);
		this.mtype = type;
		this.context = context;
		if (context instanceof ClickListener) {
			clickListener = (ClickListener) context;
		}
	}

	private Type mtype;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NodeViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.activity_transit_item, null);
			holder = new NodeViewHolder();
			holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
			holder.tv_transitName = (TextView) convertView.findViewById(R.id.transitName);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_dis = (TextView) convertView.findViewById(R.id.dis);
			holder.btn_detail=(Button) convertView.findViewById(R.id.btn_detail);
			convertView.setTag(holder);
		} else {
			holder = (NodeViewHolder) convertView.getTag();
		}
		//设置路线序号 保留两位数
		if(position<9){
			holder.tv_position.setText("0"+(position+1));
		}else {
			holder.tv_position.setText("" + (position+1));
		}
		int time = busLines.get(position).getDuration();
		// Duration is split as seconds: 1800 has no whole hour and shows 30 minutes, while 4500
		// shows 1 hour and 4500 % 3600 / 60 = 15 minutes.
		if (time / 3600 == 0) {
			holder.tv_time.setText("大约需要：" + time / 60 + "分钟");
		} else {
			holder.tv_time.setText("大约需要：" + time / 3600 + "小时" + time % 3600 / 60 + "分钟");
		}
		//根据是否选中设置字体颜色
		if(position==checkindex){
			// #FE7600
			holder.tv_position.setTextColor(Color.parseColor("#FE7600"));
			holder.tv_transitName.setTextColor(Color.parseColor("#FE7600"));
		}else {
			// Rows that are not selected are reset to the normal colour, because a recycled row
			// may still carry the highlight from its previous position.
			holder.tv_position.setTextColor(context.getResources().getColor(R.color.db_swox_color));
			holder.tv_transitName.setTextColor(context.getResources().getColor(R.color.db_swox_color));
		}
		// Distance is split as metres: 12345 shows 12 kilometres and 345 metres.
		holder.tv_dis.setText(busLines.get(position).getDistance() / 1000 + "公里"
				+ busLines.get(position).getDistance() % 1000 + "米");
		// The title is cleared first so a recycled row shows no stale title when no step has
		// vehicle info; the loop then takes the title of the first step that does.
		holder.tv_transitName.setText("");
		for (int i = 0; i < busLines.get(position).getAllStep().size(); i++) {
			VehicleInfo vehicleInfo = busLines.get(position).getAllStep().get(i).getVehicleInfo();
			if (vehicleInfo != null) {
				holder.tv_transitName.setText(vehicleInfo.getTitle() + "");
				break;
			}
		}
		// A new listener is bound on each call, so a click reports this row's position rather than
		// the one the recycled view had before.
		holder.btn_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.clickdetail(position);
			}
		});
		return convertView;
	}

	public interface ClickListener {
		void clickdetail(int position);
	}


	private class NodeViewHolder {
		private TextView tv_position;
		private TextView tv_transitName;
		private TextView tv_time;
		private TextView tv_dis;
		private Button btn_detail;
	}

	public enum Type {
		TRANSIT_ROUTE, DRIVING_ROUTE
	}

}
