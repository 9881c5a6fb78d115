/*
 * Fills list rows from WeMediaOneEntity items, where each item's getIfs value picks one of four
 * looks inside a single shared row layout: a text line, an image, a video frame with a play mark,
 * or a header with a title and a time. getView inflates the layout only for a fresh view and keeps
 * the child views in a ViewHolder stored as the view's tag. Each branch then sets the visibility
 * of all five blocks, so a reused row does not keep the block of the row it showed before.
 * showDialog stands apart from row binding and opens a dialog that can start LoginActivity from
 * the adapter's context.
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

public class WeMediaTwoAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, and getCount and getView read it directly, so changes to this list appear
	 * only after the owner calls notifyDataSetChanged.
	 */
	private ArrayList<WeMediaOneEntity> list;

	public WeMediaTwoAdapter(Context context, ArrayList<WeMediaOneEntity> list) {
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
		// The id is the row position itself, so it does not follow an item if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		// Only a fresh view runs the inflate and lookups; a recycled convertView already carries
		// the holder that this branch stored in its tag.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_we_media_two, null);

			vHolder.iv_list_icon = (ImageView) convertView
					.findViewById(R.id.iv_list_icon);
			vHolder.iv_list_void = (ImageView) convertView
					.findViewById(R.id.iv_list_void);
			vHolder.iv_play = (ImageView) convertView
					.findViewById(R.id.iv_play);
			vHolder.tv_list_title = (TextView) convertView
					.findViewById(R.id.tv_list_title);
			vHolder.layout_top = (LinearLayout) convertView
					.findViewById(R.id.layout_top);
			vHolder.tv_head_title = (TextView) convertView
					.findViewById(R.id.tv_head_title);
			vHolder.tv_head_time = (TextView) convertView
					.findViewById(R.id.tv_head_time);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		// getIfs is read again in each test. Values other than 1 to 4 match no branch, so the row
		// keeps whatever visibility and content it was last bound with.
		if (1 == list.get(position).getIfs()) {
			vHolder.iv_list_icon.setVisibility(View.GONE);
			vHolder.tv_list_title.setVisibility(View.VISIBLE);
			vHolder.iv_list_void.setVisibility(View.GONE);
			vHolder.iv_play.setVisibility(View.GONE);
			vHolder.layout_top.setVisibility(View.GONE);

			vHolder.tv_list_title.setText(list.get(position).getTextString());
		} else if (2 == list.get(position).getIfs()) {
			vHolder.iv_list_icon.setVisibility(View.VISIBLE);
			vHolder.tv_list_title.setVisibility(View.GONE);
			vHolder.iv_list_void.setVisibility(View.GONE);
			vHolder.iv_play.setVisibility(View.GONE);
			vHolder.layout_top.setVisibility(View.GONE);

			// equals is called on urlString, so it must be non-null here. An empty string falls
			// back to the bundled login_head drawable through the image loader's drawable scheme.
			String urlString = list.get(position).getFileurlString();
			String url_default = "drawable://" + R.drawable.login_head;
			if (!urlString.equals("")) {
				Log.e("aaaaaaaa3333333", "urlString===" + "file://"
						+ urlString);
				vHolder.iv_list_icon.setTag("file://" + urlString);
				ImageLoader.getInstance().displayImage(urlString, vHolder.iv_list_icon,
						LAppLication.options_banner);
			} else {
				Log.e("aaaaaaaa4444444", "url_default===" + url_default);
				vHolder.iv_list_icon.setTag(url_default);
				ImageLoader.getInstance().displayImage(url_default, vHolder.iv_list_icon,
						LAppLication.options_banner);
			}
		} else if (3 == list.get(position).getIfs()) {
			vHolder.iv_list_icon.setVisibility(View.GONE);
			vHolder.tv_list_title.setVisibility(View.GONE);
			vHolder.iv_list_void.setVisibility(View.VISIBLE);
			vHolder.iv_play.setVisibility(View.VISIBLE);
			vHolder.layout_top.setVisibility(View.GONE);

			list.get(position).getVoideUrlString();

			// This case shows the bitmap already held by the entity instead of loading one; a null
			// bitmap leaves the view with no image.
			Bitmap bmp = list.get(position).getVoidePic();

			vHolder.iv_list_void.setImageBitmap(bmp);

		} else if (4 == list.get(position).getIfs()) {
			vHolder.iv_list_icon.setVisibility(View.GONE);
			vHolder.tv_list_title.setVisibility(View.GONE);
			vHolder.iv_list_void.setVisibility(View.GONE);
			vHolder.iv_play.setVisibility(View.GONE);
			vHolder.layout_top.setVisibility(View.VISIBLE);

			// The header case fills both header texts, and only layout_top is visible.
			String topText = list.get(position).getTopText();
			String topTime = list.get(position).getTopTime();

			vHolder.tv_head_title.setText(topText);
			vHolder.tv_head_time.setText(topTime);
		}

		return convertView;
	}

	class ViewHolder {
		private ImageView iv_list_icon, iv_list_void, iv_play;
		private TextView tv_list_title;
		private LinearLayout layout_top;
		private TextView tv_head_title, tv_head_time;
	}

	/**
	 * Holds the last dialog built by showDialog.
	 */
	private AlertDialog dialog;
	private int hasSubsed = 0;
	private String worksid;

	/**
	 * The dialog is built and shown at once. setCancelable(false) stops back presses and outside
	 * touches from closing it, so the user leaves only through the item or the negative button.
	 */
	public void showDialog() {
		dialog = new android.app.AlertDialog.Builder(context,
				android.app.AlertDialog.THEME_HOLO_LIGHT)
				.setTitle("账号未登录！")
				.setItems(new String[] { "立即登录" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
                                                int which) {
								// which is the index in the items array, and index 0 is its only
								// entry; the dialog is dismissed before the login screen is opened
								// through the adapter's context.
								switch (which) {
								case 0:
									dialog.dismiss();
									Intent intent = new Intent(context,
											LoginActivity.class);
									context.startActivity(intent);
									break;

								}
							}
						})
				.setNegativeButton("稍后",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).setCancelable(false).show();

	}

}
