/*
 * Shows vouchers in a ListView, one row per voucher, and reuses inflated rows through a ViewHolder
 * kept in the view's tag. getView copies the voucher's price, scope, validity range, use time,
 * code, rules and name into text views and picks a status badge. setList only swaps the backing
 * list.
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
import com.prisadex.dodofans.model.MyOrderActivityMode;

import java.util.List;

public class MyOrderActivityAdapt extends BaseAdapter{

	Context context;
	/**
	 * getCount calls size on this, so it must be non-null before the list widget asks for a count.
	 */
	List<MyOrderActivityMode.Entities.Vouchers> list;
	
	public MyOrderActivityAdapt(Context context, List<MyOrderActivityMode.Entities.Vouchers> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int postion) {
		return list.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated with a null parent, so the layout parameters on the XML root are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_myorder, null);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);//价格
			viewHolder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);//范围
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);//有效时间
			
			viewHolder.tv_usertime = (TextView) convertView.findViewById(R.id.tv_usertime);//使用时间
			
			
			viewHolder.tv_condition = (TextView) convertView.findViewById(R.id.tv_condition);
			viewHolder.Tv_cdkey = (TextView) convertView.findViewById(R.id.Tv_cdkey);
			viewHolder.tv_yhj = (TextView) convertView.findViewById(R.id.tv_yhj);
			viewHolder.tv_use = (ImageView) convertView.findViewById(R.id.tv_use);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String getPrice = list.get(position).getPrice();
		try {
			Integer.parseInt(getPrice);
		} catch (NumberFormatException e) {
			// Non-integer price text is still shown as is.
		}
		viewHolder.tv_price.setText(getPrice);
		viewHolder.tv_area.setText(list.get(position).getScope());
		// Validity is shown as the start time, 至, then the end time.
		viewHolder.tv_time.setText(list.get(position).getStarttime()+"至"+list.get(position).getEndtime());
		viewHolder.tv_usertime.setText(list.get(position).getUsetime());
		viewHolder.Tv_cdkey.setText(list.get(position).getCdkey());
		viewHolder.tv_condition.setText(list.get(position).getUserules());
		viewHolder.tv_yhj.setText(list.get(position).getName());
		
			String Status2=list.get(position).getStatus();
			// Status arrives as text and is parsed to an int, so it must hold integer digits.
			// Values 1, 2 and any other number pick three different badges, and every branch sets
			// one, so a recycled row is always overwritten.
			int Status=Integer.parseInt(Status2);
			if(Status==1){
				viewHolder.tv_use.setImageResource(R.drawable.order_no_use);
			}else if (Status==2) {
				viewHolder.tv_use.setImageResource(R.drawable.order_use);
				
			}else{
				viewHolder.tv_use.setImageResource(R.drawable.order_use_pastdue);
			}
		return convertView;
	}
	/**
	 * Holds the row's views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		public TextView tv_price;
		public TextView tv_area;
		public TextView tv_time;
		public TextView tv_condition;
		public TextView Tv_cdkey;
		public TextView tv_yhj;
		private ImageView tv_use;
		public TextView tv_usertime;
	}
	/**
	 * Swaps the list without calling notifyDataSetChanged, so the caller has to trigger that for
	 * the rows to refresh.
	 */
	public void setList(List<MyOrderActivityMode.Entities.Vouchers> order) {
		list = order;
		
	}
	
}
