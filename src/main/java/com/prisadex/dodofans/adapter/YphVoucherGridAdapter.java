/*
 * Binds organization vouchers into grid cells that show the face value with a suffix and the sale
 * price between a prefix and a unit. The isPast flag picks the text colour and the frame drawable
 * for the cell. A null list at construction becomes an empty one, so the grid shows no cells.
 * setList swaps the list, and upData redraws it through notifyDataSetChanged.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.OrganizateVoucherResult;
import com.prisadex.dodofans.utils.other.Contanls;

import java.util.ArrayList;

public class YphVoucherGridAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater myInflater;
	private ArrayList<OrganizateVoucherResult.Entitis.Rows> list;
	private OrganizateVoucherResult.Entitis.Rows myEntity;
	private Contanls myContanls;
	private String pathstring1;
	public Handler mHandler;
	/**
	 * Stored by the constructor, but getView does not read it.
	 */
	private int Type = 1;
	private String times = "";

	public YphVoucherGridAdapter(Context context, ArrayList<OrganizateVoucherResult.Entitis.Rows> consumeList, int type) {
		this.context = context;
		myInflater = LayoutInflater.from(context);
		this.Type = type;
		// Turning a null list into an empty one makes getCount return 0 instead of failing.
		if (consumeList != null) {
			list = consumeList;
		} else {
			list = new ArrayList<OrganizateVoucherResult.Entitis.Rows>();
		}
	}

	public void setList(ArrayList<OrganizateVoucherResult.Entitis.Rows> consumeList) {
		// This makes no null check, so the list passed in must be non-null for getCount.
		this.list = consumeList;

	}

	public void upData() {
		this.notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Only a fresh cell inflates and looks up its views; a recycled one reads the holder
			// back from its tag.
			convertView = myInflater.inflate(R.layout.gridview_my_voucher, null);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
			viewHolder.iv_voucher_cancel = (ImageView) convertView.findViewById(R.id.iv_voucher_cancel);
			viewHolder.layout_pic = (RelativeLayout) convertView.findViewById(R.id.layout_pic);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only an isPast value of exactly 1 takes the #ff6600 text and the yph_voucher_kuang
		// frame; 0, 2 or any other value takes the first branch. Both branches set the colour and
		// the background, so a recycled cell never keeps the other style.
		if (1 != list.get(position).getIsPast()) {// 灰色代金券
			viewHolder.tv_value.setTextColor(Color.parseColor("#939393"));
			viewHolder.layout_pic.setBackgroundResource(R.drawable.yph_voucher_kuang_1);
		} else {
			viewHolder.tv_value.setTextColor(Color.parseColor("#ff6600"));
			viewHolder.layout_pic.setBackgroundResource(R.drawable.yph_voucher_kuang);
		}

		// Example: a value of 50 and a price of 30 give "50元劵" and "售价30元".
		viewHolder.tv_value.setText(list.get(position).getValue() + "元劵");
		viewHolder.tv_price.setText("售价" + list.get(position).getPrice() + "元");

		return convertView;
	}

	class ViewHolder {
		private TextView tv_price, tv_value;
		private ImageView iv_voucher_cancel;
		private RelativeLayout layout_pic;

	}

}
