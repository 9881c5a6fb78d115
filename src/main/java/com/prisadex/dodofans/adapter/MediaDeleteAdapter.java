/*
 * Lists the user's published works with checkboxes for choosing which ones to delete. Each row
 * shows cover, name, popularity, play count and upload date. The check state is stored on each row
 * object through setIscheck and getIscheck, so it survives view recycling. Every change is also
 * reported to the hosting context when that context implements CheckClick. The constructor
 * captures the callback, so the context has to implement the interface before the adapter is
 * built.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.PublishWorkResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.other.StringUtil;

import java.util.ArrayList;

public class MediaDeleteAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<PublishWorkResult.Entitis.Rows> list;
	private boolean[] checks;
	private CheckClick checkClick;

	public MediaDeleteAdapter(Context context, ArrayList<PublishWorkResult.Entitis.Rows> list) {
		this.context = context;
		this.list = list;
		// Only a context implementing CheckClick is wired in; otherwise checkClick stays null.
		if (context instanceof CheckClick) {
			checkClick = (CheckClick) context;
		}
		checks = new boolean[list.size()];
	}

	@Override
	public int getCount() {
		return list.size();
	}
	/**
	 * Only swaps the reference; rows rebind once the list view is notified of the change.
	 */
	public void setList(ArrayList<PublishWorkResult.Entitis.Rows> list){
		this.list=list;
		
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		private ImageView iv_work;
		private TextView tv_name;
		private TextView tv_playcount;
		private TextView tv_time;
		private TextView tv_popcount;
		private CheckBox checkBox;
	}

	/**
	 * Implemented by the hosting screen to learn which index was checked or unchecked and its new
	 * state.
	 */
	public interface CheckClick {
		public void oncheck(int index, boolean checkState);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vhHolder;
		if (convertView == null) {
			vhHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_mediadelete, null);
			vhHolder.iv_work = (ImageView) convertView
					.findViewById(R.id.iv_work);
			vhHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_workname);
			vhHolder.tv_playcount = (TextView) convertView
					.findViewById(R.id.tv_playnum);
			vhHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			vhHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_uploadtime);
			vhHolder.tv_popcount = (TextView) convertView
					.findViewById(R.id.tv_ticketnum);
			convertView.setTag(vhHolder);
		} else {
			vhHolder = (ViewHolder) convertView.getTag();
		}
		vhHolder.tv_name.setText(list.get(position).getWorksName());
		vhHolder.tv_popcount.setText("人气值    "
				+ StringUtil.getNumber(list.get(position).getPopularityCount()));
		vhHolder.tv_playcount.setText("播放次数   "
				+ StringUtil.getNumber(list.get(position).getClickCount())
				+ " 次");
		vhHolder.tv_time.setText("上传日期   "
				+ list.get(position).getCreatedDate());
		vhHolder.tv_name.setText(list.get(position).getWorksName());
		// The cover path is relative to the API host; a null or empty path loads nothing into the
		// image view.
		String url = list.get(position).getCover();
		if (url != null && !url.equals("")) {
			ImageLoader.getInstance().displayImage("https://api.media-app.example" + url,
					vhHolder.iv_work, LAppLication.options_imag_pic);
		}

		// Clearing the old listener first stops the previous row's callback from firing. The new
		// listener is attached before the stored state is restored, though. So restoring a
		// recycled box whose state differs, for example from unchecked to checked for a row whose
		// ischeck is 1, also calls oncheck for this position and rewrites the same value.
		vhHolder.checkBox
				.setOnCheckedChangeListener(null);
		vhHolder.checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							checkClick.oncheck(position, isChecked);
							list.get(position).setIscheck(1);
						} else {
							checkClick.oncheck(position, isChecked);
							list.get(position).setIscheck(0);
						}

					}
				});
		// Only 0 and 1 are handled; any other ischeck value leaves the box as the recycled view
		// had it.
		if (list.get(position).getIscheck() == 0) {
			vhHolder.checkBox.setChecked(false);
		} else if (list.get(position).getIscheck() == 1) {
			vhHolder.checkBox.setChecked(true);
		}

		return convertView;
	}
}
