/*
 * Fills a grid of activities, each cell showing the name, participant count, cover and a sign-up
 * button that opens HuoDongDetailActivity for that activity. getView binds one HDContentResult row
 * into a cell that is inflated once and then recycled through a ViewHolder kept in the view tag.
 * Cover images use the app-wide display options held by LAppLication.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.HuoDongDetailActivity;
import com.prisadex.dodofans.model.HDContentResult;
import com.prisadex.dodofans.utils.app.LAppLication;

import java.util.ArrayList;

public class HDContentAdapter extends BaseAdapter {

	private Context				context;
	private ArrayList<HDContentResult.Entitis.Rows>		list;

	public HDContentAdapter(Context context, ArrayList<HDContentResult.Entitis.Rows> list) {
		this.context = context;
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

		ViewHolder	vhHolder;
		// Only a missing convertView is inflated; a recycled cell reuses the holder from its tag.
		if (convertView == null) {
			vhHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_hd, null);
			vhHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vhHolder.tv_people = (TextView) convertView.findViewById(R.id.tv_people);
			vhHolder.iv_cover = (ImageView) convertView.findViewById(R.id.iv_cover);
			vhHolder.btn_bm = (Button) convertView.findViewById(R.id.btn_bm);
			convertView.setTag(vhHolder);
		} else {
			vhHolder = (ViewHolder) convertView.getTag();
		}
		list.get(position).getIsFullLine();

		vhHolder.tv_name.setText(list.get(position).getActivityName());
		// The count gets a "人" suffix, e.g. 12 becomes "12人".
		vhHolder.tv_people.setText(list.get(position).getParticipantCount() + "人");

		String cover = list.get(position).getCover();
		// The cover is loaded only when it is non-null and non-empty; otherwise the ImageView is
		// cleared.
		if (cover != null && !cover.equals("")) {
			ImageLoader.getInstance().displayImage("https://api.fanclub.example" + cover, vhHolder.iv_cover,
					LAppLication.options_imag_pic);
		} else {
			// Cancelling first stops a load still pending for the cell's previous item from
			// filling it later.
			ImageLoader.getInstance().cancelDisplayTask(vhHolder.iv_cover);
			vhHolder.iv_cover.setImageDrawable(null);
		}
		// hasEnrolled -1 selects the sign-up background and label; 1 selects the enrolled
		// background and label.
		if (list.get(position).getHasEnrolled() == -1) {
			vhHolder.btn_bm.setBackgroundResource(R.drawable.icon_button_bg02);
			vhHolder.btn_bm.setText("报名");
		} else if (list.get(position).getHasEnrolled() == 1) {
			vhHolder.btn_bm.setBackgroundResource(R.drawable.icon_button_bg03);
			vhHolder.btn_bm.setText("已报名");
		}
		// The button opens the detail screen whatever the enrolled state, passing the activity id
		// as the string extra "id".
		vhHolder.btn_bm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HuoDongDetailActivity.class);
				intent.putExtra("id", "" + list.get(position).getActivityId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		private TextView	tv_name;
		private TextView	tv_people;
		ImageView			iv_cover;
		private Button		btn_bm;
	}
}
