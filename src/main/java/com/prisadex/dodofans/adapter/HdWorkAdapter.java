/*
 * Binds activity work rows to grid cells that show a square cover, the work name, a play count,
 * the author's nick and a round author avatar. Each image path is joined to a fixed host prefix,
 * and a missing path falls back to a bundled drawable instead. setList swaps the list reference
 * that getCount and getView read, so the caller refreshes the view after swapping.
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
import com.prisadex.dodofans.model.HdWorkResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;
import com.prisadex.dodofans.view.SquareImageView;

import java.util.ArrayList;

public class HdWorkAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<HdWorkResult.Entitis.Rows> list;
	

	public HdWorkAdapter(Context context,ArrayList<HdWorkResult.Entitis.Rows> list){
		this.context=context;
		this.list=list;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	public void setList(ArrayList<HdWorkResult.Entitis.Rows> list){
		this.list=list;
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
		// Only new cells are inflated; recycled cells reuse their tagged holder.
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.item_gridview_hdwork, null);
			vHolder=new ViewHolder();
			vHolder.iv_cover=(SquareImageView) convertView.findViewById(R.id.iv_content);
			vHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_workname);
			vHolder.tv_playcount=(TextView) convertView.findViewById(R.id.tv_playcount);
			vHolder.tv_nick=(TextView) convertView.findViewById(R.id.tv_nick);
			vHolder.iv_head=(ImageView) convertView.findViewById(R.id.iv_head);
			convertView.setTag(vHolder);
		}else {
			vHolder=(ViewHolder) convertView.getTag();
		}
		vHolder.tv_name.setText(list.get(position).getWorksName());
		vHolder.tv_nick.setText(list.get(position).getNick());
		// The text reads "播放次数：" (play count) followed by the visited count, e.g. "播放次数：12".
		vHolder.tv_playcount.setText("播放次数："+list.get(position).getVisitedCount());
		String urlString=list.get(position).getCover();
		String url_default="drawable://" + R.drawable.icon_head_default;
		String content_default="drawable://" + R.drawable.work_icon;
		// A null or empty cover shows the bundled work icon instead; both branches use the shared
		// options from LAppLication.
		if(urlString!=null&&!urlString.equals("")){
			ImageLoader.getInstance().displayImage("https://api.media-site.example"+urlString, vHolder.iv_cover, LAppLication.options_imag_pic);
		}else {
			ImageLoader.getInstance().displayImage(content_default, vHolder.iv_cover, LAppLication.options_imag_pic);
		}
		// Avatar options are rebuilt on every bind. They cache in memory and on disk, clip the
		// image to a circle, and use the default head icon for loading, empty and failed loads.
		DisplayImageOptions options=new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new CircleBitmapDisplayer())
		.showImageOnLoading(R.drawable.icon_head_default)
		.showImageForEmptyUri(R.drawable.icon_head_default)
		.showImageOnFail(R.drawable.icon_head_default)
		.build();
		String icon=list.get(position).getIcon();
		if(icon!=null&&!icon.equals("")){
			ImageLoader.getInstance().displayImage("https://api.media-site.example"+icon, vHolder.iv_head, options);
		}else {
			ImageLoader.getInstance().displayImage(url_default, vHolder.iv_head, options);
		}	
		return convertView;
	}
	
	
	class ViewHolder{
		private SquareImageView iv_cover;
		private TextView tv_name;
		private TextView tv_playcount;
		private TextView tv_nick;
		private ImageView iv_head;
		
	}

}
