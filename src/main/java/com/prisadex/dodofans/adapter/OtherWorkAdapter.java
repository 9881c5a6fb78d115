/*
 * Fills grid cells from the works rows of a media show result, giving each one a cover image and
 * the work's name. It uses the same cell layout and loading steps as the other works grid. Covers
 * come through ImageLoader with LAppLication's shared video options. An empty cover path shows a
 * bundled work icon instead.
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
import com.prisadex.dodofans.model.NewMediaShowResult;
import com.prisadex.dodofans.utils.app.LAppLication;

import java.util.ArrayList;

public class OtherWorkAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<NewMediaShowResult.Entitis.Works.Rows> list;
	public OtherWorkAdapter(Context context,ArrayList<NewMediaShowResult.Entitis.Works.Rows> list){
		this.context=context;
		this.list=list;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	/**
	 * Replacing the list does not refresh the grid; notifyDataSetChanged must follow.
	 */
	public void setList(ArrayList<NewMediaShowResult.Entitis.Works.Rows> list) {
		this.list = list;
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Position doubles as the item id, so ids are not stable across list changes.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler vhHoler;
		// Only a missing convertView triggers inflation; otherwise the cached holder from the tag
		// is reused.
		if(convertView == null){
			vhHoler = new ViewHoler();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_otherlist, null);
			vhHoler.iv_pic=(ImageView) convertView.findViewById(R.id.iv_pic);
			vhHoler.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(vhHoler);
		}else {
			vhHoler = (ViewHoler) convertView.getTag();
		}		
		 String coverString =list.get(position).getCover();
		 String content_default="drawable://" + R.drawable.work_icon;
		 if(!coverString.equals("")){
			 ImageLoader.getInstance().displayImage("https://api.mediahub.example"+coverString,vhHoler.iv_pic, LAppLication.options_video);					
		 } else {
			 ImageLoader.getInstance().displayImage(content_default,vhHoler.iv_pic, LAppLication.options_video);
		 }
		 vhHoler.tv_content.setText(list.get(position).getWorksName());
		return convertView;
	}
	class ViewHoler{
		private ImageView iv_pic;
		private TextView tv_content;
	}
}
