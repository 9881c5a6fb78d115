/*
 * Lists subscription channels with an avatar, a name, a description, a subscriber count and a
 * subscribe button. Tapping the button passes the row's channel id to the Subclick host, which is
 * the context when it implements that interface. showDialog is a separate entry point that prompts
 * a logged-out user and can open LoginActivity. setList swaps the list reference that getCount and
 * getView read, and the caller refreshes the view afterwards.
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
import com.prisadex.dodofans.model.SelfMediaSubResult;
import com.prisadex.dodofans.utils.app.LAppLication;

import java.util.ArrayList;

public class HistorySubAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<SelfMediaSubResult.Entitis.History.Rows> list;
	private ImageLoader imageLoader;
	private Subclick subclick;
	private AlertDialog dialog;
	public HistorySubAdapter(Context context, ArrayList<SelfMediaSubResult.Entitis.History.Rows> list) {
		this.context = context;
		this.list = list;
		this.imageLoader=ImageLoader.getInstance();
		if(context instanceof Subclick){
			subclick=(Subclick) context;
		}
	}
	
	
	@Override
	public int getCount() {
		return list.size();
	}

	public void setList(ArrayList<SelfMediaSubResult.Entitis.History.Rows> list){
		this.list=list;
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
		ViewHolder vhHolder;
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.item_listview_sub, null);
			vhHolder=new ViewHolder();
			vhHolder.iv_head=(ImageView) convertView.findViewById(R.id.iv_head);
			vhHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			vhHolder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			vhHolder.tv_subnum=(TextView) convertView.findViewById(R.id.tv_subscibenum);
			vhHolder.btn_sub=(Button) convertView.findViewById(R.id.btn_sub);
			convertView.setTag(vhHolder);
		}else {
			vhHolder=(ViewHolder) convertView.getTag();
		}
		// Each bind resets the button to its subscribe background and the "订阅" (subscribe) label,
		// so a recycled row never keeps another row's look.
		vhHolder.btn_sub.setBackgroundResource(R.drawable.icon_button_bg02);
		vhHolder.btn_sub.setText("订阅");
		vhHolder.tv_name.setText(list.get(position).getChannelName());
		vhHolder.tv_content.setText(list.get(position).getDescription());
		// For example, a count of 8 renders as "8人订阅", meaning 8 subscribers.
		vhHolder.tv_subnum.setText(list.get(position).getSubsCount()+"人订阅");
		String url_default="drawable://" + R.drawable.login_head;
		// Only a null icon falls back to the bundled login head drawable; any other value,
		// including an empty one, is appended to the fixed host prefix.
		if(list.get(position).getIcon()!=null){
			String urlString="https://api.media-site.example"+list.get(position).getIcon();
			imageLoader.displayImage(urlString, vhHolder.iv_head, LAppLication.options_head_pic);
		}else {
			imageLoader.displayImage(url_default, vhHolder.iv_head, LAppLication.options_head_pic);
		}
		// A fresh listener binds the current position, since a recycled button would otherwise
		// fire for the row it last showed.
		vhHolder.btn_sub.setOnClickListener(new SubClickListener(position));
		return convertView;
	}
	
	public class SubClickListener implements View.OnClickListener{
		private int position;   
		public SubClickListener(int pos) {
			position = pos;   
		}
		@Override
		public void onClick(View v) {
			// Looks up the row at click time from the current list, so it reads whichever list
			// setList last installed.
			subclick.requestSubs(list.get(position).getChannelId());
		}
		
	}
	/**
	 * Builds and shows a non-cancelable "账号未登录！" (account not logged in) dialog that only its own
	 * choices can close. The single list item "立即登录" (log in now) has index 0; it dismisses the
	 * dialog and starts LoginActivity. "稍后" (later) only dismisses it. The dialog is kept in a
	 * field.
	 */
	public void showDialog() {
		dialog=new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT)
		.setTitle("账号未登录！")
		.setItems(new String[]{"立即登录"}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					dialog.dismiss();
					Intent intent =new Intent(context,LoginActivity.class);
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
				dialog.dismiss();
			}
		})
		.setCancelable(false)
		.show();
		}
	

	public class ViewHolder{
		private ImageView iv_head;
		private TextView tv_name;
		private TextView tv_content;
		private TextView tv_subnum;
		private Button btn_sub;
		
	}
	public interface Subclick{
		public void requestSubs(int channelId);
	}
	

}
