/*
 * Binds a list of activity rows to list items that show a cover image, title, end date, place and
 * price. getView reuses recycled item views through a holder kept in each view's tag, and fills
 * them from the row at that position. The cover load goes to the shared ImageLoader, with a
 * bundled drawable used when the row has no resource path. setList swaps the backing list and
 * makes the attached list view redraw.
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.HdKindResult;

import java.util.ArrayList;

public class NewHdTypeAdapter extends BaseAdapter {

	/**
	 * Used only to get a LayoutInflater for new item views.
	 */
	private Context context;
	/**
	 * Backing rows, indexed by list position; getCount, getItem and getView all read it directly,
	 * so it must be set before the adapter is attached.
	 */
	private ArrayList<HdKindResult.Entitis.Rows> list;
	public NewHdTypeAdapter(Context context,
			ArrayList<HdKindResult.Entitis.Rows> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Replaces the reference without copying, then notifyDataSetChanged makes the list view call
	 * getCount and getView again for the new rows.
	 */
	public void setList(ArrayList<HdKindResult.Entitis.Rows>list){
		this.list = list;
		notifyDataSetChanged();
	}
	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an id does not follow a row when the list is replaced or
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		
		// Inflates and looks up child views only for a new item; recycled items get their holder
		// back from the tag, which avoids repeated findViewById calls.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_myattend, null);

			vHolder = new ViewHolder();
			vHolder.iv_cover = (ImageView) convertView
					.findViewById(R.id.iv_cover);
			vHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			vHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vHolder.tv_area = (TextView) convertView
					.findViewById(R.id.tv_address);
			vHolder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			vHolder.iv_locate = (ImageView) convertView
					.findViewById(R.id.iv_location);
			convertView.setTag(vHolder);
		}else{
			vHolder=(ViewHolder) convertView.getTag();
		}
		vHolder.tv_title.setText(list.get(position).getActivityName());
		vHolder.tv_time.setText(list.get(position).getActivityEndDate());
		vHolder.tv_area.setText(list.get(position).getPosition());
		// An empty place hides both the location icon and the address text; the else branch must
		// set them visible again because a recycled view may still be hidden from an earlier row.
		if(list.get(position).getPosition().equals("")){
			vHolder.iv_locate.setVisibility(View.GONE);
			vHolder.tv_area.setVisibility(View.GONE);
		}else{
			vHolder.iv_locate.setVisibility(View.VISIBLE);
			vHolder.tv_area.setVisibility(View.VISIBLE);
		}
		
			// A fee of zero shows a fixed text; any other fee is shown after a currency sign, e.g.
			// fee 30 gives "¥30".
			if(list.get(position).getFee() == 0){
				vHolder.tv_price.setText("免费");
			}else{
				vHolder.tv_price.setText("¥"+list.get(position).getFee());
			}
		
		String resource = list.get(position).getResource();
		// The cover URL is the fixed host prefix with the row's resource path appended to it.
		final String url_cover = "https://api.sample-media.example" + resource;
		final String url_default="drawable://" + R.drawable.hd_default_cover;
		
		 // 加载进行中_没有封面时显示
		DisplayImageOptions options_imag_pic = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.NONE_SAFE)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnLoading(R.drawable.hd_default_cover)
		    .showImageForEmptyUri(R.drawable.hd_default_cover)
			.showImageOnFail(R.drawable.hd_default_cover)
			.displayer(new RoundedBitmapDisplayer(5))
			.build();
 		
 		if(!resource.equals("")){
 			ImageLoader.getInstance().displayImage(url_cover,
 					vHolder.iv_cover,  options_imag_pic);
 		}else{
 			ImageLoader.getInstance().displayImage(url_default,
 					vHolder.iv_cover,  options_imag_pic);
 		}

		return convertView;
	}

	/**
	 * Caches the child views of one inflated item so that each bind only sets their content.
	 */
	class ViewHolder {
		private ImageView iv_cover;
		private TextView tv_title;
		private TextView tv_time;
		private TextView tv_area;
		private TextView tv_price;
		private ImageView iv_locate;

	}
}
