/*
 * Shows a user's uploaded works in a list with cover, name, formatted vote and play counts, upload
 * date and a delete icon. getView recycles rows through a ViewHolder in the tag. setFlag toggles
 * delete mode for all rows, and a tap on a row's delete icon passes that row's position to the
 * DeleteClick context. updateView rewrites the two counters on a row already on screen without a
 * full rebind.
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
import com.prisadex.dodofans.model.NewHdWorkResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.other.StringUtil;

import java.util.ArrayList;

public class NewHdAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<NewHdWorkResult.Entitis.Rows> list;
	private DeleteClick deleteClick;

	public NewHdAdapter(Context context,
			ArrayList<NewHdWorkResult.Entitis.Rows> list) {
		super();
		this.context = context;
		this.list = list;
		// Delete taps reach the hosting screen only when the context implements DeleteClick;
		// otherwise deleteClick stays null.
		if (context instanceof DeleteClick) {
			deleteClick = (DeleteClick) context;
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	public void setList(ArrayList<NewHdWorkResult.Entitis.Rows> list) {
		this.list = list;
	}

	/**
	 * Takes effect as rows are next bound, so callers follow it with notifyDataSetChanged to show
	 * or hide the icon on visible rows.
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	private boolean flag;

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
		if (convertView == null) {
			vhHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_hdwork, null);
			vhHolder.iv_content = (ImageView) convertView.findViewById(R.id.iv_work);
			vhHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			vhHolder.tv_ticket = (TextView) convertView.findViewById(R.id.tv_ticketnum);
			vhHolder.tv_play = (TextView) convertView.findViewById(R.id.tv_playnum);
			vhHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_uploadtime);
			vhHolder.tv_workname = (TextView) convertView.findViewById(R.id.tv_workname);
			convertView.setTag(vhHolder);
		} else {
			vhHolder = (ViewHolder) convertView.getTag();
		}
		
		// INVISIBLE, not GONE, hides the icon but keeps its space, so the row layout does not
		// shift when delete mode toggles.
		if (flag) {
			vhHolder.iv_delete.setVisibility(View.VISIBLE);
		}else {
			vhHolder.iv_delete.setVisibility(View.INVISIBLE);
		}
		
		vhHolder.tv_workname.setText(list.get(position).getWorksName());
		vhHolder.tv_ticket.setText("票        数   "+StringUtil.getNumber(list.get(position).getVotedCount())+" 票");
		vhHolder.tv_play.setText("播放次数   "+StringUtil.getNumber(list.get(position).getClickCount())+" 次");
		vhHolder.tv_date.setText("上传日期   "+list.get(position).getCreatedDate());
		String content_default = "drawable://" + R.drawable.work_icon;
		String urlString=list.get(position).getCover();
		// A null or empty cover loads the bundled work icon; both paths use the shared application
		// display options.
		if (urlString != null && !urlString.equals("")) 
        {
			ImageLoader.getInstance().displayImage(
					"https://api.service.example" + urlString, vhHolder.iv_content,LAppLication.options_imag_pic);
		} else 
			ImageLoader.getInstance().displayImage(content_default,
					vhHolder.iv_content,LAppLication.options_imag_pic);
		
		
		// Rebound on every call, so a recycled row reports its current position to delete.
		vhHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteClick.delete(position);
			}
		});
		
		
		return convertView;
	}

	/**
	 * Takes a row view that already holds a ViewHolder tag and rewrites its vote and play text in
	 * the same formats as getView; a null view is ignored.
	 */
	public void updateView(View view, int itemIndex,int vote,int playcount) {
		if (view != null) {  
			ViewHolder vhHolder = (ViewHolder) view.getTag();
			vhHolder.tv_ticket = (TextView) view.findViewById(R.id.tv_ticketnum);
			vhHolder.tv_play = (TextView) view.findViewById(R.id.tv_playnum);
			vhHolder.tv_ticket.setText("票        数   "+StringUtil.getNumber(vote)+" 票");
			vhHolder.tv_play.setText("播放次数   "+StringUtil.getNumber(playcount)+" 次");
	}}
	class ViewHolder {
		private ImageView iv_content;
		private ImageView iv_delete;
		private TextView tv_workname;
		private TextView tv_ticket;
		private TextView tv_play;
		private TextView tv_date;

	}
	/**
	 * Implemented by the context passed to the constructor; it receives the position of the row
	 * whose delete icon was tapped.
	 */
	public interface DeleteClick{
		void delete(int position);
	}

}
