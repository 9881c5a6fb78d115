/*
 * Binds gift-sender ranking rows to list items that show a head image, nickname, level icon, rank
 * number and the amounts of flowers and coins sent. getView reuses a tagged ViewHolder and, for
 * each field, either fills it or clears or hides it, so a recycled view never keeps values from an
 * earlier row. setList replaces the data and triggers a redraw at once. The rank text comes from
 * the row, while the highlight color depends only on the list position.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.SendGiftListResult.Entitis.Rows;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.util.ArrayList;

public class SendGiftAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Rows> list;

	public SendGiftAdapter(Context context, ArrayList<Rows> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	public void setList(ArrayList<Rows> list) {
		this.list = list;
		// Notifying here makes the list redraw with the new rows without a separate call.
		notifyDataSetChanged();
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
		ViewHolder vhHolder;
		if (convertView == null) {
			vhHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_sendgift, null);
			vhHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			vhHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vhHolder.iv_level = (ImageView) convertView.findViewById(R.id.iv_level);
			vhHolder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
			// The layout's original rank colors are saved once per view, so rows past the top
			// three can be reset after a recycled view was tinted.
			vhHolder.rankColors = vhHolder.tv_rank.getTextColors();
			vhHolder.tv_flowernum = (TextView) convertView.findViewById(R.id.tv_flower_num);
			vhHolder.tv_dfb = (TextView) convertView.findViewById(R.id.tv_dfb);
			vhHolder.tv_flower = (TextView) convertView.findViewById(R.id.tv_flower);
			vhHolder.tv_dfb_num = (TextView) convertView.findViewById(R.id.tv_dfb_num);
			convertView.setTag(vhHolder);
		} else {
			vhHolder = (ViewHolder) convertView.getTag();
		}

		// Head images use a circular displayer and show the default head while loading, for empty
		// URIs and on failure; these options are rebuilt on every bind.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer())
				.showImageOnLoading(R.drawable.icon_head_default).showImageForEmptyUri(R.drawable.icon_head_default).showImageOnFail(R.drawable.icon_head_default).build();
		vhHolder.tv_flowernum.setText(list.get(position).getQuantity()+"");
		vhHolder.tv_name.setText(list.get(position).getNick());
		String levelIcon = list.get(position).getLevelIcon();
		// Only a positive level shows an icon. Otherwise any pending load for this view is
		// cancelled before the image is cleared, or a late download could put a previous row's
		// icon back.
		if (list.get(position).getLevel() > 0)
			ImageLoader.getInstance().displayImage("https://api.videohub.example" + levelIcon, vhHolder.iv_level, LAppLication.options_imag_pic);
		else {
			ImageLoader.getInstance().cancelDisplayTask(vhHolder.iv_level);
			vhHolder.iv_level.setImageDrawable(null);
		}
		String icon_head = list.get(position).getIcon();
		// The coin label and amount appear only when the amount is positive; zero or a negative
		// value hides both.
		if (list.get(position).getDfb() > 0) {
			vhHolder.tv_dfb_num.setText(list.get(position).getDfb() + "");
			vhHolder.tv_dfb.setVisibility(View.VISIBLE);
			vhHolder.tv_dfb_num.setVisibility(View.VISIBLE);
		} else {
			vhHolder.tv_dfb.setVisibility(View.GONE);
			vhHolder.tv_dfb_num.setVisibility(View.GONE);
		}

		if (list.get(position).getQuantity() > 0) {
			vhHolder.tv_flowernum.setText(list.get(position).getQuantity() + "");
			vhHolder.tv_flower.setVisibility(View.VISIBLE);
			vhHolder.tv_flowernum.setVisibility(View.VISIBLE);
		} else {
			vhHolder.tv_flower.setVisibility(View.GONE);
			vhHolder.tv_flowernum.setVisibility(View.GONE);
		}

		// When both amounts are shown, the coin label gets a trailing plus sign. For example, dfb
		// 5 and quantity 3 show the plus label, while dfb 5 and quantity 0 show the plain label.
		if (list.get(position).getDfb() > 0 && list.get(position).getQuantity() > 0) {
			vhHolder.tv_dfb.setText("多粉币  + ");
		} else {
			vhHolder.tv_dfb.setText("多粉币");
		}
		if (icon_head != null && !icon_head.equals(""))// 头像不为空，展示头像
			ImageLoader.getInstance().displayImage("https://api.videohub.example" + icon_head, vhHolder.iv_head, options);
		else {
			// Cancelling first stops an earlier download for a recycled view from replacing the
			// default head.
			ImageLoader.getInstance().cancelDisplayTask(vhHolder.iv_head);
			vhHolder.iv_head.setImageResource(R.drawable.icon_head_default);
		}
		vhHolder.tv_rank.setText(list.get(position).getRank() + "");// 把排名加上
		// The first three positions get fixed highlight colors. The position, not the rank value,
		// picks the color, so the colors match ranks 1 to 3 only when the list is sorted by rank.
		if (position == 0) {
			vhHolder.tv_rank.setTextColor(Color.parseColor("#ff0000"));
		} else if (position == 1) {
			vhHolder.tv_rank.setTextColor(Color.parseColor("#ff7e00"));
		} else if (position == 2) {
			vhHolder.tv_rank.setTextColor(Color.parseColor("#e4b600"));
		} else {
			vhHolder.tv_rank.setTextColor(vhHolder.rankColors);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tv_name;// 用户名
		private ImageView iv_level;// 等级图标
		private TextView tv_rank;// 排名
		private TextView tv_flowernum;// 鲜花数量
		private TextView tv_dfb;// "多粉币"
		private TextView tv_flower;
		private TextView tv_dfb_num;// 多粉币数量
		private ImageView iv_head;// 头像
		private ColorStateList rankColors;
	}
}
