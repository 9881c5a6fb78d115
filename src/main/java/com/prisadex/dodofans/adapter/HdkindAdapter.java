/*
 * Presents activity types as a single-choice list of radio buttons, with the checked row held in
 * checkedPosition. A tap reports the position to the host through CheckInterface, stores it as the
 * new checked row and redraws, so each bind checks only the matching row. The host is the context
 * or fragment given to the constructor, when it implements the interface.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.HdTypeRows;

import java.util.ArrayList;

public class HdkindAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<HdTypeRows> list;
	private CheckInterface checkInterface;
	/**
	 * Starts at 0, so the first row is checked before any tap.
	 */
	private int checkedPosition ;
	public HdkindAdapter(Context context,ArrayList<HdTypeRows> list){
		this.context=context;
		this.list=list;
		if(context instanceof CheckInterface)
			checkInterface =(CheckInterface) context;
	}
	public HdkindAdapter(Context context,ArrayList<HdTypeRows> list,Fragment ft){
		this.context=context;
		this.list=list;
		if(ft instanceof CheckInterface)
			checkInterface =(CheckInterface) ft;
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
		final int mPosition = position;
		ViewHolder vhHolder;
		if (convertView==null) {
			vhHolder = new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_listview_yph, null);
			vhHolder.rb=(RadioButton) convertView.findViewById(R.id.rb);
			convertView.setTag(vhHolder);
		}else {
			vhHolder=(ViewHolder) convertView.getTag();
		}
		// Set on every bind because a recycled radio button may still be checked from another row.
		vhHolder.rb.setChecked(mPosition==checkedPosition);
		vhHolder.rb.setText(list.get(mPosition).getClassName());
		// A new listener on each bind captures this row's position and replaces the one from the
		// row the view last showed.
		vhHolder.rb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkInterface.check(mPosition);
				if (checkedPosition != position) {
					checkedPosition = position;
					}
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}
	
	public interface CheckInterface{
		public void check(int position);
	}
	
	
	class ViewHolder{
		private RadioButton rb;
	}

}
