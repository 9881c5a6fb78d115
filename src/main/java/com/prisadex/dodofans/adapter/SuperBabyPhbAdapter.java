/*
 * Binds ranking rows to list items that show a circular avatar, the nick, the rank, the vote count
 * and the names of up to two of the member's works. getView reuses items through a ViewHolder
 * stored as the tag and loads the avatar through the shared ImageLoader, with the default head as
 * its placeholder. All work slots are hidden first, and then as many are shown as the row's works
 * list can fill. setList only swaps the backing list reference.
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
import com.prisadex.dodofans.model.SuperbabyPhbResult;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.ArrayList;

public class SuperBabyPhbAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<SuperbabyPhbResult.Entitis.Rows> list;
	
	public SuperBabyPhbAdapter(Context context,ArrayList<SuperbabyPhbResult.Entitis.Rows> list){
		this.context=context;
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	public void setList(ArrayList<SuperbabyPhbResult.Entitis.Rows> list){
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
		if(convertView==null){
			vHolder=new ViewHolder();
			// Inflated with a null parent, so the layout's root params are not applied to the
			// item.
			convertView=LayoutInflater.from(context).inflate(R.layout.item_listview_superbaby, null);

			vHolder.iv_head=(ImageView) convertView.findViewById(R.id.iv_head);
			vHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			vHolder.tv_ticket=(TextView) convertView.findViewById(R.id.tv_pollnum);
			vHolder.tv_one=(TextView) convertView.findViewById(R.id.music_name);
			vHolder.tv_two=(TextView) convertView.findViewById(R.id.music_name_two);
			vHolder.tv_rank=(TextView) convertView.findViewById(R.id.tv_rank);
			
			vHolder.iv_one=(ImageView) convertView.findViewById(R.id.iv_play);
			vHolder.iv_two=(ImageView) convertView.findViewById(R.id.iv_play_two);
			
			convertView.setTag(vHolder);
		}else{
			vHolder=(ViewHolder) convertView.getTag();
		}
		
		// A drawable URI that the image loader resolves from the app's own resources.
		String url_default="drawable://" + R.drawable.icon_head_default;
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).displayer(new CircleBitmapDisplayer())
				.showImageOnLoading(R.drawable.icon_head_default)
				.showImageForEmptyUri(R.drawable.icon_head_default)
				.showImageOnFail(R.drawable.icon_head_default).build();
		String icon=list.get(position).getIcon();
		// A null or empty icon uses the local default. Any other value is treated as a path on the
		// API host.
		if(icon!=null && !icon.equals("")){
			ImageLoader.getInstance().displayImage("https://api.media-app.example"+icon, vHolder.iv_head,
					options);
		}else{
			ImageLoader.getInstance().displayImage(url_default, vHolder.iv_head,
					options);
		}
		
		
		// All four work views are hidden on every bind so a recycled item never keeps slots from
		// its previous row, and this also covers rows whose works list is null.
		vHolder.iv_one.setVisibility(View.GONE);
		vHolder.tv_one.setVisibility(View.GONE);
		vHolder.iv_two.setVisibility(View.GONE);
		vHolder.tv_two.setVisibility(View.GONE);
		// Only the rows list is checked for null here; getWorks() itself is dereferenced directly.
		if(list.get(position).getWorks().getRows()!=null){
			// Example: one work shows slot one with its name and keeps slot two hidden, while
			// three works show the first two names and leave the third out.
			if(list.get(position).getWorks().getRows().size()>0){
				vHolder.iv_one.setVisibility(View.VISIBLE);
				vHolder.tv_one.setVisibility(View.VISIBLE);
				vHolder.tv_one.setText(list.get(position).getWorks().getRows().get(0).getWorksName());
			}else{
				vHolder.iv_one.setVisibility(View.GONE);
				vHolder.tv_one.setVisibility(View.GONE);
			}
			
			if(list.get(position).getWorks().getRows().size()>1){
				vHolder.iv_two.setVisibility(View.VISIBLE);
				vHolder.tv_two.setVisibility(View.VISIBLE);
				vHolder.tv_two.setText(list.get(position).getWorks().getRows().get(1).getWorksName());
			}else{
				vHolder.iv_two.setVisibility(View.GONE);
				vHolder.tv_two.setVisibility(View.GONE);
			}
			
		}
		
		
		// The counts are concatenated into strings so setText receives text and not an int that
		// would be taken as a string resource id.
		vHolder.tv_ticket.setText(list.get(position).getVotedCount()+"  票");
		vHolder.tv_rank.setText(list.get(position).getRank()+"");
		vHolder.tv_name.setText(list.get(position).getNick());
		
		
		return convertView;
	}
	
	
	/**
	 * Holds the eight child views of one ranking item.
	 */
	class ViewHolder{
		private ImageView iv_head;
		private ImageView iv_one;
		private ImageView iv_two;
		
		private TextView tv_ticket;
		private TextView tv_name;
		private TextView tv_rank;
		private TextView tv_one;
		private TextView tv_two;
	}

}
