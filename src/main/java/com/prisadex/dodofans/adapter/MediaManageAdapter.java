/*
 * Lists the user's uploaded works for a manage screen. Each row shows cover, name, popularity,
 * play count, upload date and publish state. A mode flag set through setXianshi decides whether
 * rows show a checkbox. The selection itself is stored on each row object with setXuanzhong, so it
 * persists across scrolling and mode changes and can be read back from the list. Neither setter
 * notifies the view, so callers change the flag or list and then have the list view redrawn.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.PublishWorkResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.other.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class MediaManageAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<PublishWorkResult.Entitis.Rows> list;
	private boolean[] checks;
	/**
	 * Package-visible checkbox flag; false by default, so a new adapter shows no checkboxes.
	 */
	boolean xianshi = false;

	public MediaManageAdapter(Context context, ArrayList<PublishWorkResult.Entitis.Rows> list) {
		this.context = context;
		this.list = list;
	}

	public void setXianshi(boolean xianshi) {
		this.xianshi = xianshi;
	}

	public boolean isXianshi() {
		return xianshi;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Swaps the backing list only; rows rebind once the list view is notified.
	 */
	public void setList(ArrayList<PublishWorkResult.Entitis.Rows> list) {
		this.list = list;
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
		private TextView tv_state;
		private RelativeLayout layout_bg;

		private CheckBox checkBox;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vhHolder;
		if (convertView == null) {
			vhHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_mediamanage, null);
			vhHolder.iv_work = (ImageView) convertView
					.findViewById(R.id.iv_work);
			vhHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_workname);
			vhHolder.tv_playcount = (TextView) convertView
					.findViewById(R.id.tv_playnum);
			vhHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_uploadtime);
			vhHolder.tv_popcount = (TextView) convertView
					.findViewById(R.id.tv_ticketnum);
			vhHolder.tv_state = (TextView) convertView
					.findViewById(R.id.tv_state);
			vhHolder.layout_bg = (RelativeLayout) convertView
					.findViewById(R.id.layout_bg);
			vhHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkBox);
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

		// A hasProcessed value of 1 marks a published work with a white row. Any other value, such
		// as 0, shows the under-review label and tints the whole row with the divider color.
		int state = list.get(position).getHasProcessed();

		if (state == 1) {
			vhHolder.tv_state.setText("已发布");
			vhHolder.tv_state.setTextColor(context.getResources().getColor(
					R.color.divider_list));
			vhHolder.layout_bg.setBackgroundColor(context.getResources()
					.getColor(R.color.white));
		} else {
			vhHolder.tv_state.setText("审核中");
			vhHolder.tv_state.setTextColor(context.getResources().getColor(
					R.color.db_text_color));
			vhHolder.layout_bg.setBackgroundColor(context.getResources()
					.getColor(R.color.divider_list));
		}

		String url = list.get(position).getCover();
		if (url != null && !url.equals("")) {

			ImageLoader.getInstance().displayImage("https://api.media-app.example" + url,
					vhHolder.iv_work, LAppLication.options_imag_pic);
		}

		// Captured so the listener below updates this row's object directly.
		final PublishWorkResult.Entitis.Rows entity = list.get(position);

		// detach the recycled row's listener so setChecked below does not update another item
		vhHolder.checkBox.setOnCheckedChangeListener(null);

		// Visibility is reset on every bind because a recycled row may come from either mode.
		vhHolder.checkBox.setVisibility(View.VISIBLE);
		if (!xianshi) {
			vhHolder.checkBox.setVisibility(View.GONE);
			// The unchecked state set here is replaced right away by the stored isXuanzhong value
			// below, so hiding the box does not clear a selection.
			vhHolder.checkBox.setChecked(false);
		}

		if (entity.isXuanzhong()) {
			vhHolder.checkBox.setChecked(true);
		} else {
			vhHolder.checkBox.setChecked(false);
		}

		// Attached only after the state is restored, so binding a row never writes back to its
		// object; only user taps call setXuanzhong.
		vhHolder.checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							entity.setXuanzhong(true);
						} else {
							entity.setXuanzhong(false);
						}

					}
				});

		return convertView;
	}

	public Iterator<PublishWorkResult.Entitis.Rows> iterator() {
		return null;
	}
}
