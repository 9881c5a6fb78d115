/*
 * Shows a mixed feed in which each entity's getIfs() value picks one of four row forms: 1 is text,
 * 2 is an image, 3 is a video thumbnail with a play badge, and 4 is a headline with a title and a
 * time. All forms share one inflated layout, and each branch sets the visibility of all five parts
 * so that a recycled row shows only its own form. showDialog is a separate helper that prompts a
 * logged-out user and can start LoginActivity.
 */
package com.prisadex.dodofans.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.LoginActivity;
import com.prisadex.dodofans.model.WeMediaOneEntity;
import com.prisadex.dodofans.utils.app.LAppLication;

import java.util.ArrayList;

public class WeMediaOneAdapter extends BaseAdapter {
	private Context context;
	private String worksid;
	private ArrayList<WeMediaOneEntity> list;
	/**
	 * Holds the latest login prompt; each showDialog call builds and shows a new dialog and
	 * replaces this reference.
	 */
	private AlertDialog dialog;
	private int hasSubsed = 0;

	public WeMediaOneAdapter(Context context, ArrayList<WeMediaOneEntity> lists) {
		this.context = context;
		this.list = lists;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;

		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_we_media_one, null);
			vHolder.iv_list_icon = (ImageView) convertView
					.findViewById(R.id.iv_list_icon);
			vHolder.iv_list_void = (ImageView) convertView
					.findViewById(R.id.iv_list_void);
			vHolder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
			vHolder.tv_list_title = (TextView) convertView
					.findViewById(R.id.tv_list_title);
			vHolder.layout_top = (LinearLayout) convertView
					.findViewById(R.id.layout_top);
			vHolder.tv_head_title = (TextView) convertView
					.findViewById(R.id.tv_head_title);
			vHolder.tv_head_time = (TextView) convertView
					.findViewById(R.id.tv_head_time);
			// The holder is stored as the tag so that recycled rows skip the findViewById lookups.
			convertView.setTag(vHolder);

		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// 文字类型
		if (1 == list.get(position).getIfs()) {
			vHolder.iv_list_icon.setVisibility(View.GONE);
			vHolder.tv_list_title.setVisibility(View.VISIBLE);
			vHolder.iv_list_void.setVisibility(View.GONE);
			vHolder.iv_play.setVisibility(View.GONE);
			vHolder.layout_top.setVisibility(View.GONE);
			vHolder.tv_list_title.setText(list.get(position).getTextString());
			// 图片类型
		} else if (2 == list.get(position).getIfs()) {
			vHolder.iv_list_icon.setVisibility(View.VISIBLE);
			vHolder.tv_list_title.setVisibility(View.GONE);
			vHolder.iv_list_void.setVisibility(View.GONE);
			vHolder.iv_play.setVisibility(View.GONE);
			vHolder.layout_top.setVisibility(View.GONE);

			String urlString = list.get(position).getFileurlString();
			String url_default = "drawable://" + R.drawable.login_head;

			// The file URL must not be null, since equals is called on it, and an empty value
			// loads the bundled login head instead. The URL is used exactly as given, with no API
			// host prefix.
			if (!urlString.equals("")) {
				Log.e("aaaaaaaa3333333", "urlString===" + urlString);
				// The view is tagged with the exact URI it was asked to load, whether remote or
				// the bundled default.
				vHolder.iv_list_icon.setTag(urlString);
				ImageLoader.getInstance().displayImage(urlString,
						vHolder.iv_list_icon, LAppLication.options_banner);
			} else {
				Log.e("aaaaaaaa4444444", "url_default===" + url_default);
				vHolder.iv_list_icon.setTag(url_default);
				ImageLoader.getInstance().displayImage(url_default,
						vHolder.iv_list_icon, LAppLication.options_banner);
			}
			// 视频
		} else if (3 == list.get(position).getIfs()) {
			vHolder.iv_list_icon.setVisibility(View.GONE);
			vHolder.tv_list_title.setVisibility(View.GONE);
			vHolder.iv_list_void.setVisibility(View.VISIBLE);
			vHolder.iv_play.setVisibility(View.VISIBLE);
			vHolder.layout_top.setVisibility(View.GONE);
			String videourl = list.get(position).getVoideUrlString();
			// The thumbnail is a Bitmap the entity already holds, so it is set directly and not
			// through the image loader.
			Bitmap bmp = list.get(position).getVoidePic();
			vHolder.iv_list_void.setImageBitmap(bmp);
			// 头条类型
		} else if (4 == list.get(position).getIfs()) {
			vHolder.iv_list_icon.setVisibility(View.GONE);
			vHolder.tv_list_title.setVisibility(View.GONE);
			vHolder.iv_list_void.setVisibility(View.GONE);
			vHolder.iv_play.setVisibility(View.GONE);
			vHolder.layout_top.setVisibility(View.VISIBLE);
			String toptitle = list.get(position).getTopText();
			String toptime = list.get(position).getTopTime();
			vHolder.tv_head_title.setText(toptitle);
			vHolder.tv_head_time.setText(toptime);
		}
		return convertView;
	}

	public void showDialog() {
		// setCancelable(false) blocks dismissal by back or an outside touch, so the user must pick
		// the list entry or the negative button.
		dialog = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT).setTitle("账号未登录！")
				.setItems(new String[] { "立即登录" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The item list has a single entry, so 0 is the only login choice;
								// the dialog is dismissed before LoginActivity starts.
								switch (which) {
								case 0:

									dialog.dismiss();
									Intent intent = new Intent(context,
											LoginActivity.class);
									context.startActivity(intent);
									break;

								default:
									break;
								}

							}
						})
				.setNegativeButton("稍后", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The negative button only closes the prompt and leaves the user on the
						// current screen.
						dialog.dismiss();
					}
				}).setCancelable(false).show();
	}

	class ViewHolder {
		private ImageView iv_list_icon;
		private ImageView iv_list_void;
		private ImageView iv_play;
		private LinearLayout layout_top;
		private TextView tv_head_time, tv_head_title, tv_list_title;
	}

}
