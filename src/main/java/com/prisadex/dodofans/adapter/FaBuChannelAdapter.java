/*
 * Lists media works as rows with title, cover image, play count and publish date, recycling row
 * views through a ViewHolder tag. Covers load through a single ImageLoader instance with the
 * shared app options and fall back to a bundled drawable when the cover is null. showDialog
 * presents a login prompt that either opens LoginActivity or dismisses itself.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.activity.LoginActivity;
import com.prisadex.dodofans.model.MediaShowResult;
import com.prisadex.dodofans.utils.app.LAppLication;
import com.prisadex.dodofans.utils.database.SaveData;
import com.prisadex.dodofans.utils.http.BaseRequest;
import com.prisadex.dodofans.utils.http.CallBack;
import com.prisadex.dodofans.utils.http.SGHttpClient;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FaBuChannelAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<MediaShowResult.Entitis.Works.Rows> list;
	private AlertDialog dialog;
	/**
	 * Fetched once in the constructor and reused for every row.
	 */
	private ImageLoader imageLoader;

	public FaBuChannelAdapter(Context context,
			ArrayList<MediaShowResult.Entitis.Works.Rows> list) {
		this.context = context;
		this.list = list;
		imageLoader=ImageLoader.getInstance();
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Replaces the list without notifying observers, so rows change only after the next redraw.
	 */
	public void setList(ArrayList<MediaShowResult.Entitis.Works.Rows> List) {
		this.list = List;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vhHolder;
		if (convertView == null) {
			// Inflated with a null parent, so the layout root's own layout_* attributes are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_mymedia, null);
			vhHolder = new ViewHolder();
			vhHolder.tv_content=(TextView) convertView.findViewById(R.id.tv_title);
			vhHolder.tv_playcount=(TextView) convertView.findViewById(R.id.tv_playcount);
			vhHolder.iv_content=(ImageView) convertView.findViewById(R.id.iv_content);
			vhHolder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(vhHolder);
		}else{
			vhHolder=(ViewHolder) convertView.getTag();
		}
		vhHolder.tv_content.setText(list.get(position).getWorksName());
		String url_default="drawable://" + R.drawable.login_head;
		// Only a null cover takes the fallback; any other value, including an empty string, is
		// appended to the base URL.
		if(list.get(position).getCover() != null){
			String urlString = "https://api.media-app.example"+list.get(position).getCover();
			imageLoader.displayImage(urlString, vhHolder.iv_content, LAppLication.options_imag_pic);
		}else{
			imageLoader.displayImage(url_default, vhHolder.iv_content, LAppLication.options_imag_pic);
		}
		// The visit count is prefixed with the play label, so a count of 12 shows as "播放：12".
		vhHolder.tv_playcount.setText("播放："+list.get(position).getVisitedCount());
		vhHolder.tv_time.setText(list.get(position).getPublishedDate());
		return convertView;
	}
	public class ViewHolder
	{
		private TextView tv_content;
		private TextView tv_time;
		private TextView tv_playcount;
		private ImageView iv_content;
	}

	// 取消关注
	private void cancelSubs(int refId, final ViewHolder vHolder, final int position)
	{

		SGHttpClient sClient = new SGHttpClient(context);
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.put("token", SaveData.getData(context)[3]);
		baseRequest.put("refId", refId + "");
		sClient.doPost("https://api.media-app.example/member/unaction/403", baseRequest, new CallBack() {
			@Override
			public void onStart()
			{
				super.onStart();
			}

			@Override
			public void onSuccess(String content)
			{
				super.onSuccess(content);
				try
				{
					JSONObject jObject = new JSONObject(content);
					jObject.getInt("success");
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error)
			{
				super.onFail(error);
			}
		});
	}
	/**
	 * The dialog is kept in a field and is shown the moment it is built.
	 */
	public void showDialog(){
		// THEME_HOLO_LIGHT picks the light Holo theme for this dialog only.
		dialog = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT).setTitle("账号未登录！")
				.setItems(new String[] { "立即登录" },
						new DialogInterface.OnClickListener() {
							// 执行相应的监听事件

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The item array has a single entry, so index 0 is the only choice
								// and it leads to LoginActivity.
								switch (which) {
								case 0:// 立即登录

									dialog.dismiss();
									Intent intent = new Intent(context,
											LoginActivity.class);
									context.startActivity(intent);

									break;
								}
							}
						}).setNegativeButton("稍后", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// "稍后" only closes the dialog and starts nothing.
						dialog.dismiss();
					}
				})
				.setCancelable(false)// 点击对话框外侧，对话框不消失
				.show();

	}
}
