/*
 * Shows mixed search results in one item layout, choosing what to fill from each row's action
 * code. Code 1 shows an activity name and cover, code 2 an organization name and icon, and code 3
 * a work with its image, author nick, avatar and popularity. Content images use the shared options
 * in LAppLication, while the avatar uses circular options built on each bind. getView reuses
 * recycled views through a holder in the tag, and setList swaps the rows and triggers a redraw.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.MyWorkResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.ArrayList;

public class NewSearchAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Backing result rows, indexed by position; the action code of each row decides which of its
	 * fields getView reads.
	 */
	private ArrayList<MyWorkResult.Entitis.Rows> list;

	public NewSearchAdapter(Context context, ArrayList<MyWorkResult.Entitis.Rows> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The item count is the size of the backing list, so an empty list shows no items.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it is not tied to a particular result row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are looked up once per inflated item and cached in the holder stored as the
		// view's tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_eathyouthadapt, null);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.textView_name_man2);
			viewHolder.tv_rank = (TextView) convertView
					.findViewById(R.id.textView_nubms);
			viewHolder.tv_popular = (TextView) convertView
					.findViewById(R.id.textView_num);
			viewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.textView_names);
			viewHolder.iv_content = (ImageView) convertView
					.findViewById(R.id.imageView_title);
			viewHolder.iv_head = (ImageView) convertView
					.findViewById(R.id.imageView_touxs);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The rank text is hidden on every bind, whatever the action code.
		viewHolder.tv_rank.setVisibility(View.GONE);
		// Circular avatar options that cache in memory and on disk and show the default head while
		// loading, for an empty URI or on failure; only the action 3 branch uses them.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer())
				.showImageOnLoading(R.drawable.icon_head_default)
				.showImageForEmptyUri(R.drawable.icon_head_default)
				.showImageOnFail(R.drawable.icon_head_default).build();
		
		// For codes 1 and 2 the head, popularity and name views are hidden explicitly, because a
		// recycled view may come from a code 3 row. A code outside 1 to 3 matches no branch, so a
		// recycled view keeps the text, images and visibility from its previous row.
		if (list.get(position).getAction() == 1) {
			viewHolder.tv_content.setText(list.get(position).getActivityName());
			String url_content = list.get(position).getCover();
			// The activity cover path is appended to the fixed host prefix without checking
			// whether it is empty.
			ImageLoader.getInstance().displayImage(
					"https://api.sample-media.example" + url_content,
					viewHolder.iv_content, LAppLication.options_imag_pic);
			viewHolder.iv_head.setVisibility(View.GONE);
			viewHolder.tv_popular.setVisibility(View.GONE);
			viewHolder.tv_name.setVisibility(View.GONE);
		} else if (list.get(position).getAction() == 2) {
			viewHolder.tv_content.setText(list.get(position)
					.getOrganizationName());
			String url_content =list.get(position).getIcon();
			ImageLoader.getInstance().displayImage(
					"https://api.sample-media.example" + url_content,
					viewHolder.iv_content, LAppLication.options_imag_pic);
			viewHolder.iv_head.setVisibility(View.GONE);
			viewHolder.tv_popular.setVisibility(View.GONE);
			viewHolder.tv_name.setVisibility(View.GONE);
		} else if(list.get(position).getAction() == 3) {
			viewHolder.tv_content.setText(list.get(position).getWorksName());
			String url_content = list.get(position).getWorkResource();
			viewHolder.iv_head.setVisibility(View.VISIBLE);
			viewHolder.tv_popular.setVisibility(View.VISIBLE);
			viewHolder.tv_name.setVisibility(View.VISIBLE);
		
			ImageLoader.getInstance().displayImage(
					"https://api.sample-media.example" + url_content,
					viewHolder.iv_content, LAppLication.options_imag_pic);
			
			viewHolder.tv_name.setText(list.get(position).getNick());
			viewHolder.tv_content.setText(list.get(position).getWorksName());
			// Popularity is shown after a fixed label, e.g. popularity 12 gives the label followed
			// by 12.
			viewHolder.tv_popular.setText("人气值："+list.get(position).getPopularity());
			String url_head = list.get(position).getIcon();
			// The fallback here is the activity cover drawable, not the default head that the
			// options show while loading or on failure.
			String default_head="drawable://" + R.drawable.hd_default_cover;
			// An empty avatar path loads that drawable; otherwise the path is appended to the host
			// prefix.
			if (!url_head.equals("")) {
				ImageLoader.getInstance().displayImage(
						"https://api.sample-media.example" + url_head,
						viewHolder.iv_head, options);
			} else {
				ImageLoader.getInstance().displayImage(
						default_head, viewHolder.iv_head,
						options);
			}
			
		}

		return convertView;
	}

	class ViewHolder {
		private TextView tv_name;
		private TextView tv_popular;
		private TextView tv_rank;
		private TextView tv_content;
		private ImageView iv_head;
		private ImageView iv_content;
	}

	/**
	 * Replaces the backing list reference and has the attached list view rebind every visible
	 * item.
	 */
	public void setList(ArrayList<MyWorkResult.Entitis.Rows> list_work) {
		this.list = list_work;
		notifyDataSetChanged();
	}

}
