/*
 * Feeds a grid of works, each cell showing cover, title, click, praise and share counts, and a
 * corner label whose icon and text depend on the works class id. getView reuses cells through a
 * ViewHolder tag and always shows the released layout. Two class ids show a duration from
 * secToTime, one shows a photo count, and one hides the label text. secToTime and unitFormat are
 * static helpers that turn a count of seconds into a zero-padded mm:ss or hh:mm:ss string.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.SearchMyWorkEntity;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.other.Contanls;

import java.util.ArrayList;

public    class SearchMyWorkGridAdapter extends BaseAdapter {
private LayoutInflater myInflater;
private Context context;
private SearchMyWorkEntity myEntity;
private ArrayList<SearchMyWorkEntity> consumeList;


private Contanls myContanls;
private String pathstring1;

/**
 * A null list is replaced by an empty one, so getCount returns 0 instead of failing.
 */
public SearchMyWorkGridAdapter(Context c, ArrayList<SearchMyWorkEntity> elist) {
	this.context = c;
	myInflater = LayoutInflater.from(c);
	if (elist != null) {
		this.consumeList = elist;
	} else {
		consumeList = new ArrayList<SearchMyWorkEntity>();
	}
	


}

public void upData() {

	this.notifyDataSetChanged();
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
	// The field is overwritten on every bind and holds only the last bound entity.
	myEntity = consumeList.get(position);
	viewHolder.layout_released.setVisibility(View.VISIBLE);	
	viewHolder.tv_title.setText(myEntity.getWorksName());
	viewHolder.tv_watch.setText(myEntity.getClickCount());
	viewHolder.tv_thumb_up.setText(myEntity.getPraiseCount());
	viewHolder.tv_share.setText(myEntity.getShareCount());
	
	// The four class-id checks are independent ifs; for an id matching none of them, the label
	// keeps whatever text, icon and visibility the recycled cell last had.
	if("10046".equals(myEntity.getWorksClassId())){
		String time=secToTime(myEntity.getDuation());
		viewHolder.tv_time.setText(time);
		viewHolder.tv_time.setVisibility(View.VISIBLE);
		viewHolder.iv_time.setImageResource(R.drawable.my_voide_mini);
		
	}
	
	if("10047".equals(myEntity.getWorksClassId())){
		// The photo count is shown followed by a fixed suffix.
		String PhotoNum=myEntity.getPhotoNum();
		viewHolder.tv_time.setText(PhotoNum+"张");
		viewHolder.tv_time.setVisibility(View.VISIBLE);
		viewHolder.iv_time.setImageResource(R.drawable.my_pic_mini);
	}
	
	if("10048".equals(myEntity.getWorksClassId())){
		
		viewHolder.tv_time.setVisibility(View.GONE);
		viewHolder.iv_time.setImageResource(R.drawable.my_text_mini);
	}
	
	if("10049".equals(myEntity.getWorksClassId())){
		String time=secToTime(myEntity.getDuation());
		viewHolder.tv_time.setText(time);
		viewHolder.tv_time.setVisibility(View.VISIBLE);
		viewHolder.iv_time.setImageResource(R.drawable.my_music_mini);
	}
	
	// Only an exactly empty cover uses the bundled placeholder; any other value is appended to the
	// API host. The chosen path is also stored as the image view's tag.
	if("".equals(myEntity.getCover())){
	
		String pathstring1 = "drawable://" + R.drawable.icon_no_pic;
		viewHolder.iv_pic.setTag(pathstring1);
		ImageLoader.getInstance().displayImage(pathstring1, viewHolder.iv_pic,LAppLication.options_imag_pic);
	}else{
		String pathstring1 ="https://api.fanhub.example"+myEntity.getCover();
		viewHolder.iv_pic.setTag(pathstring1);
		ImageLoader.getInstance().displayImage(pathstring1, viewHolder.iv_pic,LAppLication.options_imag_pic);
	}
	
	return convertView;
}

class ViewHolder {
	private TextView tv_time;
	private TextView tv_title;
	private TextView tv_watch;
	private TextView tv_thumb_up;
	private TextView tv_share;
	private LinearLayout layout_released;
	private ImageView iv_time;
	private ImageView iv_pic;
}
	/**
	 * Example: 125 gives minute 2, second 5, so "02:05"; 3725 gives minute 62, so hour 1, minute
	 * 2, second 3725 - 3600 - 120 = 5, so "01:02:05".
	 */
	public static String secToTime(int time) {
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		// Zero and negative inputs both map to "00:00".
		if (time <= 0)
			return "00:00";
		else {
			minute = time / 60;
			// Under an hour the result has two fields, from an hour up it has three.
			if (minute < 60) {
				second = time % 60;
				timeStr = unitFormat(minute) + ":" + unitFormat(second);
			} else {
				hour = minute / 60;
				// From 360000 seconds (100 hours) on, the result is capped at "99:59:59".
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
	 * Pads 0 to 9 to two digits; larger values are returned as they are, so 100 gives "100".
	 * Callers here only pass values that are zero or more.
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
