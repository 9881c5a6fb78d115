/*
 * Shows the comments on one work as list rows with avatar, nickname, text and publish time, and
 * turns taps in a row into activity launches. Tapping the avatar opens the commenter's member
 * page. The reply button opens the reply screen with the comment's ids plus the title and content
 * stored by setTitie, so setTitie has to run before a reply is tapped for those extras to be
 * non-null. showDialog stands apart: a non-cancelable prompt that sends the user to the login
 * screen.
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
import com.prisadex.dodofans.activity.MemberActivity;
import com.prisadex.dodofans.activity.ReplyCommentActivity;
import com.prisadex.dodofans.model.MediaShowResult;
import com.prisadex.dodofans.utils.app.LAppLication;

import java.util.ArrayList;

public class MediaCommentAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MediaShowResult.Entitis.Remarks.Rows> list;
	private AlertDialog dialog;
	private String worksid;
	private String title;
	private String content;
	private String url;

	public MediaCommentAdapter(Context context,
			ArrayList<MediaShowResult.Entitis.Remarks.Rows> list,
			String worksid) {
		this.context = context;
		this.list = list;
		this.worksid = worksid;
	}

	/**
	 * Stores the title and content that the reply button forwards as extras; before the first call
	 * both are sent as null.
	 */
	public void setTitie(String title, String content, String url) {

		this.title = title;
		this.content = content;
		this.url = url;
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

	class ViewHolder {
		private ImageView iv_head;
		private TextView tv_title;
		private TextView tv_content;
		private TextView tv_time;
		private Button btn_reply;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_mediacomment, null);
			vHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			vHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			vHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vHolder.btn_reply = (Button) convertView.findViewById(R.id.btn_reply);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		// A null or empty icon path falls back to the packaged login_head drawable; any other path
		// is appended to the API host. Both cases use the app-wide head-picture options.
		String utl = list.get(position).getIcon();
		String url_default = "drawable://" + R.drawable.login_head;
		if (utl != null && !utl.equals("")) {
			ImageLoader.getInstance().displayImage("https://api.media-app.example" + utl,
					vHolder.iv_head, LAppLication.options_head_pic);
		} else {
			ImageLoader.getInstance().displayImage(url_default, vHolder.iv_head,
					LAppLication.options_head_pic);
		}

		vHolder.tv_title.setText(list.get(position).getNick());
		vHolder.tv_content.setText(list.get(position).getContent());
		vHolder.tv_time.setText(list.get(position).getPublishedDateString());

		// Both listeners are replaced on every bind and capture the final position, so a recycled
		// row never opens the entry it showed before.
		vHolder.iv_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MemberActivity.class);
				// The member page gets the id under memberId, while the reply screen below gets it
				// under memberid; each key has to match what its activity reads.
				intent.putExtra("memberId", list.get(position).getMemberId());
				context.startActivity(intent);
			}
		});

		vHolder.btn_reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ReplyCommentActivity.class);
				intent.putExtra("memberid", list.get(position)
						.getMemberId());
				// replyid carries this row's remark id, alongside the author's member id.
				intent.putExtra("replyid", list.get(position).getRemarkId());
				intent.putExtra("title", title);
				intent.putExtra("content", content);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Builds and shows the dialog at once, also keeping the instance in the dialog field.
	 */
	public void showDialog() {
		dialog = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT).setTitle("账号未登录！")
				.setItems(new String[] { "立即登录" }, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The only item is index 0, which dismisses the dialog and starts
						// LoginActivity. Because setCancelable(false) blocks back and outside
						// taps, that item and the later button are the only ways out.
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
				}).setNegativeButton("稍后", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(false).show();
	}
}
