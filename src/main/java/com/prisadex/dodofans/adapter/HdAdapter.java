/*
 * Shows activities two per list row. Each outer element is a group of HDContentResult rows
 * rendered into the left and right halves of item_listview_hd_double. getView always fills the
 * left half from element 0 and fills the right half from element 1 only when the group has more
 * than one row, hiding it otherwise. Tapping either half opens HuoDongDetailActivity with that
 * activity's id. Views are recycled through ViewHolder1 stored in the view tag.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.HuoDongDetailActivity;
import com.prisadex.dodofans.model.HDContentResult;
import com.prisadex.dodofans.utils.app.LAppLication;

import java.util.ArrayList;

public class HdAdapter extends BaseAdapter {
	private Context									context;

	/**
	 * Each inner list is one display row; getView reads index 0 unconditionally, so every inner
	 * list needs at least one element.
	 */
	private ArrayList<ArrayList<HDContentResult.Entitis.Rows>>	list;
	

	public HdAdapter(Context context,
			ArrayList<ArrayList<HDContentResult.Entitis.Rows>> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Counts groups, not activities: groups [a,b], [c,d], [e] give 3 rows.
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
		ViewHolder1 vHolder1;
		// Inflates and looks up all ten child views only for a new row; recycled rows take the
		// holder from the tag.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_hd_double, null);
			vHolder1 = new ViewHolder1();
			vHolder1.iv_one = (ImageView) convertView
					.findViewById(R.id.iv_cover_one);
			vHolder1.tv_content_one = (TextView) convertView
					.findViewById(R.id.tv_name_one);
			vHolder1.tv_num_one = (TextView) convertView
					.findViewById(R.id.tv_people_one);
			vHolder1.iv_two = (ImageView) convertView
					.findViewById(R.id.iv_cover_two);
			vHolder1.tv_content_two = (TextView) convertView
					.findViewById(R.id.tv_name_two);
			vHolder1.tv_num_two = (TextView) convertView
					.findViewById(R.id.tv_people_two);
			vHolder1.btn_one = (Button) convertView.findViewById(R.id.btn_bm_one);
			vHolder1.btn_two = (Button) convertView.findViewById(R.id.btn_bm_two);
			vHolder1.layout_one = (LinearLayout) convertView.findViewById(R.id.layout_one);
			vHolder1.layout_two = (LinearLayout) convertView.findViewById(R.id.layout_two);

			convertView.setTag(vHolder1);

		} else {

			vHolder1 = (ViewHolder1) convertView.getTag();
		}
		vHolder1.tv_content_one.setText(list.get(position).get(0).getActivityName());
		vHolder1.tv_num_one.setText(list.get(position).get(0).getParticipantCount()+"人");
		String urlString=list.get(position).get(0).getCover();
		// The cover path is appended to the server base address and loaded with the app-wide
		// options.
		ImageLoader.getInstance().displayImage(
				"https://api.fanclub.example" + urlString, vHolder1.iv_one,LAppLication.options_imag_pic);
		// hasEnrolled 1 shows the enrolled background and label, and any other value shows
		// sign-up. Both branches set the button, so recycled rows are reset.
		if (list.get(position).get(0).getHasEnrolled()==1) {
			vHolder1.btn_one.setBackgroundResource(R.drawable.icon_button_bg03);
			vHolder1.btn_one.setText("已报名");
		}else {
			vHolder1.btn_one.setBackgroundResource(R.drawable.icon_button_bg02);
			vHolder1.btn_one.setText("报名");
		}
		// A one-item group such as [e] hides the right half with GONE. The VISIBLE branch is
		// needed because a recycled row may have been hidden before.
		if (list.get(position).size()>1) {
			vHolder1.layout_two.setVisibility(View.VISIBLE);
			vHolder1.tv_content_two.setText(list.get(position).get(1).getActivityName());
			vHolder1.tv_num_two.setText(list.get(position).get(1).getParticipantCount()+"人");
			String urlString2=list.get(position).get(1).getCover();
			ImageLoader.getInstance().displayImage(
					"https://api.fanclub.example" + urlString2, vHolder1.iv_two,LAppLication.options_imag_pic);
			if (list.get(position).get(1).getHasEnrolled()==1) {
				vHolder1.btn_two.setBackgroundResource(R.drawable.icon_button_bg03);
				vHolder1.btn_two.setText("已报名");
			}else {
				vHolder1.btn_two.setBackgroundResource(R.drawable.icon_button_bg02);
				vHolder1.btn_two.setText("报名");
			}
		}else {
			vHolder1.layout_two.setVisibility(View.GONE);
		}
		// Listeners are reassigned on every bind so a recycled row opens the activities at its
		// current position.
		vHolder1.layout_one.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,HuoDongDetailActivity.class);
				intent.putExtra("id", ""+list.get(position).get(0).getActivityId());
				context.startActivity(intent);
			}
		});
		// Reads element 1, but a GONE right half receives no clicks, so this only runs for
		// two-item groups.
		vHolder1.layout_two.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,HuoDongDetailActivity.class);
				intent.putExtra("id", ""+list.get(position).get(1).getActivityId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds both halves' views, buttons and click containers for one recycled row.
	 */
	public class ViewHolder1 {
		private ImageView	iv_one;
		private TextView	tv_content_one;
		private TextView	tv_num_one;

		private ImageView	iv_two;

		private TextView	tv_content_two;
		private TextView	tv_num_two;
		private Button    btn_one;
		private Button    btn_two;
		private LinearLayout layout_one;
		private LinearLayout layout_two;
	}

}
