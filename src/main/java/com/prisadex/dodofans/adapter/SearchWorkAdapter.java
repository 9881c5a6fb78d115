/*
 * Binds search-result work rows to list items that show a cover image, title, publish date and
 * play count, using a ViewHolder stored in each recycled view's tag.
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
import com.prisadex.dodofans.model.SearchResult.Entitis.Works.Rows;
import com.prisadex.dodofans.utils.app.LAppLication;

import java.util.ArrayList;

public class SearchWorkAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Rows> list;
	private ImageLoader imageLoader;

	public SearchWorkAdapter(Context context, ArrayList<Rows> list) {
		this.context = context;
		this.list = list;
		this.imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Swaps the backing list without notifying the view, so callers must call notifyDataSetChanged
	 * afterwards for the list to redraw.
	 */
	public void setList(ArrayList<Rows> list){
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vhHolder = null;
		// Child lookups run only when a new item view is inflated; recycled views reuse their
		// tagged holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_search_three, null);
			vhHolder = new ViewHolder();
			vhHolder.iv_work = (ImageView) convertView.findViewById(R.id.iv_work);
			vhHolder.tv_workname = (TextView) convertView.findViewById(R.id.tv_workname);
			vhHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_uploadtime);
			vhHolder.tv_playnum = (TextView) convertView.findViewById(R.id.tv_playnum);
			convertView.setTag(vhHolder);
		} else {
			vhHolder = (ViewHolder) convertView.getTag();
		}
		vhHolder.tv_workname.setText(list.get(position).getWorksName());
		vhHolder.tv_time.setText(list.get(position).getPublishedDate());
		vhHolder.tv_playnum.setText("播放次数：" + list.get(position).getClickCount());
		String url_default = "drawable://" + R.drawable.icon_no_pic;
		if (list.get(position).getCover() != null) {
			// The cover is a host-relative path that is joined to the API host.
			String urlString = "https://api.videohub.example" + list.get(position).getCover();
			imageLoader.displayImage(urlString, vhHolder.iv_work, LAppLication.options_imag_pic);
		} else {
			imageLoader.displayImage(url_default, vhHolder.iv_work, LAppLication.options_imag_pic);
		}
		return convertView;
	}

	public class ViewHolder {
		private TextView tv_workname;
		private TextView tv_time;
		private TextView tv_playnum;
		private ImageView iv_work;
	}
}
