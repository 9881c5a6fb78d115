/*
 * Shows a ranked grid of plain strings, numbering each cell by its position plus one and
 * highlighting the top entry.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisadex.dodofans.R;

import java.util.List;

public class HotContentAdapter extends BaseAdapter{
	private Context context;
	private List<String> list;

	public HotContentAdapter(Context context,List<String> list){
		this.context=context;
		this.list=list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vhHolder;
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.item_gridview_hotcontent, null);
			vhHolder=new ViewHolder();
			vhHolder.tv_rank=(TextView) convertView.findViewById(R.id.tv_rank);
			vhHolder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(vhHolder);
		}else {
			vhHolder=(ViewHolder) convertView.getTag();
		}
		// Position 0 uses the highlight color and every other cell uses the secondary one. Both
		// branches set a color because recycled cells keep their last one.
		if(position==0){
			vhHolder.tv_rank.setTextColor(context.getResources().getColor(R.color.db_text_color));
		}else{
			vhHolder.tv_rank.setTextColor(context.getResources().getColor(R.color.db_swox_color));
		}
		// Ranks are 1-based, so position 0 shows "1" and position 4 shows "5". Concatenating with
		// "" turns the int into text, since an int argument would be read as a resource id.
		vhHolder.tv_rank.setText((position+1)+"");
		vhHolder.tv_content.setText(list.get(position));
		
		return convertView;
	}
	
	
	class ViewHolder{
		private TextView tv_rank;
		private TextView tv_content;
	}

}
