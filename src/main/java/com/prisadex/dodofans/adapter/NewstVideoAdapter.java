/*
 * Binds each newest-work entry to a grid cell showing the work's cover, the author's round avatar,
 * the work name, the nickname and the play count. Covers and avatars are loaded with Universal
 * Image Loader from the API host plus the entry's relative path, falling back to bundled
 * drawables, with memory and disk caching turned off. Tapping the avatar opens MemberActivity for
 * the author.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.MemberActivity;
import com.prisadex.dodofans.model.SquareResult.Entitis.Newestworks;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.ArrayList;

public class NewstVideoAdapter extends BaseAdapter {
	/**
	 * Rows are read directly from this list, so it must be non-null; neither the constructor nor
	 * setList checks it.
	 */
	private ArrayList<Newestworks> list;
	private Context context;

	public NewstVideoAdapter(Context context, ArrayList<Newestworks> list) {
		super();
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	/**
	 * Swaps the rows without calling notifyDataSetChanged; the caller must do that to redraw.
	 */
	public void setList(ArrayList<Newestworks> list){
		this.list = list;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vhHolder;
		// Views are inflated only for a new cell; recycled cells reuse the holder kept in the tag.
		if (convertView == null) {
			vhHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_gridview_squarevideo, null);
			vhHolder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_content);
			vhHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			vhHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vhHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			vhHolder.tv_popular = (TextView) convertView.findViewById(R.id.tv_popular);

			convertView.setTag(vhHolder);
		} else {
			vhHolder = (ViewHolder) convertView.getTag();
		}
		vhHolder.tv_content.setText(list.get(position).getWorksName());
		vhHolder.tv_name.setText(list.get(position).getNick());
		String urlString = list.get(position).getWorkResource();
				
				// Cover options use RGB_565, which takes two bytes per pixel instead of four for
				// ARGB_8888. They turn off caching, round the corners with radius 5, and use the
				// work icon as placeholder.
				DisplayImageOptions options_work=new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).
				cacheInMemory(false).cacheOnDisk(false).
				showImageOnLoading(R.drawable.work_icon)
				.showImageForEmptyUri(R.drawable.work_icon)
				.showImageOnFail(R.drawable.work_icon).displayer(new RoundedBitmapDisplayer(5)).build();
		String url_default="drawable://" + R.drawable.work_icon;
		// A null or empty resource loads the placeholder; otherwise the relative path is appended
		// to the API host.
		if (urlString==null||urlString.equals("")) {
			ImageLoader.getInstance().displayImage(url_default, vhHolder.iv_bg,options_work);
		}else {
			urlString="https://api.fanapp.example"+list.get(position).getWorkResource();
			ImageLoader.getInstance().displayImage(urlString, vhHolder.iv_bg,options_work);
		}
		
		String icon = list.get(position).getIcon();
		DisplayImageOptions options=new DisplayImageOptions.Builder().
				cacheInMemory(false).cacheOnDisk(false).
				displayer(new CircleBitmapDisplayer()).showImageOnLoading(R.drawable.icon_head_default).
				showImageForEmptyUri(R.drawable.icon_head_default).
				showImageOnFail(R.drawable.icon_head_default).
				build();
		String head_default = "drawable://" + R.drawable.icon_head_default;
		// Only a null icon selects the default head image.
		if (icon != null) {
			String url = "https://api.fanapp.example" + icon;
			ImageLoader.getInstance().displayImage(url, vhHolder.iv_head,
					options);
		} else {
			ImageLoader.getInstance().displayImage(head_default, vhHolder.iv_head,
					options);
		}

		vhHolder.tv_popular.setText(list.get(position).getPlaycount() + "");
		// The member id is read at tap time from the captured position, and MemberActivity starts
		// as a plain activity, not for a result.
		vhHolder.iv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MemberActivity.class);
				int memberid = list.get(position).getMemberId();
				intent.putExtra("memberId", memberid);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Child views cached in each cell's tag; iv_bg holds the cover image.
	 */
	class ViewHolder {
		ImageView iv_bg, iv_head;
		TextView tv_name, tv_content, tv_popular;

	}

}
