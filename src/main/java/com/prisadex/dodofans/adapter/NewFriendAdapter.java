/*
 * Lists a user's friends. Each row shows the nickname, popularity, fan count, head image, a fixed
 * friend icon and an optional level badge. getView reuses rows through a ViewHolder in the view's
 * tag and loads the head and badge through ImageLoader from server paths. Tapping the head opens
 * MemberActivity with the row's member id. setList swaps the backing list and calls
 * notifyDataSetChanged itself, so callers need no further step.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.MemberActivity;
import com.prisadex.dodofans.model.MyFriendResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.ArrayList;

public class NewFriendAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MyFriendResult.Entitis.Rows> list;

	public NewFriendAdapter(Context context,
			ArrayList<MyFriendResult.Entitis.Rows> list) {
		super();
		this.context = context;
		this.list = list;
	}


	public void setList(ArrayList<MyFriendResult.Entitis.Rows> list) {
		this.list = list;
		notifyDataSetChanged();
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
		ViewHolder vHolder;
		// Inflation and child lookup run only when no recycled row is passed in; otherwise the tag
		// holds the cached views.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_newfriend, null);
			vHolder.iv_head = (ImageView) convertView
					.findViewById(R.id.iv_head);
			vHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			vHolder.tv_fan = (TextView) convertView.findViewById(R.id.tv_fan);
			vHolder.tv_popular = (TextView) convertView.findViewById(R.id.tv_popular);

			vHolder.iv_gz = (ImageView) convertView.findViewById(R.id.iv_add_friend);
			vHolder.iv_lever = (ImageView) convertView.findViewById(R.id.iv_lever);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// Text fields are written on every bind, so a recycled row never shows an earlier friend's
		// values.
		vHolder.tv_name.setText(list.get(position).getNick());
		vHolder.tv_popular.setText("人气："+list.get(position).getPopularity());
		vHolder.tv_fan.setText("粉丝:"+list.get(position).getFansCount());
		
		String head_url = list.get(position).getIcon();
		String head_default = "drawable://" + R.drawable.login_head;
		// Heads are cached in memory and on disk without a circle displayer; the login head
		// drawable shows while loading, for an empty URI and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.login_head)
				.showImageForEmptyUri(R.drawable.login_head)
				.showImageOnFail(R.drawable.login_head).build();
		// A null or empty head falls back to the bundled drawable URI.
		if (head_url!=null && !head_url.equals("")) {
			// Head paths from the server are relative and appended to the base URL.
			ImageLoader.getInstance().displayImage("https://api.service.example" + head_url,
					vHolder.iv_head, options);
		} else {
			ImageLoader.getInstance().displayImage(head_default,
					vHolder.iv_head, options);
		}
			// The follow icon is set to the friend image for every row, whatever the entry's data.
			vHolder.iv_gz.setImageResource(R.drawable.iv_isfriend);
		// Rebinding the listener each time keeps a recycled row pointed at its current position;
		// the tap sends the member id as the "memberId" extra.
		vHolder.iv_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 Intent intent=new Intent(context, MemberActivity.class);
				 intent.putExtra("memberId", list.get(position).getMemberId());
			   	 context.startActivity(intent);
				
			}
		});
		DisplayImageOptions options_imag_pic = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
		.displayer(new CircleBitmapDisplayer())
		.showImageOnLoading(R.drawable.images_message)
		.showImageForEmptyUri(R.drawable.images_message)
		.showImageOnFail(R.drawable.images_message).build();

		
		String lever=list.get(position).getLevel();
		String levelIcon=list.get(position).getLevelIcon();
		// Visibility is set in both branches so a recycled row never keeps the badge of an earlier
		// row. The badge shows only when both level and levelIcon are present.
		if (lever!=null && levelIcon!=null) {
			vHolder.iv_lever.setVisibility(View.VISIBLE);
			// The badge URL is built from levelIcon alone; level only decides whether the badge
			// shows.
			ImageLoader.getInstance().displayImage("https://api.service.example"
					+ levelIcon, vHolder.iv_lever,LAppLication.options_imag_pic);
		} else {
			vHolder.iv_lever.setVisibility(View.GONE);
		}

		return convertView;
	}
	class ViewHolder {
		private ImageView iv_head;
		private TextView tv_name;

		private TextView tv_fan;
		private ImageView iv_gz;
		private TextView tv_popular;
		private ImageView iv_lever;

	}
}
