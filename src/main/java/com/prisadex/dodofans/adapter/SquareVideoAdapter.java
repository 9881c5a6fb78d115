/*
 * Binds a list of recommended works to grid cells, where each cell shows the work's cover, the
 * author's round avatar, the work name, the author's nick and the play count. Tapping the avatar
 * opens MemberActivity for that member. getView reuses inflated cells through a ViewHolder stored
 * in the view's tag and reads every field from the list at the given position. setList only swaps
 * the backing list, so the caller must notify the adapter before cells refresh.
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
import com.prisadex.dodofans.model.SquareResult;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.ArrayList;

public class SquareVideoAdapter extends BaseAdapter {

	/**
	 * Backing list that getCount, getItem and getView index directly, so it must be non-null
	 * whenever the grid asks for items.
	 */
	private ArrayList<SquareResult.Entitis.RecommendWork> list;
	private Context context;

	public SquareVideoAdapter(Context context, ArrayList<SquareResult.Entitis.RecommendWork> list) {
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
		// The position doubles as the item id, so ids follow list order rather than identifying a
		// work.
		return position;
	}
	
	/**
	 * Replaces the reference only and does not call notifyDataSetChanged.
	 */
	public void setList ( ArrayList<SquareResult.Entitis.RecommendWork> list) {
		this.list = list ;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder hdHolder;

		// Child views are looked up only for a freshly inflated cell; a recycled cell brings its
		// holder back through the tag set below.
		if (convertView == null) {
			hdHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_gridview_squarevideo, null);
			hdHolder.iv_bg = (ImageView) convertView
					.findViewById(R.id.iv_content);
			hdHolder.iv_head = (ImageView) convertView
					.findViewById(R.id.iv_head);
			hdHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			hdHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			hdHolder.tv_popular = (TextView) convertView
					.findViewById(R.id.tv_popular);
			hdHolder.tv_playcount = (TextView) convertView
					.findViewById(R.id.tv_popular);
			convertView.setTag(hdHolder);
		} else {
			hdHolder = (ViewHolder) convertView.getTag();
		}

		hdHolder.tv_content.setText(list.get(position).getWorksName());
		hdHolder.tv_name.setText(list.get(position).getNick());
		String urlString = list.get(position).getWorkResource();
		// Cover options skip memory and disk caching, decode as RGB_565 (2 bytes per pixel instead
		// of 4), show work_icon while loading, for an empty URI and on failure, and round the
		// corners by 5.
		DisplayImageOptions options_work = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.work_icon)
				.showImageForEmptyUri(R.drawable.work_icon)
				.showImageOnFail(R.drawable.work_icon)
				.displayer(new RoundedBitmapDisplayer(5)).build();

		String url_default = "drawable://" + R.drawable.icon_head_default;
		String content_default = "drawable://" + R.drawable.work_icon;

		// Server paths are relative, so they get the API host prefix; a null or empty path shows
		// the bundled cover instead.
		if (urlString != null && !urlString.equals("")) {
			ImageLoader.getInstance().displayImage(
					"https://api.fanclub.example" + urlString, hdHolder.iv_bg,
					options_work);
		} else {
			ImageLoader.getInstance().displayImage(content_default,
					hdHolder.iv_bg, options_work);
		}

		String icon = list.get(position).getIcon();

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new CircleBitmapDisplayer())
				.showImageOnLoading(R.drawable.icon_head_default)
				.showImageForEmptyUri(R.drawable.icon_head_default)
				.showImageOnFail(R.drawable.icon_head_default).build(); // 创建配置过得DisplayImageOption对象
		// Only null selects the bundled avatar here; an empty icon string is still appended to the
		// host and loaded.
		if (icon != null) {
			ImageLoader.getInstance().displayImage(
					"https://api.fanclub.example" + icon, hdHolder.iv_head,
					options);
		} else {
			ImageLoader.getInstance().displayImage(url_default,
					hdHolder.iv_head, options);
		}
		// Appending "" turns the int into text, because setText(int) would treat the number as a
		// string resource id.
		hdHolder.tv_popular.setText(list.get(position).getPlaycount() + "");
		// The listener is reattached on every bind, so a recycled avatar opens the member for the
		// position bound last.
		hdHolder.iv_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context , MemberActivity.class);
				int memberid = list.get(position).getMemberId();
				// MemberActivity receives the member id under the extra key "memberId".
				intent.putExtra("memberId", memberid) ;
				context.startActivity(intent);

			}
		});

		return convertView;
	}
	
	

	/**
	 * Caches the child views of one cell so rebinding avoids findViewById.
	 */
	class ViewHolder {

		ImageView iv_bg;
		ImageView iv_head;
		TextView tv_name;
		TextView tv_content;
		TextView tv_popular;
		TextView tv_playcount;

	}

}
