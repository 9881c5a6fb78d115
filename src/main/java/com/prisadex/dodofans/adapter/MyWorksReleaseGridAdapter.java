/*
 * Fills a grid of released works with each work's name, click, praise and share counts and its
 * cover. Covers load through ImageLoader with options built on each bind that round the corners
 * and show the no-picture icon while loading, for an empty URI and on failure. The Type given at
 * construction decides whether the release block is shown. The list may be replaced through
 * setList, after which upData redraws the grid. secToTime and unitFormat format seconds as a clock
 * string.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.MyWorksReleaseEntity;
import com.prisadex.dodofans.utils.other.Contanls;

import java.util.ArrayList;

public class MyWorksReleaseGridAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater myInflater;
	private ArrayList<MyWorksReleaseEntity> consumeList;
	private MyWorksReleaseEntity myEntity;
	private Contanls myContanls;
	private int Type = 1;
	private String pathstring1;
	public Handler mHandler;

	/**
	 * A null list is swapped for an empty one so the grid simply shows no items.
	 */
	public MyWorksReleaseGridAdapter(Context context,
			ArrayList<MyWorksReleaseEntity> consumeList, int Type) {
		this.context = context;
		myInflater = LayoutInflater.from(context);
		this.Type = Type;
		if (consumeList != null) {
			this.consumeList = consumeList;
		} else {
			this.consumeList = new ArrayList<MyWorksReleaseEntity>();
		}
	}

	/**
	 * Replaces the list without notifying; call upData afterwards so the grid redraws from the new
	 * list.
	 */
	public void setList(ArrayList<MyWorksReleaseEntity> consumeList) {
		this.consumeList = consumeList;
	}

	/**
	 * 更新View的显示
	 */
	public void upData() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return consumeList.size();
	}

	@Override
	public Object getItem(int position) {
		return consumeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = myInflater.inflate(R.layout.gridview_my_works, null);
			viewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.tv_watch = (TextView) convertView
					.findViewById(R.id.tv_watch);
			viewHolder.tv_thumb_up = (TextView) convertView
					.findViewById(R.id.tv_thumb_up);
			viewHolder.tv_share = (TextView) convertView
					.findViewById(R.id.tv_share);
			viewHolder.layout_released = (LinearLayout) convertView
					.findViewById(R.id.layout_released);
			viewHolder.iv_pic = (ImageView) convertView
					.findViewById(R.id.iv_pic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		myEntity = consumeList.get(position);
		// A Type of 1 hides the release block holding the counts; any other value shows it.
		if (1 == Type) {
			viewHolder.layout_released.setVisibility(View.GONE);
		} else {
			viewHolder.layout_released.setVisibility(View.VISIBLE);
		}

		viewHolder.tv_title.setText(myEntity.getWorksName());
		viewHolder.tv_watch.setText(myEntity.getClickCount());
		viewHolder.tv_thumb_up.setText(myEntity.getPraiseCount());
		viewHolder.tv_share.setText(myEntity.getShareCount());

		String urlString = myEntity.getCover();
		// The options are rebuilt on every bind: memory and disk caching on, corners rounded with
		// radius 5, and icon_no_pic for the loading, empty and failed states.
		DisplayImageOptions options_work = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.icon_no_pic)
				.showImageForEmptyUri(R.drawable.icon_no_pic)
				.showImageOnFail(R.drawable.icon_no_pic)
				.displayer(new RoundedBitmapDisplayer(5)).build();
		String content_default = "drawable://" + R.drawable.icon_no_pic;
		// A null or empty cover uses the local placeholder; any other path is appended to the host
		// prefix.
		if ("".equals(urlString) || urlString == null) {
			ImageLoader.getInstance().displayImage(content_default,
					viewHolder.iv_pic, options_work);
		} else {
			ImageLoader.getInstance().displayImage(
					"https://api.mediahub.example" + urlString, viewHolder.iv_pic,
					options_work);

		}

		return convertView;
	}

	class ViewHolder {

		private TextView tv_title;
		private TextView tv_time;
		private TextView tv_watch;
		private TextView tv_thumb_up;
		private TextView tv_share;
		private LinearLayout layout_released;

		private ImageView iv_time;
		private ImageView iv_pic;

	}

	/**
	 * 在java当中可以用下面的方法来将秒转换为小时、分、秒：
	 */
	public static String secToTime(int time) {
		// Gives "00:00" for zero or less, mm:ss below 3600 seconds, hh:mm:ss up to 99 hours and
		// "99:59:59" beyond that; 3725 seconds gives hour 1, minute 2 and second 5, which is
		// "01:02:05".
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		if (time <= 0)
			return "00:00";
		else {
			minute = time / 60;
			if (minute < 60) {
				second = time % 60;
				timeStr = unitFormat(minute) + ":" + unitFormat(second);
			} else {
				hour = minute / 60;
				if (hour > 99)
					return "99:59:59";
				minute = minute % 60;
				second = time - hour * 3600 - minute * 60;
				timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
						+ unitFormat(second);
			}
		}
		return timeStr;
	}

	/**
	 * Adds a leading zero only for 0 to 9, so 7 becomes "07" and 12 stays "12".
	 */
	public static String unitFormat(int i) {
		String retStr = null;
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}
}
