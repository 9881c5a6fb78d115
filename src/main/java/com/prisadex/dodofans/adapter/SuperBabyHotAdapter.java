/*
 * Binds a list of work rows to grid cells that show a cover, an avatar, the work name, the author
 * nick and formatted play and vote counts. getView reuses cells through a ViewHolder stored as the
 * view's tag. It loads both images asynchronously through the shared ImageLoader with bundled
 * placeholders, and sets each cover's height from its row. A tap on the avatar opens NewHdActivity
 * with the row's memberId, and a tap on the cover is passed by position to the hosting Context
 * when that Context implements ClickInterface. updateView lets a caller rewrite just the two
 * counters of one visible cell without rebinding the whole list.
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
import com.prisadex.dodofans.activity.NewHdActivity;
import com.prisadex.dodofans.model.SuperBabyHotResult;
import com.prisadex.dodofans.utils.other.StringUtil;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.ArrayList;

public class SuperBabyHotAdapter extends BaseAdapter{
	/**
	 * setList only swaps this reference, so the list redraws only after the caller also calls
	 * notifyDataSetChanged.
	 */
	private ArrayList<SuperBabyHotResult.Entitis.Rows> list;
	private Context context;
	/**
	 * Assigned only when the Context given to the constructor implements ClickInterface; otherwise
	 * it stays null.
	 */
	private ClickInterface clickinterface;

	public SuperBabyHotAdapter(Context context,ArrayList<SuperBabyHotResult.Entitis.Rows> list){
		this.context=context;
		this.list=list;
		if(context instanceof  ClickInterface){
			clickinterface=(ClickInterface)context;
		}
	}
	@Override
	public int getCount() {
		return list.size();
	}
	
	
	public void setList(ArrayList<SuperBabyHotResult.Entitis.Rows> list) {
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
		 ViewHolder vhHolder;
		if(convertView==null){
			// Inflated with a null parent, so the layout's root params are not applied; the
			// cover's size is set explicitly further down.
			convertView=LayoutInflater.from(context).inflate(R.layout.item_gridview_explore, null);
			vhHolder=new ViewHolder();
			

			vhHolder.iv_bg=(ImageView) convertView.findViewById(R.id.iv_content);
			vhHolder.iv_head=(ImageView) convertView.findViewById(R.id.iv_head);
			vhHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			vhHolder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			vhHolder.tv_ticket=(TextView) convertView.findViewById(R.id.tv_ticket);
			vhHolder.tv_play=(TextView) convertView.findViewById(R.id.tv_play);
			// Storing the holder as the tag lets recycled cells skip the findViewById lookups.
			convertView.setTag(vhHolder);
		}else{
			vhHolder=(ViewHolder) convertView.getTag();
		}
		
		vhHolder.tv_content.setText(list.get(position).getWorksName());
		vhHolder.tv_name.setText(list.get(position).getNick());
		String urlString=list.get(position).getCover();
		DisplayImageOptions options_work = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnLoading(R.drawable.work_icon)
		.showImageForEmptyUri(R.drawable.work_icon)
		.showImageOnFail(R.drawable.work_icon)
		.displayer(new RoundedBitmapDisplayer(5)).build();
	    String url_default="drawable://" + R.drawable.icon_head_default;
	    String content_default="drawable://" + R.drawable.work_icon;
	    
	    // A null or empty cover shows the bundled work icon; any other value is treated as a path
	    // and appended to the API host.
	    if(urlString!=null && !urlString.equals("")){
	    	ImageLoader.getInstance().displayImage("https://api.media-app.example"+urlString,
					vhHolder.iv_bg, options_work);
	    }else{
	    	ImageLoader.getInstance().displayImage(content_default,vhHolder.iv_bg, options_work);
	    }
		String icon=list.get(position).getIcon();
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
		.cacheOnDisk(true).displayer(new CircleBitmapDisplayer())
		.showImageOnLoading(R.drawable.icon_head_default)
		.showImageForEmptyUri(R.drawable.icon_head_default)
		.showImageOnFail(R.drawable.icon_head_default).build();
		
		
		// Params are replaced on every bind because a recycled cell may still carry another row's
		// height; the width fills the cell and the height comes from the row model.
		vhHolder.iv_bg.setLayoutParams(new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, list.get(position).getHeight()));
		
		// Unlike the cover, only null falls back here; an empty icon string is still appended to
		// the API host and loaded.
		if(icon!=null){
			ImageLoader.getInstance().displayImage("https://api.media-app.example"+icon, vhHolder.iv_head,
					options);
		}else{
			ImageLoader.getInstance().displayImage(url_default, vhHolder.iv_head,
					options);
		}
		
		
		// The raw counts go through StringUtil.getNumber before the label prefix is added.
		vhHolder.tv_play.setText("播放:"+ StringUtil.getNumber(list.get(position).getClickCount()));
		vhHolder.tv_ticket.setText("票数:"+StringUtil.getNumber(list.get(position).getVotedCount()));
		
		// Both listeners are replaced on every bind, so the captured position always matches the
		// row the recycled cell is showing now.
		vhHolder.iv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, NewHdActivity.class);
				intent.putExtra("memberId", list.get(position).getMemberId());
				context.startActivity(intent);
			}
		});
		
		vhHolder.iv_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the position is passed on; the implementer must resolve it against its own
				// copy of the rows.
				clickinterface.onclick(position);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Caches the six child views of one grid cell.
	 */
	class ViewHolder{
		ImageView iv_bg;
		ImageView iv_head;
		TextView tv_content;
		TextView tv_ticket;
		TextView tv_name;
		TextView tv_play;
	}
	/**
	 * Implemented by the hosting Context to receive cover taps by item position.
	 */
	public interface ClickInterface{
		public void onclick(int position);
	}
	
	/**
	 * The view must be a cell built by getView, since its tag is cast to ViewHolder; a null view,
	 * such as an item that is off screen, is ignored.
	 */
	public void updateView(View view,int ItemIndex,int vote,int playcount){
		if(view!=null){
			ViewHolder vhHolder=(ViewHolder) view.getTag();
			
			// The two counter views are looked up again and written back into the holder before
			// their text is set.
			vhHolder.tv_ticket=(TextView) view.findViewById(R.id.tv_ticket);
			vhHolder.tv_play=(TextView) view.findViewById(R.id.tv_play);
			vhHolder.tv_play.setText("播放:"+StringUtil.getNumber(playcount));
			vhHolder.tv_ticket.setText("票数:"+StringUtil.getNumber(vote));
			
			
		}
	}
}
