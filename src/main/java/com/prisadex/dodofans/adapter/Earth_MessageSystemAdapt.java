/*
 * Shows system messages as rows of message text and time, recycling row views through a ViewHolder
 * tag and reading from a list that setList can replace without notifying observers.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.Earth_MessageSystemMode;

import java.util.List;

public class Earth_MessageSystemAdapt extends BaseAdapter{
	private Context context;
	private List<Earth_MessageSystemMode.Entities.Massagess> list_massage;
	
	/**
	 * The list is kept by reference, so changes made to it by the caller appear on the next
	 * redraw.
	 */
	public Earth_MessageSystemAdapt(Context context, List<Earth_MessageSystemMode.Entities.Massagess> list_massage) {
		this.context=context;
		this.list_massage=list_massage;
	}

	@Override
	public int getCount() {
		return list_massage.size();
	}

	@Override
	public Object getItem(int position) {
		return list_massage.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a new row inflates the layout and looks up its two TextViews; a recycled row reuses
		// the holder stored in its tag.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_listview_systenmessage, null);
			viewHolder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_contens=(TextView) convertView.findViewById(R.id.tv_contens);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Both fields are rebound on every call, so a recycled row never keeps text from its
		// earlier position.
		viewHolder.tv_contens.setText(list_massage.get(position).getMsg());
		viewHolder.tv_time.setText(list_massage.get(position).getTime());
		return convertView;
	}
	
	class ViewHolder{
		TextView tv_time;
		TextView tv_contens;
	}
	public void setList(List<Earth_MessageSystemMode.Entities.Massagess> list_massage){
		this.list_massage=list_massage;
	}
}
