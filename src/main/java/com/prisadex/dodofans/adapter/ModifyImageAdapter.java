/*
 * Fills a photo grid where slot 0 always shows the add-picture icon and every later slot loads its
 * image address through the shared ImageLoader. Views are recycled through a ViewHolder in their
 * tag, so the same ImageView can move between slot 0 and a picture slot.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.utils.app.LAppLication;

import java.util.ArrayList;

/**
 * 摄影作品的图片网格。第0项是“添加图片”按钮（调用处在列表头放一个占位项），其余每项是一张已上传图片的地址
 */
public class ModifyImageAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> list;

	public ModifyImageAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_published_grida_two, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getView never reads entry 0, so the caller must keep a placeholder there. With an empty
		// list getCount is 0 and not even the add button appears.
		if (position == 0) {
			// Cancelling first stops a load still pending from this view's earlier picture slot,
			// which would otherwise replace the add icon when it finishes.
			ImageLoader.getInstance().cancelDisplayTask(holder.image);
			holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
		} else {
			String url = list.get(position);
			// Addresses without an http prefix are server-relative paths and get the host
			// prepended; full http or https addresses are used as they are.
			if (!url.startsWith("http")) {
				url = "https://api.service.example" + url;
			}
			ImageLoader.getInstance().displayImage(url, holder.image,
					LAppLication.options_imag_pic);
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView image;
	}
}
