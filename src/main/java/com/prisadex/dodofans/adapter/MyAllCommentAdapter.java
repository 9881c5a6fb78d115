/*
 * Binds each comment row to a list item that shows who wrote it, the comment or reply text, and
 * the work it belongs to, and opens other screens when parts of the row are tapped. getView reads
 * the row's Remark1, Remark2 and Works entries. When Remark2 is present the row is drawn as a
 * reply to Remark1; otherwise it is drawn as a single comment. Views are looked up once per
 * inflated row and kept in a ViewHolder tag for recycling. Reply taps go to the hosting Context
 * through ReplyListener, while avatar, name and work taps start MemberActivity or
 * MediaWorkShowActivity directly.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.MediaWorkShowActivity;
import com.prisadex.dodofans.activity.MemberActivity;
import com.prisadex.dodofans.model.MyAllCommentResult.Entitis.Rows;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.ArrayList;

public class MyAllCommentAdapter extends BaseAdapter {
	private Context context;
	
	private ArrayList<Rows> list_comment;
	/**
	 * Row mode passed in by the caller; when it is 3, getView hides the reply button on every row.
	 */
	private int kind;
	private int memberid;
	/**
	 * Set only when the Context given to the constructor implements ReplyListener; otherwise it
	 * stays null.
	 */
	private ReplyListener replyListener;

	public MyAllCommentAdapter(Context context,
			ArrayList<Rows> list_comment, int kind) {
		super();
		this.context = context;
		this.list_comment = list_comment;
		this.kind = kind;
		
		if (context instanceof ReplyListener) {
			replyListener = (MyAllCommentAdapter.ReplyListener) context;
		}
		
	}

	@Override
	public int getCount() {
		return list_comment.size();
	}

	/**
	 * Replaces the backing list and redraws. The click handlers read list_comment at tap time, so
	 * they also use the new list.
	 */
	public void setList(ArrayList<Rows> list_comment) {
		this.list_comment = list_comment;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return list_comment.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SpannableStringBuilder style = null;
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_myallcomment, null);
			
			vHolder.tv_remark_name = (TextView) convertView
					.findViewById(R.id.tv_remark_name);
			vHolder.tv_member_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			vHolder.tv_workcontent = (TextView) convertView
					.findViewById(R.id.tv_workcontent);
			vHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			vHolder.tv_remark_two = (TextView) convertView
					.findViewById(R.id.tv_remark_two);
			vHolder.iv_cover = (ImageView) convertView
					.findViewById(R.id.iv_cover);
			vHolder.iv_head=(ImageView) convertView
					.findViewById(R.id.iv_head);
			vHolder.tv_play = (TextView) convertView
					.findViewById(R.id.tv_play);
			vHolder.tv_popular = (TextView) convertView
					.findViewById(R.id.tv_popular);
			vHolder.btn_reply=(Button) convertView
					.findViewById(R.id.btn_reply);
			vHolder.tv_workname=(TextView) convertView
					.findViewById(R.id.tv_workname);
			vHolder.layout_remark=(LinearLayout) convertView
					.findViewById(R.id.layout_remark);
			vHolder.tv_remark_nametwo=(TextView) convertView
					.findViewById(R.id.tv_remark_nametwo);
			vHolder.rlayout_work = (RelativeLayout) convertView
					.findViewById(R.id.rlayout_work);
			vHolder.iv_level = (ImageView) convertView
					.findViewById(R.id.iv_level);
			
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
			
		}
		
		// Local drawable URI used as the avatar when the remark has no icon path.
		String urlIcon = "drawable://" + R.drawable.icon_head_default;
	
		// Avatar options: cached in memory and on disk, drawn as a circle, with the default head
		// picture shown while loading, for an empty URI and on failure. Both option sets are
		// rebuilt on every getView call.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
		.displayer(new CircleBitmapDisplayer())
		.showImageOnLoading(R.drawable.icon_head_default)
		.showImageForEmptyUri(R.drawable.icon_head_default)
		.showImageOnFail(R.drawable.icon_head_default).build();
		
		
		// Cover options: memory cache only, corners rounded with radius 5, and the work icon as
		// the placeholder in every case.
		DisplayImageOptions options_work = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(false)
		.showImageOnLoading(R.drawable.work_icon)
		.showImageForEmptyUri(R.drawable.work_icon)
		.showImageOnFail(R.drawable.work_icon)
		.displayer(new RoundedBitmapDisplayer(5)).build();
		
		
		
		
		Rows.Remark1 remark1 = list_comment.get(position).getRemark1();
		Rows.Remark2 remark2 = list_comment.get(position).getRemark2();
		// A Remark2 marks a reply. The replier's nick and avatar become the row's name and head,
		// and the quoted box shows Remark1's author and content.
		if (remark2 != null) {
			vHolder.layout_remark.setVisibility(View.VISIBLE);
			vHolder.tv_remark_nametwo.setText("@"+remark1.getNick()+":");
			vHolder.tv_member_name.setText(remark2.getNick());
			if (remark1 != null) {
				vHolder.tv_remark_two.setText(remark1.getContent());
				vHolder.tv_remark_name.setText("回复@"+remark1.getNick()+":"+remark2.getContent());
				
			}
			vHolder.tv_time.setText(remark1.getPublishedDate());
			// Builds "回复@nick:reply" and colors the span from index 2 up to nick length + 4
			// (exclusive), which is the "@nick:" part. For nick "Ann" the span covers indices 2 to
			// 6, "@Ann:". The styled text replaces the plain text set just above.
			style = new SpannableStringBuilder("回复@"+remark1.getNick()+":"+remark2.getContent());
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#5a97D4")), 2, remark1.getNick().length() + 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			vHolder.tv_remark_name.setText(style);
			String urlString = remark2.getIcon();
			String levelIcon=remark2.getLevelIcon();
			ImageLoader.getInstance().displayImage(
					"https://api.media-portal.example" + levelIcon, vHolder.iv_level,
					LAppLication.options_head_pic);
			if(urlString!=null&&!urlString.equals(""))
			{
				ImageLoader.getInstance().displayImage(
						"https://api.media-portal.example" + urlString, vHolder.iv_head, options);
			}
			else 
			{ 
			    
				ImageLoader.getInstance().displayImage(urlIcon, vHolder.iv_head, options);
				
			}
		}else{
			
			// style is still null here, so this clears reply text left by a recycled row before
			// Remark1's content is filled in.
			vHolder.tv_remark_name.setText(style);
			vHolder.layout_remark.setVisibility(View.GONE);
			if (remark1 != null) {
				vHolder.tv_remark_name.setText(remark1.getContent());
				vHolder.tv_remark_name.setTextColor(Color.parseColor("#3f3f3f"));
				vHolder.tv_time.setText(remark1.getPublishedDate());
				vHolder.tv_member_name.setText(remark1.getNick());
				String urlString = remark1.getIcon();
				String levelIcon=remark1.getLevelIcon();
				ImageLoader.getInstance().displayImage(
						"https://api.media-portal.example" + levelIcon, vHolder.iv_level,
						LAppLication.options_head_pic);
				if(urlString!=null&&!urlString.equals(""))
				{
					ImageLoader.getInstance().displayImage(
							"https://api.media-portal.example" + urlString, vHolder.iv_head, options);
				}
				else 
				{ 
				    
					ImageLoader.getInstance().displayImage(urlIcon, vHolder.iv_head, options);
					
				}
			}
		}
		if(kind==3){
			vHolder.btn_reply.setVisibility(View.GONE);
		}else{
			vHolder.btn_reply.setVisibility(View.VISIBLE);
		}
		Rows.Works works=list_comment.get(position).getWorks();
		if(works!=null){
			vHolder.tv_workname.setText(works.getWorksName());
			vHolder.tv_play.setText("播放："+works.getPlayCount());
			vHolder.tv_popular.setText("人气："+works.getPopularity());
			vHolder.tv_workcontent.setText(works.getDescription());
			String cover=works.getCover();
			ImageLoader.getInstance().displayImage(
					"https://api.media-portal.example" + cover, vHolder.iv_cover,options_work);
		}else{
			vHolder.tv_workname.setText("");
			vHolder.tv_play.setText("");
			vHolder.tv_popular.setText("");
			vHolder.tv_workcontent.setText("");
			ImageLoader.getInstance().displayImage(null, vHolder.iv_cover, options_work);
		}
		
		Rows.Member member=list_comment.get(position).getMember();
		if(member!=null){
			memberid=member.getMemberId();
		}

		// Listeners are replaced on every bind and capture this call's position, so a recycled row
		// acts on its current item. The avatar opens the reply's author when Remark2 exists, and
		// the comment's author otherwise.
		vHolder.iv_head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(context, MemberActivity.class);
				if(list_comment.get(position).getRemark2()!=null){
					intent.putExtra("memberId", list_comment.get(position).getRemark2().getMemberId());
				}else{
					intent.putExtra("memberId",list_comment.get(position).getRemark1().getMemberId());
				}
				
				context.startActivity(intent);
			}
		});
		
		// Passes the host the id of the remark the row leads with: Remark2 when present, else
		// Remark1.
		vHolder.btn_reply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			if (list_comment.get(position).getRemark2() != null) {
			replyListener.ReplyClick(list_comment.get(position).getRemark2() .getRemarkId());
			}else{
				replyListener.ReplyClick(list_comment.get(position).getRemark1().getRemarkId());
			}
			}
		});
		
		// The quoted name here and the main text below both open Remark1's author, even on reply
		// rows.
		vHolder.tv_remark_nametwo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, MemberActivity.class);
				
					intent.putExtra("memberId",list_comment.get(position).getRemark1().getMemberId());
					context.startActivity(intent);

			}
		});
		
vHolder.tv_remark_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, MemberActivity.class);
			
					intent.putExtra("memberId",list_comment.get(position).getRemark1().getMemberId());
					context.startActivity(intent);

			}
		});
// Opens the work page with the work id; rows without a work ignore the tap.
vHolder.rlayout_work.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View arg0) {
		if (list_comment.get(position).getWorks() == null) {
			return;
		}
		Intent intent = new Intent(context, MediaWorkShowActivity.class);
		 intent.putExtra("workId", list_comment.get(position).getWorks().getWorksId()); 
	   
	    context.startActivity(intent);     
	}
});
		
		return convertView;
	}

	/**
	 * Holds the row's views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		private TextView tv_member_name;
		private TextView tv_workcontent;
		private TextView tv_time;
		private TextView tv_remark_two;
		private TextView tv_workname;
		private TextView tv_remark_name;
		private TextView tv_play;
		private TextView tv_popular;
		private TextView tv_remark_nametwo;
		private ImageView iv_cover;
		private ImageView iv_level;
		private ImageView iv_head;
		private Button btn_reply;
		private LinearLayout layout_remark;
		private RelativeLayout rlayout_work;
	}

	/**
	 * Implemented by the hosting Context to receive the remark id when a reply button is tapped.
	 */
	public interface ReplyListener {
		public void ReplyClick(int remarkId);
	}
}
