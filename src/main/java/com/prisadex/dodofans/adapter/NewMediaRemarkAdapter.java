/*
 * Binds comment rows to list items showing a circular avatar, one line with the commenter's nick
 * and the comment text, and the publish time. Tapping an avatar opens MemberActivity for that
 * row's member. getView reuses recycled views through a holder in the view tag, and setList swaps
 * the backing rows and triggers a redraw.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.prisadex.dodofans.model.NewMediaShowResult;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.ArrayList;

public class NewMediaRemarkAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Backing comment rows, indexed by position and read directly by every adapter method.
	 */
	private ArrayList<NewMediaShowResult.Entitis.Remarks.Rows> list;

	public NewMediaRemarkAdapter(Context context,
			ArrayList<NewMediaShowResult.Entitis.Remarks.Rows> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Swaps in a new list reference and asks the attached list view to rebind all visible items.
	 */
	public void setList(ArrayList<NewMediaShowResult.Entitis.Remarks.Rows>list){
		this.list = list;
		notifyDataSetChanged();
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

		// Only a new item is inflated and has its views looked up; a recycled one reuses the
		// holder from its tag.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_remark, null);
			vHolder.iv_head = (ImageView) convertView
					.findViewById(R.id.iv_head);
			vHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			vHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		// Avatars are cached in memory only, drawn as circles, and replaced by the default head
		// icon while loading, for an empty URI or on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisk(false)
						.displayer(
								new CircleBitmapDisplayer())
						.showImageOnLoading(R.drawable.icon_head_default)
						.showImageForEmptyUri(R.drawable.icon_head_default)
						.showImageOnFail(R.drawable.icon_head_default)
						.build();

		
		final String url_default = "drawable://" + R.drawable.icon_head_default;
		String userIcon = list.get(position).getIcon();
		// An empty icon path loads the bundled default head; otherwise the path is appended to the
		// fixed host prefix.
		if (!userIcon.equals("")) {
			String url = "https://api.sample-media.example" + userIcon;
			ImageLoader.getInstance().displayImage(url, vHolder.iv_head,
					options);
		} else {
			ImageLoader.getInstance().displayImage(url_default, vHolder.iv_head,
					options);
		}
		
		String getContent = list.get(position).getContent().toString().trim();
		String tv_name=list.get(position).getNick().toString().toString();
		// The line is nick, a colon, then the trimmed content. The span runs from 0 to the nick
		// length plus one, so the colon is coloured too: nick "Amy" gives a span of 0 to 4,
		// covering "Amy:".
		SpannableStringBuilder style=new SpannableStringBuilder(tv_name+":"+getContent);
		style.setSpan(new ForegroundColorSpan(convertView.getResources().
				getColor(R.color.db_text_color)),
				0, tv_name.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		vHolder.tv_name.setText(style);
		vHolder.tv_time.setText(list.get(position).getPublishedDateString());
		// The listener is set again on every bind, so a recycled avatar opens the member of the
		// current position; position is final so the inner class can capture it.
		vHolder.iv_head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(context, MemberActivity.class);
				// MemberActivity receives the member id under the "memberId" extra key.
				intent.putExtra("memberId", list.get(position).getMemberId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds the child views looked up once per inflated item.
	 */
	class ViewHolder {
		private ImageView iv_head;
		private TextView tv_name;
		private TextView tv_time;
		private TextView tv_content;
		private TextView tv_content2;
	}
}
