/*
 * Lists vouchers for purchase with single selection and per-row expandable notes. checkedPosition
 * holds the one selected row, and clicking a row's radio button moves it there and reports the
 * position through CheckInterface. notifyDataSetChanged then re-renders every row, so only that
 * row's button stays checked. checkflag keeps one collapsed flag per row: true hides the buy note
 * behind a dropdown arrow, false shows it with a dropup arrow. The arrow click flips that flag and
 * updates the visible row at once.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.OrganizateVoucherResult;

import java.util.ArrayList;

/**
 * 购买代金券列表
 */
public class PayAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<OrganizateVoucherResult.Entitis.Rows> list;
	private CheckInterface checkInterface;	
	public PayAdapter(ArrayList<OrganizateVoucherResult.Entitis.Rows> list,Context context){
		super();
		this.list=list;
		this.context=context;
		// Selection callbacks only work when the Context passed in implements CheckInterface;
		// otherwise clicks just move the selection.
		if(context instanceof CheckInterface){
			checkInterface=(CheckInterface) context;
		}
		// Starts every row collapsed, one flag per row in the list given here.
		checkflag=new ArrayList<Boolean>();
		for(int i=0;i<list.size();i++){
			checkflag.add(true);
		}
	}
	/**
	 * As an int field it starts at 0, so the first voucher shows as selected before any click.
	 */
	private int checkedPosition;
	public interface CheckInterface{
		 void check(int position);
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
		// Final copy of the position for the click listeners below.
		final int mPosition=position;
		final ViewHolder vhHolder ;
		if(convertView == null){
			vhHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_voucher, null);
			vhHolder.iv_drop=(ImageView) convertView.findViewById(R.id.iv_drop);
			vhHolder.tv_voucher=(TextView) convertView.findViewById(R.id.tv_voucher);
			vhHolder.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
			vhHolder.tv_useRules=(TextView) convertView.findViewById(R.id.tv_userule);
			vhHolder.tv_usetime=(TextView) convertView.findViewById(R.id.tv_usetime);
			vhHolder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			vhHolder.tv_scope=(TextView) convertView.findViewById(R.id.tv_scope);
			vhHolder.layout_buynote=(LinearLayout) convertView.findViewById(R.id.layout_buynote);
			vhHolder.rb=(RadioButton) convertView.findViewById(R.id.rb);
			convertView.setTag(vhHolder);
		}else {
			vhHolder = (ViewHolder) convertView.getTag();
		}		
		// A voucher worth 50 priced at 45 reads "50元代金劵" and "售价45元"; the time line joins start
		// and end with "至".
		vhHolder.tv_voucher.setText(list.get(position).getValue()+"元代金劵");
		vhHolder.tv_price.setText("售价"+list.get(position).getPrice()+"元");
		vhHolder.tv_time.setText(list.get(position).getStartTime()+"至"+list.get(position).getEndTime());
		vhHolder.tv_scope.setText(list.get(position).getScope());
		vhHolder.tv_useRules.setText(list.get(position).getUseRules());
		vhHolder.tv_usetime.setText(list.get(position).getUseTime());
		// Every bind resets the radio from checkedPosition, which keeps a recycled view from
		// carrying another row's selection.
		vhHolder.rb.setChecked(mPosition==checkedPosition);
		vhHolder.rb.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				 // The callback fires before the selection moves; the full redraw then unchecks
				 // the previously selected row.
				 if (checkInterface != null) {
					 checkInterface.check(mPosition);
				 }
                 if (checkedPosition != mPosition) {  
                     checkedPosition = mPosition;  
                 }  
                 notifyDataSetChanged();
			}
		});
	    // The stored flag is applied on every bind, so a recycled view takes this row's expanded
	    // or collapsed state.
	    if(checkflag.get(mPosition)){
	    	vhHolder.iv_drop.setImageResource(R.drawable.dropdown);
	    	vhHolder.layout_buynote.setVisibility(View.GONE);
		}else {
			vhHolder.iv_drop.setImageResource(R.drawable.dropup);
			vhHolder.layout_buynote.setVisibility(View.VISIBLE);
		}
	    vhHolder.iv_drop.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The click flips the flag and updates this holder directly, with no redraw of
				// other rows.
				if(!checkflag.get(mPosition)){
					vhHolder.iv_drop.setImageResource(R.drawable.dropdown);
					checkflag.set(mPosition, true);
					vhHolder.layout_buynote.setVisibility(View.GONE);
				}else{
					vhHolder.iv_drop.setImageResource(R.drawable.dropup);
					checkflag.set(mPosition, false);
					vhHolder.layout_buynote.setVisibility(View.VISIBLE);
				}				
			}
		});
	    
		return convertView;
	}
	/**
	 * Collapsed flags, indexed by row position.
	 */
	private ArrayList<Boolean> checkflag;
	public class ViewHolder{
		private TextView tv_voucher;
		private TextView tv_price;
		private TextView tv_time;
		private TextView tv_scope;
		private ImageView iv_drop;
		private TextView tv_useRules;
		private TextView tv_usetime;
		private RadioButton rb;
		private LinearLayout layout_buynote;
	}
}
