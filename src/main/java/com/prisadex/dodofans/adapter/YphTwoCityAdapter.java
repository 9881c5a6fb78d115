/*
 * Binds TypeRows names to radio buttons in a single-choice list and passes the tapped position to
 * a CheckCityInterface listener. The listener comes from the context or from the given Fragment,
 * whichever constructor was used, and only if it implements the interface. The adapter keeps the
 * checked index itself. getView sets each button from that index, and a click updates the index
 * and redraws the rows. setList lets the owner swap in a new list of choices.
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

public class YphTwoCityAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<TypeRows> list;

	public YphTwoCityAdapter(Context context, ArrayList<TypeRows> list) {
		this.context = context;
		this.list = list;
		if (context instanceof CheckCityInterface) {
			checkInterface = (CheckCityInterface) context;
		}
	}

	public YphTwoCityAdapter(Context context, ArrayList<TypeRows> list, Fragment ft) {
		this.context = context;
		this.list = list;
		// This constructor tests the Fragment instead of the context for the interface.
		if (ft instanceof CheckCityInterface) {
			checkInterface = (CheckCityInterface) ft;
		}
	}

	/**
	 * Replaces the list but keeps checkedPosition. If the new list is shorter than that index, no
	 * row shows as checked until one is tapped.
	 */
	public void setList(ArrayList<TypeRows> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int mPosition = position;

		ViewHolder vhHolder;
		if (convertView == null) {
			vhHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_yph, null);

			vhHolder.rb = (RadioButton) convertView.findViewById(R.id.rb);
			convertView.setTag(vhHolder);
		} else {
			vhHolder = (ViewHolder) convertView.getTag();
		}
		// Setting the state from the stored index clears any checked mark left on a recycled
		// button.
		vhHolder.rb.setChecked(mPosition == checkedPosition);
		vhHolder.rb.setText(list.get(mPosition).getObjName());

		vhHolder.rb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener gets the position before the index is updated, and a tap on the
				// checked row is still reported.
				checkInterface.checkcity(mPosition);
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
	 * Starts at 0, so the first row is shown checked before any tap.
	 */
	private int checkedPosition;

	private CheckCityInterface checkInterface;

	public interface CheckCityInterface {
		public void checkcity(int position);
	}

}
