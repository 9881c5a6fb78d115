/*
 * Binds a list of `rows` items to message rows showing name, text, time, an unread-count badge, a
 * level icon, two avatar images and a checkbox. getView reuses a recycled row through its
 * ViewHolder tag and rebinds every field on each call. The `xianshi` flag decides whether
 * checkboxes are shown. Each row's selection lives in that item's xuanzhong flag, not in the view,
 * so checks survive recycling. Tapping the title image opens MemberActivity for that row's member
 * id. setList swaps the backing list but does not notify observers itself.
 */
package com.prisadex.dodofans.adapter;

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
import com.prisadex.dodofans.model.rows;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.List;

public class Earth_MessagePersonAdapt extends BaseAdapter{
	Context context;
	List<rows> list;
	/**
	 * Read on every bind, so after setXianshi only rows bound afterwards show or hide their
	 * checkbox.
	 */
	boolean xianshi = false;
	public Earth_MessagePersonAdapt(Context context, List<rows> list) {
		this.context = context;
		this.list = list;
	}
	
	
	public void setXianshi(boolean xianshi){
		this.xianshi = xianshi;
	}
	
	public boolean isXianshi(){
		return xianshi;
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
		// The id is just the position, so ids are not stable across setList or reordering.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Captured as final so the checkbox listener below writes to the item this view was last
		// bound to.
		final rows mas=list.get(position);
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			// Inflating with a null parent drops the layout root's own layout_* attributes.
			convertView=LayoutInflater.from(context).inflate(R.layout.item_messagesystem, null);
			viewHolder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_lister=(TextView) convertView.findViewById(R.id.tv_lister);
			viewHolder.tv_conten=(TextView) convertView.findViewById(R.id.tv_conten);
			viewHolder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.imageView_title=(ImageView) convertView.findViewById(R.id.imageView1);
			viewHolder.imageView_toux=(ImageView) convertView.findViewById(R.id.imageView2);
			viewHolder.checkBox=(CheckBox) convertView.findViewById(R.id.cheak_box);
			viewHolder.iv_level = (ImageView)convertView.findViewById(R.id.iv_level);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.tv_title.setText(list.get(position).getName());
		viewHolder.tv_conten.setText(list.get(position).getMsg());
		viewHolder.tv_time.setText(list.get(position).getTime());
		// Both URLs come from getIcon, so the same picture appears twice: round in imageView_toux
		// and with the shared app options in imageView_title.
		String imageView=list.get(position).getIcon();
		String imaString=list.get(position).getIcon();
		String url_icon2="https://api.media-app.example"+imaString;
		String url_icon="https://api.media-app.example"+imageView;
		// The count is parsed as an integer only to choose visibility: "0" hides the badge, while
		// "3" shows it with the text "3"; a non-numeric count throws NumberFormatException.
		int count=Integer.valueOf(list.get(position).getCount());
		if(count==0){
			viewHolder.tv_lister.setVisibility(View.GONE);
		}else{
			viewHolder.tv_lister.setVisibility(View.VISIBLE);
			viewHolder.tv_lister.setText(list.get(position).getCount());
		}
		String levelIcon = list.get(position).getLevelIcon();
		ImageLoader.getInstance().displayImage("https://api.media-app.example"+levelIcon, viewHolder.iv_level,LAppLication.options_imag_pic );
		// Built anew on every bind; crops to a circle and uses icon_head_default while loading,
		// for an empty URI and on failure.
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
		ImageLoader.getInstance().displayImage(url_icon, viewHolder.imageView_toux, options2);
		ImageLoader.getInstance().displayImage(url_icon2, viewHolder.imageView_title, LAppLication.options_imag_pic);
		
		viewHolder.imageView_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the list field at click time, so after setList the id comes from whatever
				// item now sits at this position; the id must be numeric for Integer.valueOf.
				int memberId=Integer.valueOf(list.get(position).getMemberid());
				System.out.println("==========icon_head_default===========");
				Intent intent=new Intent(context, MemberActivity.class);
				System.out.println("====memberId========="+memberId);
				intent.putExtra("memberId", memberId);
				context.startActivity(intent);
			}
		});
		
		// 复用的视图仍带着上一行的监听，先解除，避免setChecked改到别的行
		viewHolder.checkBox.setOnCheckedChangeListener(null);
		// Made visible first because a recycled view may still be GONE from an earlier bind.
		viewHolder.checkBox.setVisibility(View.VISIBLE);
		if(!xianshi){
			viewHolder.checkBox.setVisibility(View.GONE);
			viewHolder.checkBox.setChecked(false);
		}
		
		// Whether shown or hidden, the checked state ends up mirroring the item's flag.
		if(mas.isXuanzhong()){
			viewHolder.checkBox.setChecked(true);
		}else{
			viewHolder.checkBox.setChecked(false);
		}
		// Attached only after setChecked, so the programmatic checks above never reach the model.
		viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					mas.setXuanzhong(true);
				}else{
					mas.setXuanzhong(false);
				}
			}
		});
		
		return convertView;
	}
	/**
	 * Holds the views looked up once per inflated row so recycled rows skip findViewById.
	 */
	class ViewHolder{
		private TextView textView_image;
		private TextView tv_title;
		private TextView tv_conten;
		private TextView tv_time;
		private TextView tv_lister;
		private ImageView imageView_title;
		private ImageView imageView_toux;
		private CheckBox checkBox;
		private ImageView iv_level;
	}
	public void setList(List<rows> list_massage){
		this.list=list_massage;
	}
}
