/*
 * Fills a grid of the user's works, choosing a badge icon and corner text from each work's class
 * id and loading its cover through ImageLoader. The Type given at construction decides whether the
 * release block under each item is shown. Every bind sends a message with what = 100 to the
 * Handler passed in, so the owner receives one message per row drawn. secToTime and unitFormat
 * turn a duration in seconds into the corner text.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.MyWorksEntity;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.other.Contanls;

import java.util.ArrayList;

public class MyWorksGridAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater myInflater;
	private ArrayList<MyWorksEntity> consumeList;
	private MyWorksEntity myEntity;
	private Contanls myContanls;
	/**
	 * A value of 1 hides the release block on every item; any other value shows it.
	 */
	private int Type = 1;
	private String pathstring1;
	public Handler mHandler;

	public MyWorksGridAdapter(Context context,ArrayList<MyWorksEntity> consumeList,int Type,
			Handler mHandler) {
		this.context = context;
		myInflater = LayoutInflater.from(context);
		this.Type = Type;
		this.mHandler = mHandler;
		// A null list is swapped for an empty one so getCount returns 0 rather than failing.
		if (consumeList != null) {
			this.consumeList = consumeList;
		} else {
			this.consumeList = new ArrayList<MyWorksEntity>();
		}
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
			viewHolder.iv_time = (ImageView) convertView
					.findViewById(R.id.iv_time);
			viewHolder.iv_pic = (ImageView) convertView
					.findViewById(R.id.iv_pic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		myEntity = consumeList.get(position);
		// Both branches post the same message, so the Handler is notified on every bind whatever
		// the Type; it must not be null.
		if (1 == Type) {
			viewHolder.layout_released.setVisibility(View.GONE);
			Message message= new Message();
			message.what = 100;
			mHandler.sendMessage(message);
		} else {
			viewHolder.layout_released.setVisibility(View.VISIBLE);
			Message message= new Message();
			message.what = 100;
			mHandler.sendMessage(message);
		}

		// 视频
		if ("10046".equals(myEntity.getWorksClassId())) {
			// The two duration classes format getDuation() as a clock string, the photo class
			// shows the photo count followed by "张", and the text class hides the corner text.
			String time = secToTime(myEntity.getDuation());
			viewHolder.tv_time.setText(time);
			viewHolder.tv_time.setVisibility(View.VISIBLE);
			viewHolder.iv_time.setImageResource(R.drawable.my_voide_mini);
		}

		// 图片
		if ("10047".equals(myEntity.getWorksClassId())) {
			String PhotoNum = myEntity.getPhotoNum();
			viewHolder.tv_time.setText( PhotoNum + "张");
			viewHolder.tv_time.setVisibility(View.VISIBLE);
			viewHolder.iv_time.setImageResource(R.drawable.my_pic_mini);
		}

		// 文字
		if ("10048".equals(myEntity.getWorksClassId())) {
			viewHolder.tv_time.setVisibility(View.GONE);
			viewHolder.iv_time.setImageResource(R.drawable.my_text_mini);
		}

		// 音频
		if ("10049".equals(myEntity.getWorksClassId())) {
			String time = secToTime(myEntity.getDuation());

			viewHolder.tv_time.setText(time);
			viewHolder.tv_time.setVisibility(View.VISIBLE);
			viewHolder.iv_time.setImageResource(R.drawable.my_music_mini);
		}

		// Only an empty cover uses the local placeholder; any other value is appended to the host
		// prefix, and the chosen URI is also stored as the image view's tag.
		if ("".equals(myEntity.getCover())) {

			String pathstring1 = "drawable://" + R.drawable.icon_no_pic;

			viewHolder.iv_pic.setTag(pathstring1);
			ImageLoader.getInstance().displayImage(pathstring1,
					viewHolder.iv_pic, LAppLication.options_imag_pic);
		} else {
			String pathstring1 = "https://api.mediahub.example" + myEntity.getCover();
			viewHolder.iv_pic.setTag(pathstring1);
			ImageLoader.getInstance().displayImage(pathstring1,
					viewHolder.iv_pic, LAppLication.options_imag_pic);

		}

		return convertView;
	}

	class ViewHolder {

		private TextView tv_title;
		private TextView tv_time;
		private TextView tv_watch;
		private TextView tv_thumb_up;
		private TextView tv_share;
		private ImageView iv_pic;
		private ImageView iv_time;
		private LinearLayout layout_released;

	}

	/**
	 * 在java当中可以用下面的方法来将秒转换为小时、分、秒：
	 */
	public static String secToTime(int time) {
		// Formats seconds as mm:ss below one hour and as hh:mm:ss above it; 75 gives minute 1 and
		// second 15, so "01:15", and 3725 gives 62 minutes, so hour 1, minute 2 and second 3725 -
		// 3600 - 120 = 5, thus "01:02:05". Zero or negative input gives "00:00", and 360000
		// seconds or more, where hour passes 99, gives "99:59:59".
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
	 * Pads 0 to 9 to two digits, so 5 becomes "05"; negative values and values of 10 or more are
	 * returned unpadded.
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
