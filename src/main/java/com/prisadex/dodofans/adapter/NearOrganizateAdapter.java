/*
 * Fills rows of an organization list from YphResult rows, one row view per entry. getView inflates
 * the row layout once per recycled view and caches its child views in a ViewHolder stored as the
 * view's tag. It then writes the entry's circular icon, name, introduction, popularity and a
 * rounded distance label. The list is held by reference and swapped through setList; getCount,
 * getItem and getItemId all read it by position, so any position passed in must be below its size.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.YphResult;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.ArrayList;

public class NearOrganizateAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Backing rows; getCount reports their size, so the list must not be null once the list view
	 * starts asking for items.
	 */
	private ArrayList<YphResult.Entitis.Rows> list;
	private boolean isrecommend;

	public NearOrganizateAdapter(Context context,
			ArrayList<YphResult.Entitis.Rows> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Replaces the reference only; the list view sees the new rows after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setList(ArrayList<YphResult.Entitis.Rows> list) {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vhHolder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// children looked up once; a recycled row reuses the holder from its tag and skips
		// findViewById.
		if (convertView == null) {
			vhHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_yphcontent, null);
			vhHolder.iv_head = (ImageView) convertView
					.findViewById(R.id.iv_head);
			vhHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			vhHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			vhHolder.tv_people = (TextView) convertView
					.findViewById(R.id.tv_people);
			vhHolder.iv_tj = (ImageView) convertView.findViewById(R.id.iv_tj);
			vhHolder.tv_dis = (TextView) convertView.findViewById(R.id.tv_dis);
			convertView.setTag(vhHolder);
		} else {
			vhHolder = (ViewHolder) convertView.getTag();
		}
		if (list.get(position).getIsMine() == 1) {
			vhHolder.iv_tj.setVisibility(View.GONE);
			vhHolder.iv_tj.setImageResource(R.drawable.my_tj);
		} else {
			if (list.get(position).getIsRecommanded() == 1) {
				vhHolder.iv_tj.setVisibility(View.GONE);
			} else
				vhHolder.iv_tj.setVisibility(View.GONE);
		}
		String headString = list.get(position).getIcon();
		String url_default = "drawable://" + R.drawable.icon_head_default;
		// Icons are cached in memory only, decoded as RGB_565 and cropped to a circle; the default
		// head drawable shows while loading, for an empty URI and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new CircleBitmapDisplayer())
				.showImageOnLoading(R.drawable.icon_head_default)
				.showImageForEmptyUri(R.drawable.icon_head_default)
				.showImageOnFail(R.drawable.icon_head_default).build();
		// A null or empty icon loads a bundled drawable URI instead of a server path.
		if (headString != null && !headString.equals("")) {
			// Server icons are relative paths appended to the base URL.
			ImageLoader.getInstance().displayImage("https://api.service.example" + headString,
					vhHolder.iv_head, options);
		} else {
			ImageLoader.getInstance().displayImage(url_default,
					vhHolder.iv_head, options);
		}

		vhHolder.tv_title.setText(list.get(position).getOrganizationName());
		vhHolder.tv_content.setText(list.get(position).getIntroduction());
		vhHolder.tv_people.setText("人气值  "
				+ list.get(position).getPopularity());
		vhHolder.tv_dis.setVisibility(View.VISIBLE);

		// distance is in metres; shown as whole kilometres below 2 km
		if (list.get(position).getDistance() < 2000.0) {
			double distan = list.get(position).getDistance() / 1000.0;
			int dis = (int) distan;
			vhHolder.tv_dis.setText(dis + "KM");
		} else
			vhHolder.tv_dis.setText(">2KM");
		return convertView;
	}

	public class ViewHolder {
		private ImageView iv_head;
		private TextView tv_title;
		private TextView tv_content;
		private TextView tv_people;
		private ImageView iv_tj;
		private TextView tv_dis;

	}
}
