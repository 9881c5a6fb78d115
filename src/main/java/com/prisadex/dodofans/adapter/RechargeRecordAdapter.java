/*
 * Shows each recharge record as a row of order number, amount and date, reusing inflated rows
 * through a ViewHolder stored in the view's tag. setList both swaps the list and redraws, so after
 * new data arrives no further call is needed.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.RechargeRecordResult;

import java.util.ArrayList;

/**
 * 充值记录：订单号、充值金额、充值时间
 */
public class RechargeRecordAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<RechargeRecordResult.Entitis.Rows> list;

	public RechargeRecordAdapter(Context context, ArrayList<RechargeRecordResult.Entitis.Rows> list) {
		this.context = context;
		this.list = list;
	}

	/** RechargeActivity 只调用 setList，所以这里刷新列表 */
	public void setList(ArrayList<RechargeRecordResult.Entitis.Rows> list) {
		this.list = list;
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_recharge, null);
			vHolder.tv_orderno = (TextView) convertView.findViewById(R.id.tv_orderno);
			vHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			vHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		RechargeRecordResult.Entitis.Rows row = list.get(position);
		// The order number follows a fixed label, and nothing here checks it for null.
		vHolder.tv_orderno.setText("订单号：" + row.getOrderNo());
		// The amount is written as text with a plus sign and no formatting; a money value of 50
		// reads "+50".
		vHolder.tv_money.setText("+" + row.getMoney());
		vHolder.tv_time.setText(row.getOrderDate());
		return convertView;
	}

	class ViewHolder {
		private TextView tv_orderno;
		private TextView tv_money;
		private TextView tv_time;
	}
}
