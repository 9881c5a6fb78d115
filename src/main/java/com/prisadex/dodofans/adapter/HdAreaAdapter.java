/*
 * Shows areas as a single-choice list of radio buttons, one per Row. checkedPosition holds the
 * selected index, and each bind checks only the button at that position. A tap reports the
 * position to the CheckInterfaceCity listener, records it and redraws the list so the previous
 * choice is unchecked.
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
import com.prisadex.dodofans.model.Row;

import java.util.ArrayList;

public class HdAreaAdapter extends BaseAdapter {

	private Context			context;
	private ArrayList<Row>	list;
	/**
	 * Starts at 0, so the first area shows as checked before any tap.
	 */
	private int		checkedPosition;
	private CheckInterfaceCity	checkInterface;
	
	/**
	 * Receives the index of the tapped area.
	 */
	public interface CheckInterfaceCity {
		void checkCity(int position);
	}

	public HdAreaAdapter(Context context, ArrayList<Row> list) {
		super();
		this.context = context;
		this.list = list;
		// The listener is taken from the context only when it implements the interface; otherwise
		// it stays null.
		if (context instanceof CheckInterfaceCity) {
			checkInterface = (CheckInterfaceCity) context;
		}
	}
	public HdAreaAdapter(Context context, ArrayList<Row> list,Fragment ft) {
		super();
		this.context = context;
		this.list = list;
		// In this variant the listener comes from the fragment, and the context is used only for
		// inflation.
		if (ft instanceof CheckInterfaceCity) {
			checkInterface = (CheckInterfaceCity) ft;
		}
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
		if (convertView == null) {
			vhHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_yph, null);
			vhHolder.rb = (RadioButton) convertView
					.findViewById(R.id.rb);

			convertView.setTag(vhHolder);
		}
		// The holder is always read from the tag, also just after it was set for a new view.
		vhHolder = (ViewHolder) convertView.getTag();
		vhHolder.rb.setChecked(mPosition == checkedPosition);
		vhHolder.rb.setText(list.get(position).getArea());
		// On a tap the callback runs first, then the selection is stored, then every row redraws.
		// Tapping the already checked row skips the assignment but still notifies and redraws.
		vhHolder.rb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkInterface.checkCity(mPosition);
				if (checkedPosition != mPosition) {
					checkedPosition = mPosition;
			}
				notifyDataSetChanged();	
				
			}
		});
		return convertView;
	}

	class ViewHolder {
		private RadioButton			rb;
	}
}
