/*
 * Binds each comment row to a round avatar, one line of text and the published date string. The
 * text line is the nickname, a colon and the trimmed comment, with the nickname part coloured.
 * Avatars come from the API host plus the row's icon path and are cached in memory and on disk; an
 * empty path gives a default head. Tapping the avatar opens MemberActivity for that commenter.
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
import com.prisadex.dodofans.model.OrganizateCommentResult.Entitis.Rows;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.ArrayList;

/**
 * 策划评论适配器
 * 
 */
public class OragnizateRemarkAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Must be non-null; setList only swaps the reference, so a redraw needs a following
	 * notifyDataSetChanged.
	 */
	private ArrayList<Rows> list;

	public OragnizateRemarkAdapter(Context context, ArrayList<Rows> list) {
		super();
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}
	
	public void setList(ArrayList<Rows> list){
		this.list=list;
	}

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
		// Views are inflated only for a new row; recycled rows reuse the holder from the tag.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_remark, null);
			vHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			vHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			vHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(vHolder);
		}else{
			vHolder=(ViewHolder) convertView.getTag();
		}
		// getContent and getNick are dereferenced, so neither may return null.
		String getContent = list.get(position).getContent().toString().trim();
		String tv_name = list.get(position).getNick().toString().toString();
		SpannableStringBuilder style=new SpannableStringBuilder(tv_name+":"+getContent);   
		// Colours positions 0 up to nick length plus one, which covers the nickname and colon. For
		// example, nick "Ann" and content "hi" give "Ann:hi" with "Ann:" coloured.
		// EXCLUSIVE_INCLUSIVE lets text inserted at the span's end take the colour too.
		style.setSpan(new ForegroundColorSpan(convertView.getResources().getColor(R.color.db_text_color)),0,tv_name.length()+1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);   
		//将SpannableStringBuilder赋值给TEXT
		vHolder.tv_name.setText(style);
		vHolder.tv_time.setText(list.get(position).getPublishedDateString());
		
		DisplayImageOptions options=new DisplayImageOptions.Builder().
				cacheInMemory(true).cacheOnDisk(true).
				displayer(new CircleBitmapDisplayer()).showImageOnLoading(R.drawable.icon_head_default).
				showImageForEmptyUri(R.drawable.icon_head_default).
				showImageOnFail(R.drawable.icon_head_default).
				build();
		String head_default = "drawable://" + R.drawable.icon_head_default;
		String icon = list.get(position).getIcon();
		// icon must be non-null; an empty string selects the bundled default head.
		if (!icon.equals("")) {
			String urlString = "https://api.fanapp.example" + icon;
			ImageLoader.getInstance().displayImage(urlString, vHolder.iv_head,options);
		} else {
			ImageLoader.getInstance().displayImage(head_default, vHolder.iv_head,options);
		}

		// Reads the member id at tap time through the captured position and passes it as returned
		// by the entry.
		vHolder.iv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, MemberActivity.class);
				intent.putExtra("memberId", list.get(position).getMemberId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Child views cached in each row's tag.
	 */
	class ViewHolder {
		private ImageView iv_head;
		private TextView tv_name, tv_content, tv_time;

	}

}
