/*
 * Shows channel entries as rows with a name and an icon image. The constructor keeps the given
 * list, or an empty one for null, and upData lets the owner refresh after changing that list;
 * getView binds each row through a cached ViewHolder.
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
import com.prisadex.dodofans.model.MyEntity;
import com.prisadex.dodofans.utils.app.LAppLication;

import java.util.ArrayList;

public class MyAdapter extends BaseAdapter {
	private MyEntity myEntity;
	private LayoutInflater myInflater;
	private ArrayList<MyEntity> consumeList;
	private Context context;
	private ImageLoader imageLoader;
	
	public MyAdapter(Context context,ArrayList<MyEntity> list){
		this.context = context;
		myInflater=LayoutInflater.from(context);
		// A null list becomes an empty one so getCount returns 0 instead of throwing.
		if (list!=null) {
			this.consumeList=list;
		}else{
			consumeList=new ArrayList<MyEntity>();
		}
		
	}
	/**
	 * Only notifies; the adapter holds the caller's list, so changes made to it appear on refresh.
	 */
	public void upData(){
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return consumeList.size();
	}

	@Override
	public Object getItem(int position) {
		return consumeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=myInflater.inflate(R.layout.item_my_new, null);
			viewHolder.iv_pic=(ImageView) convertView.findViewById(R.id.iv_pic);
			viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_cont=(TextView) convertView.findViewById(R.id.tv_cont);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		//给ListView填充数据
		myEntity =
				consumeList.get(position);
		// myEntity is overwritten on every call, so it only holds the row bound last.
		viewHolder.tv_name.setText(myEntity.getChannelName());
		// Only an empty string selects the no-picture drawable; any other value, null included, is
		// appended to the server prefix.
		if ("".equals(myEntity.getIcon())) {
			String pathstring1 = "drawable://" + R.drawable.icon_no_pic;
			// The image view is tagged with the path it is loading.
			viewHolder.iv_pic.setTag(pathstring1);
			ImageLoader.getInstance().displayImage(pathstring1,
					viewHolder.iv_pic, LAppLication.options_imag_pic);
		} else {
			String pathstring1 = ("https://api.videoshare.example" + myEntity.getIcon());
			viewHolder.iv_pic.setTag(pathstring1);
			ImageLoader.getInstance().displayImage(pathstring1,
					viewHolder.iv_pic, LAppLication.options_imag_pic);
		}
		return convertView;
	}
	
	class ViewHolder {
		private ImageView iv_pic;
		private TextView tv_name;
		private TextView tv_cont;
	}
}
