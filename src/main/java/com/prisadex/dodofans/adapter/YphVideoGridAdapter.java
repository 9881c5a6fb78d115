/*
 * Binds organization works into grid cells with a name, a cover image and a release block that is
 * shown or hidden by the type given at construction. A null list at construction becomes an empty
 * list, so getCount returns 0. Covers load through the ImageLoader singleton with the shared video
 * options from LAppLication. A non-empty cover path is joined to the API host and gets a play
 * mark, while an empty path shows the bundled work_icon drawable without one. setList replaces the
 * list and upData calls notifyDataSetChanged, so callers use them in that order.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.OrganizationWorksResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.other.Contanls;

import java.util.ArrayList;

public class YphVideoGridAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater myInflater;
	private ArrayList<OrganizationWorksResult.Entitis.Rows> list;
	private OrganizationWorksResult.Entitis.Rows myEntity;
	private Contanls myContanls;
	private String pathstring1;
	public Handler mHandler;
	/**
	 * Set only by the constructor, so the same release-block rule applies to every cell.
	 */
	private int Type = 1;

	public YphVideoGridAdapter(Context context, ArrayList<OrganizationWorksResult.Entitis.Rows> consumeList, int type) {
		this.context = context;
		myInflater = LayoutInflater.from(context);
		this.Type = type;
		if (consumeList != null) {
			list = consumeList;
		} else {
			list = new ArrayList<OrganizationWorksResult.Entitis.Rows>();
		}
	}

	/**
	 * Unlike the constructor, this makes no null check, so a null here makes getCount fail.
	 */
	public void setList(ArrayList<OrganizationWorksResult.Entitis.Rows> consumeList) {
		this.list = consumeList;

	}

	public void upData() {
		this.notifyDataSetChanged();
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
		ViewHolder viewHolder;

		// A fresh cell inflates the layout once and keeps its views in the tag; recycled cells
		// reuse that holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = myInflater.inflate(R.layout.gridview_my_video, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
			viewHolder.layout_released = (LinearLayout) convertView.findViewById(R.id.layout_released);
			viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			viewHolder.iv_video_play = (ImageView) convertView.findViewById(R.id.iv_video_play);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// type 1 hides the release controls
		if (1 == Type) {
			viewHolder.layout_released.setVisibility(View.GONE);
		} else {
			viewHolder.layout_released.setVisibility(View.VISIBLE);

		}
		viewHolder.tv_name.setText(list.get(position).getWorksName());
		String coverString = list.get(position).getCover();
		String content_default = "drawable://" + R.drawable.work_icon;
		// equals is called on the cover, so it must be non-null. Example: "/v/1.jpg" loads the
		// host followed by "/v/1.jpg" and shows the play mark. Both branches set the play mark, so
		// recycled cells do not keep a stale one.
		if (!coverString.equals("")) {
			ImageLoader.getInstance().displayImage("https://api.app-host.example" + coverString, viewHolder.iv_pic, LAppLication.options_video);
			viewHolder.iv_video_play.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_video_play.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(content_default, viewHolder.iv_pic, LAppLication.options_video);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tv_name, tv_age;
		private ImageView iv_pic, iv_video_play;
		private LinearLayout layout_released;

	}

}
