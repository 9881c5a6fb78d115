/*
 * Binds TypeRows names to radio buttons in a single-choice list and sends the tapped position to a
 * CheckInterface listener. The listener is the context or the given Fragment, and it is kept only
 * when it implements the interface. A checked index stored in the adapter drives every button's
 * state. A click updates that index and calls notifyDataSetChanged, so the old choice is unchecked
 * and the new one checked.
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
import com.prisadex.dodofans.model.TypeRows;

import java.util.ArrayList;

public class YphkindAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<TypeRows> list;

	public YphkindAdapter(Context context, ArrayList<TypeRows> list) {
		this.context = context;
		this.list = list;
		if (context instanceof CheckInterface) {
			checkInterface = (CheckInterface) context;
		}
	}
	
	public YphkindAdapter(Context context, ArrayList<TypeRows> list,Fragment ft) {
		this.context = context;
		this.list = list;
		// This constructor tests the Fragment, not the context, for the interface.
		if (ft instanceof CheckInterface) {
			checkInterface = (CheckInterface) ft;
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

			vhHolder.rb = (RadioButton) convertView.findViewById(R.id.rb);
			convertView.setTag(vhHolder);
		} else {
			vhHolder = (ViewHolder) convertView.getTag();
		}
		// Setting the state from the stored index clears a checked mark a recycled button may
		// still show.
		vhHolder.rb.setChecked(mPosition == checkedPosition);
		vhHolder.rb.setText(list.get(mPosition).getObjName());

		vhHolder.rb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener hears the position before the index changes, and tapping the row
				// already checked reports it again.
				checkInterface.check(mPosition);
				if (checkedPosition != mPosition) {
					checkedPosition = mPosition;
				}
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	class ViewHolder {
		private RadioButton rb;
	}

	/**
	 * Defaults to 0, so the first row appears checked until another is tapped.
	 */
	private int checkedPosition;

	private CheckInterface checkInterface;

	public interface CheckInterface {
		public void check(int position);
	}

}
