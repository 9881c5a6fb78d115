/*
 * Lists reply messages with an avatar, title, time, content and an unread badge, recycling row
 * views through a ViewHolder. In delete mode each row shows a checkbox. Checking or unchecking it
 * writes straight into the item's xuanzhong flag, so the caller finds the selected rows by
 * scanning the list items rather than the views.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.Earth_personMessagemode;
import com.prisadex.dodofans.utils.app.LAppLication;

import java.util.List;

/**
 * 回复消息列表：头像、标题、时间、内容、未读数；编辑状态下显示勾选框，勾选结果记在条目的xuanzhong上
 */
public class Earth_ReplymessageAdapt extends BaseAdapter {
	Context context;
	List<Earth_personMessagemode> list;
	/** 是否显示勾选框（删除模式） */
	boolean xianshi = false;

	public Earth_ReplymessageAdapt(Context context, List<Earth_personMessagemode> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * This only stores the flag. Rows already on screen change only when the caller notifies the
	 * adapter and getView runs again.
	 */
	public void setXianshi(boolean xianshi) {
		this.xianshi = xianshi;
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
		// The item is final so the checkbox listener created further down can write the selection
		// back into this exact item.
		final Earth_personMessagemode mas = list.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_replymessage, null);
			viewHolder.imageView_title = (ImageView) convertView.findViewById(R.id.imageView_title);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_conten = (TextView) convertView.findViewById(R.id.tv_conten);
			viewHolder.tv_lister = (TextView) convertView.findViewById(R.id.tv_lister);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cheak_box);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_title.setText(mas.getTitle());
		viewHolder.tv_time.setText(mas.getTitle_time());
		viewHolder.tv_conten.setText(mas.getTitle_conten());
		String count = mas.getTitle_count();
		// The badge is hidden when the count is null, "" or "0". Any other string, for example
		// "12", is shown exactly as given, with no parsing.
		if (count == null || count.equals("") || count.equals("0")) {
			viewHolder.tv_lister.setVisibility(View.GONE);
		} else {
			viewHolder.tv_lister.setVisibility(View.VISIBLE);
			viewHolder.tv_lister.setText(count);
		}
		String image = mas.getTitle_image();
		// A non-empty image path is appended to a fixed server address. Otherwise the bundled
		// default head is shown, so recycled rows never keep another avatar.
		if (image != null && !image.equals("")) {
			ImageLoader.getInstance().displayImage("https://api.media-app.example" + image,
					viewHolder.imageView_title, LAppLication.options_head_circle_pic);
		} else {
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_head_default,
					viewHolder.imageView_title, LAppLication.options_head_circle_pic);
		}

		// 复用的视图还带着上一行的监听，先解除再设置状态
		viewHolder.checkBox.setOnCheckedChangeListener(null);
		// Hiding the checkbox does not clear xuanzhong, so items stay selected after leaving
		// delete mode unless the caller resets them.
		viewHolder.checkBox.setVisibility(xianshi ? View.VISIBLE : View.GONE);
		// The checked state comes from the item, not the view. Because the listener was detached
		// above, this call does not write into any item.
		viewHolder.checkBox.setChecked(mas.isXuanzhong());
		// The new listener is tied to this row's item, so a tap changes only that item's flag even
		// if the view is recycled later.
		viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mas.setXuanzhong(isChecked);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private ImageView imageView_title;
		private TextView tv_title;
		private TextView tv_time;
		private TextView tv_conten;
		private TextView tv_lister;
		private CheckBox checkBox;
	}
}
