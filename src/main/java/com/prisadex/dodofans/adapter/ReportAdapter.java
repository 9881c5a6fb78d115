/*
 * Binds report rows to list items showing a cover image, a title and content text. Covers load
 * through ImageLoader with LAppLication's shared picture options. A null or empty cover shows a
 * bundled "no picture" drawable instead. Item views are recycled through a ViewHolder kept in each
 * view's tag.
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
import com.prisadex.dodofans.model.ReportResult;
import com.prisadex.dodofans.utils.app.LAppLication;

import java.util.ArrayList;

public class ReportAdapter extends BaseAdapter {
	private ArrayList<ReportResult.Entitis.Rows> list;
	private Context context;
	public ReportAdapter(ArrayList<ReportResult.Entitis.Rows> list,Context context){
		this.list=list;
		this.context=context;
	}
	/**
	 * Swaps the backing list without notifying; the list view refreshes after
	 * notifyDataSetChanged.
	 */
	public void setList(ArrayList<ReportResult.Entitis.Rows> list) {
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
		// Ids equal positions, so they are not stable when rows change.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vHolder;
		// Inflation and view lookup happen once per new item view; recycled views reuse the cached
		// holder.
		if(convertView == null){
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_report, null);
			vHolder.iv_pic=(ImageView) convertView.findViewById(R.id.iv_pic);
			vHolder.tv_title =(TextView) convertView.findViewById(R.id.tv_title);
			vHolder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(vHolder);
		}else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		String url_default="drawable://" + R.drawable.icon_no_pic;
		if(list.get(position).getCover()==null||"".equals(list.get(position).getCover())){
			ImageLoader.getInstance().displayImage(url_default,vHolder.iv_pic, LAppLication.options_imag_pic);
		}else{
			// The cover is a relative path joined to the fixed server prefix.
			String urlString="https://api.mediahub.example"+list.get(position).getCover();
			ImageLoader.getInstance().displayImage(urlString,vHolder.iv_pic, LAppLication.options_imag_pic);//根据图片的连接获得启动加载图片
		}	
		// Title and content are set on every bind, so a recycled view never keeps another row's
		// text.
		vHolder.tv_title.setText(list.get(position).getTitle());
		vHolder.tv_content.setText(list.get(position).getContent());
		return convertView;
	}
	class ViewHolder{
		private ImageView iv_pic;
		private TextView tv_title;
		private TextView tv_content;
	}
}
