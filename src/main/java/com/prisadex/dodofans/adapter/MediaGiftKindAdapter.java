/*
 * Fills a grid of gifts, each cell showing icon, name and price, with the cell at index
 * highlighted as the current choice. Tapping an icon reports the position to the hosting context
 * if it implements CheckGiftListener. It then moves index and redraws the grid, so the previous
 * cell loses its highlight.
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
import com.prisadex.dodofans.model.GiftListResult;

import java.util.ArrayList;

public class MediaGiftKindAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<GiftListResult.Entitis.Rows> list;

	private CheckGiftListener checkGiftListener;
	/**
	 * Position of the selected cell; starting at 0 means the first gift is highlighted before any
	 * tap.
	 */
	private int index = 0;

	public MediaGiftKindAdapter(Context context, ArrayList<GiftListResult.Entitis.Rows> list) {
		this.context = context;
		this.list = list;
		if (context instanceof CheckGiftListener) {
			checkGiftListener = (CheckGiftListener) context;
		}
	}

	public interface CheckGiftListener {
		public void checkGift(int position);
	}

	/**
	 * Takes no list; it only asks the grid to redraw from the current list and index.
	 */
	public void setList() {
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

	public class ViewHolder {
		private ImageView iv_gift;
		private TextView tv_gift;
		private TextView tv_dfb;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_gridview_mygiftkind, null);
			vHolder.iv_gift = (ImageView) convertView
					.findViewById(R.id.iv_gift);
			vHolder.tv_gift = (TextView) convertView
					.findViewById(R.id.tv_flower_name);
			vHolder.tv_dfb = (TextView) convertView.findViewById(R.id.tv_dfb);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// Every bind resets the background, so a recycled cell never keeps another gift's
		// highlight.
		if (index == position) {
			vHolder.iv_gift
					.setBackgroundResource(R.drawable.check_flower);
		} else {
			vHolder.iv_gift
					.setBackgroundResource(R.drawable.uncheck_flower);
		}

		vHolder.tv_gift.setText(list.get(position).getGiftName());
		// A price of 0 shows 免费; any other price is followed by 多粉币, so 10 becomes 10多粉币.
		if (list.get(position).getDfb() == 0) {
			vHolder.tv_dfb.setText("免费");
		} else {
			vHolder.tv_dfb.setText(list.get(position).getDfb() + "多粉币");
		}

		String url = list.get(position).getResource();
		String url_default = "drawable://" + R.drawable.uncheck_flower;

		// The options are rebuilt on each bind; loading, empty and failed images all show
		// uncheck_flower.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.showImageOnLoading(R.drawable.uncheck_flower) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.uncheck_flower)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.uncheck_flower) // 设置图片加载/解码过程中错误时候显示的图片
				.build();

		// An empty resource path loads the packaged uncheck_flower drawable; any other value is
		// appended to the API host.
		if (!url.equals("")) {
			ImageLoader.getInstance().displayImage("https://api.media-app.example" + url,
					vHolder.iv_gift, options);
		} else {
			ImageLoader.getInstance().displayImage(url_default, vHolder.iv_gift,
					options);

		}
		vHolder.iv_gift.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkGiftListener != null) {
					checkGiftListener.checkGift(position);
				}
				// The listener is called before index moves, so during checkGift the adapter still
				// holds the old selection.
				index = position;
				setList();
			}
		});

		return convertView;

	}

}
