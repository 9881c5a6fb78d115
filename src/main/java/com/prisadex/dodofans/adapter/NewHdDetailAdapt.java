/*
 * Shows a ranked list of works. Each row has the work name, author nickname, popularity, a 1-based
 * rank taken from its position, the author's circular head and the work image. getView reuses rows
 * through a ViewHolder stored as the tag and loads both images from server paths through
 * ImageLoader. The rank comes from list order alone, so the number shown follows whatever order
 * the list was set in.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.NewHdDetailResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.List;

public class NewHdDetailAdapt extends BaseAdapter {

	private List<NewHdDetailResult.Entitis.Works> works;
	private Context context;
	int nub = 0;

	public NewHdDetailAdapt(Context context, List<NewHdDetailResult.Entitis.Works> works) {
		this.works = works;
		this.context = context;
	}

	@Override
	public int getCount() {
		return works.size();
	}

	@Override
	public Object getItem(int position) {
		return works.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh row inflates the layout and finds its children; a recycled one takes them
		// from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
		
			
			convertView= LayoutInflater.from(context).inflate(R.layout.activity_eathyouthadapt, null);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.textView_names);
			viewHolder.textView_name_man = (TextView) convertView
					.findViewById(R.id.textView_name_man2);
			viewHolder.textView_num = (TextView) convertView
					.findViewById(R.id.textView_num);
			viewHolder.textView_nubms = (TextView) convertView
					.findViewById(R.id.textView_nubms);
			viewHolder.imageView_title = (ImageView) convertView
					.findViewById(R.id.imageView_title);
			viewHolder.imageView_toux = (ImageView) convertView
					.findViewById(R.id.imageView_touxs);
			viewHolder.textView_image = (TextView) convertView
					.findViewById(R.id.textView2);
			
			convertView.setTag(viewHolder);
		 }else {
		   	viewHolder = (ViewHolder) convertView.getTag();
		}
		 
		viewHolder.tv_name.setText(works.get(position).getWorksName());
		// A null nick is shown as empty text, so a recycled row never keeps the previous author's
		// name.
		if (works.get(position).getNick() != null) {
			viewHolder.textView_name_man.setText(works.get(position).getNick());

		} else {
			viewHolder.textView_name_man = (TextView) convertView
					.findViewById(R.id.textView_name_man2);
			viewHolder.textView_name_man.setText("");

		}

		viewHolder.textView_num.setText("人气值: "
				+ works.get(position).getPopularity());

		// rank shown to the user starts at 1
		int position_sum = position + 1;

		String positions = String.valueOf(position_sum);
		viewHolder.textView_nubms.setText(positions);

		String imageView = works.get(position).getIcon();
		String imaString = works.get(position).getWorkResource();

		// The head and work image URLs are the base URL followed by the row's relative paths.
		String url_icon2 = "https://api.service.example" + imaString;
		String url_icon = "https://api.service.example" + imageView;

		// Heads are cached in memory and on disk and cropped to a circle, with the default head
		// drawable shown while loading, for an empty URI and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer())
				.showImageOnLoading(R.drawable.icon_head_default)
				.showImageForEmptyUri(R.drawable.icon_head_default)
				.showImageOnFail(R.drawable.icon_head_default).build();
		ImageLoader.getInstance().displayImage(url_icon,
				viewHolder.imageView_toux, options);
		// The work image uses the application-wide display options from LAppLication.
		ImageLoader.getInstance().displayImage(url_icon2,viewHolder.imageView_title,
				LAppLication.options_imag_pic);
		return convertView;

	}

	/**
	 * Replaces the reference only; notifyDataSetChanged must follow for the list to redraw.
	 */
	public void setList(List<NewHdDetailResult.Entitis.Works> works) {
		this.works = works;
	}

	class ViewHolder {
		private TextView tv_name;
		private TextView textView_name_man;
		private TextView textView_num;
		private TextView textView_nubms;
		private ImageView imageView_title;
		private ImageView imageView_toux;
		private TextView textView_image;

	}

}
