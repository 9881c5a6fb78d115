/*
 * Lists self-media works with a cover, name, popularity, play count and upload date, reusing
 * inflated rows through a ViewHolder in the view tag. Counts pass through StringUtil.getNumber
 * before display. updateView lets a caller refresh the counts of one visible row by passing that
 * row's view, without rebinding the whole list.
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
import com.prisadex.dodofans.model.StudentResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.other.StringUtil;

import java.util.ArrayList;

public class StudentAdapter extends BaseAdapter {

	private ArrayList<StudentResult.Entitis.Rows.SelfMediaWorksModel> list;
	private Context context;

	public StudentAdapter(Context context,
			ArrayList<StudentResult.Entitis.Rows.SelfMediaWorksModel> rowsList) {
		this.context = context;
		this.list = rowsList;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Reference swap only; the caller must notify the adapter afterwards.
	 */
	public void setList(ArrayList<StudentResult.Entitis.Rows.SelfMediaWorksModel> rowsList) {
		this.list = rowsList;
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

		if (convertView == null) {
			vhHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_hdwork, null);
			vhHolder.iv_content = (ImageView) convertView
					.findViewById(R.id.iv_work);
			vhHolder.iv_delete = (ImageView) convertView
					.findViewById(R.id.iv_delete);
			vhHolder.tv_ticket = (TextView) convertView
					.findViewById(R.id.tv_ticketnum);
			vhHolder.tv_play = (TextView) convertView
					.findViewById(R.id.tv_playnum);
			vhHolder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_uploadtime);
			vhHolder.tv_workname = (TextView) convertView
					.findViewById(R.id.tv_workname);
			convertView.setTag(vhHolder);
		} else {
			vhHolder = (ViewHolder) convertView.getTag();
		}
		vhHolder.tv_workname.setText(list.get(position).getWorksName());
		// getView fills tv_ticket with popularity, while updateView later writes a vote count into
		// the same view under its own label.
		vhHolder.tv_ticket.setText("人气值    "
				+ StringUtil.getNumber(list.get(position).getPopularity()));
		vhHolder.tv_play.setText("播放次数   "
				+ StringUtil.getNumber((list.get(position).getPlayCount())) + " 次");
		vhHolder.tv_date.setText("上传日期   "
				+ list.get(position).getCreatedDate());

		String content_default = "drawable://" + R.drawable.work_icon;

		String urlString = list.get(position).getCover();
		// A null or empty cover shows the bundled work_icon; otherwise the path is appended to the
		// API host prefix.
		if (urlString != null && !urlString.equals("")) {
			ImageLoader.getInstance().displayImage(
					"https://api.fanclub.example" + urlString, vhHolder.iv_content,
					LAppLication.options_imag_pic);
		} else {
			ImageLoader.getInstance().displayImage(content_default,
					vhHolder.iv_content, LAppLication.options_imag_pic);
		}
		return convertView;
	}

	/**
	 * Callback type for deleting the row at a given position.
	 */
	public interface DeleteClick {

		// 删除Item的回调
		public void delete(int pos);
	}

	/**
	 * 
	 * @param view
	 * @param itemIndex 想要更新的Item
	 * @param vote 票数
	 * @param playcount 播放次数
	 */
	public void updateView(View view, int itemIndex, int vote, int playcount) {
		// A null view leaves the row alone, and the backing list is never changed here, so the
		// next getView for that row shows the list's values again.
		if (view != null) {
			// The view must come from this adapter, because its tag is cast to ViewHolder.
			ViewHolder vhHolder = (ViewHolder) view.getTag();
			vhHolder.tv_ticket = (TextView) view.findViewById(R.id.tv_ticketnum);
			vhHolder.tv_play = (TextView) view.findViewById(R.id.tv_playnum);
			vhHolder.tv_ticket.setText("票        数   "
					+ StringUtil.getNumber(vote) + " 票");
			vhHolder.tv_play.setText("播放次数   "
					+ StringUtil.getNumber(playcount) + " 次");
		}
	}

	/**
	 * Caches one row's child views so rebinding and updateView avoid repeated inflation.
	 */
	class ViewHolder {

		private ImageView iv_content, iv_delete;
		private TextView tv_workname, tv_ticket, tv_play, tv_date;

	}

}
