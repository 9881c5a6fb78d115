/*
 * Binds subscribed-channel rows to list items with an icon, name, description and subscriber
 * count, and routes each row's button click to the hosting context. The constructor sets the
 * CancelClick callback only when the context implements that interface. getView then attaches a
 * CancelClickListener that holds the row position; on click it looks up that row's channel id and
 * passes it to cancelsub. The adapter itself sends no request and does not change the list, and
 * setList replaces the list without a redraw, so the host must call notifyDataSetChanged.
 */
package com.prisadex.dodofans.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.LoginActivity;
import com.prisadex.dodofans.model.SelfMediaSubResult.Entitis.Subs.Rows;
import com.prisadex.dodofans.utils.app.LAppLication;

import java.util.ArrayList;

public class SelfMediaSubAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Rows> list;
	private ImageLoader imageLoader;
	private AlertDialog dialog;
	/**
	 * Set only from the context in the constructor; it stays null if the context is not a
	 * CancelClick.
	 */
	private CancelClick canclick;

	public SelfMediaSubAdapter(Context context, ArrayList<Rows> list) {
		this.context = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
		// The instanceof check keeps the cast from throwing for contexts that do not implement the
		// callback.
		if (context instanceof CancelClick) {
			canclick = (CancelClick) context;
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	public void setList(ArrayList<Rows> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vhHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_sub, null);
			vhHolder = new ViewHolder();
			vhHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			vhHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vhHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			vhHolder.tv_subnum = (TextView) convertView.findViewById(R.id.tv_subscibenum);
			vhHolder.btn_sub = (Button) convertView.findViewById(R.id.btn_sub);
			convertView.setTag(vhHolder);
		} else {
			vhHolder = (ViewHolder) convertView.getTag();
		}

		vhHolder.tv_name.setText(list.get(position).getChannelName());
		vhHolder.tv_content.setText(list.get(position).getDescription());
		vhHolder.tv_subnum.setText(list.get(position).getSubsCount() + "人订阅");
		String url_default = "drawable://" + R.drawable.login_head;
		if (list.get(position).getIcon() != null) {
			String urlString = "https://api.videohub.example" + list.get(position).getIcon();
			imageLoader.displayImage(urlString, vhHolder.iv_head, LAppLication.options_head_pic);
		} else {
			imageLoader.displayImage(url_default, vhHolder.iv_head, LAppLication.options_head_pic);
		}

		// A new listener is set on every bind, so a recycled button reports the position it now
		// shows rather than an earlier one.
		vhHolder.btn_sub.setOnClickListener(new CancelClickListener(position));
		return convertView;
	}

	public class ViewHolder {
		private ImageView iv_head;
		private TextView tv_name;
		private TextView tv_content;
		private TextView tv_subnum;
		private Button btn_sub;
	}

	public void showDialog() {
		// Login prompt with a single item at index 0 that starts LoginActivity. It cannot be
		// dismissed by back or outside taps, only by choosing the item or pressing the negative
		// button.
		dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("账号未登录！").setItems(new String[] { "立即登录", }, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					dialog.dismiss();
					Intent intent = new Intent(SelfMediaSubAdapter.this.context, LoginActivity.class);
					context.startActivity(intent);
					break;

				default:
					break;
				}
			}
		}).setNegativeButton("稍后", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setCancelable(false).show();

	}

	/**
	 * Callback that the hosting context implements to handle unsubscribing; it receives the
	 * channel id, not the position.
	 */
	public interface CancelClick {
		void cancelsub(int channelId);
	}

	public class CancelClickListener implements View.OnClickListener {
		int pos;

		public CancelClickListener(int position) {
			this.pos = position;
		}

		@Override
		public void onClick(View v) {
			// The channel id is read from the list at click time, so it comes from whatever list
			// is set when the button is pressed.
			canclick.cancelsub(list.get(pos).getChannelId());
		}
	}

}
