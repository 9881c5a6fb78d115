/*
 * Binds comment rows to list items, each showing an avatar, the nickname and content as one
 * coloured line, a publish time and a selection checkbox. Each row's checkbox state lives on the
 * row itself as ischeck (1 checked, 0 unchecked). It is read back whenever a recycled item view is
 * rebound, so selections survive scrolling. Every change is also reported, with its position, to
 * the Context passed in, when that Context implements CheckClick. Avatars load through
 * ImageLoader, cropped to a circle, with a default head image while loading, for an empty URI and
 * on failure.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.prisadex.dodofans.model.OrganizateCommentResult;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.ArrayList;

public class OragnizateRemarkDeleteAdapter extends BaseAdapter {
	private Context context ;
	private ArrayList<OrganizateCommentResult.Entitis.Rows> list;
	private CheckClick checkClick;
	/**
	 * Callback for checkbox changes, with the row position and the new checked state.
	 */
	public interface CheckClick{
		public void oncheck(int position,boolean ischeck);
	}
	public OragnizateRemarkDeleteAdapter(Context context,ArrayList<OrganizateCommentResult.Entitis.Rows> list) {
		super();
		this.context = context;
		this.list=list;
		// The listener can only come from the Context passed here; no setter exists for it.
		if(context instanceof CheckClick){
			checkClick=(CheckClick) context;
		}
	}
	@Override
	public int getCount() {
		return list.size();
	}
	/**
	 * Only swaps the reference; the list view shows the new rows once notifyDataSetChanged is
	 * called.
	 */
	public void setList(ArrayList<OrganizateCommentResult.Entitis.Rows> list) {
		this.list = list;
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
		final ViewHolder vHolder;
		// A new item view is inflated only when there is none to recycle; its child views are
		// cached in a ViewHolder stored as the view's tag.
		if(convertView == null){
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_remarkdelete, null);
			vHolder.iv_head=(ImageView) convertView.findViewById(R.id.iv_head);
			vHolder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
			vHolder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			vHolder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			vHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			convertView.setTag(vHolder);
		}else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		 String getContent=list.get(position).getContent().toString().trim();
		 String tv_name=list.get(position).getNick().toString().toString();
		 // Nickname and content share one TextView: nick "Ann" and content "hi" give "Ann:hi".
		 SpannableStringBuilder style=new SpannableStringBuilder(tv_name+":"+getContent);
		 // The colour covers the nickname plus the colon, characters 0 to 4 in the "Ann:hi"
		 // example; EXCLUSIVE_INCLUSIVE lets text inserted at the span's end take the colour.
		 style.setSpan(new ForegroundColorSpan(convertView.getResources().getColor(R.color.db_text_color)),0, tv_name.length()+1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		 vHolder.tv_name.setText(style);
		 vHolder.tv_time.setText(list.get(position).getPublishedDateString());	
		 DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.displayer(new CircleBitmapDisplayer())
			.showImageOnLoading(R.drawable.icon_head_default)
			.showImageForEmptyUri(R.drawable.icon_head_default)
			.showImageOnFail(R.drawable.icon_head_default).build();	        
	        String head_default="drawable://" + R.drawable.icon_head_default;
	        String icon=list.get(position).getIcon();
	        if(!icon.equals("")){
	        	ImageLoader.getInstance().displayImage("https://api.mediahub.example"+icon,vHolder.iv_head, options);	        	
	        }else {
	        	ImageLoader.getInstance().displayImage(head_default,vHolder.iv_head, options);
			}
	        vHolder.iv_head.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					
				}
			});
	        vHolder.checkBox.setOnCheckedChangeListener(null);
	    	// This listener is attached before the stored state is restored below. So when a
	    	// recycled view's checkbox differs from this row's value, setChecked fires it for this
	    	// row, reporting the row's own stored value back through CheckClick.
	    	vHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Both branches report the change first, then store it on the row as 1 or 0 so
					// a later rebind restores it.
					if(isChecked){
						checkClick.oncheck(position, isChecked);
						list.get(position).setIscheck(1);
					}else{
						checkClick.oncheck(position, isChecked);
						list.get(position).setIscheck(0);
					}
				}
			});
	    	// Any ischeck value other than 1 or 0 leaves the checkbox as the recycled view had it.
	    	if(list.get(position).getIscheck()==1){
	    		vHolder.checkBox.setChecked(true);
	    	}else if(list.get(position).getIscheck()==0){
	    		vHolder.checkBox.setChecked(false);
	    	}
		return convertView;
	}	
	/**
	 * Caches the item's child views so findViewById runs once per inflated view.
	 */
	class ViewHolder{
		private ImageView iv_head;
		private TextView tv_name;
		private TextView tv_content;
		private TextView tv_time;
		private CheckBox checkBox;
	}
}
