package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.NewMemberActivity;
import com.prisadex.dodofans.model.ExploreWorkResult;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.ArrayList;

public class ExploreAdapter extends BaseAdapter {

	    private Context context;
		/**
		 * Held by reference; setList swaps it without notifying observers, so a redraw is needed
		 * before new data appears.
		 */
		private ArrayList<ExploreWorkResult.Entitis.Latest.Rows> list;

		public ExploreAdapter(Context context, ArrayList<ExploreWorkResult.Entitis.Latest.Rows> list2) {
			this.context = context;
			this.list = list2;
			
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

		public void setList(ArrayList<ExploreWorkResult.Entitis.Latest.Rows> list2) {
			this.list = list2;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vHolder;
			if (convertView == null) {
				vHolder = new ViewHolder();
				// Inflated with a null parent, so the root's own layout_* attributes are not
				// applied.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_shouye, null);
				vHolder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
				vHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
				vHolder.iv_content=(ImageView) convertView.findViewById(R.id.iv_content);
				vHolder.iv_head=(ImageView) convertView.findViewById(R.id.iv_head);
				convertView.setTag(vHolder);
			}else{
				vHolder = (ViewHolder) convertView.getTag();
			}
			vHolder.tv_content.setText(list.get(position).getWorksName());
			vHolder.tv_name.setText(list.get(position).getNick());

			String urlString = list.get(position).getCover();
			// Rounds the cover corners with a radius of 5 and uses work_icon while loading, for an
			// empty URI and on failure.
			DisplayImageOptions options_work = new DisplayImageOptions.Builder()
			.cacheInMemory(true) // 是否緩存到內存中
			.cacheOnDisk(true) // 是否緩存到SD卡
			.showImageOnLoading(R.drawable.work_icon)
			.showImageForEmptyUri(R.drawable.work_icon)
			.showImageOnFail(R.drawable.work_icon)
			.displayer(new RoundedBitmapDisplayer(5))
			.build(); 
			String url_default="drawable://"+R.drawable.icon_head_default;
			String content_default="drawable://"+R.drawable.work_icon;
			// An empty or null cover loads the bundled work_icon; otherwise the relative path is
			// appended to the base URL.
			if(urlString!=null&&!(urlString.equals(""))){	
					ImageLoader.getInstance().displayImage("https://api.media-app.example"+urlString, vHolder.iv_content, options_work);	
			}else{
				ImageLoader.getInstance().displayImage(content_default, vHolder.iv_content, options_work);
			}

		
			String icon=list.get(position).getIcon();	
			DisplayImageOptions   options = new DisplayImageOptions.Builder()
			.cacheInMemory(true) // 是否緩存到內存中
			.cacheOnDisk(true) // 是否緩存到SD卡
			.displayer(new CircleBitmapDisplayer())
			.showImageOnLoading(R.drawable.icon_head_default) // resource or
																// drawable
			.showImageForEmptyUri(R.drawable.icon_head_default) // resource or
																// drawable
			.showImageOnFail(R.drawable.icon_head_default) // resource or 
															// drawable
			.build();
			// Unlike the cover, only null counts as missing here, so an empty string is still
			// appended to the base URL.
			if(icon!=null){
				ImageLoader.getInstance().displayImage("https://api.media-app.example"+icon, vHolder.iv_head, options);
			}else{
				
				ImageLoader.getInstance().displayImage(url_default, vHolder.iv_head, options);
			}
			// A new listener is set on every bind, so a recycled cell never keeps the previous
			// position's click target.
			vHolder.iv_head.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,NewMemberActivity.class);
					// Read from the current list at click time, and it must be a numeric string
					// for parseInt.
					int memberid = Integer.parseInt(list.get(position).getMemberId());
					intent.putExtra("memberId", memberid);
					context.startActivity(intent);
				}
			});
			return convertView;
		}

		class ViewHolder
		{
			private TextView tv_content;
			private TextView tv_name;
			private ImageView iv_head;
			private ImageView iv_content;
		}

}
