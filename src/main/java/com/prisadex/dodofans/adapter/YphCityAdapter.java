/*
 * Binds TypeRows names to radio buttons in a single-choice list and reports the tapped position to
 * a listener. The listener is the Activity context or the given Fragment, and it is kept only if
 * it implements CheckOneCityInterface. The checked position lives in the adapter rather than in
 * the buttons, so every getView sets the checked state from it, and a click calls
 * notifyDataSetChanged to redraw all rows.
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

public class YphCityAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<TypeRows> list;

	public YphCityAdapter(Context context, ArrayList<TypeRows> list) {
		this.context = context;
		this.list = list;
		if (context instanceof CheckOneCityInterface) {
			checkInterface = (CheckOneCityInterface) context;
		}
	}

	public YphCityAdapter(Context context, ArrayList<TypeRows> list,
			Fragment ft) {
		this.context = context;
		this.list = list;
		// In this constructor the Fragment, not the context, is tested for the interface.
		if (ft instanceof CheckOneCityInterface) {
			checkInterface = (CheckOneCityInterface) ft;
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
		// Setting the state from checkedPosition clears a checked mark that a recycled button may
		// still carry from an earlier row.
		vhHolder.rb.setChecked(mPosition == checkedPosition);
		vhHolder.rb.setText(list.get(mPosition).getObjName());

		vhHolder.rb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is told before the field changes, and tapping the row that is
				// already checked still reports it and redraws.
				checkInterface.checkonecity(mPosition);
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
	 * Defaults to 0, so the first row shows as checked until another row is tapped.
	 */
	private int checkedPosition;

	private CheckOneCityInterface checkInterface;

	public interface CheckOneCityInterface {
		public void checkonecity(int position);
	}

}
