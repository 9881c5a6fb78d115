/*
 * Renders a chat conversation in which each Massages item is placed left or right by its isme
 * value and shows its text, time, an avatar and a selection checkbox. getItemViewType and
 * getViewTypeCount give the two sides separate recycle pools, so getView picks the layout only
 * when inflating. Selection is stored on each message through setXuanzhong, and `xianshi` controls
 * whether checkboxes are shown. An avatar tap opens MemberActivity: for the other party's messages
 * the id comes from the hosting Activity's "objid" extra, and for the user's own messages it comes
 * from the stored "memberId" preference.
 */
package com.prisadex.dodofans.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.MemberActivity;
import com.prisadex.dodofans.model.Massages;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.other.MySharepreferences;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.List;

public class Earth_message_communicationAdapter extends BaseAdapter {

	/**
	 * The two values also serve as view-type indices, so they must stay below the count returned
	 * by getViewTypeCount.
	 */
	public static interface IMsgViewType
	{
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;
	}

	private static final int ITEMCOUNT = 2;//消息类型的总数
	public List<Massages> coll;// 消息对象数组
	boolean xianshi = false;
	Context context;
	private LayoutInflater mInflater;
	
	public Earth_message_communicationAdapter(Context context, List<Massages> coll) {
		this.context = context;
		this.coll = coll;
		this.mInflater = LayoutInflater.from(context);
	}
	
	public void setXianshi(boolean xianshi){
		this.xianshi = xianshi;
	}
	
	public boolean isXianshi(){
		return xianshi;
	}
	

	public int getCount() {
		return coll.size();
	}

	public Object getItem(int position) {
		return coll.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	//每个convert view都会调用此方法，获得当前所需要的view样式  0左    1右
	public int getItemViewType(int position)
	{

		Massages entity = coll.get(position);
		// isme is parsed as an integer: "0" maps to type 0, the left layout, and any other number,
		// such as "1", maps to type 1; a non-numeric value throws NumberFormatException.
		int Isme=Integer.valueOf(coll.get(position).getIsme());		
		if (Isme == 0)
		{
			return IMsgViewType.IMVT_COM_MSG;
		}else
		{
			return IMsgViewType.IMVT_TO_MSG;
		}		
	}

	/**
	 * Two pools mean a recycled convertView always comes from the same side as the row being
	 * bound, which is why getView chooses the layout only on first inflation.
	 */
	public int getViewTypeCount()
	{
		return ITEMCOUNT;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// On recycle this fresh holder is replaced by the one stored in the view's tag.
		ViewHolder viewHolder=new ViewHolder();
		// 根据Isme选择左侧或右侧的布局
		if(convertView==null){
			// Uses the same isme rule as getItemViewType, so the layout inflated here matches the
			// type the ListView recycles it under.
			int Isme=Integer.valueOf(coll.get(position).getIsme());
			if(Isme==0){
				convertView = mInflater.inflate(R.layout.item_msg_text_left, null); 
			}else{
				convertView = mInflater.inflate(R.layout.item_msg_text_right, null); 
			}	
			viewHolder.tv_chatcontent=(TextView) convertView.findViewById(R.id.tv_chatcontent);
			viewHolder.tvSendTime=(TextView) convertView.findViewById(R.id.tv_sendtime);
			viewHolder.iv_userhead=(ImageView) convertView.findViewById(R.id.iv_userhead);
			viewHolder.checkBox=(CheckBox) convertView.findViewById(R.id.checkBox);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		final Massages entity = coll.get(position);
		// 复用的视图仍带着上一行的监听，先解除，避免setChecked改到别的行
		viewHolder.checkBox.setOnCheckedChangeListener(null);
		// Reset to visible because the recycled view may be GONE from an earlier bind.
		viewHolder.checkBox.setVisibility(View.VISIBLE);
		if(!xianshi){
			viewHolder.checkBox.setVisibility(View.GONE);
			viewHolder.checkBox.setChecked(false);
		}
		
		// The item's stored flag decides the final checked state in both visible and hidden modes.
		if(entity.isXuanzhong()){
			viewHolder.checkBox.setChecked(true);
		}else{
			viewHolder.checkBox.setChecked(false);
		}
		// Attached after the state is set, so only user taps write back to the captured message.
		viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					entity.setXuanzhong(true);
				}else{
					entity.setXuanzhong(false);
				}
			}
		});
		
		
		String messageString=coll.get(position).getMsg();
		viewHolder.tv_chatcontent.setText(messageString);
		coll.get(position).getTimestamp();
		viewHolder.tvSendTime.setVisibility(View.VISIBLE);
		viewHolder.tvSendTime.setText(coll.get(position).getTime());

		String imageView=coll.get(position).getMembericon();
		String imaString=coll.get(position).getObjicon();
		String url_icon2="https://api.media-app.example"+imaString;
		String url_icon = "https://api.media-app.example"+imageView;
		DisplayImageOptions options2 = new DisplayImageOptions.Builder()
		.cacheInMemory(true) // 是否緩存到內存中
		.cacheOnDisk(true) // 是否緩存到SD卡
		.displayer(new CircleBitmapDisplayer())
		.showImageOnLoading(R.drawable.icon_head_default) // resource or
															// drawable
		.showImageForEmptyUri(R.drawable.icon_head_default) // resource or
															// drawable
		.showImageOnFail(R.drawable.icon_head_default) // resource or
		// drawable
		.build();
		int Isme=Integer.valueOf(coll.get(position).getIsme());
		// Left rows show the other party's icon (objicon); right rows show the user's own icon
		// (membericon).
		if(Isme==0){
			ImageLoader.getInstance().displayImage(url_icon2, viewHolder.iv_userhead, LAppLication.options_imag_pic);
			viewHolder.iv_userhead.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Assumes the context is an Activity whose launching intent carries "objid" as
					// a numeric string.
					String memberId2=((Activity)context).getIntent().getStringExtra("objid");
					int memberId=Integer.valueOf(memberId2);
					Intent intent=new Intent(context, MemberActivity.class);
					System.out.println("====memberId========="+memberId);
					intent.putExtra("memberId", memberId);
					context.startActivity(intent);
				}
			});
		}else{
			ImageLoader.getInstance().displayImage(url_icon, viewHolder.iv_userhead, LAppLication.options_imag_pic);
			viewHolder.iv_userhead.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The stored member id must parse as an integer, otherwise parseInt throws
					// before the activity starts.
					String member=MySharepreferences.getString(context, "memberId", "memberId");
					int memberId=Integer.parseInt(member);
					Intent intent=new Intent(context, MemberActivity.class);
					System.out.println("====memberId========="+memberId);
					intent.putExtra("memberId", memberId);
					context.startActivity(intent);
				}
			});
		}

		return convertView;
	}

	/**
	 * Caches the row's views; both the left and right layouts must define the ids looked up in
	 * getView.
	 */
	public class ViewHolder { 
		public TextView tvSendTime;
		public TextView tvUserName;
		public TextView tvContent;
		public boolean isComMsg = true;

		public ImageView iv_userhead2;
		public ImageView iv_userhead;

		public TextView tv_chatcontent;
		private CheckBox checkBox;
		
	} 

	public void setList(List<Massages> coll){
		this.coll=coll;
	}

}
