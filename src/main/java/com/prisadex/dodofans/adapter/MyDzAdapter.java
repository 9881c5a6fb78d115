/*
 * Renders MyReceiverDzResult rows as item_listview_dz list rows showing nick, works name, created
 * date and a circular avatar. getView reuses rows through a ViewHolder kept as the row's tag. It
 * loads the avatar with the shared ImageLoader and makes the avatar tap open MemberActivity for
 * that row's member. setList swaps the backing list and refreshes the view at once.
 */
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
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.MemberActivity;
import com.prisadex.dodofans.model.MyReceiverDzResult;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.ArrayList;

public class MyDzAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MyReceiverDzResult.Entitis.Rows> list;
	
	public MyDzAdapter(Context context,ArrayList<MyReceiverDzResult.Entitis.Rows> list){
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	/**
	 * Replaces the list by reference and calls notifyDataSetChanged, so the attached view rebinds
	 * from the new rows straight away.
	 */
	public void setList(ArrayList<MyReceiverDzResult.Entitis.Rows> list){
		this.list = list;
		notifyDataSetChanged();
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
		// Only a newly inflated row looks up its child views; a recycled row reuses the holder
		// saved as its tag, so both branches must keep that tag a ViewHolder.
		if(convertView == null){
			vhHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_dz, null);
			vhHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			vhHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vhHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vhHolder.tv_work = (TextView) convertView.findViewById(R.id.tv_work);
			vhHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(vhHolder);
		}else{
			vhHolder = (ViewHolder) convertView.getTag();
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new CircleBitmapDisplayer())
		.showImageOnLoading(R.drawable.icon_head_default)
		.showImageForEmptyUri(R.drawable.icon_head_default)
		.showImageOnFail(R.drawable.icon_head_default)
		.build();
		String head_default = "drawable://" + R.drawable.icon_head_default;
		vhHolder.tv_name.setText(list.get(position).getNick());
		vhHolder.tv_content.setText(list.get(position).getWorksName());
		vhHolder.tv_time.setText(list.get(position).getCreatedDate());
		vhHolder.tv_work.setText(list.get(position).getWorksName());
		String icon_head = list.get(position).getIcon();
		// A null or empty icon selects the default head; any other icon path is appended to the
		// media host, so "/a.png" is loaded from that host's /a.png.
		if(icon_head != null&&!icon_head.equals("")){
			ImageLoader.getInstance().displayImage("https://api.media-host.example"+icon_head, vhHolder.iv_head,options);
		}else{
			ImageLoader.getInstance().displayImage(head_default, vhHolder.iv_head,options);
		}
		// A new listener is set on every bind and captures this call's final position, so a
		// recycled row opens the member it currently shows, not the one it was first inflated for.
		vhHolder.iv_head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MemberActivity.class);
				intent.putExtra("memberId", list.get(position).getMemberId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder{
		private ImageView iv_head;
		private TextView tv_name,tv_time,tv_work,tv_content;
	}
}
