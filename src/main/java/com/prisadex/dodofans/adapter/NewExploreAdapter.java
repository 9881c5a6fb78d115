/*
 * Binds the latest explore works into grid cells. Each cell shows a cover image whose height comes
 * from the row, the author's circular head, the work name, the nickname, and formatted play and
 * popularity counts. getView recycles cells through a ViewHolder kept in the view's tag and loads
 * both images through the shared ImageLoader, from a server path or a bundled drawable fallback.
 * Tapping the head opens MemberActivity for that row's member. The list is held by reference, and
 * setList swaps it without redrawing.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.prisadex.dodofans.activity.MemberActivity;
import com.prisadex.dodofans.model.NewExploreResult;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.ArrayList;

public class NewExploreAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<NewExploreResult.Entitis.Latest.Rows> list;

	public NewExploreAdapter(Context context,
			ArrayList<NewExploreResult.Entitis.Latest.Rows> list) {
		super();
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
		return position;
	}

	/**
	 * Swaps the reference only; call notifyDataSetChanged afterwards so the grid picks up the new
	 * rows.
	 */
	public void setList(ArrayList<NewExploreResult.Entitis.Latest.Rows> list) {
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vhHolder;
		// First use inflates the cell layout and resolves its children once; later calls reuse the
		// holder stored as the tag.
		if (convertView == null) {
			vhHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_gridview_explore, null);

			vhHolder.iv_bg = (ImageView) convertView
					.findViewById(R.id.iv_content);
			vhHolder.iv_head = (ImageView) convertView
					.findViewById(R.id.iv_head);
			vhHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vhHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			vhHolder.tv_ticket = (TextView) convertView.findViewById(R.id.tv_ticket);
			vhHolder.tv_play = (TextView) convertView.findViewById(R.id.tv_play);
			convertView.setTag(vhHolder);
		} else {
			vhHolder = (ViewHolder) convertView.getTag();
		}
		vhHolder.tv_content.setText(list.get(position).getWorksName());
		vhHolder.tv_name.setText(list.get(position).getNick());
		String urlString=list.get(position).getCover();
		// Covers are cached in memory and on disk and drawn with corners rounded by 5 px; the work
		// icon stands in while loading, for an empty URI and on failure.
		DisplayImageOptions options_work = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnLoading(R.drawable.work_icon)
		.showImageForEmptyUri(R.drawable.work_icon)
		.showImageOnFail(R.drawable.work_icon)
		.displayer(new RoundedBitmapDisplayer(5))
		.build();
		String url_default = "drawable://" + R.drawable.icon_head_default;
		String content_default = "drawable://" + R.drawable.work_icon;
		if (urlString != null && !urlString.equals("")) 
        {
			ImageLoader.getInstance().displayImage(
					"https://api.service.example" + urlString, vhHolder.iv_bg,options_work);
		} else 
			ImageLoader.getInstance().displayImage(content_default,
					vhHolder.iv_bg,options_work);
		
		String icon=list.get(position).getIcon();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
		.displayer(new CircleBitmapDisplayer())
		.showImageOnLoading(R.drawable.icon_head_default)
		.showImageForEmptyUri(R.drawable.icon_head_default)
		.showImageOnFail(R.drawable.icon_head_default).build();
		// Each cover gets the full cell width and the row's own height in pixels, so cells in one
		// grid can differ in height; the LinearLayout params mean the cover's parent must be a
		// LinearLayout.
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,list.get(position).getHeight());
		vhHolder.iv_bg.setLayoutParams(params);
		// A null or empty icon loads the bundled default head, like the cover check above.
		if (icon!=null && !icon.equals("")) {
			ImageLoader.getInstance().displayImage(
					"https://api.service.example" + icon, vhHolder.iv_head,
					options);
		} else {
			ImageLoader.getInstance().displayImage(url_default,
					vhHolder.iv_head, options);

		}
		vhHolder.tv_play.setText("播放:"+StringUtil.getNumber(list.get(position).getClickCount()));
		vhHolder.tv_ticket.setText("人气:"+StringUtil.getNumber(list.get(position).getPraisedCount()));
		// A fresh listener is set on every bind, so a recycled cell opens the member at its
		// current position, passed as the "memberId" int extra.
		vhHolder.iv_head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, MemberActivity.class);
				int memberid=list.get(position).getMemberId();
				intent.putExtra("memberId", memberid); 
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	class ViewHolder {
		ImageView iv_bg;
		ImageView iv_head;
		TextView tv_name;
		TextView tv_content;
		TextView tv_ticket; 
		TextView tv_play;
	}

}
