/*
 * Lists received gifts; each row shows the sender's avatar, nickname and time, plus the quantity,
 * name and picture of the gift. getView reuses rows through a ViewHolder and loads both images
 * through the shared ImageLoader with placeholders. It also wires the avatar so a tap opens
 * MemberActivity for that sender. setList swaps the rows and refreshes the list.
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
import com.prisadex.dodofans.model.MyGiftListResult;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.ArrayList;

public class MyReceiverGiftAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Backing rows; getCount reads the size, so this must be non-null.
	 */
	private ArrayList<MyGiftListResult.Entitis.Rows> list;

	public MyReceiverGiftAdapter(Context context,
			ArrayList<MyGiftListResult.Entitis.Rows> list) {
		super();
		this.context = context;
		this.list = list;
	}
	/**
	 * Calls notifyDataSetChanged after the swap so the list redraws with the new rows at once.
	 */
	public void setList(ArrayList<MyGiftListResult.Entitis.Rows> list) {
		this.list = list;
		notifyDataSetChanged();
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
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_mygift, null);
			vHolder.iv_head = (ImageView) convertView
					.findViewById(R.id.iv_head);
			vHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vHolder.tv_gift = (TextView) convertView.findViewById(R.id.tv_work);
			vHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vHolder.iv_gift = (ImageView) convertView
					.findViewById(R.id.iv_flower);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		final String head_default = "drawable://" + R.drawable.icon_head_default;
		final String gift_default = "drawable://" + R.drawable.uncheck_flower;

		//礼物
		DisplayImageOptions options_gift = new DisplayImageOptions.Builder()
		.cacheInMemory(true)//设置下载的图片是否缓存在内存中  
		.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
		.showImageOnLoading(R.drawable.uncheck_flower)// 设置图片在下载期间显示的图片    
		.showImageForEmptyUri(R.drawable.uncheck_flower)// 设置图片Uri为空或是错误的时候显示的图片   
		.showImageOnFail(R.drawable.uncheck_flower)// 设置图片加载/解码过程中错误时候显示的图片
		.build();
		
		//头像
		DisplayImageOptions options_head = new DisplayImageOptions.Builder()
		.cacheInMemory(true)//设置下载的图片是否缓存在内存中  
		.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
		.displayer(new CircleBitmapDisplayer())
		.showImageOnLoading(R.drawable.icon_head_default)// 设置图片在下载期间显示的图片    
		.showImageForEmptyUri(R.drawable.icon_head_default)// 设置图片Uri为空或是错误的时候显示的图片   
		.showImageOnFail(R.drawable.icon_head_default)// 设置图片加载/解码过程中错误时候显示的图片
		.build();


		// A non-null gift resource path is appended to the server host, and a null path loads the
		// bundled flower drawable instead. Both option sets above are rebuilt on every bind; they
		// cache in memory and on disk and show one placeholder each while loading, for an empty
		// URI and on failure.
		String gift_url=list.get(position).getResource();
		if(gift_url!=null)
		{
			ImageLoader.getInstance().displayImage("https://api.app.example"+gift_url, vHolder.iv_gift,options_gift);
		}
		else {
			ImageLoader.getInstance().displayImage(gift_default, vHolder.iv_gift,options_gift);
		}
		
		// An empty icon path falls back to the default head drawable, and any other value is
		// appended to the server host and drawn as a circle by CircleBitmapDisplayer. equals is
		// called on the icon, so it must not be null.
		String head_url=list.get(position).getIcon();
		if(!head_url.equals(""))
		{
		ImageLoader.getInstance().displayImage("https://api.app.example"+head_url, vHolder.iv_head,options_head);
		}
		else {
			ImageLoader.getInstance().displayImage(head_default, vHolder.iv_head,options_head);
		}
		
		
		vHolder.tv_name.setText(list.get(position).getNick());
		vHolder.tv_time.setText(list.get(position).getCreatedDate());
		// Quantity and gift name are joined with no separator, so quantity 3 and a gift named Rose
		// show as 3Rose.
		vHolder.tv_gift.setText(list.get(position).getQuantity()+list.get(position).getGiftName());
		// The listener is set on every bind and captures this position, so a recycled avatar opens
		// the member now shown; the member id goes in the memberId extra.
		vHolder.iv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MemberActivity.class);
				intent.putExtra("memberId", list.get(position).getMemberId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * Holds the row views found at inflate time, so rebinding a recycled row skips findViewById.
	 */
	class ViewHolder {
		private ImageView iv_head;
		private TextView tv_name;
		private TextView tv_time;
		private TextView tv_gift;
		private ImageView iv_gift;
		private TextView tv_content;
	}
}
