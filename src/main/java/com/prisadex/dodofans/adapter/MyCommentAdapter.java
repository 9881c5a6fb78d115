/*
 * Shows the user's comments, one row per MyCommentResult row, with the commenter's avatar and
 * nick, praise count, date and content, plus a title taken from a field chosen by the remark type.
 * Cover and avatar paths are loaded from the base address when present and from local drawables
 * when null. Rows are recycled through a ViewHolder tag, so views are looked up only when a row is
 * inflated.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.MyCommentResult;
import com.prisadex.dodofans.utils.app.LAppLication;

import java.util.ArrayList;

public class MyCommentAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MyCommentResult.Entitis.Rows> list;

	public MyCommentAdapter(Context context, ArrayList<MyCommentResult.Entitis.Rows> list) {
		super();
		this.context = context;
		this.list = list;
	}

	/**
	 * Only swaps the list reference. The caller must call notifyDataSetChanged afterwards for the
	 * list view to show the new rows.
	 */
	public void setList(ArrayList<MyCommentResult.Entitis.Rows> list){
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_mycomment, null);
			// The holder's iv_pic is bound to the layout's iv_cover view.
			vHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_cover);
			vHolder.iv_user = (ImageView) convertView.findViewById(R.id.iv_user);
			vHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			vHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vHolder.iv_dz = (ImageView) convertView.findViewById(R.id.iv_dz);
			vHolder.tv_dznum = (TextView) convertView.findViewById(R.id.tv_dznum);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		String urlString = list.get(position).getIcon();
		String url_default = "drawable://" + R.drawable.login_head;
		String url_cover = list.get(position).getCover();//评论作品图标
		String url_coverdefault = "drawable://" + R.drawable.icon_no_pic;
		vHolder.tv_name.setText(list.get(position).getNick());
		// Appending "" turns the count into a String, so setText receives text rather than a
		// number it would read as a resource id.
		vHolder.tv_dznum.setText(list.get(position).getPraiseCount() + "");
		vHolder.tv_time.setText(list.get(position).getPublishedDate());	
		
		// A null cover path shows the no-picture drawable; any other value, including an empty
		// one, is appended to the base address.
		if (url_cover != null) {
			ImageLoader.getInstance().displayImage("https://api.media-portal.example"+url_cover,
					vHolder.iv_pic,LAppLication.options_head_pic);
		}else {
			ImageLoader.getInstance().displayImage(url_coverdefault,
					vHolder.iv_pic,LAppLication.options_head_pic);
		}
		// Same rule for the avatar, with the login head drawable as the fallback.
		if (urlString != null) {
			ImageLoader.getInstance().displayImage("https://api.media-portal.example"+urlString,
					vHolder.iv_user,LAppLication.options_head_pic);
		} else {
			ImageLoader.getInstance().displayImage(url_default, vHolder.iv_user,
					LAppLication.options_head_pic);
		}
		
		//赠礼或活动或举报
		   if (list.get(position).getRemarkType()==400) 
		    {
		    	// Type 400 titles the row with the gift name, 200 with the activity name, 300 with
		    	// the report name, and any other type with the work name. The content line is the
		    	// same in every case.
		    	vHolder.tv_content.setText(list.get(position).getContent());
				vHolder.tv_title.setText(list.get(position).getGiftName());
			}
		    else if (list.get(position).getRemarkType()==200)
		    {
		    	vHolder.tv_content.setText(list.get(position).getContent());
				vHolder.tv_title.setText(list.get(position).getActivityName());

			}
		    else if (list.get(position).getRemarkType()==300)
		    {
		    	vHolder.tv_content.setText(list.get(position).getContent());
		    	vHolder.tv_title.setText(list.get(position).getReportName());

			}
		    else
		    {
		    	vHolder.tv_content.setText(list.get(position).getContent());
				vHolder.tv_title.setText(list.get(position).getWorksName());
			}
		
	
			

		return convertView;
	}

	/**
	 * Caches the row's views, keyed by the inflated row through its tag.
	 */
	class ViewHolder {
		private ImageView iv_pic;
		private ImageView iv_user;
		private ImageView iv_dz;
		private TextView tv_content,tv_name,tv_time;
		private TextView tv_title;
		private TextView tv_dznum;
	}

}
