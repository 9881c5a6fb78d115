/*
 * Lists the user's reports, one row per report, and always fills in the time, report type and
 * description. The rest of the row depends on the report's action code. Codes 200 and 103 load a
 * cover image and show a name and a description, while 104 shows a remark and clears the image and
 * the description. Rows are recycled through a ViewHolder in the view's tag, and images load
 * through ImageLoader with the app-wide options held in LAppLication.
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
import com.prisadex.dodofans.model.MyReportResult;
import com.prisadex.dodofans.utils.app.LAppLication;

import java.util.ArrayList;

public class MyReportAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Backing rows; getCount reads the size, so this must be non-null.
	 */
	private ArrayList<MyReportResult.Entitis.Rows> list;

	public MyReportAdapter(Context context, ArrayList<MyReportResult.Entitis.Rows> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	/**
	 * Swaps the rows without notifying the list, so the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setList(ArrayList<MyReportResult.Entitis.Rows> list) {
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_myreport, null);
			
			vHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_cover);
			vHolder.iv_user = (ImageView) convertView.findViewById(R.id.iv_user);
			vHolder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			vHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			vHolder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			vHolder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			vHolder.tv_type=(TextView) convertView.findViewById(R.id.tv_jbtype);
			vHolder.tv_jbms=(TextView) convertView.findViewById(R.id.tv_jbms);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		final String url_coverdefault = "drawable://" + R.drawable.icon_no_pic;
		
		
		vHolder.tv_time.setText(list.get(position).getPublishedDate());
		vHolder.tv_type.setText(list.get(position).getType());
		// The description gets a fixed label in front; a null content shows as the text null.
		vHolder.tv_jbms.setText("举报描述:"+list.get(position).getContent());
		// For action 200 the cover path must be non-null: an empty path shows the default icon,
		// and any other path is appended to the server host. Title and description come from the
		// activity fields.
		if(list.get(position).getAction()==200){
		String url_cover = list.get(position).getCover();
		if (!url_cover.equals("")) {
			ImageLoader.getInstance().displayImage("https://api.app.example"+url_cover, vHolder.iv_pic,LAppLication.options_head_pic);
		} else {
			ImageLoader.getInstance().displayImage(url_coverdefault, vHolder.iv_pic,LAppLication.options_head_pic);
		}
		vHolder.tv_title.setText(list.get(position).getActivityName());
		vHolder.tv_content.setText(list.get(position).getDescription());
		}else if(list.get(position).getAction()==104){
		vHolder.tv_title.setText(list.get(position).getRemarkContent());
		// Cancels any load still pending for this recycled image view before clearing it, so an
		// image started for an earlier row cannot arrive after the clear.
		ImageLoader.getInstance().cancelDisplayTask(vHolder.iv_pic);
		vHolder.iv_pic.setImageDrawable(null);
		vHolder.tv_content.setText("");
		}else if(list.get(position).getAction()==103){
			String url_cover = list.get(position).getCover();
			if (!url_cover.equals("")) {
				ImageLoader.getInstance().displayImage("https://api.app.example"+url_cover, vHolder.iv_pic,LAppLication.options_head_pic);
			} else {
				ImageLoader.getInstance().displayImage(url_coverdefault, vHolder.iv_pic,LAppLication.options_head_pic);
			}
			
			vHolder.tv_title.setText(list.get(position).getWorksName());
			vHolder.tv_content.setText(list.get(position).getDescription());
		}
		return convertView;
	}
	/**
	 * Holds the row views looked up once when the row is inflated.
	 */
	class ViewHolder {
		private ImageView iv_user;
		private TextView tv_name;
		private ImageView iv_pic;
		private TextView tv_title;
		private TextView tv_content;
		private TextView tv_state;
		private TextView tv_time;
		
		private TextView tv_type;
		private TextView tv_jbms;
	}
}
