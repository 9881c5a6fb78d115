package com.prisadex.dodofans.sortview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.utils.app.LAppLication;

import java.util.List;

/**
 * The alphabetical contact list: head and nick per row, with the letter shown above the first row
 * of each letter. The list must be sorted with PinyinComparator.
 */
public class SortAdapter extends BaseAdapter {

	private List<SortModel> list;
	private Context mContext;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/** Shows another (sorted) list. */
	public void updateListView(List<SortModel> list) {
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_sort, null);
			viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SortModel model = list.get(position);

		if (position == getPositionForSection(getSectionForPosition(position))) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(model.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvName.setText(model.getNick());
		String icon = model.getIcon() == null ? null : "https://api.idolcircle.example" + model.getIcon();
		ImageLoader.getInstance().displayImage(icon, viewHolder.ivHead, LAppLication.options_imag_pic);
		return convertView;
	}

	static class ViewHolder {
		TextView tvLetter;
		ImageView ivHead;
		TextView tvName;
	}

	/** The first character of the letter of the row at position. */
	public int getSectionForPosition(int position) {
		String letters = list.get(position).getSortLetters();
		return letters == null || letters.length() == 0 ? -1 : letters.charAt(0);
	}

	/** The position of the first row filed under the letter section, or -1 if none is. */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String letters = list.get(i).getSortLetters();
			if (letters != null && letters.length() > 0
					&& Character.toUpperCase(letters.charAt(0)) == section) {
				return i;
			}
		}
		return -1;
	}
}
