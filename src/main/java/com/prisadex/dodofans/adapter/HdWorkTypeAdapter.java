/*
 * Lists activity names and colors each row by a parallel list of Boolean flags: a flagged row
 * shows in the highlight color and the rest show in black. The flag list is indexed by the same
 * position as the row list, so it must hold at least getCount() entries. setList replaces only the
 * flags and leaves the rows unchanged.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.MyHdWorkTypeResult;

import java.util.ArrayList;

public class HdWorkTypeAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<MyHdWorkTypeResult.Entitis.Rows> list;
	private ArrayList<Boolean> flag;

	public HdWorkTypeAdapter(Context context,ArrayList<MyHdWorkTypeResult.Entitis.Rows> list,ArrayList<Boolean> flag){
		this.context=context;
		this.list=list;
		this.flag=flag;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	/**
	 * Swaps in a new flag list; for example, flags [false, true] highlight the second row once the
	 * caller refreshes the view.
	 */
	public void setList(ArrayList<Boolean> flag){
		this.flag=flag;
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
		// Only new rows are inflated; recycled rows reuse the holder kept in their tag.
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.item_listview_hdworktype, null);
			vhHolder=new ViewHolder();
			vhHolder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(vhHolder);
		}else {
			vhHolder=(ViewHolder) convertView.getTag();
		}
		if(position==0){
			vhHolder.tv_title.setTextColor(context.getResources().getColor(R.color.db_text_color));
		}else{
			vhHolder.tv_title.setTextColor(Color.BLACK);
		}
		vhHolder.tv_title.setText(list.get(position).getActivityName());
		// the selection flag decides the final text color
		if (flag.get(position)) {
			vhHolder.tv_title.setTextColor(context.getResources().getColor(R.color.db_text_color));
		}else{
			vhHolder.tv_title.setTextColor(Color.BLACK);
		}
		
		return convertView;
	}
	
	
	class ViewHolder{
		private TextView tv_title;
	}

}
