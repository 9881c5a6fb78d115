/*
 * Binds media feed rows to list items, choosing per row between text-only, picture and video
 * layouts by its action code. getView inflates or recycles an item view, caches its children in a
 * ViewHolder, then sets text, visibility and a cover image. Picture rows add their resource to a
 * running gallery that a tap opens in the image pager at the tapped index, and a tap on a video
 * row starts the player.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.ImagePagerActivity;
import com.prisadex.dodofans.model.MediaShowResult;
import com.prisadex.dodofans.play.PlayActivity;
import com.prisadex.dodofans.utils.app.LAppLication;

import java.util.ArrayList;
import java.util.List;

public class MediaShowAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<MediaShowResult.Entitis.Parts.Rows> list;
	/**
	 * Resources of picture rows in the order getView first met them, without duplicates; it only
	 * grows, so the gallery holds only the rows rendered so far.
	 */
	private List<String> list_pic;
	
	public MediaShowAdapter(Context context,
			ArrayList<MediaShowResult.Entitis.Parts.Rows> list) {
		list_pic = new ArrayList<String>();
		this.context = context;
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
		ViewHolder vhHolder;
		// Fresh item: inflate it and cache its children in a ViewHolder tag so recycled views skip
		// the lookups.
		if (convertView == null) {
			vhHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_mediavideo, null);
			vhHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			vhHolder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_video);
			vhHolder.iv_media_play = (ImageView)convertView.findViewById(R.id.imageView2);
			vhHolder.tv_playcount = (TextView) convertView.findViewById(R.id.tv_playcount);
			vhHolder.rlayout_video = (RelativeLayout)convertView.findViewById(R.id.rlayout_video);
			convertView.setTag(vhHolder);
		} else {
			vhHolder = (ViewHolder) convertView.getTag();
		}
		// Action 1 is text only, 2 a picture, and any other value a video.
		if (list.get(position).getAction()==1) {
			// text only
			vhHolder.tv_content.setText(list.get(position).getContent());
			// A recycled view may come from a media row, so each branch sets the visibility of
			// every media view itself.
			vhHolder.iv_bg.setVisibility(View.GONE);
			vhHolder.iv_media_play.setVisibility(View.GONE);
			vhHolder.rlayout_video.setVisibility(View.GONE);
		} else if (list.get(position).getAction()==2) {
			// picture
			String urlString = list.get(position).getThumbnail();
			// Null or empty thumbnails load nothing; otherwise the path gets the server prefix.
			if(urlString != null && !urlString.equals("")){
				ImageLoader.getInstance().displayImage("https://api.videoshare.example" + urlString,
						vhHolder.iv_bg, LAppLication.options_video);
			}
			vhHolder.rlayout_video.setVisibility(View.VISIBLE);
			vhHolder.iv_bg.setVisibility(View.VISIBLE);
			vhHolder.iv_media_play.setVisibility(View.GONE);
			vhHolder.tv_content.setText(list.get(position).getContent());
			
			// Added only once, even when the row is bound again after scrolling, so gallery
			// indexes stay stable.
			if (!list_pic.contains(list.get(position).getResource())) {
				list_pic.add(list.get(position).getResource());
			}
			vhHolder.iv_bg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Finds this row's resource in the gallery; with list_pic [a, b] and resource
					// b the loop stops at i = 1 and the pager opens on the second image.
					String[] urls = new String[list_pic.size()];
					list_pic.toArray(urls);
					String resource = list.get(position).getResource();
					for (int i = 0; i < list_pic.size(); i++) {
						// Null-aware match, since a null resource is stored as a null entry.
						if (resource != null ? resource.equals(list_pic.get(i)) : list_pic.get(i) == null) {
							imageBrower(i, urls);
							break;
						}
					}
				}
			});
					
		} else {
			// video
			vhHolder.rlayout_video.setVisibility(View.VISIBLE);
			vhHolder.iv_bg.setVisibility(View.VISIBLE);
			vhHolder.iv_media_play.setVisibility(View.GONE);
			vhHolder.tv_content.setText(list.get(position).getContent());
			String urlString = list.get(position).getCover();
			vhHolder.iv_media_play.setVisibility(View.VISIBLE);
			if(urlString != null && !urlString.equals("")){
				ImageLoader.getInstance().displayImage("https://api.videoshare.example" + urlString,
						vhHolder.iv_bg, LAppLication.options_video);
			}
			vhHolder.iv_bg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String resource = list.get(position).getResource();
					// The literal text (null) marks a missing address, so a toast is shown instead
					// of starting the player.
					if("(null)".equals(resource) && resource != null){
						Toast.makeText(context, "播放地址不存在！", Toast.LENGTH_LONG).show();
					}
					else{
	
						// Extras: url is a one-item list with the prefixed resource, nick carries
						// the row content, and worksId is sent as a string.
						Intent intent = new Intent(context,PlayActivity.class);
						ArrayList<String> list_url = new ArrayList<String>();
						list_url.add("https://api.videoshare.example" + resource);
						Bundle sendBundle = new Bundle();
						sendBundle.putStringArrayList("url", list_url);
						sendBundle.putString("nick", list.get(position).getContent());
						sendBundle.putString("name", "");
						sendBundle.putString("worksId","" + list.get(position).getWorksId());
						sendBundle.putString("screenMode", (list.get(position).getScreenMode()));
						intent.putExtras(sendBundle);
						context.startActivity(intent);
					}
				}
			});
		}
		return convertView;
	}
		
	class ViewHolder {
		private ImageView iv_bg;
		private TextView tv_name;
		private TextView tv_content;
		private TextView tv_playcount;
		private LinearLayout layout_mediashow;
		private RelativeLayout rlayout_video;
		private ImageView iv_media_play;
		
	}
	
	 /**
	  * 图阵浏览
	  * 
	  * @param position
	  * @param urls2
	  */
	 private void imageBrower(int position, String[] urls2) {
		// Opens the pager with every gallery URL and the index to show first.
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
}
