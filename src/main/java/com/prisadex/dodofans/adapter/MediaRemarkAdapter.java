/*
 * Binds each comment row into a recycled item view, showing the avatar, nickname, trimmed text and
 * publication string. The avatar is loaded through the shared ImageLoader with the circular head
 * options. getView reuses each inflated view through a ViewHolder kept in its tag. It rewires the
 * avatar click on every bind, so a tap opens MemberActivity for the row the view shows now.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.MemberActivity;
import com.prisadex.dodofans.model.WorkRemarkListResult;
import com.prisadex.dodofans.utils.app.LAppLication;

import java.util.ArrayList;

/**
 * 作品的全部评论：头像、昵称、内容、发表时间；点头像进入该会员的主页
 */
public class MediaRemarkAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<WorkRemarkListResult.Entitis.Rows> list;

	public MediaRemarkAdapter(Context context,
			ArrayList<WorkRemarkListResult.Entitis.Rows> list) {
		super();
		this.context = context;
		this.list = list;
	}

	/**
	 * Swaps the backing list reference only; the ListView keeps drawing its current rows until
	 * notifyDataSetChanged is called.
	 */
	public void setList(ArrayList<WorkRemarkListResult.Entitis.Rows> list) {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_mediaremark, null);
			vHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			vHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			vHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		WorkRemarkListResult.Entitis.Rows row = list.get(position);
		String userIcon = row.getIcon();
		if (userIcon != null && !userIcon.equals("")) {
			ImageLoader.getInstance().displayImage("https://api.fanapp.example" + userIcon,
					vHolder.iv_head, LAppLication.options_head_circle_pic);
		} else {
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_head_default,
					vHolder.iv_head, LAppLication.options_head_circle_pic);
		}
		vHolder.tv_name.setText(row.getNick());
		// A null content shows as empty text instead of throwing on trim.
		vHolder.tv_content.setText(row.getContent() == null ? "" : row.getContent().trim());
		vHolder.tv_time.setText(row.getPublishedDateString());
		// The listener is replaced on every bind because views are recycled. position is captured
		// as final and the row is looked up again at click time, so the click reads whatever list
		// the adapter holds by then.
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

	class ViewHolder {
		private ImageView iv_head;
		private TextView tv_name;
		private TextView tv_content;
		private TextView tv_time;
	}
}
