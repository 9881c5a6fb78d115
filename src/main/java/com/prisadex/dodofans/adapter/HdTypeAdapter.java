/*
 * Shows each activity-type row as a single title line in a list, reading the class name from the
 * backing list at the requested position.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.HdTypeRows;

import java.util.ArrayList;

public class HdTypeAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<HdTypeRows> list;
	private YphkindAdapter.CheckInterface checkInterface;
	private int checkedPosition ;
	public HdTypeAdapter(Context context,ArrayList<HdTypeRows> list){
		this.context=context;
		this.list=list;
		// Keeps the host as a check callback only when it implements
		// YphkindAdapter.CheckInterface; otherwise the field stays null.
		if(context instanceof YphkindAdapter.CheckInterface)
			checkInterface =(YphkindAdapter.CheckInterface) context;
	}
	public HdTypeAdapter(Context context,ArrayList<HdTypeRows> list,Fragment ft){
		this.context=context;
		this.list=list;
		// Works like the two-argument form, but takes the callback from the fragment instead of
		// the context.
		if(ft instanceof YphkindAdapter.CheckInterface)
			checkInterface =(YphkindAdapter.CheckInterface) ft;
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
		ViewHolder vHolder;
		// Recycled rows reuse the holder in their tag; only new rows are inflated and looked up.
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.item_listview_hdworktype, null);
			vHolder=new ViewHolder();
			vHolder.tv_content=(TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(vHolder);
		}else {
			vHolder=(ViewHolder) convertView.getTag();
		}
		vHolder.tv_content.setText(list.get(position).getClassName());
		
		return convertView;
	}
	
	class ViewHolder{
		private TextView tv_content;
	}

}
