/*
 * Binds YphResult rows into list items that show a round avatar, a name, an introduction, a
 * popularity line and a corner badge. Two flags choose the badge, and the own-item flag is tested
 * before the recommended flag. Avatars load through the shared ImageLoader singleton, using
 * options built on each call that draw a circle and fall back to a default head drawable while
 * loading, for an empty URI or on failure. setList swaps the backing list without a refresh, so
 * the caller follows it with notifyDataSetChanged.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.YphResult;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.ArrayList;

public class YphContentAdapter extends BaseAdapter{
	private Context context;	
	private ArrayList<YphResult.Entitis.Rows> list;
	private boolean isrecommend;

	public YphContentAdapter(Context context, ArrayList<YphResult.Entitis.Rows> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	/**
	 * Replaces only the reference; rows change after notifyDataSetChanged is called.
	 */
	public void setList(ArrayList<YphResult.Entitis.Rows> plist){
		list = plist;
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
		ViewHolder vhHolder;
		if(convertView == null){
			vhHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_yphcontent, null);
			
			vhHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			vhHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vhHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			vhHolder.tv_people = (TextView) convertView.findViewById(R.id.tv_people);
			vhHolder.iv_tj = (ImageView) convertView.findViewById(R.id.iv_tj);
			
			convertView.setTag(vhHolder);
		}else {
			vhHolder = (ViewHolder) convertView.getTag();
		}
		// Example: getIsMine 1 with getIsRecommanded 1 shows the my_tj badge, because the first
		// test wins. Both at 0 hides the badge, which also clears a badge left on a recycled row.
		if(list.get(position).getIsMine()==1){
			vhHolder.iv_tj.setVisibility(View.VISIBLE);
			vhHolder.iv_tj.setImageResource(R.drawable.my_tj);
		}else if(list.get(position).getIsRecommanded()==1){
			vhHolder.iv_tj.setVisibility(View.VISIBLE);
			vhHolder.iv_tj.setImageResource(R.drawable.recommend);
		}else {
			vhHolder.iv_tj.setVisibility(View.GONE);
		}
		String headString = list.get(position).getIcon();
		String url_default = "drawable://" + R.drawable.icon_head_default;
		// The options are rebuilt on every getView call. They cache in memory but not on disk, and
		// RGB_565 stores two bytes per pixel instead of four. The circle displayer applies to
		// every image loaded with them.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565).displayer(new CircleBitmapDisplayer())
				.showImageOnLoading(R.drawable.icon_head_default).showImageForEmptyUri(R.drawable.icon_head_default).showImageOnFail(R.drawable.icon_head_default).build();
		// A null or empty icon loads the default. A non-empty icon is a relative path added to the
		// host, for example "/a.png" becomes the host followed by "/a.png".
		if(headString != null && !headString.equals("")){
			ImageLoader.getInstance().displayImage("https://api.app-host.example" + headString, vhHolder.iv_head, options);
		}else {
			ImageLoader.getInstance().displayImage(url_default, vhHolder.iv_head, options);
		}
		vhHolder.tv_title.setText(list.get(position).getOrganizationName());
		vhHolder.tv_content.setText(list.get(position).getIntroduction());
		// Popularity follows a fixed label and two spaces; for example, 120 gives the label
		// followed by "  120".
		vhHolder.tv_people.setText("人气值  "+list.get(position).getPopularity());
		return convertView;
	}
	
	public class ViewHolder{
		private ImageView iv_head,iv_tj;
		private TextView tv_title,tv_content,tv_people;
	}

}
